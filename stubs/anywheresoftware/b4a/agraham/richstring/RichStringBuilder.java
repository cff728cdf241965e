/*
 * Stand-in for the rich string add-on library: the app only starts a styled string.
 */
package anywheresoftware.b4a.agraham.richstring;

import android.text.SpannableStringBuilder;

import anywheresoftware.b4a.AbsObjectWrapper;

public class RichStringBuilder {

    /** A styled string built on a SpannableStringBuilder. */
    public static class RichString extends AbsObjectWrapper<SpannableStringBuilder> {
        public void Initialize(CharSequence text) {
            setObject(new SpannableStringBuilder(text));
        }
    }
}
