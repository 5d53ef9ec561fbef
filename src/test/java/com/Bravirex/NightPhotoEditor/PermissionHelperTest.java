/*
 * Checks `PermissionHelper` against permission result arrays of the kind passed to a permissions
 * callback. It covers all granted, one denied and empty arrays. The second test also uses
 * Robolectric's toast record to check which results show a toast.
 */
package com.Bravirex.NightPhotoEditor;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PermissionHelper;

/** A permission result counts as granted only when every permission was, and a denial is told. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
	/**
	 * A bare Activity is enough here, because the helper only needs a context and a view.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void grantedOnlyWhenEveryResultIs() {
		assertTrue(PermissionHelper.hasPermissions(activity, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED}));
		assertFalse(PermissionHelper.hasPermissions(activity, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED}));
		// An empty result array counts as not granted, so a request with no result is never read
		// as a grant.
		assertFalse(PermissionHelper.hasPermissions(activity, new int[0]));
	}

	@Test
	public void onlyADenialTellsTheUser() {
		View view = activity.getWindow().getDecorView();
		assertFalse(PermissionHelper.hasPermissionsOrNotify(activity, view, new int[0]));
		assertTrue(PermissionHelper.hasPermissionsOrNotify(activity, view, new int[] {PERMISSION_GRANTED}));
		// Neither the empty result nor the full grant showed a toast, so after both calls no toast
		// has been recorded yet.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(PermissionHelper.hasPermissionsOrNotify(activity, view, new int[] {PERMISSION_DENIED}));
		assertEquals("Permission is needed for this", ShadowToast.getTextOfLatestToast());
	}
}
