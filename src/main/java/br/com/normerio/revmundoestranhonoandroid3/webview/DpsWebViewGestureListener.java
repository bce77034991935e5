/*
 * Gesture callbacks for a web view wrapper decide whether a touch is claimed and what a confirmed
 * tap does. A down event is claimed only when the wrapper has a view and is either not VISIBLE or
 * allows user interaction. A confirmed single tap on a wrapper that is not VISIBLE asks it to load
 * its content. For web overlays whose URI is http or file, the tap also records a URL click.
 * Scroll deltas pass through unchanged, with a debug log.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

import android.view.MotionEvent;
import android.view.View;

import br.com.normerio.revmundoestranhonoandroid3.analytics.AnalyticsTracker;
import br.com.normerio.revmundoestranhonoandroid3.articlemodel.WebviewOverlay;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.gesture.OnGestureListener;
import br.com.normerio.revmundoestranhonoandroid3.content.overlays.web.WebOverlayView;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.utils.UriUtils;

public class DpsWebViewGestureListener extends OnGestureListener.SimpleOnGestureListener {

    private final DpsAbstractWebView _dpsWebView;

    public DpsWebViewGestureListener(DpsAbstractWebView dpsWebView) {
       this._dpsWebView = dpsWebView;
    }

    @Override public boolean onDown(MotionEvent event) {
        View webView = _dpsWebView.getView();
        boolean canHandle = false;
        if (webView != null) {
            // When the wrapper is not VISIBLE, the down is claimed whatever the interaction
            // setting, so a tap on it can still reach onSingleTapConfirmed.
            if (_dpsWebView.getVisibility() != View.VISIBLE) {
                canHandle = true;
            } else {
                canHandle = _dpsWebView.isUserInteractionEnabled();
            }
        }
        return canHandle;
    }

    /** Gestures should be confirmed only when a SINGLE TAP occurs (ie, no LongPress or DoubleTap events) */
    @Override public boolean onSingleTapConfirmed(MotionEvent event) {
        View webView = _dpsWebView.getView();
        final boolean consumed;
        if (webView != null && _dpsWebView.getVisibility() != View.VISIBLE) {
            // loadContent() runs first for any wrapper type, because && is evaluated left to
            // right. The cast and tracking happen only when it returns true and the wrapper is a
            // WebOverlayView.
            if (_dpsWebView.loadContent() && _dpsWebView instanceof WebOverlayView) {
                WebviewOverlay webviewOverlay = ((WebOverlayView)_dpsWebView).getArticleOverlay();
                if (UriUtils.isHttpUri(webviewOverlay.uri) || UriUtils.isFileUri(webviewOverlay.uri)) {
                    ((WebOverlayView)_dpsWebView).getTracker().trackUrlClick(webviewOverlay.uri.toString(), AnalyticsTracker.UrlDestination.IN_WEB_VIEWER);
                }
            }
            // The tap counts as consumed even when loadContent() returns false.
            consumed = true;
        } else {
            consumed = false;
        }
        return consumed;
    }

    @Override public OnGestureListener.Vector2D allowScroll(OnGestureListener.Vector2D delta) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "WebOverlayView allowScroll [%d, %d]", delta.x, delta.y);
        // The delta is returned as given, so no scroll is ever reduced or blocked here.
        return delta;
    }

}
