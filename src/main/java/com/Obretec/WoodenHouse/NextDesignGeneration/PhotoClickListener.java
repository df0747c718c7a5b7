package com.Obretec.WoodenHouse.NextDesignGeneration;

/**
 * Told by a thumbnail holder which photo was tapped.
 */
public interface PhotoClickListener {

    /**
     * @param position the adapter position of the tapped thumbnail
     */
    void openPhotoDetail(int position);
}
