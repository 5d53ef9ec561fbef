/*
 * Subclasses implement only onMove; callers feed every MotionEvent of a gesture to onTouchEvent,
 * which always returns true.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * Base of the photo's gesture detectors: keeps where each pointer was at the previous event of
 * the gesture and hands every move on with those positions. A pointer going down or up starts a
 * new reference, so a change in the number of fingers makes no jump.
 */
abstract class PointerTracker {
	private float[] lastX = new float[0], lastY = new float[0];

	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		// A move is reported only when the pointer count is unchanged, so the indexes in lastX and
		// lastY line up with those in the event.
		if (action == MotionEvent.ACTION_MOVE && lastX.length == e.getPointerCount())
			onMove(e, lastX, lastY);
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
		// On UP or CANCEL nothing is kept; on POINTER_UP the lifted pointer is left out, e.g. with
		// three fingers and index 1 lifting, indexes 0 and 2 are stored as 0 and 1.
		int count = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? 0
				: e.getPointerCount() - (lifted < 0 ? 0 : 1);
		lastX = new float[count];
		lastY = new float[count];
		for (int i = 0, j = 0; j < count; i++) {
			if (i == lifted)
				continue;
			lastX[j] = e.getX(i);
			lastY[j++] = e.getY(i);
		}
		return true;
	}

	/** A move of the same pointers; last holds their positions at the previous event. */
	abstract void onMove(MotionEvent e, float[] lastX, float[] lastY);
}
