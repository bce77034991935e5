/*
 * A web view for one overlay that stays invisible until loadContent makes it visible and loads the
 * overlay's URI. Touch handling depends on isUserInteractionEnabled: while it is off, touches are
 * rejected and canScroll lets the viewer scroll across the overlay; while it is on, a visible
 * overlay takes touches itself. JavaScript events and the page-finished callback are only logged.
 */
package br.com.normerio.revmundoestranhonoandroid3.content.overlays.web;

import android.content.Context;
import android.view.MotionEvent;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.analytics.AnalyticsTracker;
import br.com.normerio.revmundoestranhonoandroid3.articlemodel.WebviewOverlay;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.webview.DpsAbstractWebView;
import br.com.normerio.revmundoestranhonoandroid3.webview.IDpsWebViewCallback;
import br.com.normerio.revmundoestranhonoandroid3.webview.IDpsWebViewSetting;
import br.com.normerio.revmundoestranhonoandroid3.webview.JavascriptEventHandler;

import javax.inject.Inject;

/**
 * A web overlay of an article. It starts hidden; the first tap (DpsWebViewGestureListener) loads
 * the overlay's URI and shows it.
 */
public class WebOverlayView extends DpsAbstractWebView implements JavascriptEventHandler, IDpsWebViewCallback {
	/**
	 * Filled by the injection call in the constructor; getTracker returns it.
	 */
	@Inject AnalyticsTracker _tracker;

	private final WebviewOverlay _overlay;

	public WebOverlayView(Context context, IDpsWebViewSetting setting, WebviewOverlay overlay) {
		super(context, setting, null, null);
		_overlay = overlay;
		// Injection runs after _overlay is set and before anything else can read _tracker.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		// Hidden until loadContent succeeds; while hidden, rejectOnTouchEvent turns away every
		// touch.
		setVisibility(INVISIBLE);
	}

	public WebviewOverlay getArticleOverlay() {
		return _overlay;
	}

	public AnalyticsTracker getTracker() {
		return _tracker;
	}

	@Override
	public boolean loadContent() {
		// Without a URI the overlay stays hidden and false tells the caller nothing was loaded.
		if (_overlay.uri == null) return false;
		setVisibility(VISIBLE);
		loadUrl(_overlay.uri.toString());
		return true;
	}

	@Override
	public void onJSEvent(String eventType, int scrollX, int scrollY, int deltaX, int deltaY, boolean overlayMoved) {
		DpsLog.d(DpsLogCategory.WEBVIEW, "Overlay %s event %s moved: %s", _overlay.id, eventType, overlayMoved);
	}

	/** The viewer scrolls over the overlay only while the overlay itself takes no interaction. */
	@Override
	public boolean canScroll(int horizontalThreshold, int verticalThreshold, int webviewWidth, int webviewHeight) {
		// The thresholds and sizes are not used; only the interaction flag decides.
		return !isUserInteractionEnabled();
	}

	@Override
	public boolean rejectOnTouchEvent(MotionEvent event) {
		// Touches are accepted only after a successful loadContent and while interaction is
		// enabled.
		return getVisibility() != VISIBLE || !isUserInteractionEnabled();
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Passes the scroll change to the parent unchanged.
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void onPageFinished() {
		DpsLog.d(DpsLogCategory.WEBVIEW, "Overlay %s loaded", _overlay.id);
	}
}
