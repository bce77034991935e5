package br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning;

import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.DistributionException;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PinUtils {

	@Inject
	public PinUtils() {
	}

	/**
	 * A failure that may pass when the pin is tried again: marked temporary, caused by an I/O failure, no
	 * answer at all, or a server that is busy or failing (408, 429, 5xx). A definite bad answer (other 4xx,
	 * a wrong body) is not recoverable.
	 */
	public boolean isRecoverableException(DistributionException exception) {
		if (exception.temporary) {
			return true;
		}
		for (Throwable cause = exception.getCause(); cause != null; cause = cause.getCause()) {
			if (cause instanceof IOException) {
				return true;
			}
		}
		int status = exception.getHttpStatusCode();
		return status <= 0 || status == 408 || status == 429 || status >= 500;
	}

	public void dismissSwipeableDownloadNotification(FilteredCollection collection) {
		PinNotificationService.cancel(collection);
	}
}
