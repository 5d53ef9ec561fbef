/*
 * Turns a two-finger vertical drag into a per-event delta, which the listener reads through
 * getDelta during onChange.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports two pointers dragged up or down together: the pixels they moved since the last event,
 * upwards positive.
 */
public class AlphaDetector extends PointerTracker {
	public abstract static class Listener {
		public abstract boolean onChange(AlphaDetector detector);
	}

	private final Listener listener;
	private float delta;

	public AlphaDetector(Context context, Listener listener) {
		this.listener = listener;
	}

	public float getDelta() {
		return delta;
	}

	@Override
	void onMove(MotionEvent e, float[] lastX, float[] lastY) {
		if (lastX.length != 2)
			return;
		// Each value is previous y minus current y, so movement towards the top of the screen is
		// positive; e.g. fingers moving up 10 and 6 give 8, while up 10 and down 6 give 0 because
		// the product is negative.
		float up0 = lastY[0] - e.getY(0), up1 = lastY[1] - e.getY(1);
		// Only a drag of both fingers the same way counts, not a pinch or a turn.
		delta = up0 * up1 > 0 ? (up0 + up1) / 2 : 0;
		listener.onChange(this);
	}
}
