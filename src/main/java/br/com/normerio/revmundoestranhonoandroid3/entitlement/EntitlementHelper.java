package br.com.normerio.revmundoestranhonoandroid3.entitlement;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the content service's GET requests and hands back the unread response (the caller checks and closes it).
 */
@Singleton
public class EntitlementHelper {
	private final OkHttpClient _httpClient;

	@Inject
	public EntitlementHelper(OkHttpClient httpClient) {
		_httpClient = httpClient;
	}

	/** A response and the URL that was asked. */
	public static class TokenResponse {
		public Response response;
		public String requestUrl;
	}

	/** GET of an entity's descriptor, accepting the given versioned mime type (none when null). */
	public TokenResponse performMetadataHttpRequest(String url, Entity entity, String mimeType) throws IOException {
		Map<String, String> headers = mimeType == null ? Collections.<String, String>emptyMap() : Collections.singletonMap("Accept", mimeType);
		return perform(url, entity, headers);
	}

	/** GET with the given extra headers (e.g. If-Modified-Since), no version check. */
	public TokenResponse performBasicHttpRequest(String url, Entity entity, Collection parentCollection, Map<String, String> headers) throws IOException {
		return perform(url, entity, headers);
	}

	private TokenResponse perform(String url, Entity entity, Map<String, String> headers) throws IOException {
		Request.Builder builder = new Request.Builder().url(url);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				builder.header(header.getKey(), header.getValue());
			}
		}
		DpsLog.d(DpsLogCategory.NETWORK, "GET %s (%s)", url, DpsLog.getName(entity));
		TokenResponse result = new TokenResponse();
		result.requestUrl = url;
		result.response = _httpClient.newCall(builder.build()).execute();
		return result;
	}
}
