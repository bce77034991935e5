package br.com.normerio.revmundoestranhonoandroid3.configuration;

import android.content.Context;

import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings, read once from res/values/settings.xml: the content service's base URL, the
 * sign-in/entitlement service's URL, the publication name, the segment and the preview flag.
 */
@Singleton
public class SettingsService {
	private final String _contentUrl;
	private final String _authenticationUrl;
	private final String _publicationName;
	private final String _segmentName;
	private final boolean _isPreview;

	@Inject
	public SettingsService(Context context) {
		_contentUrl = context.getString(R.string.settings_content_url);
		_authenticationUrl = context.getString(R.string.settings_auth_url);
		_publicationName = context.getString(R.string.settings_publication_name);
		_segmentName = context.getString(R.string.settings_segment_name);
		_isPreview = context.getResources().getBoolean(R.bool.settings_preview);
		DpsLog.d(DpsLogCategory.SETTINGS, "Settings: content %s, sign-in %s, publication %s, segment [%s], preview %s",
				_contentUrl, _authenticationUrl, _publicationName, _segmentName, _isPreview);
	}

	/**
	 * The absolute URL of an href of the content service: relative hrefs resolve against the content base URL,
	 * absolute http(s) ones are returned unchanged, null gives null.
	 */
	public String createDeliveryUrl(String href) {
		if (href == null) {
			return null;
		}
		String lower = href.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			return href;
		}
		return _contentUrl + (href.startsWith("/") ? href.substring(1) : href);
	}

	/** The segment the content is asked for; empty when none is set. */
	public String getSegmentName() {
		return _segmentName;
	}

	public boolean isPreview() {
		return _isPreview;
	}

	/** The name of the publication the app shows. */
	public String getPublicationName() {
		return _publicationName;
	}

	/** The base URL of the sign-in/entitlement service (ends with a slash), or empty when there is none. */
	public String getAuthenticationUrl() {
		return _authenticationUrl;
	}

	/** Sign-in is offered when a sign-in service is configured. */
	public boolean isAuthenticationEnabled() {
		return _authenticationUrl != null && _authenticationUrl.length() > 0;
	}
}
