/*
 * Example: an offset of 60 turns a red value of 100 into 160; alpha is unchanged, and results
 * above 255 clamp.
 */
package unnamed;

import android.graphics.ColorMatrix;

/** Adds its value (0 to 255 scale) to the red, green and blue channels. */
public class OffsetFilter extends ColorMatrix {
	public OffsetFilter(float offset) {
		set(new float[] {
				1, 0, 0, 0, offset,
				0, 1, 0, 0, offset,
				0, 0, 1, 0, offset,
				0, 0, 0, 1, 0 });
	}
}
