/*
 * Stand-in for the app's ad service, which cannot run here: it loads no ad and leaves the
 * container empty. The screens call it as they would call the real one.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

    private AdHelper() {
    }

    /**
     * Would load an ad into the container; the stand-in leaves it empty.
     */
    public static void loadAd(Activity activity, LinearLayout container) {
    }
}
