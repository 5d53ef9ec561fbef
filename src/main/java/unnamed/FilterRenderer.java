/*
 * Holds an image and a filter chain that are set beforehand. render draws the image once through a
 * ColorMatrixColorFilter onto a fresh ARGB_8888 bitmap of the same size, which getResultBitmap
 * then returns.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** Draws an image through a filter chain into a new bitmap of its size. */
public class FilterRenderer {
	private Bitmap image, result;
	private FilterChain filter;

	public FilterRenderer(Context context) {
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setFilter(FilterChain filter) {
		this.filter = filter;
	}

	public void render() {
		// setImage and setFilter must be called first; each render makes a new bitmap, and
		// getResultBitmap stays null until the first render.
		result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(filter));
		new Canvas(result).drawBitmap(image, 0, 0, paint);
	}

	public Bitmap getResultBitmap() {
		return result;
	}
}
