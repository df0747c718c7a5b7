/*
 * Each subclass fixes the gallery class, title, photo list and folder through the constructor, and
 * these final fields feed every hook. onCreate reads the tapped index from the intent, joins the
 * folder and the list entry into an asset path, and asks the shared ImageLoader for it. A cached
 * image is set at once. Otherwise ImageLoadCallback sets it later on the main thread, but only if
 * the view's tag still names that path. Up leads to the gallery class, whose name is the only
 * entry of getParentClassNamesArray.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of a gallery, the one at the "index_position" that the gallery's
 * openPhotoDetail hands on. Up returns to the gallery.
 */
public abstract class GalleryContentActivity extends AndromoActivity {

    /**
     * ActivityHelper has no fields, so one instance serves every content screen.
     */
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

    private final Class<? extends AndromoActivity> gallery;
    private final int titleId;
    private final int photoFilesResId;
    private final String folder;

    /**
     * @param gallery         the gallery screen, the parent
     * @param titleId         the gallery's title
     * @param photoFilesResId the gallery's photo file names
     * @param folder          the asset folder of the photos, as in the gallery's getPhotoPath
     */
    GalleryContentActivity(Class<? extends AndromoActivity> gallery, int titleId, int photoFilesResId, String folder) {
        this.gallery = gallery;
        this.titleId = titleId;
        this.photoFilesResId = photoFilesResId;
        this.folder = folder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);
        // A missing extra gives 0, the first photo. An index past the end of the list throws
        // ArrayIndexOutOfBoundsException on the next line.
        int position = getIntent().getIntExtra("index_position", 0);
        // For Gallery206327 and index 1, the path is "Gallery206327/gallery_991017_811309_206327/"
        // followed by entry 1 of Gallery206327_photo_files.
        String photoPath = folder + getResources().getStringArray(photoFilesResId)[position];
        ImageView photo = findViewById(R.id.photo);
        // As in the galleries: the tag names the path the view waits for until the image is set.
        photo.setTag(photoPath);
        BitmapDrawable drawable = ImageLoader.getInstance(this).loadDrawable(photoPath, new ImageLoadCallback(photo, photoPath));
        // On a cache hit no callback will run, so the image is set and the tag cleared here
        // instead.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[]{gallery.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // This goes through findParentClass on the gallery's class name, so the Up arrow appears
        // when that class loads.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }
}
