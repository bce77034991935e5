package br.com.normerio.revmundoestranhonoandroid3.operation;

public enum OperationState {
	/** Created, not started yet. */
	INITIALIZED,
	/** Started: queued or doing its work. */
	RUNNING,
	/** Stopped by a pause request; resume() runs it again. */
	PAUSED,
	COMPLETED,
	FAILED,
	CANCELLED
}
