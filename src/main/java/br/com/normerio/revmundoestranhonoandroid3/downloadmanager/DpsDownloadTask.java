package br.com.normerio.revmundoestranhonoandroid3.downloadmanager;

import java.io.File;

/**
 * One file download: URL to destination file, its state and failure.
 */
public class DpsDownloadTask {
	public enum State { PENDING, RUNNING, DONE, FAILED, CANCELLED }

	private final String _url;
	private final File _file;
	private volatile State _state = State.PENDING;
	private volatile Throwable _throwable;
	private volatile int _httpStatus;
	volatile Thread _thread;

	DpsDownloadTask(String url, File file) {
		_url = url;
		_file = file;
	}

	public String getUrl() {
		return _url;
	}

	public File getFile() {
		return _file;
	}

	public State getState() {
		return _state;
	}

	public boolean isSuccessful() {
		return _state == State.DONE;
	}

	/** The failure: an IOException, or null for a bad HTTP status (see getHttpStatus). */
	public Throwable getThrowable() {
		return _throwable;
	}

	/** The HTTP status of the answer, 0 when none came. */
	public int getHttpStatus() {
		return _httpStatus;
	}

	/** Waits at most timeoutMillis; true when the task has ended. */
	public synchronized boolean waitForCompletion(long timeoutMillis) throws InterruptedException {
		if (_state == State.PENDING || _state == State.RUNNING) {
			wait(timeoutMillis);
		}
		return _state != State.PENDING && _state != State.RUNNING;
	}

	/** Stops the task; a partly written file is deleted. */
	public void cancel() {
		if (finish(State.CANCELLED, null)) {
			Thread thread = _thread;
			if (thread != null) thread.interrupt();
			_file.delete();
		}
	}

	synchronized boolean start() {
		if (_state != State.PENDING) return false;
		_state = State.RUNNING;
		return true;
	}

	void setHttpStatus(int status) {
		_httpStatus = status;
	}

	/** Moves a pending or running task to its end state; false if it had already ended. */
	synchronized boolean finish(State state, Throwable throwable) {
		if (_state != State.PENDING && _state != State.RUNNING) return false;
		_throwable = throwable;
		_state = state;
		notifyAll();
		return true;
	}
}
