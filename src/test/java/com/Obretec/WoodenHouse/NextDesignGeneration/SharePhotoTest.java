/*
 * The test long-presses the third thumbnail of each gallery and checks that the dialog offers only
 * Share. It picks Share and follows the chooser to its ACTION_SEND intent. The stream URI must
 * point at FileAssetProvider with the gallery's asset path, and reading it through the
 * ContentResolver must give exactly the asset's bytes. A second test checks that a path naming no
 * asset ends in FileNotFoundException.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SharePhotoTest {

    private static final String PROVIDER = "content://com.Obretec.WoodenHouse.NextDesignGeneration.provider.FileAssetProvider/";

    @Test
    public void shareFromTheLongPressMenuHandsOutThePhotosBytes() throws Exception {
        // Each gallery builds its menu and its share intent in its own code.
        String[][] galleries = {
                {"Gallery206325", "house_3.jpg"}, {"Gallery206327", "cabin_3.jpg"}, {"Gallery206336", "interior_3.jpg"}};
        for (String[] gallery : galleries) {
            Activity activity = Screens.launch(gallery[0]);
            RecyclerView recycler = activity.findViewById(R.id.recycler);
            // The long press reaches the gallery's handler, which shows an AlertDialog;
            // ShadowAlertDialog returns the most recent one.
            recycler.findViewHolderForAdapterPosition(2).itemView.performLongClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ShadowAlertDialog menu = shadowOf(dialog);
            assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getTitle().toString());
            // Share only: setting the wallpaper is switched off.
            ListAdapter items = dialog.getListView().getAdapter();
            assertEquals(1, items.getCount());
            assertEquals(activity.getString(R.string.photo_context_menu_share), items.getItem(0).toString());
            menu.clickOnItem(0);

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the real share intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            String path = Screens.folder(gallery[0]) + gallery[1];
            // The URI is the provider's authority plus the asset path, which FileAssetProvider
            // recovers by dropping the leading slash.
            assertEquals(PROVIDER + path, stream.toString());
            ContentResolver resolver = activity.getContentResolver();
            // This goes to FileAssetProvider.getType, which answers image/jpeg for every URI.
            assertEquals("image/jpeg", resolver.getType(stream));
            // openInputStream goes through the provider's openAssetFile, so this also checks that
            // openFd can open the real asset.
            try (InputStream shared = resolver.openInputStream(stream);
                 InputStream asset = activity.getAssets().open(path)) {
                assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
            }
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aPathThatNamesNoAssetIsNotFound() throws Exception {
        // openFd fails for missing.jpg, and the provider's FileNotFoundException reaches this
        // caller.
        RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(Uri.parse(PROVIDER + Screens.folder("Gallery206325") + "missing.jpg"));
    }
}
