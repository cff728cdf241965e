/*
 * Stand-in for the framework's intent wrapper: builds an android.content.Intent.
 */
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.Serializable;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public static final String ACTION_VIEW = Intent.ACTION_VIEW;

    /** An intent for the action, with the uri as its data unless the uri is empty. */
    public void Initialize(String action, String uri) {
        if (uri.length() == 0)
            setObject(new Intent(action));
        else
            setObject(new Intent(action, Uri.parse(uri)));
    }

    public void PutExtra(String name, Object value) {
        if (value instanceof String)
            getObject().putExtra(name, (String) value);
        else
            getObject().putExtra(name, (Serializable) value);
    }

    public void SetType(String type) {
        getObject().setType(type);
    }

    /** Replaces the intent with a chooser showing the apps that can handle it. */
    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }
}
