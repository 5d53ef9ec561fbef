/*
 * Lets the user pick one of three background pictures from a category and returns to the editor
 * with it. onCreate reads the category number and hands that category's row of drawable IDs to a
 * StickerAdapter shown in a three-column grid. The adapter's click callback decodes the chosen
 * drawable into the shared Session field, then restarts the editor and closes this screen.
 */
package com.Bravirex.NightPhotoEditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.TextView;

import unnamed.Session;
import unnamed.StickerAdapter;

/**
 * Shows the background images of the category in the int extra EXTRA_SESSION_ID (1 to 4). The one
 * picked goes into Session.pendingBitmap, and the editor below is opened again to show it.
 */
public class BackEffectActivity extends Activity {
	/**
	 * One row per category, in order 1 to 4; each row of three fills exactly one line of the
	 * three-column grid.
	 */
	static final int[][] backgroundIds = {
			{R.drawable.bg1_1, R.drawable.bg1_2, R.drawable.bg1_3},
			{R.drawable.bg2_1, R.drawable.bg2_2, R.drawable.bg2_3},
			{R.drawable.bg3_1, R.drawable.bg3_2, R.drawable.bg3_3},
			{R.drawable.bg4_1, R.drawable.bg4_2, R.drawable.bg4_3}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recycle);
		// Defaults to category 1 when the extra is absent; the row used is sessionId - 1, so 4
		// selects the bg4 pictures.
		int sessionId = getIntent().getIntExtra("EXTRA_SESSION_ID", 1);
		((TextView) findViewById(R.id.Title)).setText("Backdrop " + sessionId);
		findViewById(R.id.imgBack).setOnClickListener(v -> finish());
		StickerAdapter adapter = new StickerAdapter(backgroundIds[sessionId - 1]);
		// The listener's second argument is the drawable ID, not the adapter position.
		adapter.setOnItemClickListener((view, drawableId) -> {
			Session.pendingBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
			// CLEAR_TOP removes the activities stacked above an existing editor, this one
			// included, rather than adding a second editor; finish() closes this screen in any
			// case.
			startActivity(new Intent(this, EditActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		});
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setAdapter(adapter);
	}
}
