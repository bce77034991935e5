package br.com.normerio.revmundoestranhonoandroid3.analytics;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;

import javax.inject.Inject;

/**
 * Records the user's actions inside content (no analytics server is reachable: events go to the app's log).
 */
public class AnalyticsTracker {

	/** Where a clicked URL was opened. */
	public enum UrlDestination {
		IN_WEB_VIEWER
	}

	@Inject
	public AnalyticsTracker() {
	}

	public void trackUrlClick(String url, UrlDestination destination) {
		DpsLog.i(DpsLogCategory.ANALYTICS, "URL click: %s -> %s", url, destination);
	}
}
