/*
 * Adds image stickers and text layers to the editor through its buttons and dialogs, then touches
 * them on the view that holds the photo and its overlays. `pick` and `write` drive the dialogs,
 * and `tap` and `Screens.drag` send touches. The tests read the static `EditActivity.stickerViews`
 * list and draw the layers to check where they are, which one is selected (shown by its red delete
 * handle) and their stacking order.
 */
package com.Bravirex.NightPhotoEditor;

import static com.Bravirex.NightPhotoEditor.EditActivity.stickerViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.TextSticker;

/**
 * Image stickers and text layers over the photo, added through the editor's buttons and touched on
 * back_img's parent (320x370 px). A new one sits centred on (160, 185), 160 px wide, so an image's
 * delete handle starts at (80, 105); a text layer's image (tr, 3:1) spans y 158 to 212.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
	private final EditActivity editor = Screens.editor(Screens.photo(200, 300));
	/**
	 * Touches go to this parent, not to a sticker, so that choosing which layer a touch hits is
	 * part of what is tested.
	 */
	private final ViewGroup layers = (ViewGroup) editor.findViewById(R.id.back_img).getParent();

	/** Opens the set of the category button and picks the item-th image; returns the set's dialog. */
	private Dialog pick(int button, int item) {
		editor.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Lets the dialog's grid lay out its children, because `getChildAt` returns null before
		// layout.
		Screens.idle();
		((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildAt(item).performClick();
		Screens.idle();
		return dialog;
	}

	/** Adds a text layer with the text button and OKs text in the colour-th swatch. */
	private TextSticker write(String text, int colour) {
		editor.findViewById(R.id.font).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.text_input)).setText(text);
		((ViewGroup) dialog.findViewById(R.id.text_colors)).getChildAt(colour).performClick();
		dialog.findViewById(R.id.text_ok).performClick();
		Screens.idle();
		assertFalse(dialog.isShowing());
		// The newest layer is taken from the end of the static list, which `write` assumes was
		// just appended to.
		return (TextSticker) stickerViews.get(stickerViews.size() - 1);
	}

	private void tap(float x, float y) {
		// With zero steps, this sends only a down and an up at the same point.
		Screens.drag(layers, new float[] {x, y}, new float[] {x, y}, 0);
	}

	@Test
	public void eachSetOpensInTheDialogAndThePickedImageBecomesASticker() {
		editor.findViewById(R.id.stickerV).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.horizontalMenu).getVisibility());
		// Each row holds the category button, its item count, the index to pick and the drawable
		// of that item.
		int[][] sets = {{R.id.sticker1, 30, 1, R.drawable.anm2}, {R.id.sticker2, 5, 4, R.drawable.tiara5}};
		String[] titles = {"Night Photos", "Carnival Photos"};
		for (int i = 0; i < 2; i++) {
			Dialog dialog = pick(sets[i][0], sets[i][2]);
			assertFalse(dialog.isShowing());
			assertEquals(titles[i], ((TextView) dialog.findViewById(R.id.Title)).getText().toString());
			RecyclerView grid = dialog.findViewById(R.id.recycler_view);
			assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
			assertEquals(sets[i][1], grid.getAdapter().getItemCount());
			View sticker = layers.getChildAt(layers.getChildCount() - 1);
			assertEquals(i + 1, stickerViews.size());
			assertSame(sticker, stickerViews.get(i));
			// The drawable's pixel at (60, 60) must appear at the sticker's centre (160, 185).
			int colour = BitmapFactory.decodeResource(editor.getResources(), sets[i][3]).getPixel(60, 60);
			assertEquals(colour, Screens.drawn(sticker).getPixel(160, 185));
		}
	}

	@Test
	public void draggingAStickerMovesItAndItsHandles() {
		pick(R.id.sticker1, 0);
		View sticker = stickerViews.get(0);
		int colour = Screens.drawn(sticker).getPixel(160, 185);
		Screens.drag(layers, new float[] {160, 185}, new float[] {220, 225}, 4);
		Bitmap moved = Screens.drawn(sticker);
		// The drag shifts by (60, 40), so the centre colour moves to (220, 225) and the delete
		// handle moves from (80, 105) to (140, 145).
		assertEquals(colour, moved.getPixel(220, 225));
		assertEquals(Color.RED, moved.getPixel(140, 145));
		assertNotEquals(Color.RED, moved.getPixel(80, 105));
	}

	@Test
	public void touchingAStickerSelectsItAndPutsItLast() {
		pick(R.id.sticker1, 0);
		pick(R.id.sticker2, 0);
		View under = stickerViews.get(0), over = stickerViews.get(1);
		// Moving the newer sticker 100 px right leaves the older one as the only sticker at (110,
		// 185).
		Screens.drag(layers, new float[] {160, 185}, new float[] {260, 185}, 4);
		tap(110, 185);
		assertEquals(Arrays.asList(over, under), stickerViews);
		// The touched sticker now shows its red delete handle at (80, 105). The other, whose
		// handle would be at (180, 105), is deselected.
		assertEquals(Color.RED, Screens.drawn(under).getPixel(80, 105));
		assertNotEquals(Color.RED, Screens.drawn(over).getPixel(180, 105));
	}

	@Test
	public void theDeleteHandleRemovesASelectedStickerOnly() {
		pick(R.id.sticker1, 0);
		pick(R.id.sticker1, 1);
		View under = stickerViews.get(0), over = stickerViews.get(1);
		// (85, 110) lies on the delete handle of the newest, selected sticker, so only that one is
		// removed.
		tap(85, 110);
		assertEquals(Arrays.asList(under), stickerViews);
		assertEquals(-1, layers.indexOfChild(over));
		// The remaining sticker is not selected, so this tap only selects it. The third tap at the
		// same point then deletes it.
		tap(85, 110);
		assertSame(under, stickerViews.get(0));
		tap(85, 110);
		assertTrue(stickerViews.isEmpty());
		assertEquals(-1, layers.indexOfChild(under));
	}

	@Test
	public void theTextButtonAddsALayerWithTheTypedTextInThePickedColourOrWelcome() {
		TextSticker layer = write("Hi", 2);
		assertEquals("Hi", layer.getText());
		assertSame(layer, layers.getChildAt(layers.getChildCount() - 1));
		Bitmap drawn = Screens.drawn(layer);
		boolean red = false;
		// Scans inside the text image's band (y 158 to 212) for a strongly red pixel, which shows
		// the colour picked with swatch 2.
		for (int x = 100; x < 220; x++)
			for (int y = 160; y < 210; y++) {
				int pixel = drawn.getPixel(x, y);
				red |= Color.red(pixel) == 255 && Color.green(pixel) < 80 && Color.blue(pixel) < 80;
			}
		assertTrue(red);
		// OK with empty text gives a layer that reads Welcome.
		assertEquals("Welcome", write("", 0).getText());
	}

	@Test
	public void tappingATextLayerNotDraggingItReopensTheDialogForIt() {
		write("Hi", 0);
		write("Yo", 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The drag moves the top layer, Yo, 100 px down without reopening the dialog. The Hi layer
		// is then the only one left at (160, 185).
		Screens.drag(layers, new float[] {160, 185}, new float[] {160, 285}, 4);
		assertFalse(dialog.isShowing());
		tap(160, 185);
		assertTrue(dialog.isShowing());
		assertEquals("Hi", ((EditText) dialog.findViewById(R.id.text_input)).getText().toString());
	}
}
