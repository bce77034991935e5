package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.utils.ModificationKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the OperationOwner bookkeeping for an owner: the registered operations and the current state-changing
 * one (the latest registered state-changing operation that is not complete). Thread-safe; the change
 * callback runs outside the lock, after the current operation is updated.
 */
public class OperationOwnerDelegate {
	private final Object _owner;
	private final List<Operation<?>> _operations = new ArrayList<Operation<?>>();
	private Operation<?> _currentStateChangingOperation;

	/**
	 * @param owner the object this delegate works for, used in log lines only; may be null
	 */
	public OperationOwnerDelegate(Object owner) {
		_owner = owner;
	}

	public synchronized Operation<?> getCurrentStateChangingOperation() {
		return _currentStateChangingOperation;
	}

	public void registerOperation(Operation<?> operation) {
		Operation<?> old;
		synchronized (this) {
			if (operation == null || _operations.contains(operation)) {
				return;
			}
			_operations.add(operation);
			if (!operation.isStateChanging()) {
				return;
			}
			old = _currentStateChangingOperation;
			_currentStateChangingOperation = operation;
		}
		DpsLog.v(DpsLogCategory.OPERATION, "%s: state-changing operation %s registered", _owner, operation);
		onStateChangingOperationChange(old, operation);
	}

	public void operationComplete(Operation<?> operation) {
		Operation<?> current = null;
		synchronized (this) {
			if (!_operations.remove(operation) || _currentStateChangingOperation != operation) {
				return;
			}
			for (int i = _operations.size() - 1; i >= 0 && current == null; i--) {
				if (_operations.get(i).isStateChanging()) {
					current = _operations.get(i);
				}
			}
			_currentStateChangingOperation = current;
		}
		onStateChangingOperationChange(operation, current);
	}

	/**
	 * True when the key belongs to a registered, not yet complete state-changing operation of this owner.
	 */
	public synchronized boolean validateKey(ModificationKey key) {
		for (Operation<?> operation : _operations) {
			if (operation.isStateChanging() && operation._key == key) {
				return true;
			}
		}
		return false;
	}

	protected void onStateChangingOperationChange(Operation<?> oldOperation, Operation<?> newOperation) {
	}
}
