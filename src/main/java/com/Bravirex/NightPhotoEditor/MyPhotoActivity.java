/*
 * Lists the saved-photos folder once in onCreate, sorts the files by modification time, and adds
 * one downsampled image view per file to a vertical list; an empty or missing folder shows a
 * message instead.
 */
package com.Bravirex.NightPhotoEditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import unnamed.AppConfig;

/** Shows the photos saved in Pictures/AppConfig.folderName, newest first. */
public class MyPhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myphoto);
		File[] photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				AppConfig.folderName).listFiles();
		// listFiles gives null when the folder doesn't exist or can't be read, so both cases show
		// the empty message.
		if (photos == null || photos.length == 0) {
			((TextView) findViewById(R.id.message)).setText("No saved photos yet");
			return;
		}
		Arrays.sort(photos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		LinearLayout list = (LinearLayout) findViewById(R.id.photos);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of each side, e.g. 4000x3000 becomes 1000x750, which keeps memory
		// low when there are many photos.
		options.inSampleSize = 4;
		for (File photo : photos) {
			ImageView view = new ImageView(this);
			view.setAdjustViewBounds(true);
			view.setImageBitmap(BitmapFactory.decodeFile(photo.getPath(), options));
			list.addView(view);
		}
	}
}
