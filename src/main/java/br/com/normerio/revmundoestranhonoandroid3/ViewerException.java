package br.com.normerio.revmundoestranhonoandroid3;

/**
 * The app's checked failure. A temporary one (network trouble, server busy) may succeed when tried again.
 */
public class ViewerException extends Exception {
	public boolean temporary;

	public ViewerException(ViewerExceptionCode code, String message, Throwable cause) {
		this(code, message, cause, false);
	}

	public ViewerException(ViewerExceptionCode code, String message, Throwable cause, boolean isTemporary) {
		super(message, cause);
		temporary = isTemporary;
	}
}
