/*
 * Strips every non-digit from the runtime class's simple name and parses what remains.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import android.content.Context;

/**
 * Finds the id of a gallery screen: the number in its class name.
 */
public final class GalleryIdResolver {

    private GalleryIdResolver() {
    }

    /**
     * @return the number in the calling screen's class name (206325 for Gallery206325), or -1
     */
    public static int getGalleryId(Context context) {
        // All digits anywhere in the name are joined, so Gallery206325_Content also gives 206325.
        // Digits whose value exceeds Integer.MAX_VALUE make parseInt throw NumberFormatException.
        String digits = context.getClass().getSimpleName().replaceAll("\\D", "");
        return digits.isEmpty() ? -1 : Integer.parseInt(digits);
    }
}
