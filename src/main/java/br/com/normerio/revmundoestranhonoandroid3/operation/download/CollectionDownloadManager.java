package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;

/**
 * The download manager of one collection fragment: it is registered with the ApplicationDownloadManager for
 * the fragment's life and follows the fragment's scroll position manager. The content of the element in focus
 * is fetched by its ArticleViewController; this manager prefetches nothing.
 */
public class CollectionDownloadManager {

	private final Collection _collection;

	private final boolean _isFragmentManager;

	private CollectionScrollPositionManager _scrollPositionManager;

	private final SignalFactory _signalFactory;

	public CollectionDownloadManager(Collection collection, boolean isFragmentManager, CollectionScrollPositionManager scrollPositionManager, SignalFactory signalFactory) {
		_collection = collection;
		_isFragmentManager = isFragmentManager;
		_scrollPositionManager = scrollPositionManager;
		_signalFactory = signalFactory;
	}

	public Collection getCollection() {
		return _collection;
	}

	public boolean isFragmentManager() {
		return _isFragmentManager;
	}

	/**
	 * Lets go of the scroll position manager before it is destroyed.
	 */
	public synchronized void purgeAndDestroy() {
		DpsLog.d(DpsLogCategory.DOWNLOAD, "Destroying the download manager of collection %s", _collection.getId());
		_scrollPositionManager = null;
	}
}
