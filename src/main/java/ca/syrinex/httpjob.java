package ca.syrinex;

import anywheresoftware.b4a.BA;

/**
 * One download. _download hands the job to httputils2service, which fetches the URL on a
 * background thread and then raises jobdone (the job as sender and argument) on the BA given to
 * _initialize, on the main thread.
 */
public class httpjob {
BA ba;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
Object _target = null;
/** The downloaded text, null before the download and after _release. */
String _texte = null;
public String  _initialize(BA _ba,String _name,Object _target) throws Exception{
this.ba = _ba;
this._jobname = _name;
this._target = _target;
return "";
}
public String  _download(String _link) throws Exception{
httputils2service._submitjob(this,_link);
return "";
}
/** The downloaded text (UTF-8). */
public String  _getstring() throws Exception{
return _texte;
}
public String  _release() throws Exception{
_texte = null;
return "";
}
}
