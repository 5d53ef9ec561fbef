/*
 * A bare View subclass with only the context constructor, so it draws nothing beyond View's own
 * background.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/** A plain drawing view; the editor only creates it. */
public class CanvasView extends View {
	public CanvasView(Context context) {
		super(context);
	}
}
