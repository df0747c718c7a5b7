/*
 * launch asks the package manager for this app's MAIN/LAUNCHER activities and builds the matching
 * one with Robolectric's setup, which carries it through create, start and resume. idleUntil,
 * shows and asset work together so a test can wait until a view's bitmap equals the decoded asset.
 * folder repeats the galleries' asset path rule and must stay equal to the folders passed by the
 * _Content classes, or the image comparisons fail.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start command share: starting a screen as the launcher does, and
 * waiting for the images that ImageLoader decodes off the main thread.
 */
final class Screens {

    private Screens() {
    }

    /**
     * Starts the screen from its MAIN/LAUNCHER entry in the manifest.
     */
    static Activity launch(String screen) throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
            String name = entry.activityInfo.name;
            // The leading dot keeps "Gallery206325" from matching a longer simple name that merely
            // ends in those characters.
            if (name.endsWith("." + screen)) {
                // Copying main keeps the action and category, so the screen receives the intent a
                // launcher would send.
                Intent intent = new Intent(main).setClassName(context, name);
                return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                        .setup().get();
            }
        }
        throw new AssertionError(screen + " has no launcher entry");
    }

    /**
     * Runs the main thread's tasks until done, for at most ten seconds.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // A thousand rounds with a 10 ms sleep make the ten seconds; the time spent idling adds to
        // that.
        for (int i = 0; i < 1000; i++) {
            // This runs posted work, such as ImageLoader's imageLoaded callbacks, which otherwise
            // wait in the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The sleep gives ImageLoader's worker thread time to decode before the next round.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * @return the asset folder of a gallery's photos, as the gallery builds it
     */
    static String folder(String gallery) {
        // For example, "Gallery206327" gives "Gallery206327/gallery_991017_811309_206327/", the
        // same folder Gallery206327_Content passes.
        return gallery + "/gallery_991017_811309_" + gallery.substring("Gallery".length()) + "/";
    }

    static Bitmap asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // The asset is decoded afresh on every call; nothing is cached.
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * @return whether the view shows the image of the asset
     */
    static boolean shows(ImageView view, String path) {
        Drawable drawable = view.getDrawable();
        try {
            // A view with no drawable, or with a drawable that is not a BitmapDrawable, counts as
            // not showing the asset.
            return drawable instanceof BitmapDrawable
                    && ((BitmapDrawable) drawable).getBitmap().sameAs(asset(path));
        } catch (IOException e) {
            // A missing asset fails the test instead of counting as not shown, so polling stops at
            // once.
            throw new AssertionError(e);
        }
    }
}
