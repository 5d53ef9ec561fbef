/*
 * Covers the share screen, opened from an editor's Share button for every test, and each of its
 * actions. The actions are colour effects, saving a JPEG, sharing through a chooser, setting the
 * wallpaper, opening the saved-photos list behind a permission check, and the exit dialog.
 * Expected images come from drawing the screen's `rlsave` view, or from filtering the shown bitmap
 * with a thumbnail's colour filter. A shadow WallpaperManager keeps the last wallpaper bitmap in a
 * static field for the tests to inspect.
 */
package com.Bravirex.NightPhotoEditor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import unnamed.Session;

/** The share screen, opened as the editor's Share opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareScreenTest.Wallpaper.class)
public class ShareScreenTest {
	/** Robolectric's own fails to load on SDK 35 (it names an SDK 36 class); keeps a copy, as the real one writes it out at once. */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {
		/**
		 * Static, so it holds the bitmap from the most recent `setBitmap` call in any test.
		 */
		static Bitmap set;

		@Implementation
		protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) {
			// Kept as an immutable copy, so later drawing into the source bitmap cannot change
			// what the test compares.
			set = bitmap.copy(bitmap.getConfig(), false);
			// A nonzero id, standing for a successful set.
			return 1;
		}
	}

	private final EditActivity editor = Screens.editor(Screens.photo(200, 300));
	private final shareView share = Screens.share(editor);

	private View view(int id) {
		return share.findViewById(id);
	}

	private Bitmap shown() {
		return Screens.shown(view(R.id.back_img));
	}

	/**
	 * Draws the bitmap once through the filter onto a new bitmap of the same size, which is the
	 * image a thumbnail's effect should produce.
	 */
	static Bitmap through(Bitmap b, ColorFilter filter) {
		Bitmap r = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(filter);
		new Canvas(r).drawBitmap(b, 0, 0, paint);
		return r;
	}

	/** A JPEG of want's size whose colours differ from want's by 4 on average at most. */
	static void assertJpegOf(Bitmap want, File file) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		Bitmap got = BitmapFactory.decodeFile(file.getPath(), o);
		assertEquals("image/jpeg", o.outMimeType);
		int w = want.getWidth(), h = want.getHeight(), n = w * h;
		// Width and height are compared as one "WxH" string, so a failure shows both sizes
		// together.
		assertEquals(w + "x" + h, got.getWidth() + "x" + got.getHeight());
		int[] a = new int[n], b = new int[n];
		want.getPixels(a, 0, w, 0, 0, w, h);
		got.getPixels(b, 0, w, 0, 0, w, h);
		long diff = 0;
		// Shifts 0, 8 and 16 take blue, green and red, and alpha is skipped. The limit of 12 per
		// pixel is 4 per channel on average. For a 200x300 image, the total must stay under
		// 720000.
		for (int i = 0; i < n; i++)
			for (int s = 0; s < 24; s += 8)
				diff += Math.abs((a[i] >> s & 255) - (b[i] >> s & 255));
		assertTrue(diff < 12L * n);
	}

	/** Deletes the photos saved in Pictures/folderName and tells how many there were. */
	static int takeSaved() {
		File[] files = Screens.savedFolder().listFiles();
		// `listFiles` returns null when the folder does not exist, which counts as zero photos.
		if (files == null)
			return 0;
		for (File f : files)
			f.delete();
		return files.length;
	}

	@Test
	public void showsThePictureTheEditorComposed() {
		// The share screen must show exactly what the editor's `rlsave` view draws, pixel for
		// pixel.
		assertTrue(shown().sameAs(Screens.drawn(editor.findViewById(R.id.rlsave))));
	}

	@Test
	public void effectThumbnailsShowTheirEffectAndEffectsKeepsIt() {
		LinearLayout thumbs = (LinearLayout) view(R.id.linBottom1);
		assertEquals(27, thumbs.getChildCount());
		Bitmap original = shown();
		Bitmap[] looks = new Bitmap[3];
		// Starts at 1, because child 0 is checked separately below as the control that restores
		// the original.
		for (int i = 1; i < 3; i++) {
			ImageView thumb = (ImageView) thumbs.getChildAt(i);
			thumb.performClick();
			looks[i] = shown();
			assertTrue(looks[i].sameAs(through(original, thumb.getColorFilter())));
			assertFalse(looks[i].sameAs(original));
		}
		assertFalse(looks[1].sameAs(looks[2]));
		thumbs.getChildAt(0).performClick();
		assertTrue(shown().sameAs(original));
		thumbs.getChildAt(2).performClick();
		// Read from the drawn view rather than the shown bitmap, so the check also covers what
		// Effects saves from the screen.
		Bitmap look = Screens.drawn(view(R.id.back_img));
		view(R.id.effects).performClick();
		assertTrue(Session.currentBitmap.sameAs(look));
		assertTrue(Screens.drawn(view(R.id.back_img)).sameAs(look));
	}

	@Test
	public void saveWritesAJpegToThePicturesFolder() {
		view(R.id.save).performClick();
		File[] files = Screens.savedFolder().listFiles();
		assertEquals(1, files.length);
		// Expects IMG_, eight digits, an underscore, six digits and .jpg. The file name is passed
		// as the failure message.
		assertTrue(files[0].getName(), files[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		assertJpegOf(Screens.drawn(view(R.id.rlsave)), files[0]);
		assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWritesTheImageAndOffersAChooser() {
		view(R.id.share).performClick();
		// Share writes to this fixed path under DCIM/Camera and hands out a file URI to it.
		File image = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/image.jpg");
		assertJpegOf(Screens.drawn(view(R.id.rlsave)), image);
		Intent chooser = shadowOf(share).getNextStartedActivity(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("http://play.google.com/store/apps/details?id=" + share.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void wallsetMakesThePictureTheWallpaper() {
		view(R.id.wallset).performClick();
		assertTrue(Wallpaper.set.sameAs(Screens.drawn(view(R.id.rlsave))));
		assertEquals("Setwall Done", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myFolderOpensSavedPhotosWithStorageElseAsks() {
		view(R.id.myfolder).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(share).getLastRequestedPermission();
		// The expected request code 112 and the permission order show that the screen asks for
		// both storage and camera access.
		assertEquals(112, asked.requestCode);
		assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, CAMERA}, asked.requestedPermissions);
		// Robolectric records a permission request as a started activity with this action. The
		// next assertion shows that the saved-photos screen was not also started.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(share).getNextStartedActivity().getAction());
		assertNull(shadowOf(share).getNextStartedActivity());
		// Granting only the storage permission is enough for the second click to open the
		// saved-photos screen.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
		view(R.id.myfolder).performClick();
		assertEquals(MyPhotoActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Opens the exit dialog through the given control and returns it; the dialog must be showing.
	 */
	private static Dialog exit(shareView s, int via) {
		s.findViewById(via).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	/** Back finishes the screen; Home goes to the launcher, clearing the screens above it. */
	private static void left(shareView s, int via) {
		if (via == R.id.back) {
			assertTrue(s.isFinishing());
			return;
		}
		Intent home = shadowOf(s).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void exitDialogSavesAndLeavesLeavesOrStays() {
		// Both Back and Home open the same dialog, and both are checked with the same three
		// answers.
		for (int via : new int[] {R.id.back, R.id.Home}) {
			shareView s = Screens.share(editor);
			Dialog d = exit(s, via);
			// Button2 closes the dialog and stays on the screen, starting nothing.
			d.findViewById(R.id.button2).performClick();
			assertFalse(d.isShowing() || s.isFinishing());
			assertNull(shadowOf(s).getNextStartedActivity());
			d = exit(s, via);
			d.findViewById(R.id.button1).performClick();
			assertFalse(d.isShowing());
			// Button1 leaves without saving. `takeSaved` also empties the folder, so the next
			// count starts from 0.
			assertEquals(0, takeSaved());
			left(s, via);
			// A new share screen is needed, because the previous one has already left.
			s = Screens.share(editor);
			d = exit(s, via);
			// The button with id `button` saves one photo before leaving.
			d.findViewById(R.id.button).performClick();
			assertFalse(d.isShowing());
			assertEquals(1, takeSaved());
			left(s, via);
		}
	}
}
