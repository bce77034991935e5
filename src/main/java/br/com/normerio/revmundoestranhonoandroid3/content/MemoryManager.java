package br.com.normerio.revmundoestranhonoandroid3.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * App-wide memory policy of the collection view. Holds no state yet: nothing in the app asks it for anything.
 */
@Singleton
public class MemoryManager {
	@Inject
	public MemoryManager() {
	}
}
