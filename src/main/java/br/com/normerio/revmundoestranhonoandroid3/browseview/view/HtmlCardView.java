/*
 * Builds a card of fixed 200 dp height on the card background colour, filled by a WebView that
 * loadUrl drives; getWebView hands out that same view for further setup.
 */
package br.com.normerio.revmundoestranhonoandroid3.browseview.view;

import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.FrameLayout;

import br.com.normerio.revmundoestranhonoandroid3.R;

/**
 * A card whose content is an HTML page, shown in a web view of fixed height.
 */
public class HtmlCardView extends FrameLayout {

	private static final int CARD_HEIGHT_DP = 200;

	private final WebView _webView;

	public HtmlCardView(BrowseView browseView) {
		super(browseView.getContext());
		setBackgroundResource(R.color.card_background);
		// Dips are converted to pixels with the display density: 200 dp becomes 400 px at density
		// 2.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CARD_HEIGHT_DP, getResources().getDisplayMetrics());
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		_webView = new WebView(getContext());
		addView(_webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadUrl(String url) {
		_webView.loadUrl(url);
	}

	public WebView getWebView() {
		return _webView;
	}
}
