/*
 * Alpha keeps a scale of 1; a value of 2 turns a channel value of 100 into 200.
 */
package unnamed;

import android.graphics.ColorMatrix;

/** Multiplies the red, green and blue channels by its value. */
public class ScaleFilter extends ColorMatrix {
	public ScaleFilter(float scale) {
		setScale(scale, scale, scale, 1);
	}
}
