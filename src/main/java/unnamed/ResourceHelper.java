/*
 * Stores the Resources it is given and offers nothing else.
 */
package unnamed;

import android.content.res.Resources;

/** Holds the app's resources for the editor, which only creates it. */
public class ResourceHelper {
	private final Resources resources;

	public ResourceHelper(Resources resources) {
		this.resources = resources;
	}
}
