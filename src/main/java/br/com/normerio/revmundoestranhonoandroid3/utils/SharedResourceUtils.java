package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.net.Uri;

import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Maps references to shared resources onto their installed files. A URI refers to a shared
 * resource when its path holds the segments {@code sharedResource/<name>/<file path>}, the
 * path under which the content service serves that resource's files; the entity id of the
 * resource is {@code sharedResource/<name>}.
 */
@Singleton
public class SharedResourceUtils {
	public static final String SHARED_RESOURCE_SEGMENT = "sharedResource";

	@Inject
	public SharedResourceUtils() {
	}

	/**
	 * @return a new file URI inside the installed shared resource, or the same uri instance when
	 * the uri refers to none of the given resources.
	 */
	public Uri convertSharedResourceUri(DynamicContent content, Map<String, SharedResource> sharedResources, Uri uri) {
		if (uri == null || sharedResources == null || sharedResources.isEmpty()) return uri;
		List<String> segments = uri.getPathSegments();
		for (int i = segments.size() - 3; i >= 0; i--) {
			if (!SHARED_RESOURCE_SEGMENT.equals(segments.get(i))) continue;
			SharedResource resource = sharedResources.get(SHARED_RESOURCE_SEGMENT + "/" + segments.get(i + 1));
			if (resource == null) continue;
			File file = resource.getRoot();
			for (String segment : segments.subList(i + 2, segments.size())) {
				file = new File(file, segment);
			}
			return Uri.fromFile(file);
		}
		return uri;
	}

	/** The mime type of a url, by its file extension. */
	public String getMimeType(String url) {
		String path = url == null ? "" : url.toLowerCase(Locale.US);
		int end = path.length();
		if (path.indexOf('?') >= 0) end = path.indexOf('?');
		if (path.indexOf('#') >= 0 && path.indexOf('#') < end) end = path.indexOf('#');
		path = path.substring(0, end);
		String ext = path.substring(path.lastIndexOf('.') + 1);
		switch (ext) {
			case "html": case "htm": return "text/html";
			case "css": return "text/css";
			case "js": return "application/javascript";
			case "json": return "application/json";
			case "png": return "image/png";
			case "jpg": case "jpeg": return "image/jpeg";
			case "gif": return "image/gif";
			case "svg": return "image/svg+xml";
			case "woff": return "font/woff";
			case "ttf": return "font/ttf";
			case "mp4": return "video/mp4";
			default: return "application/octet-stream";
		}
	}
}
