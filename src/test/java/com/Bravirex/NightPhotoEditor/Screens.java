/*
 * Helpers that let tests open the app's activities in the order the app links them and send them
 * touch input. Photos are built in memory or written to files. The editor receives its photo
 * through the static `Session.currentBitmap`. Each next screen is opened from the intent the
 * previous activity recorded as started. Touch events are built by hand as MotionEvents, and the
 * main looper is idled after each event and each opened screen so that posted work runs before any
 * assertion.
 */
package com.Bravirex.NightPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

import unnamed.AppConfig;
import unnamed.Session;

/** Opens the app's screens under Robolectric as the program joins them, and touches their views. */
final class Screens {
	/**
	 * Runs everything queued on the main looper, including tasks posted by views and activities in
	 * response to input.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A photo of four coloured quarters, so that moves, flips and effects show in its pixels. */
	static Bitmap photo(int width, int height) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				photo.setPixel(x, y, colors[(x * 2 / width) + 2 * (y * 2 / height)]);
		return photo;
	}

	/** The photo written to file in format, as a camera or a download leaves it. */
	static File write(File file, Bitmap photo, Bitmap.CompressFormat format) throws IOException {
		// Creates missing parent folders; the file's parent must not be null.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(format, 100, out);
		}
		return file;
	}

	/** Where both screens save their photos. */
	static File savedFolder() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConfig.folderName);
	}

	/** The bitmap an image view shows. */
	static Bitmap shown(View view) {
		// Casting fails if the view is not an ImageView or its drawable is not a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
	}

	/** The view drawn as it is on the screen. */
	static Bitmap drawn(View view) {
		// The view must already be laid out, because a width or height of 0 makes `createBitmap`
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The editor, as WelcomeActivity opens it with a picked photo. */
	static EditActivity editor(Bitmap photo) {
		// The editor reads its photo from this static field, so it has to be set before the
		// activity is created.
		Session.currentBitmap = photo;
		return open(EditActivity.class, null);
	}

	/** The share screen, as the editor's Share button opens it. */
	static shareView share(EditActivity editor) {
		editor.findViewById(R.id.share).performClick();
		return next(editor, shareView.class);
	}

	/** The activity that from started last, opened with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Removes the recorded intent from the queue, so each started activity can be taken only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/**
	 * One or two fingers moved in steps from their start to their end points, each given as
	 * {x0, y0, x1, y1} (two fingers) or {x0, y0}; the second finger goes down after the first.
	 */
	static void drag(View view, float[] from, float[] to, int steps) {
		int fingers = from.length / 2;
		long down = SystemClock.uptimeMillis();
		send(view, down, down, MotionEvent.ACTION_DOWN, 1, from);
		if (fingers == 2)
			send(view, down, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from);
		float[] at = from.clone();
		for (int step = 1; step <= steps; step++) {
			for (int i = 0; i < at.length; i++)
				at[i] = from[i] + (to[i] - from[i]) * step / steps;
			// Event times advance 10 ms per step from the down time, and the two up events follow
			// at +5 and +10 ms. This keeps the times in increasing order, as detectors expect.
			send(view, down, down + step * 10, MotionEvent.ACTION_MOVE, fingers, at);
		}
		if (fingers == 2)
			send(view, down, down + steps * 10 + 5, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to);
		send(view, down, down + steps * 10 + 10, MotionEvent.ACTION_UP, 1, to);
	}

	static void send(View view, long downTime, long eventTime, int action, int fingers, float[] xy) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0 and 1 match the pointer indices, so the first finger keeps id 0
			// throughout the gesture.
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, fingers, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		// The event is returned to MotionEvent's pool only after dispatch has finished with it.
		event.recycle();
		idle();
	}
}
