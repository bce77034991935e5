package br.com.normerio.revmundoestranhonoandroid3.browseview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The vertical list of a collection's cards, inside the scroll view of
 * R.layout.view_browse_view_container. Cards are added with addView / addCard.
 */
public class BrowseView extends LinearLayout {

	private Runnable _nearEndListener;

	private final ViewTreeObserver.OnScrollChangedListener _scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			checkNearEnd();
		}
	};

	public BrowseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addCard(View card) {
		addView(card);
	}

	public void removeCard(View card) {
		removeView(card);
	}

	public void clearCards() {
		removeAllViews();
	}

	/**
	 * The listener runs (on the UI thread) whenever the user scrolls to within one screen of the
	 * end of the list, or the list is shorter than its scroll view after a layout. It may run
	 * many times: the listener ignores calls while a page is loading.
	 */
	public void setOnNearEndListener(Runnable listener) {
		_nearEndListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(_scrollListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(_scrollListener);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			checkNearEnd();
		}
	}

	private void checkNearEnd() {
		if (_nearEndListener == null || !(getParent() instanceof ScrollView)) {
			return;
		}
		ScrollView scrollView = (ScrollView) getParent();
		int visibleBottom = scrollView.getScrollY() + 2 * scrollView.getHeight();
		if (visibleBottom >= getHeight()) {
			// Posted, so that the listener may add cards outside of a layout pass.
			removeCallbacks(_nearEndListener);
			post(_nearEndListener);
		}
	}
}
