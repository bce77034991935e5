package br.com.normerio.revmundoestranhonoandroid3.logging;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The client-event log: errors worth reporting (failed updates, downloads, entitlement refreshes), built with
 * createLogBuilder() and recorded by send(). No logging server is reachable, so events go to the app's log.
 */
@Singleton
public class LoggingService {

	public enum ClientEvent {
		EntitlementUpdateError,
		UpdateError,
		ArticleDownloadError,
		DynamicBannerDownloadError
	}

	public enum ClientEventErrorType {
		unexpectedResponse
	}

	public static class ClientEventPayload {
		public String httpStatusCode;
		public String message;
	}

	@Inject
	public LoggingService() {
	}

	public LogBuilder createLogBuilder() {
		return new LogBuilder();
	}

	/** One client event; every setter returns the builder. */
	public static class LogBuilder {
		private String _entityId;
		private ClientEvent _clientEvent;
		private ClientEventErrorType _errorType;
		private String _message;
		private ClientEventPayload _payload;

		public LogBuilder setEntityId(String entityId) {
			_entityId = entityId;
			return this;
		}

		public LogBuilder setClientEvent(ClientEvent clientEvent) {
			_clientEvent = clientEvent;
			return this;
		}

		public LogBuilder setClientEventErrorType(ClientEventErrorType errorType) {
			_errorType = errorType;
			return this;
		}

		public LogBuilder setMessage(String message) {
			_message = message;
			return this;
		}

		public LogBuilder setPayload(ClientEventPayload payload) {
			_payload = payload;
			return this;
		}

		public void send() {
			DpsLog.w(DpsLogCategory.APPLICATION, "Client event %s%s for %s: %s%s", _clientEvent,
					_errorType == null ? "" : " (" + _errorType + ")", _entityId, _message == null ? "" : _message,
					_payload == null ? "" : " [status " + _payload.httpStatusCode + ": " + _payload.message + "]");
		}
	}
}
