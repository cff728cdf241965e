/*
 * Stand-in for the toolbar add-on library's action bar helper: the activity's support action bar.
 */
package de.amberhome.objects.appcompat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.BA;

public class ACActionBar {
    private AppCompatActivity activity;

    public void Initialize(BA ba) {
        activity = (AppCompatActivity) ba.activity;
    }

    /**
     * Shows the "up" arrow. The activity has an action bar only once a toolbar is made one
     * (InitMenuListener); before that there is nothing to change.
     */
    public void setShowUpIndicator(boolean show) {
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null)
            bar.setDisplayHomeAsUpEnabled(show);
    }
}
