/*
 * Stand-in for the framework's spinner wrapper: a Spinner over a list of strings.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    /** The items, with the text size and dropdown text colour the code sets. */
    private static class Items extends ArrayAdapter<String> {
        float textSize;
        Integer dropdownTextColor;

        Items(Context context) {
            super(context, android.R.layout.simple_spinner_item, new ArrayList<String>());
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            if (textSize > 0)
                view.setTextSize(textSize);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            if (textSize > 0)
                view.setTextSize(textSize);
            if (dropdownTextColor != null)
                view.setTextColor(dropdownTextColor);
            return view;
        }
    }

    /** The spinner's items, made on first use. */
    private Items items() {
        Spinner spinner = getObject();
        if (!(spinner.getAdapter() instanceof Items))
            spinner.setAdapter(new Items(spinner.getContext()));
        return (Items) spinner.getAdapter();
    }

    public void Clear() {
        items().clear();
    }

    /** Appends the list's values as text. */
    public void AddAll(List list) {
        Items items = items();
        for (int i = 0; i < list.getSize(); i++)
            items.add(BA.ObjectToString(list.Get(i)));
    }

    public String GetItem(int index) {
        return items().getItem(index);
    }

    /** Selects the item; a selection made here raises no itemclick. */
    public void setSelectedIndex(int index) {
        LayoutBinder.selectedByCode(getObject(), index);
        getObject().setSelection(index);
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }

    public void setDropdownBackgroundColor(int color) {
        getObject().setPopupBackgroundDrawable(new ColorDrawable(color));
    }

    public void setDropdownTextColor(int color) {
        items().dropdownTextColor = color;
        items().notifyDataSetChanged();
    }

    public void setTextSize(float size) {
        items().textSize = size;
        items().notifyDataSetChanged();
    }
}
