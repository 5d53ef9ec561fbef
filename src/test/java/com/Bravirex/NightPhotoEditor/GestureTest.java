/*
 * Drives the editor's photo view with synthetic one- and two-finger drags and reads the result
 * back from its image matrix and image alpha. Each test builds a fresh editor around a 200x300
 * four-colour photo. `pose` and `scale` turn the matrix into numbers, and `fade` wraps a
 * two-finger vertical drag. The tests check that the photo moves, rotates, scales and fades as
 * expected.
 */
package com.Bravirex.NightPhotoEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photo in the editor follows the fingers on back_img: move, turn, pinch and fade. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
	/**
	 * A new editor and photo view are made for every test, so matrix and alpha changes never carry
	 * over between tests.
	 */
	private final EditActivity editor = Screens.editor(Screens.photo(200, 300));
	private final ImageView photo = (ImageView) editor.findViewById(R.id.back_img);

	private float[] pose() {
		float[] values = new float[9];
		photo.getImageMatrix().getValues(values);
		return values;
	}

	/**
	 * Scale is the length of the matrix's first column, so it is unchanged by rotation: a quarter
	 * turn gives MSCALE_X 0 and MSKEW_Y s, and the result is still s.
	 */
	private float scale() {
		float[] m = pose();
		return (float) Math.hypot(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y]);
	}

	/** Two fingers dragged from height fromY to toY in 4 whole-pixel steps; returns the photo's alpha. */
	private int fade(float fromY, float toY) {
		// Both fingers share one height, 200 px apart, so only their vertical travel changes
		// between down and up.
		Screens.drag(photo, new float[] {60, fromY, 260, fromY}, new float[] {60, toY, 260, toY}, 4);
		return photo.getImageAlpha();
	}

	@Test
	public void dragsMoveThePhotoByTheDragAndASecondFingerMakesNoJump() {
		float[] before = pose();
		Screens.drag(photo, new float[] {100, 100}, new float[] {160, 140}, 4);
		// The second finger goes down far from the first: only the drag counts.
		Screens.drag(photo, new float[] {100, 100, 250, 300}, new float[] {130, 120, 280, 320}, 3);
		float[] after = pose();
		// The expected shift adds both drags: 60 + 30 = 90 in x and 40 + 20 = 60 in y. The second
		// finger's own path must add nothing.
		assertEquals(before[Matrix.MTRANS_X] + 90, after[Matrix.MTRANS_X], 0.5f);
		assertEquals(before[Matrix.MTRANS_Y] + 60, after[Matrix.MTRANS_Y], 0.5f);
	}

	@Test
	public void twoFingersTurnedAQuarterTurnClockwiseTurnThePhotoWithThemAboutItsCentre() {
		float[] before = {100, 150}, after = {100, 150};
		photo.getImageMatrix().mapPoints(before);
		// The fingers start level at y 235 and end upright at x 160. On screen, where y grows
		// downward, that is a clockwise quarter turn, which atan2 reports as +90 degrees.
		Screens.drag(photo, new float[] {60, 235, 260, 235}, new float[] {160, 135, 160, 335}, 6);
		float[] m = pose();
		assertEquals(90, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 2);
		// Point (100, 150) is the centre of the 200x300 photo. It must map to the same screen spot
		// before and after the turn.
		photo.getImageMatrix().mapPoints(after);
		assertArrayEquals(before, after, 1);
	}

	@Test
	public void spreadingTwoFingersScalesThePhotoUpButNeverPastTen() {
		float[] apart = {160, 140, 160, 330}, wide = {160, 10, 160, 460};
		// The span grows from 190 to 450 px in five steps of 52, so one step in it is 242, and the
		// scale is 450 / 242, about 1.86.
		Screens.drag(photo, apart, wide, 5);
		// The pinch detector starts one step in, at a span of 242 px.
		assertEquals(450 / 242f, scale(), 0.01f);
		// Four more spreads would multiply the scale by about 1.86 each time, far past 10, so the
		// final value shows the clamp.
		for (int spread = 0; spread < 4; spread++)
			Screens.drag(photo, apart, wide, 5);
		assertEquals(10, scale(), 0.01f);
	}

	@Test
	public void twoFingersDraggedUpFadeThePhotoInAndDownFadeItOutWithin0To255() {
		// The expected values trace one alpha unit per pixel of travel. Down 100 gives 255 - 100 =
		// 155, and then up 60 gives 155 + 60 = 215. The last two drags of 400 px clamp at 255 and
		// 0.
		assertEquals(155, fade(350, 450));
		assertEquals(215, fade(450, 390));
		assertEquals(255, fade(450, 50));
		assertEquals(0, fade(50, 450));
	}
}
