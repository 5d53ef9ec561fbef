/*
 * Builds a dialog with a text field, one colour swatch per entry of COLORS, and an OK button. A
 * swatch tap colours the field and remembers the colour. OK copies the text, that colour, the
 * editor's current font and the field's text size into static fields, then calls the listener with
 * the sticker given to setTextSticker and closes. Because the fields are static, the getters
 * return the last confirmed values from any dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Bravirex.NightPhotoEditor.EditActivity;
import com.Bravirex.NightPhotoEditor.R;

/**
 * Dialog for entering a text layer's text and picking its colour. The values from the last OK
 * are kept in static fields for the editor to read.
 */
public class TextDialog extends Dialog {

	public interface OnTextEnteredListener {
		void onTextEntered(View view, String inputText);
	}

	private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};

	/**
	 * Until the first OK, the getters return an empty text, black, a null typeface and a size of
	 * 0.
	 */
	private static String text = "";
	private static int textColor = Color.BLACK;
	private static Typeface typeface;
	private static float textSize;

	private final EditText input;
	/**
	 * Starts at black for each new dialog, whatever colour the sticker has.
	 */
	private int selectedColor = Color.BLACK;
	private TextSticker sticker;
	private OnTextEnteredListener listener;

	public TextDialog(Activity activity) {
		super(activity);
		// Must come before setContentView, because window features can't be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.text_dialog);
		input = (EditText) findViewById(R.id.text_input);
		LinearLayout colors = (LinearLayout) findViewById(R.id.text_colors);
		int margin = (int) (4 * activity.getResources().getDisplayMetrics().density);
		for (final int color : COLORS) {
			View swatch = new View(activity);
			swatch.setBackgroundColor(color);
			// The field shows the picked colour.
			swatch.setOnClickListener(v -> input.setTextColor(selectedColor = color));
			// A width of 0 with weight 1 gives the six swatches equal shares of the row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
			params.setMargins(margin, margin, margin, margin);
			colors.addView(swatch, params);
		}
		findViewById(R.id.text_ok).setOnClickListener(v -> {
			// The statics are written before the listener runs, so the listener can read them
			// through the getters.
			text = input.getText().toString();
			textColor = selectedColor;
			typeface = EditActivity.font;
			// This is the pixel size of the field's own text, not a value the user chooses.
			textSize = input.getTextSize();
			if (listener != null)
				listener.onTextEntered(sticker, text);
			dismiss();
		});
	}

	public void setTextSticker(TextSticker sticker) {
		this.sticker = sticker;
		// With no sticker, or a sticker without text, the field starts empty; a null sticker is
		// also what the listener then receives.
		input.setText(sticker != null && sticker.getText() != null ? sticker.getText() : "");
	}

	public void setOnTextEnteredListener(OnTextEnteredListener listener) {
		this.listener = listener;
	}

	public static String getText() {
		return text;
	}

	public static int getTextColor() {
		return textColor;
	}

	public static Typeface getTypeface() {
		return typeface;
	}

	public static float getTextSize() {
		return textSize;
	}
}
