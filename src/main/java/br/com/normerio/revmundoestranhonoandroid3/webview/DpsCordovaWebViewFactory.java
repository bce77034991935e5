/*
 * Builds the WebView that a DpsAbstractWebView hosts and ties it to one setting and one callback.
 * Touches go through the callback's rejectOnTouchEvent before the default handling, scroll offsets
 * are passed on after the view has handled them, and each finished page is reported through the
 * WebViewClient. When the setting carries a content context, every request is first run through
 * SharedResourceUtils: a URI it maps to a local file is answered from that file, and any other
 * request is left to the WebView to fetch.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revmundoestranhonoandroid3.web.WebViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the inner WebView of a DpsAbstractWebView from its settings: configured, reporting
 * touches, scrolls and finished pages to the callback, with the content's shared resources
 * answered from their installed files.
 */
@Singleton
public class DpsCordovaWebViewFactory {
	private final WebViewUtils _webViewUtils;
	private final SharedResourceUtils _sharedResourceUtils;

	@Inject
	public DpsCordovaWebViewFactory(WebViewUtils webViewUtils, SharedResourceUtils sharedResourceUtils) {
		_webViewUtils = webViewUtils;
		_sharedResourceUtils = sharedResourceUtils;
	}

	public WebView createWebView(Context context, final IDpsWebViewSetting setting, final IDpsWebViewCallback callback) {
		// The anonymous subclass is how the callback gets to veto touches and to hear scrolls,
		// since both are overridden here rather than attached as listeners.
		WebView webView = new WebView(context) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// && short-circuits, so a touch the callback rejects never reaches super and
				// returns false: the page neither scrolls nor clicks on it.
				return !callback.rejectOnTouchEvent(event) && super.onTouchEvent(event);
			}

			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				// The view's own scroll handling runs first; the callback then gets the same new
				// and old offsets.
				super.onScrollChanged(l, t, oldl, oldt);
				callback.onScrollChanged(l, t, oldl, oldt);
			}
		};
		final DynamicContentContext contentContext = setting.getContentContext();
		// With no content context, caching is left on; otherwise the content decides whether
		// LOAD_DEFAULT or LOAD_NO_CACHE is used.
		_webViewUtils.configure(webView, contentContext == null || contentContext.isWebViewCachingEnabled(),
				setting.scaleContentToFit(), setting.useTransparentBackground());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// Without a content context there are no shared resources to map, and null lets
				// the WebView load the URL as usual.
				if (contentContext == null) return null;
				Uri uri = Uri.parse(url);
				Uri local = _sharedResourceUtils.convertSharedResourceUri(contentContext.getDynamicContent(), contentContext.getSharedResources(), uri);
				// The comparison is by identity: only a Uri object other than the one passed in
				// counts as a mapped shared resource; getting the same object back sends the
				// request to the network.
				if (local == uri) return null;
				try {
					// The response carries SharedResourceUtils' MIME type for the local path,
					// UTF-8 as encoding, and a stream over the installed file.
					return new WebResourceResponse(_sharedResourceUtils.getMimeType(local.toString()), "UTF-8",
							new FileInputStream(new File(local.getPath())));
				} catch (FileNotFoundException e) {
					// A mapped file that is not on disk is logged, and null lets the WebView try
					// the original URL instead.
					DpsLog.e(DpsLogCategory.WEBVIEW, "Shared resource file not found: %s", local);
					return null;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				callback.onPageFinished();
			}
		});
		return webView;
	}
}
