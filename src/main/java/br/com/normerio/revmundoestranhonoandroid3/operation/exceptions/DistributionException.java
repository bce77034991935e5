package br.com.normerio.revmundoestranhonoandroid3.operation.exceptions;

import br.com.normerio.revmundoestranhonoandroid3.ViewerException;
import br.com.normerio.revmundoestranhonoandroid3.ViewerExceptionCode;

/**
 * A content (distribution) service request that came back wrong: status, content type or body.
 */
public class DistributionException extends ViewerException {
	private final int _httpStatusCode;

	public DistributionException(ViewerExceptionCode code, String message, Throwable cause, String requestUrl, int httpStatusCode) {
		super(code, message + " (" + httpStatusCode + " " + requestUrl + ")", cause);
		_httpStatusCode = httpStatusCode;
	}

	public int getHttpStatusCode() {
		return _httpStatusCode;
	}
}
