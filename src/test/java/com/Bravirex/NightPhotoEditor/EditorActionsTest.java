/*
 * Robolectric tests that drive a real EditActivity by clicking its views, then check saved files,
 * shown bitmaps, toasts, dialogs and started intents. Each test gets its own photo and editor,
 * because JUnit creates a new instance per test. setUp registers a content provider under the
 * media store authority. Outside apps are simulated by registering resolve info with the shadow
 * package manager and by answering the editor's chooser with receiveResult.
 */
package com.Bravirex.NightPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's own actions: save, flip, the background panel, leaving, and permission results. */
@RunWith(RobolectricTestRunner.class)
public class EditorActionsTest {
	/**
	 * The photo is 200x300, so its rightmost column, used by the flip test, is x = 199.
	 */
	private final Bitmap photo = Screens.photo(200, 300);
	private final EditActivity editor = Screens.editor(photo);

	private Bitmap shown(int id) {
		return Screens.shown(editor.findViewById(id));
	}

	/** A picture app that answers the intent's action, as a phone has. */
	private void install(String action, String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		// Any package and class name will do; only a match for the intent matters.
		info.activityInfo.packageName = "pictures.app";
		info.activityInfo.name = name;
		Intent intent = new Intent(action);
		if (action.equals(Intent.ACTION_GET_CONTENT))
			intent.setType("image/*");
		shadowOf(editor.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	private Intent chooser;

	/** What the chooser that the editor started last offers first. */
	private Intent chooserTarget() {
		chooser = shadowOf(editor).getNextStartedActivity();
		// The chooser wraps the real intent in EXTRA_INTENT; it is kept in chooser so
		// receiveResult can answer that exact started intent.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The phone's media store, which turns the camera's file:// output into a content:// one. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Every call returns the same content Uri, whatever method is asked for.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		// Registered under MediaStore.AUTHORITY so the editor's media store calls reach
		// MediaStoreProvider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	@Test
	public void saveWritesTheCapturedAreaAsJpeg() {
		editor.findViewById(R.id.save).performClick();
		File[] saved = Screens.savedFolder().listFiles();
		assertEquals(1, saved.length);
		// The name is IMG_, 8 digits, an underscore, 6 digits and .jpg, and exactly one file must
		// exist after one save.
		assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		View area = editor.findViewById(R.id.rlsave);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		// Matching sizes show that the save captures the rlsave view at one pixel per pixel.
		assertEquals(area.getWidth(), jpeg.getWidth());
		assertEquals(area.getHeight(), jpeg.getHeight());
		assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void faceFlipMirrorsThePhotoAndTwiceGivesItBack() {
		editor.findViewById(R.id.flip).performClick();
		// Mirroring moves the top-right pixel (199, 0) of the 200-wide photo to (0, 0).
		assertEquals(photo.getPixel(199, 0), shown(R.id.back_img).getPixel(0, 0));
		editor.findViewById(R.id.flip).performClick();
		// sameAs compares every pixel, so two flips must restore the photo exactly.
		assertTrue(photo.sameAs(shown(R.id.back_img)));
	}

	@Test
	public void backgroundPanelShowsNoneOrAPickedPictureScaledTo700() throws IOException {
		editor.findViewById(R.id.None).performClick();
		Bitmap none = BitmapFactory.decodeResource(editor.getResources(), R.drawable.none);
		assertTrue(none.sameAs(shown(R.id.effect_img)));

		install(Intent.ACTION_GET_CONTENT, "Gallery");
		editor.findViewById(R.id.Gallery).performClick();
		assertEquals(Intent.ACTION_GET_CONTENT, chooserTarget().getAction());
		// A 1400x700 picture whose longer side becomes 700, so the expected result is 700x350.
		Uri picked = Uri.fromFile(Screens.write(new File(editor.getCacheDir(), "wide.jpg"), Screens.photo(1400, 700), Bitmap.CompressFormat.JPEG));
		shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(700, shown(R.id.effect_img).getWidth());
		assertEquals(350, shown(R.id.effect_img).getHeight());

		Bitmap before = shown(R.id.effect_img);
		editor.findViewById(R.id.Gallery).performClick();
		chooserTarget();
		// A cancelled pick carries no data and must leave the very same bitmap object on show.
		shadowOf(editor).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertSame(before, shown(R.id.effect_img));
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp-xxhdpi")
	public void cameraShotComesBackUprightOnALargeScreen() throws IOException {
		install(MediaStore.ACTION_IMAGE_CAPTURE, "Camera");
		editor.findViewById(R.id.CamView).performClick();
		Intent capture = chooserTarget();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The shot is written to the external cache as " img.jpg", leading space included, before
		// a result arrives that carries no data.
		Screens.write(new File(editor.getExternalCacheDir(), " img.jpg"), Screens.photo(1400, 1000), Bitmap.CompressFormat.JPEG);
		shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, null);
		// 1400x1000 comes back as 500x700: scaled to 700 on the longer side and turned upright, so
		// width and height swap.
		assertEquals(500, shown(R.id.effect_img).getWidth());
		assertEquals(700, shown(R.id.effect_img).getHeight());
	}

	private Dialog exitDialog(int opener) {
		editor.findViewById(opener).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void homeAndBackAskToSaveLeaveOrStay() {
		Dialog dialog = exitDialog(R.id.Home);
		// button2 means stay: the dialog closes and nothing is started.
		dialog.findViewById(R.id.button2).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(editor).getNextStartedActivity());

		// button saves first, then returns to WelcomeActivity with CLEAR_TOP and finishes the
		// editor.
		exitDialog(R.id.Home).findViewById(R.id.button).performClick();
		assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
		Intent home = shadowOf(editor).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(editor.isFinishing());
	}

	/** A file where the photos' folder belongs stops every write, as storage that is gone does. */
	@Test
	public void saveThatCannotWriteSaysSoAndStays() throws IOException {
		// The parent folder must exist for createNewFile to succeed, and the resulting file then
		// blocks the creation of the photos' folder.
		Screens.savedFolder().getParentFile().mkdirs();
		assertTrue(Screens.savedFolder().createNewFile());
		shareView share = Screens.share(editor);
		// The same must hold on the share screen opened from this editor.
		for (Activity screen : new Activity[] {editor, share}) {
			screen.findViewById(R.id.save).performClick();
			assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
			for (int opener : new int[] {R.id.back, R.id.Home}) {
				screen.findViewById(opener).performClick();
				Dialog dialog = ShadowDialog.getLatestDialog();
				dialog.findViewById(R.id.button).performClick();
				// With saving failing, the save-and-leave button keeps the dialog open, for both
				// back and Home.
				assertTrue(dialog.isShowing());
			}
			assertFalse(screen.isFinishing());
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}

	@Test
	public void backLeavesWithoutSaving() {
		exitDialog(R.id.back).findViewById(R.id.button1).performClick();
		assertTrue(editor.isFinishing());
		// No toast appears at all, so no save was attempted.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void grantedPermissionOpensThatChooserAgainDeniedDoesNot() {
		install(MediaStore.ACTION_IMAGE_CAPTURE, "Camera");
		install(Intent.ACTION_GET_CONTENT, "Gallery");
		int[] granted = {PackageManager.PERMISSION_GRANTED}, denied = {PackageManager.PERMISSION_DENIED};
		// Request code 1 stands for the camera and 2 for the gallery, as the granted results below
		// show; a denial starts nothing.
		editor.onRequestPermissionsResult(1, new String[1], denied);
		editor.onRequestPermissionsResult(2, new String[1], denied);
		assertNull(shadowOf(editor).getNextStartedActivity());
		editor.onRequestPermissionsResult(1, new String[1], granted);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, chooserTarget().getAction());
		editor.onRequestPermissionsResult(2, new String[1], granted);
		// Each grant starts its own chooser again, and the choosers are read in the order they
		// were started.
		assertEquals(Intent.ACTION_GET_CONTENT, chooserTarget().getAction());
	}
}
