package br.com.normerio.revmundoestranhonoandroid3.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Horizontally paged container of the entity views of a collection. A page is a child added with
 * {@link #setPage(View, int)} at its index in the viewable elements; the page at the focus index
 * fills the view. A child added with plain addView (a splash screen, say) covers the focused page.
 * A horizontal swipe is reported to the listener, which moves the focus with setFocusIndex.
 */
public class CollectionView extends ViewGroup {

	public interface OnPageSwipeListener {
		/** The user swiped towards the page at toIndex (a page is present there). */
		void onPageSwiped(int toIndex);
	}

	private static final int NO_PAGE = Integer.MIN_VALUE;

	private final int _touchSlop;
	private int _focusIndex;
	private OnPageSwipeListener _swipeListener;
	private float _downX;
	private float _downY;
	private boolean _dragging;

	public CollectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Adds the view as the page at index (or moves it there if it is already a child).
	 */
	public void setPage(View view, int index) {
		if (view.getParent() == this) {
			((PageParams) view.getLayoutParams()).pageIndex = index;
			requestLayout();
			return;
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		PageParams params = new PageParams();
		params.pageIndex = index;
		addView(view, params);
	}

	public void removePage(View view) {
		removeView(view);
	}

	/**
	 * @return The page at index, or null.
	 */
	public View getPage(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (((PageParams) child.getLayoutParams()).pageIndex == index) {
				return child;
			}
		}
		return null;
	}

	public void setFocusIndex(int index) {
		_focusIndex = index;
		scrollTo(index * getWidth(), 0);
		requestLayout();
	}

	public int getFocusIndex() {
		return _focusIndex;
	}

	public void setOnPageSwipeListener(OnPageSwipeListener listener) {
		_swipeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int page = ((PageParams) child.getLayoutParams()).pageIndex;
			int left = (page == NO_PAGE ? _focusIndex : page) * width;
			child.layout(left, 0, left + width, height);
		}
		if (!_dragging) {
			scrollTo(_focusIndex * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				_downX = ev.getX();
				_downY = ev.getY();
				_dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - _downX);
				if (dx > _touchSlop && dx > Math.abs(ev.getY() - _downY)) {
					_dragging = true;
				}
				break;
			default:
				break;
		}
		return _dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - _downX;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				_downX = ev.getX();
				_downY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				_dragging = true;
				scrollTo(_focusIndex * getWidth() - (int) dx, 0);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				_dragging = false;
				scrollTo(_focusIndex * getWidth(), 0);
				int target = _focusIndex + (dx < 0 ? 1 : -1);
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 5
						&& getPage(target) != null && _swipeListener != null) {
					_swipeListener.onPageSwiped(target);
				}
				return true;
			default:
				return super.onTouchEvent(ev);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new PageParams();
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new PageParams();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PageParams();
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof PageParams;
	}

	/** A child's page index; NO_PAGE for a child that covers the focused page. */
	static class PageParams extends LayoutParams {
		int pageIndex = NO_PAGE;

		PageParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}
	}
}
