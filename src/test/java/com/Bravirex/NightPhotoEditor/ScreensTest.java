/*
 * Covers the launcher's photo pick, the background picker that returns to the editor, and the list
 * of saved photos. Screens are opened and linked through `Screens`. A picked photo or background
 * travels to the next screen through `Session`'s static bitmaps, and saved photos are written
 * straight into the shared Pictures folder.
 */
package com.Bravirex.NightPhotoEditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Session;

/** The launcher, the background picker and the saved-photos screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Set by `pick`, so the test can later feed results back to the same launcher instance.
	 */
	private WelcomeActivity welcome;

	/** Taps the launcher's Pick; returns the request it sends. */
	private Intent pick() {
		welcome = Screens.open(WelcomeActivity.class, null);
		welcome.findViewById(R.id.pick).performClick();
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void pickedPhotoOpensInTheEditor() throws IOException {
		Intent request = pick();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		// A cancelled pick must start nothing, so the queue of started activities is still empty
		// afterwards.
		shadowOf(welcome).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		Bitmap photo = Screens.photo(40, 60);
		// The photo is written to a real file so that the launcher decodes it from a file URI, as
		// it would a picked image.
		Uri uri = Uri.fromFile(Screens.write(new File(welcome.getCacheDir(), "photo.png"), photo, Bitmap.CompressFormat.PNG));
		shadowOf(welcome).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(photo.sameAs(Session.currentBitmap));
		assertTrue(photo.sameAs(Screens.shown(Screens.next(welcome, EditActivity.class).findViewById(R.id.back_img))));
	}

	@Test
	public void pickedBackgroundEndsOnTheEditorsEffectLayer() {
		EditActivity editor = Screens.editor(Screens.photo(200, 300));
		// Each row holds a category button followed by the three drawables its picker should show,
		// in grid order.
		int[][] sets = {{R.id.bgsticker1, R.drawable.bg1_1, R.drawable.bg1_2, R.drawable.bg1_3},
				{R.id.bgsticker2, R.drawable.bg2_1, R.drawable.bg2_2, R.drawable.bg2_3}};
		BackEffectActivity picker = null;
		RecyclerView grid = null;
		for (int[] set : sets) {
			editor.findViewById(set[0]).performClick();
			picker = Screens.next(editor, BackEffectActivity.class);
			grid = (RecyclerView) picker.findViewById(R.id.recycler_view);
			assertEquals(3, grid.getChildCount());
			for (int i = 0; i < 3; i++)
				assertTrue(Screens.shown(grid.getChildAt(i)).sameAs(BitmapFactory.decodeResource(picker.getResources(), set[i + 1])));
		}
		// Taps the middle item, so a result that always used the first or last item would fail.
		grid.getChildAt(1).performClick();
		Bitmap picked = Session.pendingBitmap;
		assertTrue(picked.sameAs(Screens.shown(grid.getChildAt(1))));
		assertTrue(picker.isFinishing());
		EditActivity again = Screens.next(picker, EditActivity.class);
		assertTrue((again.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// `assertSame` requires the exact bitmap object handed over through
		// `Session.pendingBitmap`, not just an equal copy.
		assertSame(picked, Screens.shown(again.findViewById(R.id.effect_img)));
		// The pending bitmap is cleared once the editor takes it, so it cannot be applied again.
		assertNull(Session.pendingBitmap);
	}

	@Test
	public void savedPhotosListNewestFirstElseAMessage() throws IOException {
		File folder = Screens.savedFolder();
		// No folder, then an empty one.
		for (int i = 0; i < 2; i++, folder.mkdirs())
			assertEquals("No saved photos yet", ((TextView) Screens.open(MyPhotoActivity.class, null).findViewById(R.id.message)).getText().toString());
		// Each in turn is the newest, so the folder's own listing order cannot pass for the sort.
		File[] made = {Screens.write(new File(folder, "a.png"), Screens.photo(80, 40), Bitmap.CompressFormat.PNG),
				Screens.write(new File(folder, "b.png"), Screens.photo(40, 80), Bitmap.CompressFormat.PNG)};
		for (int newest = 0; newest < 2; newest++) {
			made[newest].setLastModified(2_000_000_000L);
			made[1 - newest].setLastModified(1_000_000_000L);
			MyPhotoActivity screen = Screens.open(MyPhotoActivity.class, null);
			LinearLayout photos = (LinearLayout) screen.findViewById(R.id.photos);
			assertEquals(2, photos.getChildCount());
			// Widths expected on screen are a quarter of those written: 80 becomes 20 and 40
			// becomes 10. When newest is 0, a.png leads with 20; when newest is 1, b.png leads
			// with 10.
			assertEquals(20 - 10 * newest, Screens.shown(photos.getChildAt(0)).getWidth());
			assertEquals(10 + 10 * newest, Screens.shown(photos.getChildAt(1)).getWidth());
			// With photos present, the message is emptied rather than left as the no-photos text.
			assertEquals("", ((TextView) screen.findViewById(R.id.message)).getText().toString());
		}
	}
}
