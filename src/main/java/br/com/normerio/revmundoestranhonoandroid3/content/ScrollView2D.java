/*
 * Lets one oversized child be dragged in both directions. The child is measured at its fixed size,
 * or unbounded when it has none. Every scroll goes through the overridden scrollTo, which keeps
 * the offset between zero and the child's overhang. Touches are intercepted once a move passes the
 * touch slop, then each move scrolls by the finger's delta.
 */
package br.com.normerio.revmundoestranhonoandroid3.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Scrolls its single child horizontally and vertically. The child is measured at its own size, not
 * clamped to this view.
 */
public class ScrollView2D extends FrameLayout {

	private final int _touchSlop;
	private float _lastX;
	private float _lastY;
	private boolean _dragging;

	public ScrollView2D(Context context, AttributeSet attrs) {
		super(context, attrs);
		_touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		// A child with a fixed width or height gets it exactly; MATCH_PARENT or WRAP_CONTENT
		// (negative values) get UNSPECIFIED, so the child can grow larger than this view, and
		// margins are ignored.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : unspecified,
				lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : unspecified);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-applies the clamp after layout, so a child that shrank does not leave the view
		// scrolled past its edge.
		scrollTo(getScrollX(), getScrollY());
	}

	@Override
	public void scrollTo(int x, int y) {
		if (getChildCount() == 0) {
			super.scrollTo(0, 0);
			return;
		}
		View child = getChildAt(0);
		// For example, a child 1200 wide in an 800 view gives maxX 400: scrollTo(500, y) lands at
		// 400 and a negative x at 0; a child narrower than the view cannot scroll.
		int maxX = Math.max(0, child.getWidth() - getWidth());
		int maxY = Math.max(0, child.getHeight() - getHeight());
		super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				_lastX = ev.getX();
				_lastY = ev.getY();
				_dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement past the slop on either axis starts a drag.
				if (Math.abs(ev.getX() - _lastX) > _touchSlop || Math.abs(ev.getY() - _lastY) > _touchSlop) {
					_dragging = true;
				}
				break;
			default:
				break;
		}
		// Once dragging, this view takes the rest of the gesture from the child.
		return _dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				_lastX = ev.getX();
				_lastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// Scrolls against the finger, so moving it 30 px left calls scrollBy(30, 0) and
				// the content follows the finger; the clamp in scrollTo applies.
				scrollBy((int) (_lastX - ev.getX()), (int) (_lastY - ev.getY()));
				_lastX = ev.getX();
				_lastY = ev.getY();
				return true;
			default:
				// Up and cancel end the drag, so the next gesture starts without interception.
				_dragging = false;
				return true;
		}
	}
}
