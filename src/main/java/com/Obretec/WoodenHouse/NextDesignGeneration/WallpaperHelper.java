/*
 * Gives the screens fixed answers about which wallpaper routes exist, and opens the system
 * wallpaper picker wrapped in a chooser.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways of setting a wallpaper beside handing the photo to another app.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * @return true: Intent.createChooser, which offers ACTION_ATTACH_DATA, exists on every API level
     */
    public static boolean canUseChooser() {
        return true;
    }

    /**
     * @return true: the system answers ACTION_SET_WALLPAPER with its wallpaper picker on every API level
     */
    public static boolean hasWallpaperPicker() {
        return true;
    }

    /**
     * Opens the system wallpaper picker.
     */
    public static void openWallpaperPicker(Activity activity) {
        // Because of the chooser, the user picks among the apps that answer ACTION_SET_WALLPAPER
        // under the set_as_chooser_title heading, instead of the system picking one.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
