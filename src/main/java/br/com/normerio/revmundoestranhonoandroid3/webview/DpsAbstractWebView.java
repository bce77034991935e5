package br.com.normerio.revmundoestranhonoandroid3.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;

/**
 * Common host of the app's web views (article, overlay, card, dialog): holds the inner WebView
 * made by DpsCordovaWebViewFactory, with the page-script bridge added before anything loads.
 */
public abstract class DpsAbstractWebView extends FrameLayout {
	/** The name under which page script reaches DpsWebViewJavascriptInterface. */
	public static final String JS_INTERFACE_NAME = "dpsBridge";

	protected final IDpsWebViewSetting _setting;
	protected final WebView _webView;

	/**
	 * @param callback receives touches, scrolls and finished pages; null means this view, which must
	 *                 then implement IDpsWebViewCallback.
	 * @param handler  receives the page's scroll events; null means this view if it implements
	 *                 JavascriptEventHandler, otherwise the page gets no bridge.
	 */
	@SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
	protected DpsAbstractWebView(Context context, IDpsWebViewSetting setting, IDpsWebViewCallback callback, JavascriptEventHandler handler) {
		super(context);
		_setting = setting;
		DpsCordovaWebViewFactory factory = MainApplication.getApplication().getApplicationGraph().get(DpsCordovaWebViewFactory.class);
		_webView = factory.createWebView(context, setting, callback != null ? callback : (IDpsWebViewCallback) this);
		if (handler == null && this instanceof JavascriptEventHandler) {
			handler = (JavascriptEventHandler) this;
		}
		if (handler != null) {
			String overlayId = setting.getWebViewType() == IDpsWebViewSetting.WebViewType.OVERLAY ? setting.getWebViewId() : null;
			_webView.addJavascriptInterface(new DpsWebViewJavascriptInterface(setting.getCollectionContext(), setting.getContentContext(), handler, overlayId), JS_INTERFACE_NAME);
		}
		addView(_webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The inner web view. */
	public View getView() {
		return _webView;
	}

	public boolean isUserInteractionEnabled() {
		return _setting.userInteractionEnabled();
	}

	/** Starts loading the content; false when there is nothing to load. */
	public abstract boolean loadContent();

	protected void loadUrl(String url) {
		_webView.loadUrl(url);
	}

	/** Releases the inner web view. */
	public void destroy() {
		removeView(_webView);
		_webView.destroy();
	}
}
