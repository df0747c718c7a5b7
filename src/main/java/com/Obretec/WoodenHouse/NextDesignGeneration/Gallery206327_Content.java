/*
 * Binds GalleryContentActivity to Gallery206327's parent, title, full-size photo list and asset
 * folder; the tapped index selects from that list.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

/**
 * Shows the photo of Gallery206327 that was tapped.
 */
public class Gallery206327_Content extends GalleryContentActivity {

    public Gallery206327_Content() {
        super(Gallery206327.class, R.string.Gallery206327_activity_title, R.array.Gallery206327_photo_files,
                "Gallery206327/gallery_991017_811309_206327/");
    }
}
