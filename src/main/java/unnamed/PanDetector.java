/*
 * Averages each pointer's movement between consecutive events of the same pointers and passes the
 * result to the listener, which reads it through getFocusDelta.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/** Reports how far the focus (the mean position) of the pointers moved since the last event. */
public class PanDetector extends PointerTracker {
	public abstract static class Listener {
		public abstract boolean onMove(PanDetector detector);
	}

	private final Listener listener;
	/**
	 * The same PointF is overwritten on every move, so a caller must copy it to keep a value.
	 */
	private final PointF focusDelta = new PointF();

	public PanDetector(Context context, Listener listener) {
		this.listener = listener;
	}

	public PointF getFocusDelta() {
		return focusDelta;
	}

	@Override
	void onMove(MotionEvent e, float[] lastX, float[] lastY) {
		// onMove only runs when the pointer count matches the stored one, so the length is at
		// least 1; the mean of the deltas then equals the focus movement, e.g. fingers moving 10
		// and 20 right give 15.
		float dx = 0, dy = 0;
		for (int i = 0; i < lastX.length; i++) {
			dx += e.getX(i) - lastX[i];
			dy += e.getY(i) - lastY[i];
		}
		focusDelta.set(dx / lastX.length, dy / lastX.length);
		listener.onMove(this);
	}
}
