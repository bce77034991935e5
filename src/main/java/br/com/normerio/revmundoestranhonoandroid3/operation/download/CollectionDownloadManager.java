package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;

/**
 * The download manager of one collection fragment: it is registered with the ApplicationDownloadManager for
 * the fragment's life. The content of the element in focus is fetched by its ArticleViewController; this
 * manager prefetches nothing, so it keeps neither the scroll position manager nor the signal factory it is given.
 */
public class CollectionDownloadManager {

	private final Collection _collection;

	public CollectionDownloadManager(Collection collection, boolean isFragmentManager, CollectionScrollPositionManager scrollPositionManager, SignalFactory signalFactory) {
		_collection = collection;
	}

	/** Called when the fragment goes: there is nothing started to stop. */
	public void purgeAndDestroy() {
		DpsLog.d(DpsLogCategory.DOWNLOAD, "Destroying the download manager of collection %s", _collection.getId());
	}
}
