/*
 * Read-only view of an operation's progress: maximum, current count and done fraction.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

public interface OperationProgress {
	long getMaxProgress();

	long getCurrentProgress();

	/** Done fraction, 0 to 1. */
	double getProgressFraction();
}
