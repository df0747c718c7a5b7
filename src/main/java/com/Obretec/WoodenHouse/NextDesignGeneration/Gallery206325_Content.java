/*
 * Binds GalleryContentActivity to Gallery206325's parent, title, full-size photo list and asset
 * folder; the tapped index selects from that list.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

/**
 * Shows the photo of Gallery206325 that was tapped.
 */
public class Gallery206325_Content extends GalleryContentActivity {

    public Gallery206325_Content() {
        super(Gallery206325.class, R.string.Gallery206325_activity_title, R.array.Gallery206325_photo_files,
                "Gallery206325/gallery_991017_811309_206325/");
    }
}
