/*
 * Compares the angle of the line from pointer 0 to pointer 1 before and after each move, and hands
 * the difference to the listener, which reads it through getRotationDelta.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports the degrees that the line through the first two pointers turned since the last event,
 * counter-clockwise positive as seen on the screen.
 */
public class RotateDetector extends PointerTracker {
	public abstract static class Listener {
		public abstract boolean onRotate(RotateDetector detector);
	}

	private final Listener listener;
	private float rotationDelta;

	public RotateDetector(Context context, Listener listener) {
		this.listener = listener;
	}

	public float getRotationDelta() {
		return rotationDelta;
	}

	@Override
	void onMove(MotionEvent e, float[] lastX, float[] lastY) {
		// Only pointers 0 and 1 are used; any further fingers are ignored.
		if (lastX.length < 2)
			return;
		// Screen y points down, so the angle is taken with y turned up.
		double before = Math.atan2(lastY[0] - lastY[1], lastX[1] - lastX[0]);
		double now = Math.atan2(e.getY(0) - e.getY(1), e.getX(1) - e.getX(0));
		double delta = Math.toDegrees(now - before);
		// Wraps the difference into -180..180: going from 170 to -170 degrees gives -340,
		// rint(-0.94) is -1, so the result is 20.
		rotationDelta = (float) (delta - 360 * Math.rint(delta / 360));
		listener.onRotate(this);
	}
}
