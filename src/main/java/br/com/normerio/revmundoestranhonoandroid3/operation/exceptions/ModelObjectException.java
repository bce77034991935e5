package br.com.normerio.revmundoestranhonoandroid3.operation.exceptions;

import br.com.normerio.revmundoestranhonoandroid3.ViewerException;
import br.com.normerio.revmundoestranhonoandroid3.ViewerExceptionCode;

/**
 * A model object cannot be built or updated from what the service answered.
 */
public class ModelObjectException extends ViewerException {
	public ModelObjectException(ViewerExceptionCode code, String message, Throwable cause) {
		super(code, message, cause);
	}
}
