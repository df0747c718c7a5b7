/*
 * Subclasses supply the layout and the navigation answers through the abstract hooks, and this
 * class wires them into the screen's life cycle. onCreate runs the setContentView hook, then
 * consults isParentReachable to show or hide the Up arrow. onOptionsItemSelected asks
 * isParentReachable again when Up is pressed. It then uses ActivityHelper.findParentClass to turn
 * getParentClassNamesArray into a class by reflection, starts that class with CLEAR_TOP and
 * finishes the current screen. GalleryContentActivity answers isParentReachable through the same
 * helper, so the arrow and the press depend on the same class lookup.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. It sets the screen's content view before the screen looks up its
 * views, shows the title in the action bar and, when the screen has a parent, offers Up to it.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * @return the class names of the screens that Up may return to, the first that exists wins.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Sets the screen's layout; called from onCreate, before the screen looks up its views.
     */
    protected abstract void setContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs right after super.onCreate, so a subclass such as GalleryContentActivity can
        // call findViewById as soon as its own super.onCreate returns.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        // With no action bar, or with the toolbar turned off by the subclass, the Up setting is
        // left untouched.
        if (actionBar != null && isToolbarEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * Shows the given title in the action bar.
     */
    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Hook for loading ads after the screen has started; screens that show ads extend it.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A home press on a screen whose parent cannot be resolved falls through to the
        // superclass, like any other item.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // The parent class is looked up again rather than kept. In GalleryContentActivity,
            // isParentReachable is exactly findParentClass(this) != null, so the class passed here
            // is not null.
            Intent intent = new Intent(this, ActivityHelper.findParentClass(this));
            // Return to the parent already in the task rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing also covers the case where the parent is not in the task, when CLEAR_TOP
            // has nothing to clear; PhotoDetailTest checks isFinishing after Up.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Navigation between the app's screens.
     */
    public static class ActivityHelper {

        /**
         * @param style the theme family of the screen; every style navigates the same way
         * @return true when a class named in the activity's parent names exists
         */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            return findParentClass(activity) != null;
        }

        /**
         * Names are tried in array order and the first that Class.forName loads wins. An empty
         * array, or one with only unknown names, gives null.
         */
        static Class<?> findParentClass(AndromoActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    // Try the next parent.
                }
            }
            return null;
        }
    }
}
