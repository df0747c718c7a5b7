/*
 * Binds GalleryContentActivity to Gallery206336's parent, title, full-size photo list and asset
 * folder; the tapped index selects from that list.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

/**
 * Shows the photo of Gallery206336 that was tapped.
 */
public class Gallery206336_Content extends GalleryContentActivity {

    public Gallery206336_Content() {
        super(Gallery206336.class, R.string.Gallery206336_activity_title, R.array.Gallery206336_photo_files,
                "Gallery206336/gallery_991017_811309_206336/");
    }
}
