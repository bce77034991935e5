package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.utils.ModificationKey;

/**
 * An object that operations modify. A started operation registers with its owner before its work runs and
 * tells it when it is done; the owner accepts keyed changes only from its registered state-changing operations.
 */
public interface OperationOwner {
	void registerOperation(Operation<?> operation);

	void operationComplete(Operation<?> operation);

	boolean validateKey(ModificationKey key);
}
