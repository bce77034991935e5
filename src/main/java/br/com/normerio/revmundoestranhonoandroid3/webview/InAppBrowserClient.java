/*
 * A WebViewClient that, for DynamicContent elements, maps URLs through the shared-resource
 * utility. A navigation is loaded inside the web view only when the mapped URI is resolvable. A
 * resource request whose URI the utility rewrites is answered from the local file at the new path,
 * with the utility's MIME type. Other requests load normally. Page scripts get window.onAppear
 * once per page load: onPageStarted re-arms a flag, and onPageFinished runs the script only if it
 * can clear that flag.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class InAppBrowserClient extends WebViewClient {

    @Inject NetworkUtils _networkUtils;
    @Inject SharedResourceUtils _sharedResourceUtils;
    private final ContentElement _contentElement;
    private final Map<String, SharedResource> _sharedResources;
    /**
     * Starts true, so the first onPageFinished dispatches onAppear even if onPageStarted never
     * ran.
     */
    private final AtomicBoolean _canDispatchOnAppear = new AtomicBoolean(true);

    public InAppBrowserClient(ContentElement contentElement, Map<String, SharedResource> sharedResources) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _contentElement = contentElement;
        _sharedResources = sharedResources;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // For non-DynamicContent elements the URL is checked unmapped.
        if( _contentElement instanceof DynamicContent )
        {
            uri = _sharedResourceUtils.convertSharedResourceUri((DynamicContent)_contentElement, _sharedResources, Uri.parse(url));
        }

        // Returning true stops the WebView from loading the URL itself, so unresolvable URIs are
        // not loaded.
        boolean shouldOverrideUrlLoading = true;
        if( UriUtils.isResolvableUri(uri, _networkUtils) )
        {
            DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading FALSE for: %s", url);
            shouldOverrideUrlLoading = false;
        } else {
            DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading TRUE for: %s", url);
        }

        return shouldOverrideUrlLoading;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A null response tells the WebView to fetch the URL normally.
        WebResourceResponse resourceResponse = null;

        if( _contentElement instanceof DynamicContent )
        {
            Uri uri = Uri.parse(url);
            Uri newUri = _sharedResourceUtils.convertSharedResourceUri((DynamicContent)_contentElement, _sharedResources, uri);

            // This is a reference comparison. A request counts as rewritten only when the utility
            // returns a different Uri object, so it must return the same instance when no mapping
            // applies.
            if( newUri != uri )
            {
                String mimeType = _sharedResourceUtils.getMimeType(newUri.toString());
                try {
                    // Only the path of the mapped URI is used, read as a local file path.
                    File file = new File(newUri.getPath());
                    InputStream is = new FileInputStream(file);
                    if( is != null)
                    {
                        // The encoding is fixed to UTF-8 for every MIME type.
                        resourceResponse = new WebResourceResponse(mimeType, "UTF-8", is);
                    }
                } catch( FileNotFoundException e) {
                    // A missing file leaves the response null, so the WebView falls back to
                    // loading the original URL.
                    DpsLog.e(DpsLogCategory.WEBVIEW, "shouldInterceptRequest file not found: %s", newUri.toString());
                }
            }
        }
        return resourceResponse;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        // The atomic compare-and-set lets only the first onPageFinished after a start run the
        // script; later calls for the same load do nothing.
        if (_canDispatchOnAppear.compareAndSet(true, false)) {
            // The script checks that window.onAppear exists, so pages without it are unaffected. A
            // null callback discards the result.
            view.evaluateJavascript("(function() {\n" +
                    "    if (window.onAppear) { window.onAppear(); }\n" +
                    "})();", null);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Reset onAppear script execution when page starts
        _canDispatchOnAppear.set(true);
    }

}
