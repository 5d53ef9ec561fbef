/*
 * Extends ImageSticker with text painted in drawContent, so the text moves, scales and turns with
 * the image. Its own OperationListener replaces the base one: dispatch is overridden to send every
 * event to textListener, and a tap becomes onClick. The colour, font and size setters change the
 * paint or the size and redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * A text layer: an {@link ImageSticker} whose image has the text drawn centred over it, shrunk
 * to the image's width when needed. A tap on it is reported as onClick.
 */
public class TextSticker extends ImageSticker {

	public interface OperationListener {
		void onTop(TextSticker sticker);
		void onClick(TextSticker sticker);
		void onEdit(TextSticker sticker);
		void onDeleteClick();
	}

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OperationListener textListener;
	private String text;
	private float textSize;

	public TextSticker(Context context, int color, long id) {
		super(context);
		textPaint.setColor(color);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The default size is 24sp, converted to pixels for this display.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());
	}

	public void setOperationListener(OperationListener listener) {
		textListener = listener;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextcolor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setTextFont(Typeface typeface) {
		textPaint.setTypeface(typeface);
		invalidate();
	}

	public void setTextSize(float size) {
		textSize = size;
		invalidate();
	}

	@Override
	protected void dispatch(int event) {
		// Only textListener is used, so a listener given through the inherited ImageSticker
		// overload is never called.
		if (textListener == null)
			return;
		if (event == EVENT_TOUCH) {
			textListener.onEdit(this);
			textListener.onTop(this);
		} else if (event == EVENT_DELETE) {
			textListener.onDeleteClick();
		} else {
			textListener.onClick(this);
		}
	}

	@Override
	protected void drawContent(Canvas canvas, int width, int height) {
		if (text == null || text.isEmpty())
			return;
		// The size is reset from textSize on every draw, so shrinking for one width doesn't carry
		// over to the next draw.
		textPaint.setTextSize(textSize);
		float w = textPaint.measureText(text);
		if (w > width)
			textPaint.setTextSize(textSize * width / w);
		// ascent is negative, so with ascent -40 and descent 10 the baseline sits 15 below the
		// middle, which centres the glyphs vertically.
		float baseline = height / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
		canvas.drawText(text, width / 2f, baseline, textPaint);
	}
}
