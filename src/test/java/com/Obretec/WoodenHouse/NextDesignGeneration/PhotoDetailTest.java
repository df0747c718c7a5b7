/*
 * This follows a tap from a gallery to its content screen and back. The intent from the tap is
 * captured with shadowOf instead of being started. The content screen is then built by hand from
 * that intent and waits for its photo. Its Up press must start the gallery and finish the screen.
 * The second test checks the naming rule that links each gallery to a class with the suffix
 * _Content in the same package.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailTest {

    @Test
    public void tapOpensThatPhotoAndUpReturnsToTheGallery() throws Exception {
        AppCompatActivity gallery = (AppCompatActivity) Screens.launch("Gallery206327");
        // The galleries are top screens: no Up.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        tapThumbnail(gallery, 1);
        // Robolectric records activities that are started instead of launching them; this reads
        // the intent the gallery's tap started.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery206327_Content.class.getName(), intent.getComponent().getClassName());
        // The extra carries the tapped adapter position, which GalleryContentActivity reads as the
        // photo index.
        assertEquals(1, intent.getIntExtra("index_position", -1));

        AppCompatActivity content = Robolectric.buildActivity(Gallery206327_Content.class, intent).setup().get();
        assertEquals(content.getString(R.string.Gallery206327_activity_title), content.getSupportActionBar().getTitle().toString());
        ImageView photo = content.findViewById(R.id.photo);
        // The photo comes from photo_files, the full-size list, not the thumbnail list the gallery
        // shows.
        String path = Screens.folder("Gallery206327") + content.getResources().getStringArray(R.array.Gallery206327_photo_files)[1];
        Screens.idleUntil(() -> Screens.shows(photo, path));

        // Up appears here because Gallery206327 loads by name in findParentClass.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The home item reaches AndromoActivity.onOptionsItemSelected, which starts the parent and
        // finishes the screen.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertEquals(Gallery206327.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());
    }

    @Test
    public void eachGalleryOpensItsOwnContentScreen() throws Exception {
        for (String name : new String[]{"Gallery206325", "Gallery206327", "Gallery206336"}) {
            Activity gallery = Screens.launch(name);
            tapThumbnail(gallery, 0);
            Intent intent = shadowOf(gallery).getNextStartedActivity();
            // The expected name is built from the package, so a content class placed in another
            // package fails this check.
            assertEquals(Gallery206325.class.getPackage().getName() + "." + name + "_Content", intent.getComponent().getClassName());
        }
    }

    private static void tapThumbnail(Activity gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // position must be on screen.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
