/*
 * Shows one URI in an in-app WebView. onAttach fills the injected fields when the fragment did not
 * come through the graph; onCreateView then reads the arguments, configures the WebView to scale
 * content to fit with an opaque background, installs an InAppBrowserClient built from the
 * article's content and shared resources, and either loads the URI or passes it to
 * ExternalIntentHandler and finishes the activity. The action bar title and colour come from the
 * URI and the chrome customization. onDestroyView destroys the WebView and clears the field, so
 * getWebView gives null once the view is gone.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.com.normerio.revmundoestranhonoandroid3.InAppBrowserActivity;
import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeViewType;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.utils.ExternalIntentHandler;
import br.com.normerio.revmundoestranhonoandroid3.utils.UriUtils;
import br.com.normerio.revmundoestranhonoandroid3.web.WebViewUtils;

import java.util.Collections;

import javax.inject.Inject;

/**
 * The in-app browser: one URL (http(s), or a file of the article it was opened from) in a WebView
 * whose InAppBrowserClient answers the article's shared resources from their installed files.
 * Arguments: InAppBrowserActivity.EXTRA_URL and, optionally, EXTRA_CONTENT_KEY.
 */
public class InAppBrowserFragment extends Fragment {
	/**
	 * These four fields are filled by the application graph, either by whoever creates the
	 * fragment or in onAttach.
	 */
	@Inject WebViewUtils _webViewUtils;
	@Inject ExternalIntentHandler _externalIntentHandler;
	@Inject WebViewClientFactory _webViewClientFactory;
	@Inject ChromeCustomization _chromeCustomization;

	private WebView _webView;

	public InAppBrowserFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A fragment re-created by the FragmentManager has not been through the graph.
		if (_webViewUtils == null) {
			MainApplication.getApplication().getApplicationGraph().inject(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_in_app_browser, container, false);
		_webView = (WebView) root.findViewById(R.id.in_app_browser_web_view);
		Bundle args = getArguments();
		// A missing URL argument is parsed as an empty string, not null, so Uri.parse always gets
		// a string.
		Uri uri = Uri.parse(args.getString(InAppBrowserActivity.EXTRA_URL, ""));
		// Every use of contentContext below allows for null, which is the case of a browser opened
		// without an article.
		DynamicContentContext contentContext = InAppBrowserActivity.getContentContext(args.getString(InAppBrowserActivity.EXTRA_CONTENT_KEY));
		// Without an article caching stays on; scaling to fit is always on and the background
		// always opaque here.
		_webViewUtils.configure(_webView, contentContext == null || contentContext.isWebViewCachingEnabled(), true, false);
		// Without an article the client gets no content element and an empty, typed map of shared
		// resources.
		_webView.setWebViewClient(_webViewClientFactory.createInAppBrowserClient(
				contentContext == null ? null : contentContext.getDynamicContent(),
				contentContext == null ? Collections.<String, SharedResource>emptyMap() : contentContext.getSharedResources()));
		if (UriUtils.isHttpUri(uri) || UriUtils.isFileUri(uri)) {
			_webView.loadUrl(uri.toString());
		} else {
			// Not something a web view shows: hand it to another app and close.
			_externalIntentHandler.handleUriWithAnalytics(uri, null, null);
			// The activity is finished from inside onCreateView; the view is still built, styled
			// and returned.
			getActivity().finish();
		}
		styleActionBar(uri);
		return root;
	}

	private void styleActionBar(Uri uri) {
		ActionBar actionBar = getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
		if (actionBar == null) return;
		// An http(s) URI is titled by its host, a file URI by its last path segment: for a file
		// ending in article/index.html the title is "index.html".
		actionBar.setTitle(UriUtils.isHttpUri(uri) ? uri.getHost() : uri.getLastPathSegment());
		ChromeStyleDescriptor csd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
		// The bar keeps its themed background unless a navigation-bar style with a background
		// colour is defined.
		if (csd != null && csd.backgroundColor != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(csd.backgroundColor));
		}
	}

	public WebView getWebView() {
		return _webView;
	}

	@Override
	public void onDestroyView() {
		// Destroying releases the WebView; clearing the field keeps getWebView from handing out a
		// destroyed view.
		if (_webView != null) {
			_webView.destroy();
			_webView = null;
		}
		super.onDestroyView();
	}
}
