/*
 * Stand-in for the framework's layout loader: inflates res/layout/<name>.xml, puts each view with
 * an id into the module field of that name and raises the view's events to the module's subs.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutValues;
import b4a.example3.customlistview;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class LayoutBinder {
    /**
     * The position each spinner last reported or the code last set (SpinnerWrapper), -1 for none:
     * only a change from a known position to another one is a user's choice.
     */
    private static final Map<View, Integer> spinnerPositions = new WeakHashMap<>();
    /** The navigation listener given to each toolbar, so it can be given back after it is replaced. */
    private static final Map<View, View.OnClickListener> navigationListeners = new WeakHashMap<>();

    /** Inflates the layout into parent, binds its views to ba.activity's fields and wires their events. */
    public static LayoutValues loadLayout(ViewGroup parent, String name, BA ba) throws Exception {
        Context context = ba.getContext();
        int layoutId = context.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout",
                context.getPackageName());
        View root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ArrayList<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            if (view.getId() == View.NO_ID)
                continue;
            String idName = context.getResources().getResourceEntryName(view.getId()).toLowerCase(BA.cul);
            bind(ba.activity, idName, view);
            wire(view, idName, ba);
        }
        LayoutValues values = new LayoutValues();
        values.Width = parent.getWidth();
        values.Height = parent.getHeight();
        values.Scale = context.getResources().getDisplayMetrics().density;
        return values;
    }

    /** The view and all its descendants, depth-first in order. */
    static void collect(View view, ArrayList<? super View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), views);
        }
    }

    private static void bind(Object module, String idName, View view) throws Exception {
        Field field;
        try {
            field = module.getClass().getField("_" + idName);
        } catch (NoSuchFieldException e) {
            return;
        }
        Object value = field.get(module);
        if (value instanceof AbsObjectWrapper)
            ((AbsObjectWrapper<?>) value).setObject(view);
        else if (value instanceof customlistview)
            ((customlistview) value)._attach((ViewGroup) view);
    }

    /** Raises the view's events as <prefix>_<event> on ba, for the subs the module has. */
    static void wire(final View view, String prefix, final BA ba) {
        final String click = prefix + "_click";
        if (ba.subExists(click)) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(view, click);
                }
            });
        }
        final String checked = prefix + "_checkedchange";
        if (view instanceof CompoundButton && ba.subExists(checked)) {
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    ba.raiseEvent(view, checked, isChecked);
                }
            });
        }
        final String textChanged = prefix + "_textchanged";
        if (view instanceof EditText && ba.subExists(textChanged)) {
            ((EditText) view).addTextChangedListener(new TextWatcher() {
                private String old = "";

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    ba.raiseEvent(view, textChanged, old, s.toString());
                }
            });
        }
        final String itemClick = prefix + "_itemclick";
        if (view instanceof Spinner && ba.subExists(itemClick)) {
            spinnerPositions.put(view, ((Spinner) view).getSelectedItemPosition());
            ((Spinner) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                    // The same position again (set by the code, or reported twice), or the first
                    // item the spinner selects by itself when items appear: not a user's choice.
                    int last = spinnerPositions.put(view, position);
                    if (last == position || last == -1)
                        return;
                    ba.raiseEvent(view, itemClick, position, parent.getItemAtPosition(position));
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    spinnerPositions.put(view, -1);
                }
            });
        }
        final String navigation = prefix + "_navigationitemclick";
        if (view instanceof Toolbar && ba.subExists(navigation)) {
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(view, navigation);
                }
            };
            navigationListeners.put(view, listener);
            ((Toolbar) view).setNavigationOnClickListener(listener);
        }
    }

    /** Records a selection made by the code, so the spinner's listener does not raise it. */
    static void selectedByCode(Spinner spinner, int position) {
        spinnerPositions.put(spinner, position);
    }

    /** The navigation listener wired for this toolbar, or null. */
    public static View.OnClickListener navigationListener(View toolbar) {
        return navigationListeners.get(toolbar);
    }
}
