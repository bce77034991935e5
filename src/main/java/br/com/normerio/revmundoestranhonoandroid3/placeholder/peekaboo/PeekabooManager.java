package br.com.normerio.revmundoestranhonoandroid3.placeholder.peekaboo;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Developer tooling hook of the collection view. Holds no state yet: nothing in the app asks it for anything.
 */
@Singleton
public class PeekabooManager {
	@Inject
	public PeekabooManager() {
	}
}
