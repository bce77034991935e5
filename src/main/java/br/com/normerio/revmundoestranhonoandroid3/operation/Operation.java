package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.ModificationKey;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;

import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * A unit of background work. start() registers it with its owner (on the calling thread) and queues doWork()
 * on an executor; when doWork() returns or throws, the state becomes COMPLETED or FAILED (with the throwable),
 * the owner is told, the work-done signal is dispatched on the worker thread and waiters are released.
 *
 * @param <T> the progress type (Void when the operation reports none)
 */
public abstract class Operation<T> {

	/** Default executor for start() and resume(); filled when the OperationFactory injects the operation. */
	@Inject BackgroundExecutor _backgroundExecutor;

	/** Shown to the owner on keyed changes; the owner accepts it while this operation is registered. */
	protected final ModificationKey _key = new ModificationKey();

	protected boolean _isCancelable;

	protected boolean _isPausable;

	private final boolean _isStateChanging;
	private final SignalFactory.SignalImpl<Operation<T>> _workDoneSignal = new SignalFactory.SignalImpl<Operation<T>>();
	private OperationOwner _owner;
	private volatile OperationState _state = OperationState.INITIALIZED;
	private volatile Throwable _throwable;
	private volatile boolean _cancelRequested;
	private volatile boolean _pauseRequested;
	private Executor _startExecutor;

	/**
	 * @param isStateChanging true when the operation changes its owner's state through keyed calls: it then
	 *                        becomes the owner's current state-changing operation while it runs
	 */
	protected Operation(boolean isStateChanging) {
		_isStateChanging = isStateChanging;
	}

	public static class DoubleStartException extends OperationException {
		public DoubleStartException(String message) {
			super(message);
		}
	}

	protected abstract void doWork() throws Throwable;

	void setOwner(OperationOwner owner) {
		_owner = owner;
	}

	boolean isStateChanging() {
		return _isStateChanging;
	}

	public void start() throws DoubleStartException {
		start(defaultExecutor());
	}

	public void start(Executor executor) throws DoubleStartException {
		synchronized (this) {
			if (_state != OperationState.INITIALIZED) {
				throw new DoubleStartException("Operation started twice: " + this);
			}
			_state = OperationState.RUNNING;
			_startExecutor = executor;
		}
		if (_owner != null) {
			_owner.registerOperation(this);
		}
		queue();
	}

	/**
	 * Starts the operation if it was never started, runs it again if it was paused; otherwise does nothing.
	 */
	public void resume() {
		boolean paused;
		synchronized (this) {
			paused = _state == OperationState.PAUSED;
			if (paused) {
				_state = OperationState.RUNNING;
			} else if (_state != OperationState.INITIALIZED) {
				return;
			}
		}
		if (paused) {
			queue();
		} else {
			try {
				start();
			} catch (DoubleStartException startedMeanwhile) {
				// another thread started it: nothing left to do
			}
		}
	}

	/** Asks a cancelable operation to stop at its next interruption check. */
	public void cancel() {
		if (_isCancelable) {
			_cancelRequested = true;
		}
	}

	/** Asks a pausable operation to stop at its next interruption check, until resume(). */
	public void pause() {
		if (_isPausable) {
			_pauseRequested = true;
		}
	}

	/**
	 * Called by doWork() where it may stop: throws when the thread was interrupted or a cancel/pause was asked.
	 */
	protected void checkForInterruption() throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException("Interrupted: " + this);
		}
		if (_cancelRequested || _pauseRequested) {
			throw new InterruptedException((_cancelRequested ? "Cancelled: " : "Paused: ") + this);
		}
	}

	/**
	 * Blocks until the operation has finished (completed, failed or cancelled). Does not start it.
	 */
	public synchronized void waitForCompletion() throws InterruptedException {
		while (!isFinished()) {
			wait();
		}
	}

	public boolean isFinished() {
		OperationState state = _state;
		return state == OperationState.COMPLETED || state == OperationState.FAILED || state == OperationState.CANCELLED;
	}

	public OperationState getState() {
		return _state;
	}

	/** What doWork() threw, or null. */
	public Throwable getThrowable() {
		return _throwable;
	}

	public Signal<Operation<T>> getWorkDoneSignal() {
		return _workDoneSignal;
	}

	/** Names the worker thread while this operation runs. */
	public String getThreadDescription() {
		return getClass().getSimpleName();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
	}

	private Executor defaultExecutor() {
		if (_backgroundExecutor == null) {
			_backgroundExecutor = MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class);
		}
		return _backgroundExecutor;
	}

	private void queue() {
		Executor executor = _startExecutor != null ? _startExecutor : defaultExecutor();
		try {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					runWork();
				}
			});
		} catch (RuntimeException rejected) {
			finish(rejected);
		}
	}

	private void runWork() {
		Thread thread = Thread.currentThread();
		String threadName = thread.getName();
		Throwable failure = null;
		try {
			thread.setName(threadName + " " + getThreadDescription());
		} catch (RuntimeException noDescription) {
			// the name is only a label
		}
		try {
			doWork();
		} catch (Throwable t) {
			failure = t;
		} finally {
			thread.setName(threadName);
		}
		finish(failure);
	}

	private void finish(Throwable failure) {
		synchronized (this) {
			if (failure != null && _pauseRequested && !_cancelRequested) {
				// paused: stays registered with its owner until it is resumed and finishes
				_pauseRequested = false;
				_state = OperationState.PAUSED;
				return;
			}
			_pauseRequested = false;
			_throwable = failure;
			_state = failure == null ? OperationState.COMPLETED
					: _cancelRequested ? OperationState.CANCELLED : OperationState.FAILED;
		}
		if (failure != null) {
			DpsLog.w(DpsLogCategory.OPERATION, failure, "%s %s", _state, this);
		}
		try {
			if (_owner != null) {
				_owner.operationComplete(this);
			}
			_workDoneSignal.dispatch(this);
		} finally {
			synchronized (this) {
				notifyAll();
			}
		}
	}
}
