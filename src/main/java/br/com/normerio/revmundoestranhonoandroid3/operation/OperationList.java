package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.OperationException;

/**
 * Runs its items one after the other. Each item is asked, when it is reached, whether its step is needed;
 * if so it submits (and starts) an operation, which the list waits for. A failed step calls the item's
 * onFailure and, when the item says its failure is terminal, fails the whole list.
 */
public abstract class OperationList extends Operation<OperationProgress> {

	protected OperationList() {
		super(false);
	}

	/** Called once, when the list starts its work. */
	protected abstract OperationListItem[] getItems();

	@Override
	protected void doWork() throws Throwable {
		for (OperationListItem item : getItems()) {
			checkForInterruption();
			if (!item.needsToPerformOperation()) {
				continue;
			}
			Operation<?> operation = item.submitOperation();
			if (operation == null) {
				continue;
			}
			operation.waitForCompletion();
			if (operation.getState() != OperationState.COMPLETED) {
				item.onFailure(operation);
				if (item.isFailureTerminal()) {
					Throwable cause = operation.getThrowable();
					throw cause != null ? cause : new OperationException("Step " + operation + " of " + this + " ended " + operation.getState());
				}
			}
		}
	}

	public static abstract class OperationListItem {
		/** Whether the step has to run; asked when the step is reached. */
		public abstract boolean needsToPerformOperation();

		/** Returns the step's operation, started (or null when there is nothing to wait for). */
		public abstract Operation<OperationProgress> submitOperation() throws Exception;

		/** Whether a failed step fails the list. */
		public boolean isFailureTerminal() {
			return true;
		}

		public void onFailure(Operation<?> operation) throws Exception {
		}
	}
}
