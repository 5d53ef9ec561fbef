/*
 * Static fields that live as long as the app process and carry bitmaps and two flags between
 * activities; any screen can read or replace them, and nothing here clears them.
 */
package unnamed;

import android.graphics.Bitmap;

/** What the screens hand on to each other: the picture being edited and the back flags. */
public class Session {
	/** The photo the editor opens with, and later the picture it composed for the share screen. */
	public static Bitmap currentBitmap;
	/** A background picked in BackEffectActivity, shown once by the next editor's onCreate. */
	public static Bitmap pendingBitmap;
	public static boolean exitRequested;
	public static boolean backPressed;
}
