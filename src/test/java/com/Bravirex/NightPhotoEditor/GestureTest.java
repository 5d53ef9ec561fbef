package com.Bravirex.NightPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photo in the editor follows the fingers on back_img: move, turn, pinch and fade. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
	private final EditActivity editor = Screens.editor(Screens.photo(200, 300));
	private final ImageView photo = (ImageView) editor.findViewById(R.id.back_img);

	private float[] pose() {
		float[] values = new float[9];
		photo.getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void oneFingerDragMovesThePhotoByTheDrag() {
		float[] before = pose();
		Screens.drag(photo, new float[] {100, 100}, new float[] {160, 140}, 4);
		float[] after = pose();
		assertEquals(before[Matrix.MTRANS_X] + 60, after[Matrix.MTRANS_X], 0.5f);
		assertEquals(before[Matrix.MTRANS_Y] + 40, after[Matrix.MTRANS_Y], 0.5f);
	}
}
