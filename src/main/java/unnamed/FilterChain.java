/*
 * Each added matrix is post-concatenated, so it acts on the output of the filters already in the
 * chain.
 */
package unnamed;

import android.graphics.ColorMatrix;

/** Colour filters applied one after another, in the order they are added. */
public class FilterChain extends ColorMatrix {
	public void addFilter(ColorMatrix filter) {
		postConcat(filter);
	}
}
