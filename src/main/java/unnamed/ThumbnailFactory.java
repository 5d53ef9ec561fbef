/*
 * Wraps a bitmap in a clickable ImageView that shows one colour effect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

/** Makes the share screen's effect thumbnails. */
public class ThumbnailFactory {
	private final Context context;

	public ThumbnailFactory(Context context) {
		this.context = context;
	}

	/** An image view of the bitmap seen through the effect (as it is for null), tapped to choose it. */
	public ImageView createThumbnail(Bitmap bitmap, ColorMatrix effect, View.OnClickListener listener) {
		ImageView thumb = new ImageView(context);
		thumb.setImageBitmap(bitmap);
		// The effect is a colour filter on the view, so the bitmap itself isn't changed and one
		// bitmap can back every thumbnail.
		if (effect != null)
			thumb.setColorFilter(new ColorMatrixColorFilter(effect));
		thumb.setOnClickListener(listener);
		return thumb;
	}
}
