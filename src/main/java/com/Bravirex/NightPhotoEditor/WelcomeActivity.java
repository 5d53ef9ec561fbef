/*
 * Starts a content pick for any image. When it returns OK, the chosen picture is decoded into
 * Session.currentBitmap and EditActivity is started; a failed decode is only logged, and the
 * screen stays.
 */
package com.Bravirex.NightPhotoEditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.IOException;

import unnamed.Session;

/** The launcher: picks a photo and opens the editor with it. Both screens' Home buttons return here. */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
	}

	public void onPick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Request code 1 is not checked on return, so any OK result is taken as the picked image.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick stays here.
		if (resultCode == RESULT_OK) {
			try {
				// EditActivity reads the photo from Session.currentBitmap in its onCreate.
				Session.currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
				startActivity(new Intent(this, EditActivity.class));
			} catch (IOException e) {
				Log.e("WelcomeActivity", e.getMessage(), e);
			}
		}
	}
}
