package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.net.Uri;

import br.com.normerio.revmundoestranhonoandroid3.model.enums.EntityType;

import com.google.common.base.Strings;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Helpers for the content service's HTTP answers and hrefs.
 */
@Singleton
public class HttpUtils {

	@Inject
	public HttpUtils() {
	}

	/**
	 * True when the response's Content-Type is the asked media type with the same version parameter (case,
	 * spaces and other parameters such as charset do not matter). Nothing to check when no type was asked.
	 */
	public boolean isContentTypeValid(Response response, String mimeType) {
		if (mimeType == null) {
			return true;
		}
		String header = response.header("Content-Type");
		MediaType actual = header == null ? null : MediaType.parse(header.trim());
		MediaType expected = MediaType.parse(mimeType);
		if (actual == null || expected == null) {
			return false;
		}
		String version = expected.parameter("version");
		return actual.type().equalsIgnoreCase(expected.type())
				&& actual.subtype().equalsIgnoreCase(expected.subtype())
				&& (version == null || version.equalsIgnoreCase(actual.parameter("version")));
	}

	/** The response's Date header in epoch milliseconds; the local clock when it is missing or unreadable. */
	public long getMillisecondsFromDateHeader(Response response) {
		Date date = response.headers().getDate("Date");
		return date != null ? date.getTime() : System.currentTimeMillis();
	}

	/**
	 * The href (relative to the content base URL) that answers the newest version of the entity of that type
	 * and name: {@code <type>/<name>}, plus {@code ?segment=<segment>} when a segment is set.
	 */
	public String createGetEntityHref(EntityType type, String name, String segmentName) {
		String href = type.getJsonName() + "/" + Uri.encode(name);
		return Strings.isNullOrEmpty(segmentName) ? href : href + "?segment=" + Uri.encode(segmentName);
	}
}
