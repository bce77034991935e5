package br.com.normerio.revmundoestranhonoandroid3.operation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The application-wide place for managing background operations. The collection screen holds it; it offers no
 * operations of its own yet (operations are built by OperationFactory and started by their callers).
 */
@Singleton
public class OperationManager {
	@Inject
	public OperationManager() {
	}
}
