/*
 * Stand-in for the framework's view wrapper base: position, size and visibility of a view, and
 * Initialize for the views the code creates itself.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Creates the view on the module's current activity; its events go to <eventName>_<event>. */
    public void Initialize(BA ba, String eventName) {
        setObject(createView(ba.getContext()));
        LayoutBinder.wire(getObject(), eventName.toLowerCase(BA.cul), ba);
    }

    /** The new view for Initialize; only the wrappers the code initializes make one. */
    protected T createView(Context context) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + ".Initialize");
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The top margin given by the layout (the views the code moves sit in a FrameLayout). */
    public int getTop() {
        return ((ViewGroup.MarginLayoutParams) getObject().getLayoutParams()).topMargin;
    }

    public void setTop(int top) {
        ((ViewGroup.MarginLayoutParams) getObject().getLayoutParams()).topMargin = top;
        getObject().requestLayout();
    }

    /** The height the layout gives, else the measured one (match or wrap). */
    public int getHeight() {
        int height = getObject().getLayoutParams().height;
        return height >= 0 ? height : getObject().getMeasuredHeight();
    }

    public void setHeight(int height) {
        getObject().getLayoutParams().height = height;
        getObject().requestLayout();
    }
}
