/*
 * Stand-in for the toolbar add-on library's wrapper: the layout's support Toolbar, made the
 * activity's action bar by InitMenuListener so the options menu shows on it.
 */
package de.amberhome.objects.appcompat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import anywheresoftware.b4a.objects.LayoutBinder;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ACToolbarLightWrapper extends ViewWrapper<Toolbar> {
    public void setNavigationIconDrawable(Drawable icon) {
        getObject().setNavigationIcon(icon);
    }

    public void setTitle(CharSequence title) {
        getObject().setTitle(title);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    /**
     * Makes the toolbar the activity's action bar. That replaces the toolbar's navigation
     * listener, so the one the layout wired (navigationitemclick) is given back.
     */
    public void InitMenuListener() {
        Toolbar toolbar = getObject();
        Context context = toolbar.getContext();
        while (!(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        ((AppCompatActivity) context).setSupportActionBar(toolbar);
        View.OnClickListener navigation = LayoutBinder.navigationListener(toolbar);
        if (navigation != null)
            toolbar.setNavigationOnClickListener(navigation);
    }
}
