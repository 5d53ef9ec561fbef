/*
 * Helpers for onRequestPermissionsResult: hasPermissions checks every result, and
 * hasPermissionsOrNotify adds a short toast when the answer is a denial.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

/** Reads the results of a runtime permission request. */
public class PermissionHelper {
	/** True when there is at least one result and every one was granted. */
	public static boolean hasPermissions(Activity activity, int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		// An empty array skips the loop and gives false.
		return grantResults.length > 0;
	}

	/** The same answer; when one was denied, the user is told that the permission is needed. */
	public static boolean hasPermissionsOrNotify(Activity activity, View view, int[] grantResults) {
		boolean granted = hasPermissions(activity, grantResults);
		// An empty array gives no toast; the toast appears only when at least one result was a
		// denial.
		if (!granted && grantResults.length > 0)
			Toast.makeText(activity, "Permission is needed for this", Toast.LENGTH_SHORT).show();
		return granted;
	}
}
