package ca.syrinex;

import anywheresoftware.b4a.BA;

/**
 * Sharing helper class. main initializes it with its module and event name; nothing else is
 * called on it.
 */
public class socialshare {
private BA ba;
private Object _module = null;
private String _eventname = "";
public String  _initialize(BA _ba,Object _module,String _eventname) throws Exception{
this.ba = _ba;
this._module = _module;
this._eventname = _eventname;
return "";
}
}
