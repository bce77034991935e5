package br.com.normerio.revmundoestranhonoandroid3.collectionview.gesture;

import android.view.MotionEvent;

/**
 * Listener contract of the collection's gesture detector.
 */
public interface OnGestureListener {

	/** True claims the gesture that starts with this event. */
	boolean onDown(MotionEvent event);

	/** True consumes a confirmed single tap. */
	boolean onSingleTapConfirmed(MotionEvent event);

	/** Returns the part of a scroll delta the listener lets through. */
	Vector2D allowScroll(Vector2D delta);

	/** Claims nothing and lets every scroll through. */
	class SimpleOnGestureListener implements OnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			return false;
		}

		@Override
		public Vector2D allowScroll(Vector2D delta) {
			return delta;
		}
	}

	class Vector2D {
		public int x;
		public int y;

		public Vector2D(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
}
