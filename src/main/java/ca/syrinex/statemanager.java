package ca.syrinex;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.streams.File;

import org.json.JSONObject;

/**
 * Keeps the state of an activity's views across pauses: the text of edit fields, the checked
 * state of check boxes and the selected index of spinners, keyed by the views' id names, under
 * the name the activity gives. _savesettings writes all of it to statemanager.json in the
 * internal dir, and _restorestate reads that file back when the process is new.
 */
public class statemanager {
/** Activity name -> {"time": saved at (ms), "views": {id name -> text, checked or index}}. */
private static JSONObject _etats = null;
private static final String _fichier = "statemanager.json";
public static String  _savestate(BA _ba,ActivityWrapper _activity,String _name) throws Exception{
JSONObject _vues = new JSONObject();
_lirevues((View) _activity.getObject(),_vues);
JSONObject _etat = new JSONObject();
_etat.put("time",System.currentTimeMillis());
_etat.put("views",_vues);
_etats.put(_name,_etat);
return "";
}
public static String  _savesettings(BA _ba) throws Exception{
File.TextWriterWrapper _tw = new File.TextWriterWrapper();
_tw.Initialize(File.OpenOutput(File.getDirInternal(),_fichier,false).getObject());
_tw.WriteLine(_etats.toString());
_tw.Close();
return "";
}
/**
 * Puts the kept state back into the views. validMinutes 0 means no age limit; otherwise a state
 * older than that is ignored.
 */
public static String  _restorestate(BA _ba,ActivityWrapper _activity,String _name,int _validminutes) throws Exception{
if (_etats.length() == 0 && File.Exists(File.getDirInternal(),_fichier)) {
_etats = new JSONObject(File.ReadString(File.getDirInternal(),_fichier));
 }
JSONObject _etat = _etats.optJSONObject(_name);
if (_etat == null) {
return "";}
if (_validminutes > 0 && System.currentTimeMillis() - _etat.getLong("time") > _validminutes * 60000L) {
return "";}
_ecrirevues((View) _activity.getObject(),_etat.getJSONObject("views"));
return "";
}
public static String  _process_globals() throws Exception{
_etats = new JSONObject();
return "";
}
/** The view's id name, or null when it has none from the resources. */
private static String _nomvue(View _v) {
if (_v.getId() == View.NO_ID) {
return null;}
try {
return _v.getResources().getResourceEntryName(_v.getId());
 } catch (Resources.NotFoundException e) {
return null;
 }
}
private static void _lirevues(View _v,JSONObject _vues) throws Exception{
String _nom = _nomvue(_v);
if (_nom != null) {
if (_v instanceof CompoundButton) {
_vues.put(_nom,((CompoundButton) _v).isChecked());
 } else if (_v instanceof EditText) {
_vues.put(_nom,((EditText) _v).getText().toString());
 } else if (_v instanceof Spinner) {
_vues.put(_nom,((Spinner) _v).getSelectedItemPosition());
 }
 }
if (_v instanceof ViewGroup) {
ViewGroup _vg = (ViewGroup) _v;
for (int _i = 0; _i < _vg.getChildCount(); _i++) {
_lirevues(_vg.getChildAt(_i),_vues);
 }
 }
}
private static void _ecrirevues(View _v,JSONObject _vues) throws Exception{
String _nom = _nomvue(_v);
if (_nom != null && _vues.has(_nom)) {
if (_v instanceof CompoundButton) {
((CompoundButton) _v).setChecked(_vues.getBoolean(_nom));
 } else if (_v instanceof EditText) {
((EditText) _v).setText(_vues.getString(_nom));
 } else if (_v instanceof Spinner) {
// Through the wrapper, so the restored index is a selection by the code, not a user's choice.
SpinnerWrapper _spn = new SpinnerWrapper();
_spn.setObject(_v);
_spn.setSelectedIndex(_vues.getInt(_nom));
 }
 }
if (_v instanceof ViewGroup) {
ViewGroup _vg = (ViewGroup) _v;
for (int _i = 0; _i < _vg.getChildCount(); _i++) {
_ecrirevues(_vg.getChildAt(_i),_vues);
 }
 }
}
}
