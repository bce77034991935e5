/*
 * Base for controllers that render an article's installed content. It keeps the collection
 * context, the content context, the signal factory and the analytics event objects for subclasses,
 * and it resolves the article's entry file from the installed content. Subclasses supply the view.
 * The distance from the focus is the only mutable state; ArticleViewController pushes new values
 * through setAbsoluteDistance as the window moves and calls onDestroy when it is destroyed.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import android.view.View;

import br.com.normerio.revmundoestranhonoandroid3.analytics.ArticleEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;

import java.io.File;

/**
 * Renders one article's installed content (a DynamicContentContext) at a distance from the element in focus.
 */
public abstract class AbstractArticleContentViewController {
	protected final CollectionContext _collectionContext;
	protected final DynamicContentContext _contentContext;
	/**
	 * Not final, unlike the other fields, because setAbsoluteDistance replaces it whenever the
	 * article's position changes.
	 */
	protected int _absoluteDistance;
	protected final SignalFactory _signalFactory;
	protected final CollectionEvents _collectionEvents;
	protected final ArticleEvents _articleEvents;

	protected AbstractArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext,
			int absoluteDistance, SignalFactory signalFactory, CollectionEvents collectionEvents, ArticleEvents articleEvents) {
		_collectionContext = collectionContext;
		_contentContext = contentContext;
		_absoluteDistance = absoluteDistance;
		_signalFactory = signalFactory;
		_collectionEvents = collectionEvents;
		_articleEvents = articleEvents;
	}

	public abstract View getView();

	public DynamicContentContext getContentContext() {
		return _contentContext;
	}

	/** The installed entry file of the article (its index.html, or its PDF). */
	protected File getIndexFile() {
		// The file is built from the installed content's root directory and its index file name.
		// For example, a root of /data/a1 and a name of index.html give /data/a1/index.html.
		final DynamicContent content = _contentContext.getDynamicContent();
		return new File(content.getRoot(), content.getIndexFileName());
	}

	/** The article moved to another distance from the focus. */
	public void setAbsoluteDistance(int absoluteDistance) {
		// Only records the value; nothing in this class reacts to the change.
		_absoluteDistance = absoluteDistance;
	}

	/**
	 * Empty here, so a subclass with nothing to release needs no override.
	 */
	public void onDestroy() {
	}
}
