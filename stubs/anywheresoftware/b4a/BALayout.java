/*
 * Stand-in for the framework's activity root view: the ViewGroup that layouts are loaded into.
 */
package anywheresoftware.b4a;

import android.content.Context;
import android.widget.FrameLayout;

public class BALayout extends FrameLayout {
    public BALayout(Context context) {
        super(context);
    }

    /** The stand-in reads the scale from the display metrics where it needs it. */
    public static void setDeviceScale(float scale) {
    }
}
