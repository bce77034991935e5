package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.EntityView;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;

/**
 * Owns the view of one collection element at a distance from the element in focus.
 */
public abstract class AbstractEntityViewController {
	protected final CollectionContext _collectionContext;
	protected final CollectionElement _collectionElement;
	protected int _absoluteDistance;
	protected int _indexInViewablesList;
	protected final boolean _preventNewDownloads;
	protected boolean _destroyed;

	protected AbstractEntityViewController(CollectionContext collectionContext, CollectionElement collectionElement,
			int absoluteDistance, int indexInViewablesList, boolean preventNewDownloads) {
		_collectionContext = collectionContext;
		_collectionElement = collectionElement;
		_absoluteDistance = absoluteDistance;
		_indexInViewablesList = indexInViewablesList;
		_preventNewDownloads = preventNewDownloads;
	}

	public abstract EntityView getView();

	public CollectionElement getCollectionElement() {
		return _collectionElement;
	}

	/** The window moved: this element is now at another distance from the focus (0 = in focus, visible). */
	public void setWindowPosition(int absoluteDistance, int indexInViewablesList) {
		_absoluteDistance = absoluteDistance;
		_indexInViewablesList = indexInViewablesList;
	}

	/** Releases what the controller holds; its view is removed by the caller. */
	public void onDestroy() {
		_destroyed = true;
	}
}
