package br.com.normerio.revmundoestranhonoandroid3.operation.exceptions;

/**
 * Checked failure of the operation machinery itself (e.g. an operation started twice).
 */
public class OperationException extends Exception {
	public OperationException(String message) {
		super(message);
	}
}
