/*
 * Stand-in for the framework's compound button wrappers; the app uses the check box only.
 */
package anywheresoftware.b4a.objects;

import android.widget.CheckBox;

public class CompoundButtonWrapper {
    public static class CheckBoxWrapper extends ViewWrapper<CheckBox> {
        public void setChecked(boolean checked) {
            getObject().setChecked(checked);
        }

        public boolean getChecked() {
            return getObject().isChecked();
        }

        public void setText(CharSequence text) {
            getObject().setText(text);
        }
    }
}
