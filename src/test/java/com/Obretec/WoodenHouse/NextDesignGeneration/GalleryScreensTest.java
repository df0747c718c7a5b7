/*
 * These Robolectric tests start each gallery from its launcher entry through Screens.launch. They
 * check the action bar title, the thumbnail count and, once ImageLoader's background decodes have
 * arrived, that each thumbnail shows its own asset. A second group fixes the screen size with
 * Config qualifiers and checks the span count and thumbnail size. The last test calls
 * ImageLoadCallback directly to check the tag rule. NATIVE graphics mode runs bitmaps through the
 * native graphics code, so decoded assets have real pixels to compare.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryScreensTest {

    @Test
    public void gallery206325ShowsItsThumbnails() throws Exception {
        assertShowsThumbnails("Gallery206325", R.string.Gallery206325_activity_title, R.array.Gallery206325_photo_index_files);
    }

    @Test
    public void gallery206327ShowsItsThumbnails() throws Exception {
        assertShowsThumbnails("Gallery206327", R.string.Gallery206327_activity_title, R.array.Gallery206327_photo_index_files);
    }

    @Test
    public void gallery206336ShowsItsThumbnails() throws Exception {
        assertShowsThumbnails("Gallery206336", R.string.Gallery206336_activity_title, R.array.Gallery206336_photo_index_files);
    }

    private static void assertShowsThumbnails(String gallery, int title, int files) throws Exception {
        AppCompatActivity activity = (AppCompatActivity) Screens.launch(gallery);
        assertEquals(activity.getString(title), activity.getSupportActionBar().getTitle().toString());
        String[] photos = activity.getResources().getStringArray(files);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // getChildCount counts only views that are laid out, so this holds only while a gallery's
        // whole list fits on the test screen.
        assertEquals(photos.length, recycler.getChildCount());
        // The test polls because images arrive from ImageLoader's worker through the main looper,
        // which Robolectric runs only when it is idled.
        Screens.idleUntil(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
                // Children are not assumed to be in adapter order, so each one's position is read
                // from the view itself.
                int position = recycler.getChildAdapterPosition(recycler.getChildAt(i));
                if (!Screens.shows(thumbnail, Screens.folder(gallery) + photos[position])) {
                    return false;
                }
            }
            return true;
        });
    }

    // The column count and thumbnail size come from the display; each gallery computes them itself.

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void portrait1080x1920GivesThreeColumnsOf360() throws Exception {
        // 360dp at xxhdpi (3.0) is 1080 px wide, which gives three columns of 360 px.
        assertGrid("Gallery206325", 3, 360);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xxhdpi")
    public void landscape1920x1080GivesSixColumnsOf320() throws Exception {
        // 640dp at xxhdpi (3.0) is 1920 px wide, which gives six columns of 320 px.
        assertGrid("Gallery206327", 6, 320);
    }

    @Test
    @Config(qualifiers = "w1000dp-h1920dp-mdpi")
    public void width1000GivesFourColumnsOf250() throws Exception {
        // 1000dp at mdpi (1.0) is 1000 px wide, which gives four columns of 250 px.
        assertGrid("Gallery206336", 4, 250);
    }

    private static void assertGrid(String gallery, int columns, int size) throws Exception {
        RecyclerView recycler = Screens.launch(gallery).findViewById(R.id.recycler);
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        ImageView thumbnail = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        // The sizes are pixels, compared with the thumbnail's layout params rather than its drawn
        // size.
        assertEquals(size, thumbnail.getLayoutParams().width);
        assertEquals(size, thumbnail.getLayoutParams().height);
    }

    @Test
    public void imageForARecycledViewIsNotSet() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable image = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The view is waiting for b.jpg, so an image arriving for a.jpg must leave it empty and
        // keep the tag.
        view.setTag("b.jpg");
        new ImageLoadCallback(view, "a.jpg").imageLoaded(image);
        assertNull(view.getDrawable());
        assertEquals("b.jpg", view.getTag());

        // The callback for the path the view is waiting for sets the image and clears the tag.
        new ImageLoadCallback(view, "b.jpg").imageLoaded(image);
        assertSame(image, view.getDrawable());
        assertNull(view.getTag());
    }
}
