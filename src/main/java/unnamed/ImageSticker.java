/*
 * Keeps one bitmap and a Matrix that maps bitmap coordinates to view coordinates; drawing, handle
 * positions and hit tests all go through that matrix. place sets the matrix once the view has a
 * size, and onTouchEvent changes it afterwards. A drag on the image translates it, while a drag on
 * the bottom-right handle scales and rotates it about the image centre. Touches become dispatch
 * events that subclasses can override, and drawContent lets them paint over the bitmap in its own
 * coordinates.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An image layer that covers its parent and draws its bitmap through a Matrix. Dragging the image
 * moves it; in edit mode a frame is drawn with a delete handle (top-left, red) and a
 * scale/rotate handle (bottom-right, blue).
 */
public class ImageSticker extends View {

	public interface OperationListener {
		void onTop(ImageSticker sticker);
		void onEdit(ImageSticker sticker);
		void onDeleteClick();
	}

	/** Events handed to {@link #dispatch(int)}. */
	protected static final int EVENT_TOUCH = 0, EVENT_DELETE = 1, EVENT_TAP = 2;
	/**
	 * The gesture chosen at ACTION_DOWN; every later event of the gesture is handled by that
	 * gesture until UP or CANCEL resets it.
	 */
	private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

	private final Matrix matrix = new Matrix();
	/**
	 * Scratch matrix for contains, reused on each hit test.
	 */
	private final Matrix inverse = new Matrix();
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path frame = new Path();
	/**
	 * Handles are hit within 24dp but drawn with a 12dp radius, so the touch target is larger than
	 * the dot.
	 */
	private final float hitRadius, drawRadius;
	private final int touchSlop;
	private Bitmap bitmap;
	private boolean inEdit;
	private OperationListener listener;
	private int mode = NONE;
	/**
	 * Whether the finger has left its down point by more than touchSlop; until it does, an
	 * ACTION_UP counts as a tap.
	 */
	private boolean moved;
	private float downX, downY, lastX, lastY, lastDist, lastAngle;

	public ImageSticker(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		hitRadius = 24 * density;
		drawRadius = 12 * density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
		framePaint.setColor(Color.WHITE);
		deletePaint.setColor(Color.RED);
		scalePaint.setColor(Color.BLUE);
	}

	public void setImageResource(int resId) {
		bitmap = BitmapFactory.decodeResource(getResources(), resId);
		// Before the first layout the width is 0 and onSizeChanged does the placing; placing here
		// resets any earlier move, scale or rotation.
		if (getWidth() > 0)
			place(getWidth(), getHeight());
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	/** Reports a touch on the image, a delete-handle press or a tap; subclasses send these to their own listener. */
	protected void dispatch(int event) {
		if (listener == null)
			return;
		if (event == EVENT_TOUCH) {
			// For every touch that starts a move, onEdit comes before onTop; EVENT_TAP has no base
			// callback and is dropped here, and TextSticker is what reports it.
			listener.onEdit(this);
			listener.onTop(this);
		} else if (event == EVENT_DELETE) {
			listener.onDeleteClick();
		}
	}

	/** Draws extra content in the image's own coordinates (0..width, 0..height), already transformed. */
	protected void drawContent(Canvas canvas, int width, int height) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first size places the image, so later size changes keep what the user did.
		if (oldw == 0)
			place(w, h);
	}

	/** Centres the image with its longer side at half the view's smaller side. */
	private void place(int w, int h) {
		if (bitmap == null)
			return;
		// Example: a 400x200 bitmap in a 1080x1920 view gives s = 540 / 400 = 1.35, i.e. a 540x270
		// image at offset 270, 825.
		float s = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
		matrix.setScale(s, s);
		matrix.postTranslate((w - bitmap.getWidth() * s) / 2, (h - bitmap.getHeight() * s) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null)
			return;
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		drawContent(canvas, bitmap.getWidth(), bitmap.getHeight());
		// The canvas is restored before the frame is drawn, so the stroke and handles stay in
		// unscaled screen pixels while their positions follow the rotated corners.
		canvas.restore();
		if (!inEdit)
			return;
		float[] p = corners();
		frame.reset();
		frame.moveTo(p[0], p[1]);
		frame.lineTo(p[2], p[3]);
		frame.lineTo(p[4], p[5]);
		frame.lineTo(p[6], p[7]);
		frame.close();
		canvas.drawPath(frame, framePaint);
		canvas.drawCircle(p[0], p[1], drawRadius, deletePaint);
		canvas.drawCircle(p[4], p[5], drawRadius, scalePaint);
	}

	/** The transformed corners: top-left, top-right, bottom-right, bottom-left. */
	private float[] corners() {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		float[] p = {0, 0, w, 0, w, h, 0, h};
		// Corner order matters: onDraw and onTouchEvent use entries 0,1 as the delete handle and
		// 4,5 as the scale/rotate handle.
		matrix.mapPoints(p);
		return p;
	}

	private float[] centre() {
		float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
		matrix.mapPoints(c);
		return c;
	}

	private boolean contains(float x, float y) {
		// A matrix that can't be inverted has no area, so the point counts as outside.
		if (!matrix.invert(inverse))
			return false;
		float[] p = {x, y};
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (bitmap == null)
			return false;
		float x = e.getX(), y = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float[] p = corners();
			// Delete is checked first and takes the event without starting a gesture, so the
			// following moves and the up return false.
			if (inEdit && Math.hypot(x - p[0], y - p[1]) <= hitRadius) {
				dispatch(EVENT_DELETE);
				return true;
			}
			if (inEdit && Math.hypot(x - p[4], y - p[5]) <= hitRadius) {
				mode = SCALE_ROTATE;
				float[] c = centre();
				lastDist = (float) Math.hypot(x - c[0], y - c[1]);
				lastAngle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
			} else if (contains(x, y)) {
				mode = MOVE;
				moved = false;
				downX = x;
				downY = y;
				dispatch(EVENT_TOUCH);
			} else {
				// Returning false on the down leaves the gesture to the views below this full-size
				// layer.
				return false;
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == MOVE) {
				matrix.postTranslate(x - lastX, y - lastY);
				if (Math.hypot(x - downX, y - downY) > touchSlop)
					moved = true;
			} else if (mode == SCALE_ROTATE) {
				float[] c = centre();
				float dist = (float) Math.hypot(x - c[0], y - c[1]);
				float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
				if (dist > 0 && lastDist > 0)
					matrix.postScale(dist / lastDist, dist / lastDist, c[0], c[1]);
				// Where atan2 jumps from 180 to -180 the step is 360 degrees, a full turn, so the
				// image shows no jump.
				matrix.postRotate(angle - lastAngle, c[0], c[1]);
				lastDist = dist;
				lastAngle = angle;
			} else {
				return false;
			}
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (mode == MOVE && !moved)
				dispatch(EVENT_TAP);
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// Reports whether a gesture was running, then clears it so the next down starts fresh.
			boolean handled = mode != NONE;
			mode = NONE;
			return handled;
		default:
			// Other actions, such as a second pointer going down, are claimed only while a gesture
			// is running.
			return mode != NONE;
		}
	}
}
