/*
 * Shows an article in a web view and routes its touches. rejectOnTouchEvent asks the gesture
 * listener on each down event, and horizontal drags that the page script reports through onJSEvent
 * move the scroll position manager's focus to a neighbouring element. The web view takes its
 * callbacks, settings and script handler from this controller and starts loading as soon as the
 * controller is constructed.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import br.com.normerio.revmundoestranhonoandroid3.analytics.ArticleEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.webview.DpsAbstractWebView;
import br.com.normerio.revmundoestranhonoandroid3.webview.DpsWebViewGestureListener;
import br.com.normerio.revmundoestranhonoandroid3.webview.IDpsWebViewCallback;
import br.com.normerio.revmundoestranhonoandroid3.webview.IDpsWebViewSetting;
import br.com.normerio.revmundoestranhonoandroid3.webview.JavascriptEventHandler;

import java.io.File;
import java.util.List;

/**
 * Shows an HTML article: a web view on the installed index.html, with the page-script bridge
 * (DpsWebViewJavascriptInterface, this controller as its JavascriptEventHandler) and touches decided by a
 * DpsWebViewGestureListener.
 */
public class HtmlArticleContentViewController extends AbstractArticleContentViewController
		implements JavascriptEventHandler, IDpsWebViewCallback, IDpsWebViewSetting {

	/** A horizontal page swipe the page did not use moves to the neighbour once it is this long (px). */
	private static final int SWIPE_THRESHOLD = 50;

	private final ArticleWebView _webView;
	private final DpsWebViewGestureListener _gestureListener;
	/**
	 * Holds the decision made at the last down event for the rest of that gesture.
	 */
	private boolean _rejectingGesture;

	public HtmlArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext, int absoluteDistance,
			SignalFactory signalFactory, CollectionEvents collectionEvents, ArticleEvents articleEvents) {
		super(collectionContext, contentContext, absoluteDistance, signalFactory, collectionEvents, articleEvents);
		// The web view is created and starts loading in the constructor, so a page begins loading
		// when its controller is made for the window, not when it comes into focus.
		_webView = new ArticleWebView(collectionContext.getActivity(), this);
		_gestureListener = new DpsWebViewGestureListener(_webView);
		_webView.loadContent();
	}

	@Override
	public View getView() {
		return _webView;
	}

	@Override
	public void onDestroy() {
		// Destroys the web view, after which this controller cannot be shown again.
		_webView.destroy();
	}

	/* JavascriptEventHandler: scrolls and flings the page could not use. */

	@Override
	public void onJSEvent(String eventType, int scrollX, int scrollY, int deltaX, int deltaY, boolean overlayMoved) {
		// For example, deltaX -80 with deltaY 20 moves to the next element, while deltaX -40, or
		// deltaX -80 with deltaY 90, is ignored. A moved overlay consumed the drag, so it never
		// turns the page.
		if (overlayMoved || Math.abs(deltaX) < SWIPE_THRESHOLD || Math.abs(deltaX) < Math.abs(deltaY)) {
			return;
		}
		// Content dragged to the left shows the next element, to the right the previous one.
		moveFocus(deltaX < 0 ? 1 : -1);
	}

	@Override
	public boolean canScroll(int horizontalThreshold, int verticalThreshold, int webviewWidth, int webviewHeight) {
		final List<CollectionElement> viewables = _collectionContext.getScrollPositionManager().getScrollPosition().getViewableElements();
		// The thresholds and sizes are not consulted: the page may scroll whenever there are at
		// least two viewable elements to move between.
		return viewables != null && viewables.size() > 1;
	}

	private void moveFocus(int step) {
		final CollectionScrollPositionManager manager = _collectionContext.getScrollPositionManager();
		final List<CollectionElement> viewables = manager.getScrollPosition().getViewableElements();
		// At the first or last element the step falls outside the list, and nothing happens.
		final int index = viewables.indexOf(_contentContext.getCollectionElement()) + step;
		if (index >= 0 && index < viewables.size()) {
			DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Swipe from the page moves to element %d", index);
			// Setting the position fires the manager's signal, which rebuilds the window around
			// the new focus.
			manager.setScrollPosition(viewables.get(index), new NavigationController.ScrollDescriptor(this, true), false);
		}
	}

	/* IDpsWebViewCallback */

	@Override
	public boolean rejectOnTouchEvent(MotionEvent event) {
		// The gesture listener decides at the down event whether the web view takes the whole gesture.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The listener's answer at the down event is inverted, so true from onDown lets the
			// web view keep the whole gesture.
			_rejectingGesture = !_gestureListener.onDown(event);
		}
		return _rejectingGesture;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
	}

	@Override
	public void onPageFinished() {
		DpsLog.d(DpsLogCategory.WEBVIEW, "Article page loaded: %s", _contentContext.getDynamicContent().getId());
	}

	/* IDpsWebViewSetting */

	@Override
	public CollectionContext getCollectionContext() {
		return _collectionContext;
	}

	@Override
	public ContentElement getContentElement() {
		return _contentContext.getDynamicContent();
	}

	@Override
	public boolean scaleContentToFit() {
		return false;
	}

	@Override
	public WebViewType getWebViewType() {
		return WebViewType.ARTICLE;
	}

	@Override
	public String getWebViewId() {
		return _contentContext.getDynamicContent().getId();
	}

	@Override
	public boolean useTransparentBackground() {
		return false;
	}

	@Override
	public boolean userInteractionEnabled() {
		return true;
	}

	@Override
	public boolean isMigrated() {
		return false;
	}

	/** The article's web view: loads the installed index.html. */
	static class ArticleWebView extends DpsAbstractWebView {
		private final HtmlArticleContentViewController _controller;

		ArticleWebView(Context context, HtmlArticleContentViewController controller) {
			// This controller is passed for each of the three roles it implements.
			super(context, controller, controller, controller);
			_controller = controller;
		}

		@Override
		public boolean loadContent() {
			// When index.html is missing, the failure is logged, nothing is loaded and the method
			// returns false.
			final File index = _controller.getIndexFile();
			if (!index.exists()) {
				DpsLog.e(DpsLogCategory.WEBVIEW, "Article page missing: %s", index);
				return false;
			}
			// The file is loaded through a file: URI built from its path.
			loadUrl(Uri.fromFile(index).toString());
			return true;
		}
	}
}
