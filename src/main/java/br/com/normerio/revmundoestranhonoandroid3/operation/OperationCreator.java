package br.com.normerio.revmundoestranhonoandroid3.operation;

/**
 * Builds a new, unstarted operation each time it is asked (so the work can be run later or again).
 */
public interface OperationCreator {
	Operation create();

	String getStringForLogging();
}
