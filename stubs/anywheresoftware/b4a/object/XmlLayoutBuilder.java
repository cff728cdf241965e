/*
 * Stand-in for the XML layout add-on library: looks up the app's resource ids by name.
 */
package anywheresoftware.b4a.object;

import anywheresoftware.b4a.BA;

public class XmlLayoutBuilder {
    /** The id of the app resource of that type ("style", "drawable", ...) and name; 0 if none. */
    public int GetResourceId(String type, String name) {
        return BA.applicationContext.getResources().getIdentifier(name, type,
                BA.applicationContext.getPackageName());
    }
}
