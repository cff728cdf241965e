/*
 * Stand-in for the framework's cross-platform view wrapper: any view, its children, colours and
 * text, and panels made in code (XUI.CreatePanel).
 */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    /** Makes panels. */
    public static class XUI {
        /** A new empty panel on the module's current activity. */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            B4XViewWrapper panel = new B4XViewWrapper();
            panel.setObject(new FrameLayout(ba.getContext()));
            return panel;
        }
    }

    /** Places and sizes the view (at once: the duration is not used). */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        View view = (View) getObject();
        ViewGroup.MarginLayoutParams params = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) view.getLayoutParams()
                : new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** Loads res/layout/<name>.xml into this panel and binds its views. */
    public void LoadLayout(String name, BA ba) throws Exception {
        LayoutBinder.loadLayout((ViewGroup) getObject(), name, ba);
    }

    /** Every view inside this one, depth-first in order. */
    public BA.IterableList GetAllViewsRecursive() {
        final ArrayList<View> views = new ArrayList<>();
        ViewGroup group = (ViewGroup) getObject();
        for (int i = 0; i < group.getChildCount(); i++)
            LayoutBinder.collect(group.getChildAt(i), views);
        return new BA.IterableList() {
            public int getSize() {
                return views.size();
            }

            public Object Get(int index) {
                return views.get(index);
            }
        };
    }

    public B4XViewWrapper GetView(int index) {
        B4XViewWrapper child = new B4XViewWrapper();
        child.setObject(((ViewGroup) getObject()).getChildAt(index));
        return child;
    }

    public void setColor(int color) {
        ((View) getObject()).setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        ((TextView) getObject()).setTextColor(color);
    }

    public void setTextSize(float size) {
        ((TextView) getObject()).setTextSize(size);
    }
}
