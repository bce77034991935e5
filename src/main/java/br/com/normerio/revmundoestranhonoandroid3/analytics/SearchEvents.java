/*
 * Records a search that found nothing as one info line in the app's log, under the analytics
 * category.
 */
package br.com.normerio.revmundoestranhonoandroid3.analytics;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Analytics events of searches.
 */
@Singleton
public class SearchEvents {

	@Inject
	public SearchEvents() {
	}

	/**
	 * Takes no arguments, so the logged line never says which query found nothing.
	 */
	public void trackEmptySearchViewResults() {
		DpsLog.i(DpsLogCategory.ANALYTICS, "Search returned no results");
	}
}
