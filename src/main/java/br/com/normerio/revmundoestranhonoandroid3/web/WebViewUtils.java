package br.com.normerio.revmundoestranhonoandroid3.web;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shared configuration of the app's web views.
 */
@Singleton
public class WebViewUtils {
	@Inject
	public WebViewUtils() {
	}

	/**
	 * Script and DOM storage on, local files readable, the HTTP cache used only when caching is
	 * enabled for the content.
	 */
	public void configure(WebView webView, boolean cachingEnabled, boolean scaleToFit, boolean transparentBackground) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setCacheMode(cachingEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
		settings.setLoadWithOverviewMode(scaleToFit);
		settings.setUseWideViewPort(scaleToFit);
		if (transparentBackground) {
			webView.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
