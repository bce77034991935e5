package br.com.normerio.revmundoestranhonoandroid3.browseview.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The vertical list of a collection's cards, inside the scroll view of
 * R.layout.view_browse_view_container, a NestedScrollView: its scroll-change callback is called by the scroll
 * itself, on every API level. Cards are added with addView / addCard.
 */
public class BrowseView extends LinearLayout {

	private Runnable _nearEndListener;

	private final NestedScrollView.OnScrollChangeListener _scrollListener = new NestedScrollView.OnScrollChangeListener() {
		@Override
		public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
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
		if (getParent() instanceof NestedScrollView) {
			((NestedScrollView) getParent()).setOnScrollChangeListener(_scrollListener);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			checkNearEnd();
		}
	}

	private void checkNearEnd() {
		if (_nearEndListener == null || !(getParent() instanceof NestedScrollView)) {
			return;
		}
		NestedScrollView scrollView = (NestedScrollView) getParent();
		int visibleBottom = scrollView.getScrollY() + 2 * scrollView.getHeight();
		if (visibleBottom >= getHeight()) {
			// Posted, so that the listener may add cards outside of a layout pass.
			removeCallbacks(_nearEndListener);
			post(_nearEndListener);
		}
	}
}
