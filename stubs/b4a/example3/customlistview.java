/*
 * Stand-in for the framework's list library: a vertical scrolling list of item panels, placed by
 * the layout loader in the view with its id (_attach).
 */
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.objects.B4XViewWrapper;

public class customlistview {
    private LinearLayout items;

    /** Puts the scrolling list into base (called by the layout loader). */
    public void _attach(ViewGroup base) {
        ScrollView scroll = new ScrollView(base.getContext());
        items = new LinearLayout(base.getContext());
        items.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(items, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        base.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Appends the panel, with the size its layout params give. */
    public void _add(B4XViewWrapper panel, Object value) {
        items.addView((View) panel.getObject());
    }

    public void _clear() {
        items.removeAllViews();
    }

    /** The index of the item whose panel holds the view. */
    public int _getitemfromview(B4XViewWrapper view) {
        View v = (View) view.getObject();
        while (v.getParent() != items)
            v = (View) v.getParent();
        return items.indexOfChild(v);
    }

    public B4XViewWrapper _getpanel(int index) {
        B4XViewWrapper panel = new B4XViewWrapper();
        panel.setObject(items.getChildAt(index));
        return panel;
    }
}
