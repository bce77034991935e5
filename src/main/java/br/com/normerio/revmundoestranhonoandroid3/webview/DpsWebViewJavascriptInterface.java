/*
 * Exposes methods to a page's JavaScript through @JavascriptInterface. The constructor first fills
 * the injected fields from the application graph, then keeps the contexts, event handler and
 * overlay id. openInNewWindow routes a URL by its scheme: navto and goto go to the navigation
 * controller on the UI thread, and file or http go to it directly. Any other scheme goes to the
 * external intent handler with analytics, and an error is logged when that reports failure.
 * jsEvent and api15CanScroll forward straight to the handler.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.articlemodel.parser.OverlayType;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.NavigationController;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.utils.ExternalIntentHandler;
import br.com.normerio.revmundoestranhonoandroid3.utils.UriUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import com.google.common.base.Strings;

import javax.inject.Inject;

/**
 * Provide a public java class to be injected as a javascript interface.
 * This class will contain api methods for our own javascript environment.
 */
public class DpsWebViewJavascriptInterface {

    @Inject
    ExternalIntentHandler _externalIntentHandler;

    @Inject ThreadUtils _threadUtils;
    private final CollectionContext _collectionContext;
    private final DynamicContentContext _contentContext;
    /**
     * Set once in the constructor and never null afterwards, so the bridge methods call it without
     * checks.
     */
    private JavascriptEventHandler _handler;
    /**
     * Passed as the analytics id when a URI is handed to the external intent handler.
     */
    private String _webOverlayId;

    /** Create a new interface object */
    public DpsWebViewJavascriptInterface(CollectionContext collectionContext, DynamicContentContext contentContext, JavascriptEventHandler handler, String webOverlayId) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // Only the handler is checked; both contexts and the overlay id may be null. Injection has
        // already run before this throw.
        if(handler == null) throw new IllegalArgumentException("Handler cannot be null.");
        _collectionContext = collectionContext;
        _contentContext = contentContext;
        _handler = handler;
        _webOverlayId = webOverlayId;
    }

    @JavascriptInterface
    public void openInNewWindow(String url) {
        // A null or empty URL is ignored without logging.
        if (Strings.isNullOrEmpty(url)) return;

        DpsLog.d(DpsLogCategory.WEBVIEW, "Attempt open in new window: %s", url);

        final Uri uri = Uri.parse(url);

        // The controller is fetched before any scheme check, so _collectionContext must be
        // non-null for every non-empty URL.
        final NavigationController navController = _collectionContext.getNavigationController();

        // The scheme match ignores case, so "NavTo:x" matches. A URL without a scheme gives null,
        // which matches neither navto nor goto.
        if ("navto".equalsIgnoreCase(uri.getScheme())) {
            // JavaScript bridge methods run on a WebView background thread, so navigation is
            // posted to the UI thread.
            _threadUtils.runOnUiThread(new Runnable(){

                public void run() {
                    navController.handleNavToUri(uri);
                }});
        } else if ("goto".equalsIgnoreCase(uri.getScheme())) {
            _threadUtils.runOnUiThread(new Runnable(){

                public void run() {
                    navController.handleGoToUri(uri);
                }});
        }
        else if ( UriUtils.isFileUri(uri) || UriUtils.isHttpUri(uri)) {
            // Unlike navto and goto, this call runs on the calling thread.
            navController.handleUri(_contentContext, uri, true);
        }
        else if(!_externalIntentHandler.handleUriWithAnalytics(uri, _webOverlayId, OverlayType.WEBVIEW))
        {
            DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", url);
        }
    }


    /**
     * Handle horizontal/vertical scroll and fling gestures that could not be followed through in the webview javascript
     */
    @JavascriptInterface
    public void jsEvent(String eventType, int scrollX, int scrollY, int deltaX, int deltaY, boolean consumed) {
        DpsLog.d(DpsLogCategory.JS_BRIDGE, "Received %s event with scrollX,Y: %d,%d deltaX,Y: %d,%d consumed: %s", eventType, scrollX, scrollY, deltaX, deltaY, consumed);
        // The consumed flag reaches the handler as its overlayMoved parameter.
        _handler.onJSEvent(eventType, scrollX, scrollY, deltaX, deltaY, consumed);
    }

    @JavascriptInterface
    public boolean api15CanScroll(int horizontalThreshold, int verticalThreshold, int webviewWidth, int webviewHeight) {
        return _handler.canScroll(horizontalThreshold, verticalThreshold, webviewWidth, webviewHeight);
    }

}
