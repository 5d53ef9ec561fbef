/*
 * Builds a fixed, index-addressed list of ColorMatrix effects once, in the constructor, and
 * getEffect returns the stored matrix for an index. Simple effects come from ColorMatrix setters.
 * The contrast effects come from a FilterChain of a scale followed by an offset.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

/** The share screen's 26 colour effects. */
public class EffectList {
	private final List<ColorMatrix> effects = new ArrayList<>();

	public EffectList(Context context) {
		// 0-5: grey, then less and more saturated
		for (float saturation : new float[] {0, 0.35f, 0.7f, 1.6f, 2.2f, 3}) {
			ColorMatrix effect = new ColorMatrix();
			// A saturation of 0 gives grey and 1 would leave colours unchanged, so the first three
			// reduce saturation and the last three boost it.
			effect.setSaturation(saturation);
			effects.add(effect);
		}
		// 6-11: the colours turned about the red, green and blue axes
		for (int axis = 0; axis < 3; axis++) {
			// There are two angles per axis, so index 6 is red-axis 90 degrees, 7 is red-axis 180,
			// 8 is green-axis 90, and so on up to 11.
			for (int degrees = 90; degrees <= 180; degrees += 90) {
				ColorMatrix effect = new ColorMatrix();
				effect.setRotate(axis, degrees);
				effects.add(effect);
			}
		}
		// 12-17: warm, cool, night, red, green and yellow tints
		for (float[] tint : new float[][] {{1.3f, 1, 0.7f}, {0.7f, 1, 1.3f}, {0.5f, 0.6f, 1.1f},
				{1, 0.6f, 0.6f}, {0.6f, 1, 0.6f}, {1, 1, 0.4f}}) {
			ColorMatrix effect = new ColorMatrix();
			// Multiplies red, green and blue by the three tint values and keeps alpha; the warm
			// tint turns 100,100,100 into 130,100,70.
			effect.setScale(tint[0], tint[1], tint[2], 1);
			effects.add(effect);
		}
		// 18-22: negative, brighter, darker, more and less contrast
		effects.add(contrast(-1, 255));
		effects.add(new OffsetFilter(60));
		effects.add(new OffsetFilter(-60));
		// Stronger contrast is c*2 - 128, so 64 goes to 0 and 192 to 256, clamped to 255; the
		// weaker one, c/2 + 64, maps 0..255 onto 64..191.5.
		effects.add(contrast(2, -128));
		effects.add(contrast(0.5f, 64));
		// 23: sepia; 24, 25: the channels swapped round
		effects.add(new ColorMatrix(new float[] {
				0.393f, 0.769f, 0.189f, 0, 0,
				0.349f, 0.686f, 0.168f, 0, 0,
				0.272f, 0.534f, 0.131f, 0, 0,
				0, 0, 0, 1, 0}));
		// Each output channel takes one input channel: here red gets green, green gets blue and
		// blue gets red; the next matrix gives red blue, green red and blue green.
		effects.add(new ColorMatrix(new float[] {0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0}));
		effects.add(new ColorMatrix(new float[] {0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}));
	}

	public ColorMatrix getEffect(int i) {
		// An index outside 0 to 25 throws IndexOutOfBoundsException from the list.
		return effects.get(i);
	}

	/** Channels scaled by scale, then offset added. */
	private static ColorMatrix contrast(float scale, float offset) {
		// The chain starts as identity, so the result is exactly the scale followed by the offset.
		FilterChain chain = new FilterChain();
		chain.addFilter(new ScaleFilter(scale));
		chain.addFilter(new OffsetFilter(offset));
		return chain;
	}
}
