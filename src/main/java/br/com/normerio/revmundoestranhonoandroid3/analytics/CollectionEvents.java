package br.com.normerio.revmundoestranhonoandroid3.analytics;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Analytics events of collections.
 */
@Singleton
public class CollectionEvents {

	@Inject
	public CollectionEvents() {
	}

	/** Ends the metrics gathered for the collection being viewed (e.g. a search that found nothing). */
	public void clearCachedCollectionMetrics() {
		DpsLog.d(DpsLogCategory.ANALYTICS, "Collection metrics cleared");
	}
}
