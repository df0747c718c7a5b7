/*
 * A screen builds this with the view and the path it has just put in the view's tag. ImageLoader
 * keeps it and calls imageLoaded on the main thread after decoding. The tag check drops images
 * meant for a view that has since been given another path, and clearing the tag marks the view as
 * done.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image on the view that asked for it, unless the view has since been given another
 * photo: the view's tag names the path it is waiting for.
 */
public class ImageLoadCallback {

    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    /**
     * Called on the main thread with the image loaded from the path.
     */
    public void imageLoaded(BitmapDrawable drawable) {
        // path.equals(null) is false, so a view whose tag was already cleared keeps the image it
        // has.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
