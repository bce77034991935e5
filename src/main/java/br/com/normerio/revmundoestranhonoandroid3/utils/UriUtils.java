package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.net.Uri;

import java.io.File;

import javax.inject.Inject;

/**
 * Tests on URIs the web views are asked to open.
 */
public final class UriUtils {
	/** Used when a caller passes no NetworkUtils. */
	@Inject static NetworkUtils _networkUtils;

	private UriUtils() {
	}

	public static boolean isHttpUri(Uri uri) {
		String scheme = uri == null ? null : uri.getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	public static boolean isFileUri(Uri uri) {
		return uri != null && "file".equalsIgnoreCase(uri.getScheme());
	}

	/**
	 * True when an in-app web view can load the URI itself: an existing file, or an http(s) URI
	 * while the network is up.
	 */
	public static boolean isResolvableUri(Uri uri, NetworkUtils networkUtils) {
		if (isFileUri(uri)) {
			return uri.getPath() != null && new File(uri.getPath()).exists();
		}
		if (isHttpUri(uri)) {
			NetworkUtils utils = networkUtils != null ? networkUtils : _networkUtils;
			return utils != null && utils.isNetworkAvailable();
		}
		return false;
	}
}
