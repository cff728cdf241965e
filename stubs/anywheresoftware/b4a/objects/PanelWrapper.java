/*
 * Stand-in for the framework's panel wrapper (a ViewGroup).
 */
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
}
