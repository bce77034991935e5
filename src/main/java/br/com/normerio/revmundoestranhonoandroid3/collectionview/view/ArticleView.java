package br.com.normerio.revmundoestranhonoandroid3.collectionview.view;

import android.content.Context;
import android.view.View;

/**
 * The view of an article: its content view, with a paywall on top when the article is not
 * entitled.
 */
public class ArticleView extends EntityView {

	private View _contentView;
	private View _paywallView;

	public ArticleView(Context context) {
		super(context);
	}

	/**
	 * Shows the content view (replacing the previous one) under any paywall; null removes it.
	 */
	public void setContentView(View contentView) {
		if (_contentView != null) {
			removeView(_contentView);
		}
		_contentView = contentView;
		if (contentView != null) {
			addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Shows the paywall on top of the content (replacing the previous one); null removes it.
	 */
	public void setPaywallView(View paywallView) {
		if (_paywallView != null) {
			removeView(_paywallView);
		}
		_paywallView = paywallView;
		if (paywallView != null) {
			addView(paywallView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public View getPaywallView() {
		return _paywallView;
	}
}
