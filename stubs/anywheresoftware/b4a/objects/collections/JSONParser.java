/*
 * Stand-in for the framework's JSON parser: org.json reads the text, and objects become
 * java.util.Map, arrays java.util.List, all the way down (JSON null becomes null).
 */
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParser {
    private JSONTokener tokener;

    public void Initialize(String text) {
        tokener = new JSONTokener(text);
    }

    /** The next value, which must be an object. */
    public Map NextObject() throws JSONException {
        Map map = new Map();
        map.setObject(toJava((JSONObject) tokener.nextValue()));
        return map;
    }

    /** The next value, which must be an array. */
    public List NextArray() throws JSONException {
        List list = new List();
        list.setObject(toJava((JSONArray) tokener.nextValue()));
        return list;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value == JSONObject.NULL)
            return null;
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            java.util.Map<Object, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, toJava(o.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            java.util.List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++)
                list.add(toJava(a.get(i)));
            return list;
        }
        return value;
    }
}
