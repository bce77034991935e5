package br.com.normerio.revmundoestranhonoandroid3.entitlement;

/**
 * The edge authorization token the content service hands out with an entity: valid for duration
 * milliseconds from timestamp (local clock), for URLs under scope.
 */
public class EdgeAuthToken {
	private final String _token;
	private final long _timestamp;
	private final long _duration;
	private final String _scope;

	public EdgeAuthToken(String token, long timestamp, long duration, String scope) {
		_token = token;
		_timestamp = timestamp;
		_duration = duration;
		_scope = scope;
	}

	public String getToken() {
		return _token;
	}

	public long getTimestamp() {
		return _timestamp;
	}

	public long getDuration() {
		return _duration;
	}

	public String getScope() {
		return _scope;
	}

	@Override
	public String toString() {
		return "EdgeAuthToken[" + _scope + ", until " + (_timestamp + _duration) + "]";
	}
}
