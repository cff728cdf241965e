package ca.syrinex;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.util.Locale;

/**
 * Localisation module. _ontraduit reads the asset traductions.json, {"fr":{key: text, ...},
 * "en":{...}}, and fills _lstdefaut with the texts of the device's language: French when the
 * device is French, English otherwise. _lstdefaut is static because lstspeech and moditimer reach
 * it through a field that is never assigned.
 */
public class jelocalise {
public static Map _lstdefaut = null;
public static String  _ontraduit(BA _ba) throws Exception{
JSONParser _jp = new JSONParser();
_jp.Initialize(File.ReadString(File.getDirAssets(),"traductions.json"));
Map _toutes = _jp.NextObject();
String _langue = Locale.getDefault().getLanguage().equals("fr") ? "fr" : "en";
java.util.Map<?, ?> _textes = (java.util.Map<?, ?>) _toutes.Get(_langue);
_lstdefaut = new Map();
_lstdefaut.Initialize();
for (java.util.Map.Entry<?, ?> _e : _textes.entrySet()) {
_lstdefaut.Put(_e.getKey(),_e.getValue());
 }
return "";
}
public static String  _process_globals() throws Exception{
_lstdefaut = new Map();
_lstdefaut.Initialize();
return "";
}
}
