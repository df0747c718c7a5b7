/*
 * The test starts the screen named by the system property "screen", Gallery206325 by default. It
 * waits until every laid-out thumbnail has a drawable, then draws the window's decor view into an
 * ARGB_8888 bitmap and saves it as a PNG. The fixed 360x640dp xhdpi configuration gives a 720x1280
 * pixel screen. Waiting uses Screens.idleUntil, so a thumbnail that never loads ends the run with
 * "timed out".
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command, not part of the test run: starts one launcher screen under
 * Robolectric, prints its title and how many thumbnails it shows, and writes a picture of it to
 * target/SCREEN.png.
 * mvn test -Dtest=StartScreen -Dscreen=Gallery206327
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "Gallery206325");
        AppCompatActivity activity = (AppCompatActivity) Screens.launch(screen);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        Screens.idleUntil(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                // Any drawable counts here; the tests, by contrast, compare each one with its
                // asset.
                if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        // The decor view includes the action bar, so the title is part of the picture.
        View decor = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The path is relative to the working directory. The folder must already exist, as target
        // does after a Maven build, or FileOutputStream throws FileNotFoundException.
        File file = new File("target", screen + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen + ": title \"" + activity.getSupportActionBar().getTitle() + "\", "
                + recycler.getChildCount() + " thumbnails shown; picture: " + file.getAbsolutePath());
    }
}
