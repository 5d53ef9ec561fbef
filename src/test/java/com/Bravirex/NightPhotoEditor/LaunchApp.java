/*
 * Starts the app's launcher activity under Robolectric and saves a PNG of its window. It reads
 * optional system properties for device qualifiers and the output path, then finds the launcher
 * activity through the package manager. It builds that activity through its full start-up and lets
 * queued main-thread work run. It then draws the decor view into a bitmap, laying the view out
 * itself if no layout pass gave it a size.
 */
package com.Bravirex.NightPhotoEditor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: "starts" the app. Resolves the launcher activity from the manifest,
 * launches it under Robolectric and writes a screenshot.
 *   mvn -q test -Dtest=LaunchApp [-Dscreenshot=target/launch.png] [-Dqualifiers=w411dp-h891dp-xxhdpi]
 * Excluded from the normal test run in the pom.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        String qualifiers = System.getProperty("qualifiers", "");
        // Qualifiers are applied before the application and its resources are read, so that
        // display metrics and layouts use the requested configuration.
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ctx.getPackageName());
        ResolveInfo ri = ctx.getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity in manifest", ri);
        // `asSubclass` throws ClassCastException if the manifest's launcher entry is not an
        // Activity.
        Class<? extends Activity> cls =
                Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
        // Makes the intent explicit, so the activity sees the same launch intent it would get from
        // the home screen.
        main.setClassName(ctx, ri.activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Runs work posted to the main looper during start-up, so the screenshot shows its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        // A zero width or height would make `createBitmap` throw, so the display size is used
        // instead.
        if (w == 0 || h == 0) {   // not laid out by a traversal: lay out at display size
            w = ctx.getResources().getDisplayMetrics().widthPixels;
            h = ctx.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File(System.getProperty("screenshot", "target/launch.png"));
        // Parent folders are created first, because FileOutputStream fails when the folder does
        // not exist.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Launched " + ri.activityInfo.name + " (" + w + "x" + h + "), screenshot: "
                + out.getAbsolutePath());
    }
}
