/*
 * A Robolectric shadow that replaces the static getBitmap so tests decode the real picture a Uri
 * points at.
 */
package com.Bravirex.NightPhotoEditor;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's MediaStore.Images.Media.getBitmap, which decodes the picture at the Uri; Robolectric's
 * own answers a blank 100x100 bitmap in its native graphics mode. Set in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class DeviceMediaStore {
	@Implementation
	protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
		// try-with-resources closes the stream even if decoding fails; a file that isn't an image
		// gives null rather than an exception.
		try (InputStream in = resolver.openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		}
	}
}
