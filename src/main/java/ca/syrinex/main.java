/*
 * Runs the main search screen of an Android app over a local SQLite file, speeches.db, which holds
 * news items (speeches and interviews), quotes and audio records. The lifecycle methods at the top
 * turn Android callbacks into named events raised through processBA, such as activity_create,
 * activity_resume, activity_pause and the <name>_click events, and the static underscore methods
 * handle them. On the first creation in a process, activity_create builds the database from
 * bundled JSON assets if it is missing. _readdatabase then shows a random quote, fills the author
 * spinner and flags news rows that have audio. _btnrecherche_click turns the form into a SQL
 * query, writes it and the form's values to two text files in the internal folder, and starts the
 * lstspeech activity. Most state is kept in static fields shared across these methods: the open
 * database, the search criteria, the scratch string _tmp and the localized labels.
 */
package ca.syrinex;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.obejcts.TTS;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import de.amberhome.objects.appcompat.ACActionBar;
import de.amberhome.objects.appcompat.ACToolbarLightWrapper;

import java.lang.ref.WeakReference;

/**
 * An AppCompatActivity that also serves as the B4AActivity host, so the BA runtime can add menu
 * items and raise events through it. The instance part holds the lifecycle plumbing and the view
 * fields. The static part holds the event handlers and the state that must survive the activity
 * being recreated.
 */
public class main extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance that currently owns the screen. onCreate and onResume set it, and onPause
	 * clears it unless dontPause is set. Every static handler reaches its views through
	 * mostCurrent, so those handlers assume it is non-null while they run.
	 */
	public static main mostCurrent;
	/**
	 * Set to true by WaitForLayout once the root layout has a measured size. It is reset to false
	 * in every onCreate, so a recreated instance waits for its own layout before any events are
	 * raised.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create event has been raised in this process. It is passed as
	 * the FirstTime argument, so the splash start and the database open or create in
	 * _activity_create run once per process, not once per rotation.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process-level globals of every module are reset only
     * once, even when the activity is created many times.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA that is created on the first onCreate and kept after that. Events raised
	 * through it go to the static handlers in this class, whichever instance is current.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to the last instance that paused without finishing. A later onCreate finishes
     * it, so two copies of this screen never stay alive together.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Cached results of subExists lookups. Null means the lookup has not run yet, so each one is
     * done at most once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
	public static Class<?> getObject() {
		return main.class;
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in a process builds processBA, loads the event-sub table for this
		// class and records the display density used to scale layouts.
		if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "ca.syrinex", "ca.syrinex.main");
			 processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// On a later creation, any older instance that paused without finishing is finished
			// here, as long as it is still reachable and is not this same object.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Kept paused until afterFirstLayout has raised activity_create. Clearing the shared
        // activityBA stops events from reaching a BA that belongs to a previous instance.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// The starter helper decides when layout polling begins. The first WaitForLayout check is
		// posted here, 5 ms later, only when the helper returns true.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width. It then fixes the layout params
	 * to the measured size and calls afterFirstLayout once. It stops early if another instance has
	 * already finished the layout or if no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixing width and height to the measured values keeps later sizing in activity_create
			// based on the real screen area.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once the layout is measured. It builds the activity-level BA and ActivityWrapper,
	 * resets globals, then raises activity_create followed by activity_resume. The check against
	 * mostCurrent makes a stale instance do nothing.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ca.syrinex", "ca.syrinex.main");
		
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarting view ids at 0 gives each new instance the same id sequence for the views its
        // layout creates.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ca.syrinex.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must exist before the instance globals and before activity_create runs,
        // since the handlers read _sql1, _sf, _vr and the other statics created in
        // _process_globals.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// isFirst is cleared after the event, so a rotation later passes FirstTime = false. The
		// second mostCurrent check skips the resume step if activity_create led to a pause that
		// cleared mostCurrent.
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Menu items are only added during activity_create, after Android may already have built
        // the menu. Invalidating it makes onCreateOptionsMenu run again and show them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Collects the items added by AddMenuItem in activity_create. They become real menu entries
	 * only when onCreateOptionsMenu runs.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Builds the options menu from menuItems unless the oncreateoptionsmenu hook has handled it.
	 * Each entry gets its title, an optional icon, optional action-bar placement and a listener
	 * that raises "<eventName>_click" in lower case. For example, the item added with "btnMAJ"
	 * raises btnmaj_click, which is handled by _btnmaj_click.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists. The lookup goes through reflection, so any failure is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items, returning false tells Android to show no menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // A tap on the home icon is turned into the activity_actionbarhomeclick event and
        // consumed. Any other item goes to the default handling, because regular entries already
        // have their own click listeners.
        if (item.getItemId() == android.R.id.home) {
        	processBA.raiseEvent(null, "activity_actionbarhomeclick");
        	return true;
        }
        else
            return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * The activity_windowfocuschanged event is raised only when a handler for it exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Listener attached to each menu entry. It raises the stored event name plus "_click" from the
	 * UI thread, passing the item title as the sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Runs the onkeydown hook first, then the activity_keypress event if it exists. On
     * JELLY_BEAN_MR2 and later the Back key is handled in a posted runnable and consumed at once.
     * Other keys are handled synchronously, and anything not consumed goes to the default
     * handling.
     */
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	    if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (HandleKeyDelayed(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runnable used to defer Back-key handling to the next message of the main handler, with the
	 * key code stored in kc.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			HandleKeyDelayed(kc);
		}
	}
	/**
	 * Raises activity_keypress and reads its Boolean result. A null or true result consumes the
	 * key. A false result for Back finishes the activity. A false result for any other key returns
	 * false, so the system handles that key.
	 */
	private boolean HandleKeyDelayed(int kc) {
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, kc);
		if (res == null || res == true) {
            return true;
        }
		else if (kc == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
	}
    @Override
	 public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
	    if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		// activity_keyup consumes the key unless its handler returns false. Without a handler, the
		// default handling runs.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest intent instead
		// of the one that first created the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised if afterFirstLayout never ran (_activity is still null) or if this is
        // no longer the current instance.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // activity_pause receives isFinishing as UserClosed. It is true when the activity is
        // closing, and false for a rotation or when another activity covers this one.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the pause event still fires but the process stays marked active and
        // mostCurrent is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is only hidden is remembered, so the next onCreate can finish it if a
        // new instance replaces it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // During creation afterFirstLayout raises activity_resume itself. Posting a second resume
        // here only happens for an instance that is already fully set up.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Posted resume step. It runs only if the instance it was made for is still mostCurrent. It
	 * checks again after logging, because the process can be paused in between.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
            main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
	}
	/**
	 * Raises the "globals" event, which runs _globals and gives this instance new view wrappers
	 * and reset per-activity strings.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * One activity_permissionresult event is raised per permission, each carrying the name and a
     * granted flag.
     */
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * View fields start as null. _globals gives them new wrappers, and LoadLayout("main") in
 * _activity_create binds them to the views of the layout.
 */
public Common __c = null;
public ButtonWrapper _btnrecherche = null;
public EditTextWrapper _edtrechtexte = null;
public EditTextWrapper _edtrechtexte2 = null;
public PanelWrapper _pnlrecents = null;
public PanelWrapper _pnlrecherche = null;
public WebViewWrapper _wvrecents = null;
public ButtonWrapper _btnback = null;
public CompoundButtonWrapper.CheckBoxWrapper _cband = null;
public CompoundButtonWrapper.CheckBoxWrapper _cbor = null;
public EditTextWrapper _edtdate = null;
/**
 * Optional search criteria. An empty string means _btnrecherche_click leaves that criterion out.
 * The spinner item-click handlers set them, with position 0 clearing them.
 */
public static String _villecherchee = "";
public static String _auteurcherche = "";
public static String _payscherche = "";
public static String _categoriecherchee = "";
/**
 * Shared scratch string. Several methods overwrite it (_quoteauhasard, _btnlastsearch_click,
 * _btnrecherche_click, _readdatabase), so its value does not carry across calls.
 */
public static String _tmp = "";
/**
 * HTML wrapper strings, set by _readdatabase before it calls _quoteauhasard. They stay empty until
 * then, and _globals empties them again on each new instance.
 */
public static String _codehtml1 = "";
public static String _codehtml2 = "";
public static String _boldhtml1 = "";
public static String _boldhtml2 = "";
public static String _centrehtml1 = "";
public static String _centrehtml2 = "";
public ButtonWrapper _btnhasard = null;
public ImageViewWrapper _logofacebook = null;
public ImageViewWrapper _logotwitter = null;
public ImageViewWrapper _logoheritage = null;
public CompoundButtonWrapper.CheckBoxWrapper _cbspeech = null;
public CompoundButtonWrapper.CheckBoxWrapper _cbentrevues = null;
public Phone _tmpphone = null;
public ButtonWrapper _btncourriel = null;
public LabelWrapper _lblquotehasard = null;
public ACToolbarLightWrapper _actoolbarlight1 = null;
public ACActionBar _toolbarhelper = null;
public SpinnerWrapper _spnauteur = null;
/**
 * Duration and node of the last audio found by _trouveaudio. Both are reset to "" at each lookup
 * before being filled, and _btnexcel_click reads them right after.
 */
public static String _laduree = "";
public static String _lenoeud = "";
public CompoundButtonWrapper.CheckBoxWrapper _cbaudios = null;
/**
 * Localized labels filled by _languecourante from jelocalise._lstdefaut. They are empty until that
 * runs, so anything that shows them has to run after it.
 */
public static String _loc_cbet = "";
public static String _loc_cbou = "";
public static String _loc_hintrecherchetexte = "";
public static String _loc_rechercheauteur = "";
public static String _loc_recherchedate = "";
public static String _loc_cbspeeches = "";
public static String _loc_cbentrevues = "";
public static String _loc_btnrecherche = "";
public static String _loc_messquoteauhasard = "";
public static String _loc_menuapropos = "";
public static String _loc_menumaj = "";
public static String _loc_resultatrecherche = "";
public static String _loc_criteres = "";
public static String _loc_messtrierpar = "";
public static String _loc_ordretri = "";
public static String _loc_criteretriauteur = "";
public static String _loc_messrecherche = "";
public static String _loc_hintrechercheliste = "";
public static String _loc_hintrecherche = "";
public static String _loc_messvide = "";
public static String _loc_messdebut = "";
public static String _loc_messfin = "";
public static String _loc_messtrouve = "";
public static String _loc_messparcourir = "";
public static String _loc_messapropos = "";
public static String _loc_messbcpresultats = "";
public static String _loc_messtitre = "";
public static String _loc_messservice1 = "";
public static String _loc_messservice2 = "";
public ImageViewWrapper _btnshare = null;
public ButtonWrapper _btnvoix = null;
public static String _lavoix = "";
public ButtonWrapper _btnlastsearch = null;
/**
 * The search texts as typed, trimmed but without SQL escaping. _btnrecherche_click writes them to
 * infospartagees.txt, and _activity_resume clears them.
 */
public static String _chainecherchee = "";
public static String _chainecherchee2 = "";
public dateutils _dateutils = null;
public starter _starter = null;
public affichespeech _affichespeech = null;
public dbutils _dbutils = null;
public jelocalise _jelocalise = null;
public lstspeech _lstspeech = null;
public splash _splash = null;
public statemanager _statemanager = null;
public moditimer _moditimer = null;
public apropos _apropos = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Process-level objects created by _process_globals. They stay in place when the activity is
 * recreated, so the database connection and the voice and speech engines are shared by every
 * instance.
 */
public static stringfunctions _sf = null;
public static String _requete = "";
public static SQL _sql1 = null;
/**
 * Spinner index of the chosen author. It is written into infosrecherches.txt and used by
 * _btnlastsearch_click to select the same entry again.
 */
public static int _auteurposition = 0;
public static RuntimePermissions _rp = null;
public static socialshare _social = null;
/**
 * Logging switch. _process_globals sets it to false and _activity_create sets it to true at its
 * start, so every guarded LogImpl call after the first creation does log.
 */
public static boolean _onlogue = false;
public static List _listrowid = null;
public static Phone.VoiceRecognition _vr = null;
public static TTS _tts1 = null;

/**
 * Reports whether any of the five activities checked here has a current instance. Each mostCurrent
 * is non-null only between that activity's resume and pause.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (affichespeech.mostCurrent != null);
vis = vis | (lstspeech.mostCurrent != null);
vis = vis | (splash.mostCurrent != null);
vis = vis | (apropos.mostCurrent != null);
return vis;}

/**
 * Resets the process globals of every listed module once per process. Any checked exception from
 * those calls is wrapped in a RuntimeException, which stops creation.
 */
public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            dateutils._process_globals();
            _process_globals();
            starter._process_globals();
            affichespeech._process_globals();
            dbutils._process_globals();
            jelocalise._process_globals();
            lstspeech._process_globals();
            splash._process_globals();
            statemanager._process_globals();
            moditimer._process_globals();
            apropos._process_globals();
            httputils2service._process_globals();
            xuiviewsutils._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/**
 * Sets up the screen for each new instance. On the first run in the process it records the caller,
 * starts the splash activity and opens speeches.db, building it from the assets if the file is
 * missing. It then loads the layout, localizes the labels, builds the toolbar and menu, fills the
 * screen from the database and sets up voice input and speech output.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
_onlogue = true;
if (_firsttime) { 
starter._provenance = "Main";
Common.StartActivity(processBA, "splash");
// Initialize with true creates the file, so the check has to come before it. Only a missing file
// leads to _createdatabase, and an existing database is opened as it is.
if (!File.Exists(File.getDirInternal(),"speeches.db")) { 
_sql1.Initialize(File.getDirInternal(),"speeches.db",true);
_createdatabase();
if (_onlogue) { 
Common.LogImpl("4131086","On a créé la base",0);};
 }else {
_sql1.Initialize(File.getDirInternal(),"speeches.db",true);
if (_onlogue) { 
Common.LogImpl("4131089","La base existe déjà",0);};
 };
 };
// The layout has to be loaded before any code below touches a view, because it binds the wrappers
// made in _globals.
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
// Both type boxes start checked, so by default a search matches both interviews and speeches.
mostCurrent._cbentrevues.setChecked(true);
mostCurrent._cbspeech.setChecked(true);
if (_onlogue) { 
Common.LogImpl("4131103","*****NUMÉRO DE VERSION: "+BA.NumberToString(B4AApplication.getVersionCode()),0);
Common.LogImpl("4131104","*****NOM DE VERSION: "+B4AApplication.getVersionName(),0);
Common.LogImpl("4131105","*****NOM DE PACKAGE: "+B4AApplication.getPackageName(),0);
Common.LogImpl("4131106","*****NOM DE LABEL: "+B4AApplication.getLabelName(),0);};
// _languecourante reads jelocalise._lstdefaut, so it runs after _ontraduit, and everything that
// shows a _loc_ string runs after both.
jelocalise._ontraduit(mostCurrent.activityBA);
_languecourante();
CSBuilder _s = new CSBuilder();
BitmapDrawable _iconbmp = new BitmapDrawable();
_iconbmp.Initialize(Common.LoadBitmap(File.getDirAssets(),"home.png").getObject());
mostCurrent._actoolbarlight1.setNavigationIconDrawable(_iconbmp.getObject());
// The title is built with CSBuilder so its text is white. PopAll closes the colour span before the
// text is handed to the toolbar.
mostCurrent._actoolbarlight1.setTitle(BA.ObjectToCharSequence(_s.Initialize().Color(Colors.White).Append(BA.ObjectToCharSequence(_loc_messtitre)).PopAll().getObject()));
mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._toolbarhelper.setShowUpIndicator(false);
mostCurrent._actoolbarlight1.InitMenuListener();
// Each menu entry's event name becomes "<name>_click" in lower case. For example, "btnExcel"
// reaches _btnexcel_click through the listener set up in onCreateOptionsMenu.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_loc_menuapropos),"btnAPropos");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_loc_menumaj),"btnMAJ");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Test Json"),"btnJson");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Liste auteurs uniques"),"btnAuteurUnique");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Liste auteurs vides"),"btnAuteurVide");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Liste images vides"),"btnImageVide");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Liste événements avec audio"),"btnCheckAudio");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Liste Auteurs uniques avec nombre"),"btnCompteAuteur");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Liste pour Excel"),"btnExcel");
mostCurrent._actoolbarlight1.setColor(0xff26649f);
JavaObject _jo = new JavaObject();
// setPopupTheme is not wrapped, so it is called through JavaObject on the native toolbar, using
// the resource id of the ToolbarMenu style.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._actoolbarlight1.getObject());
_jo.RunMethod("setPopupTheme",new Object[]{new XmlLayoutBuilder().GetResourceId("style","ToolbarMenu")});
mostCurrent._activity.getWidth();
_social._initialize(processBA,main.getObject(),"main");
_sf._initialize(processBA);
// _readdatabase must follow _languecourante, because the first spinner entry is
// _loc_rechercheauteur. It must also follow _sf._initialize, because _rempliraudio uses _sf.
_readdatabase();
_vr.Initialize("VR");
_tts1.Initialize(processBA,"TTS1");
// When voice recognition is unsupported, the voice button is hidden, so _btnvoix_click cannot call
// Listen.
if (!_vr.IsSupported()) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Soutien inexistant de la reconnaissance de la voix."),false);
mostCurrent._btnvoix.setVisible(false);
 };
_vr.setPrompt("Ordonnez, maître");
_setstatusbarcolor(0xff4682b4);
return "";
}
/**
 * Saves the screen state and the settings on every pause. Only when the user is closing the
 * activity does it also close the database and stop the moditimer service. After a rotation the
 * connection stays open.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_onlogue) { 
Common.LogImpl("4262145","***************************On pause",0);};
statemanager._savestate(mostCurrent.activityBA,mostCurrent._activity,"Main");
statemanager._savesettings(mostCurrent.activityBA);
if (_userclosed) { 
_sql1.Close();
Common.StopService(processBA,moditimer.getObject());
 };
return "";
}
/**
 * Restores the saved state and then clears every search criterion and field. Because the clearing
 * comes after restorestate, the form always comes back empty. The database is reopened if a search
 * or a user close has closed it.
 */
public static String  _activity_resume() throws Exception{
statemanager._restorestate(mostCurrent.activityBA,mostCurrent._activity,"Main",0);
// _btnrecherche_click closes _sql1 before starting the results screen, so returning here needs
// this reopen before any query.
if (!_sql1.IsInitialized()) { 
_sql1.Initialize(File.getDirInternal(),"speeches.db",true);};
if (_onlogue) { 
Common.LogImpl("4196613","***************************On Resume",0);};
_chainecherchee = "";
_chainecherchee2 = "";
_villecherchee = "";
_auteurcherche = "";
_payscherche = "";
_categoriecherchee = "";
mostCurrent._spnauteur.setSelectedIndex(0);
mostCurrent._edtrechtexte.setText(BA.ObjectToCharSequence(""));
mostCurrent._edtrechtexte2.setText(BA.ObjectToCharSequence(""));
mostCurrent._edtdate.setText(BA.ObjectToCharSequence(""));
mostCurrent._cband.setChecked(false);
mostCurrent._cbor.setChecked(false);
mostCurrent._cbaudios.setChecked(false);
return "";
}
public static String  _actoolbarlight1_navigationitemclick() throws Exception{
if (_onlogue) { 
Common.LogImpl("43670017","click1",0);};
return "";
}
public static String  _btnapropos_click() throws Exception{
starter._provenance = "Main";
Common.StartActivity(processBA,"apropos");
return "";
}
/**
 * Logs each distinct author in collation order, skipping empty ones and the literal text "null".
 * The counter starts at 1 and is increased once per author logged, so the total is _i - 1. For
 * example, three authors leave _i at 4 and log 3.
 */
public static String  _btnauteurunique_click() throws Exception{
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
int _i = 0;
Common.LogImpl("43014660","******************** LISTE AUTEURS UNIQUES *******************",0);
_requete = "Select DISTINCT AuthorNews FROM tblNews ORDER BY AuthorNews COLLATE UNICODE";
_i = 1;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery(_requete));
while (_rs.NextRow()) {
if ((_rs.GetString("AuthorNews")).equals("null") == false && (_rs.GetString("AuthorNews")).equals("") == false) { 
Common.LogImpl("43014665",_rs.GetString("AuthorNews"),0);
_i = _i+1;
 };
 }
;
Common.LogImpl("43014669","Nombre auteurs uniques : "+BA.NumberToString(_i-1),0);
Common.LogImpl("43014670","******************** FIN LISTE AUTEURS UNIQUES *******************",0);
_rs.Close();
return "";
}
/**
 * _i counts rows with an empty author and _i2 counts all rows, both starting at 1. So 5 empty out
 * of 200 rows logs "5 sur 200".
 */
public static String  _btnauteurvide_click() throws Exception{
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
int _i = 0;
int _i2 = 0;
Common.LogImpl("43145733","******************** LISTE AUTEURS VIDES *******************",0);
_requete = "Select *, rowid FROM tblNews ORDER BY AuthorNews COLLATE UNICODE";
_i = 1;
_i2 = 1;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery(_requete));
while (_rs.NextRow()) {
if ((_rs.GetString("AuthorNews")).equals("")) { 
Common.LogImpl("43145738","N° "+BA.NumberToString(_i)+": "+_rs.GetString("ArticleTitleNews"),0);
_i = _i+1;
 };
_i2 = _i2+1;
 }
;
Common.LogImpl("43145743","Nombre d'auteurs vides : "+BA.NumberToString((_i-1))+" sur "+BA.NumberToString((_i2-1)),0);
Common.LogImpl("43145744","******************** FIN LISTE AUTEURS VIDES *******************",0);
_rs.Close();
return "";
}
public static String  _btnback_click() throws Exception{
mostCurrent._wvrecents.Back();
return "";
}
/**
 * For each news row with a non-empty title, it takes the node from the title link and asks
 * _trouveaudio for a matching audio. Each row with a match is logged and counted against the total
 * number of rows.
 */
public static String  _btncheckaudio_click() throws Exception{
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
int _i = 0;
int _i2 = 0;
String _url = "";
int _lenode = 0;
String _result2 = "";
Common.LogImpl("43473417","******************** LISTE ÉVÈNEMENTS AVEC AUDIO *******************",0);
_requete = "Select *, rowid FROM tblNews ORDER BY EventNews COLLATE UNICODE";
_i = 1;
_i2 = 1;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery(_requete));
while (_rs.NextRow()) {
if ((_rs.GetString("ArticleTitleNews")).equals("") == false) { 
_url = _rs.GetString("ArticleTitleNews");
_lenode = _url.indexOf("node");
if (_lenode==-1) { 
_result2 = "";
 }else {
// the node number follows "node/" in the article link
_result2 = _sf._mid(_url,_lenode+6,5);
 };
if ((_trouveaudio(_result2)).equals("") == false) { 
Common.LogImpl("43473432","N° "+BA.NumberToString(_i)+": "+_rs.GetString("ArticleTitleNews")+" (audio node : "+_result2+")",0);
_i = _i+1;
 };
 };
_i2 = _i2+1;
 }
;
Common.LogImpl("43473440","Nombre audios : "+BA.NumberToString((_i-1))+" sur "+BA.NumberToString((_i2-1)),0);
Common.LogImpl("43473441","******************** FIN LISTE ÉVÈNEMENTS AVEC AUDIO  *******************",0);
_rs.Close();
return "";
}
/**
 * GROUP BY gives one row per author along with its count. Empty and "null" authors are grouped
 * like the others but are skipped when logging and counting.
 */
public static String  _btncompteauteur_click() throws Exception{
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
int _i = 0;
Common.LogImpl("43080196","******************** LISTE AUTEURS UNIQUES AVEC NOMBRE *******************",0);
_requete = "Select AuthorNews, COUNT(AuthorNews) as compteur FROM tblNews GROUP BY AuthorNews";
_i = 1;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery(_requete));
while (_rs.NextRow()) {
if ((_rs.GetString("AuthorNews")).equals("null") == false && (_rs.GetString("AuthorNews")).equals("") == false) { 
Common.LogImpl("43080201",_rs.GetString("AuthorNews")+" ("+_rs.GetString("compteur")+")",0);
_i = _i+1;
 };
 }
;
Common.LogImpl("43080205","Nombre auteurs uniques : "+BA.NumberToString(_i-1),0);
Common.LogImpl("43080206","******************** FIN LISTE AUTEURS UNIQUES AVEC COMPTE *******************",0);
_rs.Close();
return "";
}
/**
 * Opens the user's mail app with a single fixed recipient and no subject or body.
 */
public static String  _btncourriel_click() throws Exception{
Phone.Email _email = new Phone.Email();
_email.To.Add("contact@archive.example");
Common.StartActivity(processBA,_email.GetIntent());
return "";
}
/**
 * Logs one semicolon-separated line per news row in date order, for pasting into a spreadsheet.
 * Each line holds the date, type, node link, audio node, author, audio duration and title, with
 * empty columns between some of them. The final line reports how many rows had audio.
 */
public static String  _btnexcel_click() throws Exception{
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
int _i = 0;
int _i2 = 0;
String _ledate = "";
String _letype = "";
String _letitre = "";
String _lelien = "";
String _auteur = "";
String _letitre2 = "";
String _letitre3 = "";
String _lelien2d = "";
String _url = "";
int _lenode = 0;
String _result2 = "";
String _p = "";
int _posit = 0;
Common.LogImpl("43211292","******************** LISTE POUR EXCEL *******************",0);
_requete = "Select *, rowid FROM tblNews ORDER BY DateNews COLLATE UNICODE";
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery(_requete));
_i = 1;
_i2 = 1;
while (_rs.NextRow()) {
_ledate = _rs.GetString("DateNews");
_letype = _rs.GetString("ArticleTypeNews");
_letitre = _rs.GetString("ArticleTitleNews");
// The part of the title up to the first ">" is reduced to the node path. The anchor prefix, the
// site's node base and the ">" are stripped from it.
_posit = _sf._instring(_letitre,">");
if (_posit!=-1) { 
_lelien = _sf._mid(_letitre,1,_posit).replace("<a href=","").replace("http://archive.example/heritage/node/","").replace(">","");
 };
_auteur = _rs.GetString("AuthorNews");
_letitre2 = _rs.GetString("ArticleTitleNews");
_posit = _sf._instring(_letitre2,">");
if (_posit!=-1) { 
// The visible title is the text after the first ">" with "</a>" removed. Any date text in it is
// then removed as well.
_letitre2 = _sf._midtoend(_letitre2,_posit+1).replace("</a>","");
 };
_letitre3 = _letitre2.replace(_rs.GetString("DateNews"),"");
if ((_rs.GetString("ArticleTitleNews")).equals("") == false) { 
_url = _rs.GetString("ArticleTitleNews");
_lenode = _url.indexOf("node");
if (_lenode==-1) { 
_result2 = "";
 }else {
_result2 = _sf._mid(_url,_lenode+6,5);
 };
if ((_trouveaudio(_result2)).equals("") == false) { 
_lelien2d = _lenoeud;
_i = _i+1;
 }else {
_lelien2d = "";
 };
 }else {
_lelien2d = "";
 };
// Column layout: blank, date, type, blank, link, then the audio node, blank, author, duration and
// title. _lenoeud and _laduree come from the _trouveaudio call just above.
_p = " ;"+_ledate+";"+_letype+"; ;"+_lelien+";";
Common.LogImpl("43211344",_p+_lelien2d+"; ;"+_auteur+";"+_laduree+";"+_letitre3,0);
_i2 = _i2+1;
 }
;
Common.LogImpl("43211347","Nombre audios : "+BA.NumberToString((_i-1))+" sur "+BA.NumberToString((_i2-1)),0);
Common.LogImpl("43211348","******************** FIN LISTE POUR EXCEL  *******************",0);
_rs.Close();
return "";
}
public static String  _btnhasard_click() throws Exception{
_quoteauhasard();
return "";
}
public static String  _btnimagevide_click() throws Exception{
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
int _i = 0;
int _i2 = 0;
Common.LogImpl("43342341","******************** LISTE IMAGES VIDES *******************",0);
_requete = "Select *, rowid FROM tblNews ORDER BY ImageNews COLLATE UNICODE";
_i = 1;
_i2 = 1;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery(_requete));
while (_rs.NextRow()) {
if ((_rs.GetString("ImageNews")).equals("")) { 
Common.LogImpl("43342346","N° "+BA.NumberToString(_i)+": "+_rs.GetString("ArticleTitleNews"),0);
_i = _i+1;
 };
_i2 = _i2+1;
 }
;
Common.LogImpl("43342351","Nombre de images vides : "+BA.NumberToString((_i-1))+" sur "+BA.NumberToString((_i2-1)),0);
Common.LogImpl("43342352","******************** FIN LISTE IMAGES VIDES *******************",0);
_rs.Close();
return "";
}
/**
 * Starts the resumable download handler. It runs until its first wait and then returns, and the
 * rest runs when the jobdone event arrives.
 */
public static void  _btnjson_click() throws Exception{
ResumableSub_btnJson_Click rsub = new ResumableSub_btnJson_Click(null);
rsub.resume(processBA, null);
}
// Downloads the update description and logs each entry once the job is done.
public static class ResumableSub_btnJson_Click extends BA.ResumableSub {
public ResumableSub_btnJson_Click(main parent) {
this.parent = parent;
}
main parent;
String _urlsiteweb = "";
httpjob _j = null;
JSONParser _jp = null;
Map _map1 = null;
List _menuitems = null;
int _l = 0;
Map _q = null;
int step13;
int limit13;

/**
 * State machine. State 0 starts the download and returns at WaitFor, and the jobdone event comes
 * back in at state 15 with the job in result[0]. On success the flow goes 3, 4, optionally 6 to
 * log, 9 to parse, 10 to set up the loop, then 16, 12 and 17 for each entry, and finally 13 and
 * 14. A failed job jumps straight to 14, which releases the job.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_urlsiteweb = "";
_j = new httpjob();
_j._initialize(processBA,"",main.getObject());
_urlsiteweb = "http://archive.example/source/speeches/maj.json";
_j._download("http://archive.example/source/speeches/maj.json");
// WaitFor registers this object for the job's jobdone event. Returning here gives control back to
// the message loop until that event resumes the handler.
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 15;
return;
case 15:
this.state = 1;
_j = (httpjob) result[0];
break;

case 1:
this.state = 14;
if (_j._success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
if (_onlogue) { 
this.state = 6;
}
break;

case 6:
this.state = 9;
Common.LogImpl("42752539","JSOOOOOOOOOON"+_j._getstring(),0);
break;

case 9:
this.state = 10;
_jp = new JSONParser();
_jp.Initialize(_j._getstring());
_map1 = new Map();
_map1 = _jp.NextObject();
_menuitems = new List();
// The downloaded JSON must be an object whose "infos" key holds a list of maps, each with version,
// datemaj and description.
_menuitems = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_map1.Get("infos")));
break;

case 10:
this.state = 13;
step13 = 1;
// The loop runs from 0 to size - 1 in steps of 1. An empty list gives a limit of -1, so state 16
// goes straight to 13.
limit13 = _menuitems.getSize()-1;
_l = 0;
this.state = 16;
break;

case 12:
this.state = 17;
_q = new Map();
_q = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_menuitems.Get(_l)));
Common.LogImpl("42752547","Version : "+BA.ObjectToString(_q.Get("version")),0);
Common.LogImpl("42752548","Date de maj : "+BA.ObjectToString(_q.Get("datemaj")),0);
Common.LogImpl("42752549","Description : "+BA.ObjectToString(_q.Get("description")),0);
break;

case 13:
this.state = 14;
break;

case 14:
this.state = -1;
_j._release();
break;

case 16:
this.state = 13;
// Shared loop test. With step13 at 1, entry 12 is visited while _l <= limit13, and state 17 adds
// the step and returns here.
if ((step13 > 0 && _l <= limit13) || (step13 < 0 && _l >= limit13)) this.state = 12;
break;

case 17:
this.state = 16;
_l = _l + step13;
break;
}
}
}
}
/**
 * Restores the last search from infosrecherches.txt, as written by _btnrecherche_click. Each line
 * starts with a tag from 1 to 9. Checkboxes are only ever set here, never cleared. Before the
 * first search the file does not exist and nothing is restored.
 */
public static String  _btnlastsearch_click() throws Exception{
File.TextReaderWrapper _tr = new File.TextReaderWrapper();
List _listeinfosrecherches = new List();
String _linfos = "";
if (!File.Exists(File.getDirInternal(),"infosrecherches.txt")) { 
return "";};
_tr.Initialize(File.OpenInput(File.getDirInternal(),"infosrecherches.txt").getObject());
_tmp = "";
_listeinfosrecherches.Initialize();
_linfos = _tr.ReadLine();
while (_linfos != null) {
Common.LogImpl("43997706","**********"+_linfos,0);
// A tagged text line is only restored when it has more than two characters. "1a" is skipped, while
// "1ab" fills the first field.
if ((_sf._mid(_linfos,1,1)).equals("1") && _linfos.length()>2) { 
mostCurrent._edtrechtexte.setText(BA.ObjectToCharSequence(_sf._mid(_linfos,2,_linfos.length()-1)));
 };
if ((_sf._mid(_linfos,1,1)).equals("2") && _linfos.length()>2) { 
mostCurrent._edtrechtexte2.setText(BA.ObjectToCharSequence(_sf._mid(_linfos,2,_linfos.length()-1)));
 };
// The checkbox lines are matched by their text and not by position, so each box is ticked whenever
// its marker word appears on a line.
if (_linfos.contains("3AND")) { 
Common.LogImpl("43997714","============AND==============",0);
mostCurrent._cband.setChecked(true);
mostCurrent._cband.setChecked(true);
 };
if (_linfos.contains("4OR")) { 
mostCurrent._cbor.setChecked(true);
 };
if ((_sf._mid(_linfos,1,1)).equals("5") && _linfos.length()>2) { 
// the author line holds "name;spinner index"
_tmp = _sf._mid(_linfos,2,_linfos.length()-1);
// The author line is "5<name>;<index>". Splitting the text after the tag on ";" gives the name at
// 0 and the index at 1, so "5Some Name;7" selects spinner entry 7.
_auteurposition = (int) (BA.ObjectToNumber(_sf._split(_tmp,";").Get(1)));
mostCurrent._spnauteur.setSelectedIndex(_auteurposition);
_tmp = mostCurrent._spnauteur.GetItem(_auteurposition);
// The item-click handler is called by hand because setSelectedIndex does not raise it here. The
// author is then set from the spinner item at that position.
_spnauteur_itemclick(_auteurposition,_tmp);
_auteurcherche = _tmp;
 };
if (_linfos.contains("6SPEECH")) { 
mostCurrent._cbspeech.setChecked(true);
 };
if (_linfos.contains("7AUDIOS")) { 
mostCurrent._cbaudios.setChecked(true);
 };
if (_linfos.contains("8ENTREVUES")) { 
mostCurrent._cbentrevues.setChecked(true);
 };
if ((_sf._mid(_linfos,1,1)).equals("9") && _linfos.length()>2) { 
mostCurrent._edtdate.setText(BA.ObjectToCharSequence(_sf._mid(_linfos,2,_linfos.length()-1)));
 };
_linfos = _tr.ReadLine();
 }
;
_tr.Close();
return "";
}
/**
 * Rebuilds the database from the bundled assets. The spinner is emptied first because
 * _readdatabase adds the authors again. The connection is closed so the file can be deleted, then
 * the database is created and read again. The toast only appears when the delete has succeeded.
 */
public static String  _btnmaj_click() throws Exception{
mostCurrent._spnauteur.Clear();
_sql1.Close();
File.Delete(File.getDirInternal(),"speeches.db");
if (!File.Exists(File.getDirInternal(),"speeches.db")) { 
_sql1.Initialize(File.getDirInternal(),"speeches.db",true);
_createdatabase();
_readdatabase();
if (_onlogue) { 
Common.LogImpl("42818059","On a recréé la base",0);};
Common.ToastMessageShow(BA.ObjectToCharSequence("Database update finished"),true);
 };
return "";
}
/**
 * Builds a SELECT over tblNews from the form, joining each filled criterion with AND. If at least
 * one criterion is filled, it adds the type filter, warns when the count is over 100, writes the
 * two info files and starts lstspeech. With text "paix", author "X" and both type boxes checked,
 * the WHERE clause is: concatenated text LIKE '%paix%' AND AuthorNews LIKE '%X%' AND (type LIKE
 * '%Interview%' OR type LIKE '%Speech%').
 */
public static String  _btnrecherche_click() throws Exception{
File.TextWriterWrapper _tw = new File.TextWriterWrapper();
boolean _limiteach = false;
boolean _derriere = false;
String _rep = "";
int _repentier = 0;
_requete = "SELECT rowid, * FROM tblNews WHERE ";
// The first text is searched in the concatenation of the body, event and title columns, so a match
// in any of the three counts.
if ((mostCurrent._edtrechtexte.getText().trim()).equals("") == false) { 
mostCurrent._edtrechtexte.setText(BA.ObjectToCharSequence(mostCurrent._edtrechtexte.getText().trim()));
_chainecherchee = mostCurrent._edtrechtexte.getText();
// Quotes are doubled for the SQL literal. The escaped text stays in the field; infosrecherches.txt
// gets the text as typed.
mostCurrent._edtrechtexte.setText(BA.ObjectToCharSequence(mostCurrent._edtrechtexte.getText().replace("'","''")));
// A typed % is escaped as \% and ESCAPE '\' is added, so it matches a literal percent sign instead
// of acting as a wildcard.
if (mostCurrent._edtrechtexte.getText().contains("%")) { 
mostCurrent._edtrechtexte.setText(BA.ObjectToCharSequence(mostCurrent._edtrechtexte.getText().replace("%","\\%")));
_limiteach = true;
 };
_requete = _requete+"TexteNews || EventNews || ArticleTitleNews LIKE '%"+mostCurrent._edtrechtexte.getText()+"%'";
if (_limiteach) { 
_requete = _requete+"   ESCAPE '\\'";
_limiteach = false;
 };
_derriere = true;
 };
// The second text applies only when the first is also filled and AND or OR is checked. The
// checkedchange handlers keep those two exclusive, so exactly one connector is added. OR puts the
// two texts in parentheses, so the later criteria apply to both.
if ((mostCurrent._edtrechtexte2.getText().trim()).equals("") == false && (mostCurrent._edtrechtexte.getText().trim()).equals("") == false && (mostCurrent._cband.getChecked() || mostCurrent._cbor.getChecked())) { 
mostCurrent._edtrechtexte2.setText(BA.ObjectToCharSequence(mostCurrent._edtrechtexte2.getText().trim()));
_chainecherchee2 = mostCurrent._edtrechtexte2.getText();
mostCurrent._edtrechtexte2.setText(BA.ObjectToCharSequence(mostCurrent._edtrechtexte2.getText().replace("'","''")));
if (mostCurrent._edtrechtexte2.getText().contains("%")) { 
mostCurrent._edtrechtexte2.setText(BA.ObjectToCharSequence(mostCurrent._edtrechtexte2.getText().replace("%","\\%")));
_limiteach = true;
 };
if (mostCurrent._cband.getChecked()) { 
_requete = _requete+" AND ";
 };
if (mostCurrent._cbor.getChecked()) { 
// For OR, "WHERE " becomes "WHERE (" and the closing ")" is added after the second text. So "WHERE
// (A OR B)" stays one group ahead of the AND criteria that follow.
_requete = _requete.replaceFirst("WHERE ","WHERE (")+" OR ";
 };
_requete = _requete+"TexteNews || EventNews || ArticleTitleNews LIKE '%"+mostCurrent._edtrechtexte2.getText()+"%'";
if (_limiteach) { 
_requete = _requete+"   ESCAPE '\\'";
 };
if (mostCurrent._cbor.getChecked()) { 
_requete = _requete+")";
 };
_derriere = true;
 };
// The static criterion is overwritten with its escaped form, with quotes doubled for the SQL
// literal. Each later criterion is prefixed with AND only if something was added before it.
if ((_auteurcherche).equals("") == false) { 
_auteurcherche = _auteurcherche.replace("'","''");
if (_derriere) { 
_requete = _requete+" AND ";
 };
_requete = _requete+" AuthorNews LIKE '%"+_auteurcherche+"%'";
_derriere = true;
 };
if ((_payscherche).equals("") == false) { 
_payscherche = _payscherche.replace("'","''");
if (_derriere) { 
_requete = _requete+" AND ";
 };
_requete = _requete+" Pays LIKE '%"+_payscherche+"%'";
_derriere = true;
 };
if ((_categoriecherchee).equals("") == false) { 
_categoriecherchee = _categoriecherchee.replace("'","''");
if (_derriere) { 
_requete = _requete+" AND ";
 };
_requete = _requete+" Categorie LIKE '%"+_categoriecherchee+"%'";
_derriere = true;
 };
if ((mostCurrent._edtdate.getText().trim()).equals("") == false) { 
mostCurrent._edtdate.setText(BA.ObjectToCharSequence(mostCurrent._edtdate.getText().trim()));
if (_derriere) { 
_requete = _requete+" AND ";
 };
_requete = _requete+" DateNews LIKE '%"+mostCurrent._edtdate.getText().replace("'","''")+"%'";
_derriere = true;
 };
if (mostCurrent._cbaudios.getChecked()) { 
if (_derriere) { 
_requete = _requete+" AND ";
 };
_requete = _requete+" avecAudio LIKE '%oui%'";
_derriere = true;
 };
// the search only runs when at least one criterion was given
if (_derriere) { 
// With both boxes checked, the two types are ORed in parentheses. With one checked, only that type
// is kept. With neither checked, no type filter is added.
if (mostCurrent._cbentrevues.getChecked() && mostCurrent._cbspeech.getChecked()) { 
_requete = _requete+" AND  (ArticleTypeNews LIKE '%Interview%'";
_requete = _requete+" OR  ArticleTypeNews LIKE '%Speech%')";
 }else if (mostCurrent._cbentrevues.getChecked() && !mostCurrent._cbspeech.getChecked()) { 
_requete = _requete+" AND  ArticleTypeNews LIKE '%Interview%'";
 }else if (!mostCurrent._cbentrevues.getChecked() && mostCurrent._cbspeech.getChecked()) { 
_requete = _requete+" AND  ArticleTypeNews LIKE '%Speech%'";
 };
// The same WHERE clause is reused for the count by turning "rowid, *" into count(), so the warning
// matches exactly the rows that lstspeech will get.
_tmp = _requete;
_tmp = _tmp.replace("rowid, *","count()");
_rep = _sql1.ExecQuerySingleResult(_tmp);
_repentier = (int) (Double.parseDouble(_rep));
if (_repentier>100) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(_loc_messbcpresultats),true);
Common.ToastMessageShow(BA.ObjectToCharSequence(_loc_messbcpresultats),true);
 };
// The connection is closed before the results screen starts. _activity_resume reopens it on
// return.
_sql1.Close();
// infospartagees.txt is overwritten, since false means no append. It gets four tagged lines: the
// full query, the two raw search texts and the caller name, each written as tag, key, space,
// value.
_tw.Initialize(File.OpenOutput(File.getDirInternal(),"infospartagees.txt",false).getObject());
_tw.WriteLine("1requete "+_requete);
_tw.WriteLine("2chaineCherchee "+_chainecherchee);
_tw.WriteLine("3chaineCherchee2 "+_chainecherchee2);
_tw.WriteLine("4provenance "+starter._provenance);
_tw.Close();
// All nine tag lines are always written, empty ones as the bare digit, for _btnlastsearch_click to
// read back. The two texts are written as typed, without the SQL escapes, so a restored search
// escapes them only once.
_tw.Initialize(File.OpenOutput(File.getDirInternal(),"infosrecherches.txt",false).getObject());
if ((mostCurrent._edtrechtexte.getText().trim()).equals("") == false) { 
// The escapes are undone before saving, turning \% back to % and '' back to '. This keeps the
// saved text as typed, since the field itself still holds the escaped text.
_tw.WriteLine("1"+mostCurrent._edtrechtexte.getText().replace("\\%","%").replace("''","'"));
 }else {
_tw.WriteLine("1");
 };
if ((mostCurrent._edtrechtexte2.getText().trim()).equals("") == false) { 
_tw.WriteLine("2"+mostCurrent._edtrechtexte2.getText().replace("\\%","%").replace("''","'"));
 }else {
_tw.WriteLine("2");
 };
if (mostCurrent._cband.getChecked()) { 
_tw.WriteLine("3AND");
 }else {
_tw.WriteLine("3");
 };
if (mostCurrent._cbor.getChecked()) { 
_tw.WriteLine("4OR");
 }else {
_tw.WriteLine("4");
 };
if ((_auteurcherche).equals("") == false) { 
// The author is saved along with its spinner index, as "5<name>;<index>", in the form
// _btnlastsearch_click splits on ";".
_tw.WriteLine("5"+_auteurcherche+";"+BA.NumberToString(mostCurrent._spnauteur.getSelectedIndex()));
 }else {
_tw.WriteLine("5");
 };
if (mostCurrent._cbspeech.getChecked()) { 
_tw.WriteLine("6SPEECH");
 }else {
_tw.WriteLine("6");
 };
if (mostCurrent._cbaudios.getChecked()) { 
_tw.WriteLine("7AUDIOS");
 }else {
_tw.WriteLine("7");
 };
if (mostCurrent._cbentrevues.getChecked()) { 
_tw.WriteLine("8ENTREVUES");
 }else {
_tw.WriteLine("8");
 };
if ((mostCurrent._edtdate.getText()).equals("") == false) { 
_tw.WriteLine("9"+mostCurrent._edtdate.getText());
 }else {
_tw.WriteLine("9");
 };
_tw.Close();
// The results screen is started only inside the criteria check, so an empty form does nothing
// except leave the unfilled lines untouched.
Common.StartActivity(processBA,"lstspeech");
 };
return "";
}
/**
 * Opens a fixed app store page in the browser.
 */
public static String  _btnshare_click() throws Exception{
Phone.PhoneIntents _phoneintents = new Phone.PhoneIntents();
Common.StartActivity(processBA,_phoneintents.OpenBrowser("https://play.google.com/store/apps/details?id=com.imdb.mobile"));
return "";
}
/**
 * Starts voice recognition. The result comes back through the VR_Result event to _vr_result.
 */
public static String  _btnvoix_click() throws Exception{
_vr.Listen(processBA);
return "";
}
/**
 * Checking AND unchecks OR, and _cbor_checkedchange does the reverse, so at most one connector is
 * active when _btnrecherche_click joins the two texts.
 */
public static String  _cband_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._cband.getChecked()) { 
mostCurrent._cbor.setChecked(false);};
return "";
}
public static String  _cbaudios_checkedchange(boolean _checked) throws Exception{
return "";
}
public static String  _cbentrevues_checkedchange(boolean _checked) throws Exception{
return "";
}
public static String  _cbor_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._cbor.getChecked()) { 
mostCurrent._cband.setChecked(false);};
return "";
}
public static String  _cbspeech_checkedchange(boolean _checked) throws Exception{
return "";
}
public static String  _edtrechtexte_textchanged(String _old, String _new) throws Exception{
return "";
}
public static String  _edtrechtitre_textchanged(String _old, String _new) throws Exception{
return "";
}
/**
 * Relative links that start with "/heritage inside quotes are made absolute on the site's base
 * address, and the result then goes through _cleancaracteresbizarres.
 */
public static String  _cleanarticletitlenews(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace(BA.ObjectToString(Common.Chr(34))+"/heritage",BA.ObjectToString(Common.Chr(34))+"http://archive.example/heritage");
_chaine2 = _cleancaracteresbizarres(_chaine2);
return _chaine2;
}
/**
 * Each pair of spaces becomes one in a single pass, so four spaces shrink to two, not one, before
 * the character repair.
 */
public static String  _cleanauthornews(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine;
_chaine2 = _chaine2.replace("  "," ");
_chaine2 = _cleancaracteresbizarres(_chaine2);
return _chaine2;
}
// Repairs text that was UTF-8 encoded but read as Windows-1252, plus a few HTML entities.
public static String  _cleancaracteresbizarres(String _c) throws Exception{
String _ch2 = "";
_ch2 = _c;
// Runs first, so "&amp;quot;" becomes "&quot;" and then "'" further down.
_ch2 = _ch2.replace("&amp;","&");
// The replacements run in order and each works on the output of the ones before it, so moving a
// line can change what later patterns find.
_ch2 = _ch2.replace("&#039;","'");
_ch2 = _ch2.replace("\u00c3\u00ab","\u00eb");
_ch2 = _ch2.replace("\u00c3\u00a1","\u00e1");
_ch2 = _ch2.replace("\u00c3\u00a3","\u00e3");
_ch2 = _ch2.replace("\u00c3\u00a8","\u00e8");
_ch2 = _ch2.replace("\u00c3\u00a7","\u00e7");
_ch2 = _ch2.replace("\u00c3\u00aa","\u00ea");
_ch2 = _ch2.replace("\u00c3 ","\u00e0");
_ch2 = _ch2.replace("\u00c3\u00a2","\u00e2");
_ch2 = _ch2.replace("\u00c3\u00a9","\u00e9");
_ch2 = _ch2.replace("\u00e2\u20ac\u2122","'");
_ch2 = _ch2.replace("\u00e2\u20ac\u0153","'");
_ch2 = _ch2.replace("\u00e2\u20ac\u201c","");
_ch2 = _ch2.replace("\u00c3\u00bb","\u00fb");
_ch2 = _ch2.replace("\u00c3\u00b4","\u00f4");
_ch2 = _ch2.replace("\u00e2\u20ac\u201d","");
_ch2 = _ch2.replace("\u00c3\u00af","\u00ef");
_ch2 = _ch2.replace("\u00c3\u00b9","\u00f9");
_ch2 = _ch2.replace("\u00c3\u00ae","\u00ee");
_ch2 = _ch2.replace("\u00c5\u201c","\u0153");
_ch2 = _ch2.replace("\u00c3\u00b3","\u00f3");
_ch2 = _ch2.replace("\u00c3\u00b3","\u00f3");
_ch2 = _ch2.replace("\u00c2\u00ab","\u00ab ");
_ch2 = _ch2.replace("\u00c2\u00bb"," \u00bb");
_ch2 = _ch2.replace("\u00c3\u20ac","\u00c0");
_ch2 = _ch2.replace("\u00c3\u2030","\u00c9");
_ch2 = _ch2.replace("\u00e2\u20ac\u00a6","");
_ch2 = _ch2.replace("\u00c3\u2021","\u00c7");
_ch2 = _ch2.replace("\u00c3\u201d","\u00d4");
_ch2 = _ch2.replace("\u00c3\u00ba","\u00fa");
_ch2 = _ch2.replace("\u00c3\u0160","\u00ca");
_ch2 = _ch2.replace("\u00e2\u20ac~","'");
_ch2 = _ch2.replace("&quot;","'");
_ch2 = _ch2.replace("&#231;","\u00e7");
_ch2 = _ch2.replace("&nbsp;"," ");
_ch2 = _ch2.replace("&lt;/I&gt;","");
// This two-character pattern is the prefix of several three-character patterns above. Keeping it
// last lets those longer sequences be replaced first.
_ch2 = _ch2.replace("\u00e2\u20ac","");
return _ch2;
}
/**
 * Removes the four date-display span openings and every "</span>", leaving only the date text.
 */
public static String  _cleandatenews(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace("<span class="+BA.ObjectToString(Common.Chr(34))+"date-display-single"+BA.ObjectToString(Common.Chr(34))+">","");
_chaine2 = _chaine2.replace("<span class="+BA.ObjectToString(Common.Chr(34))+"date-display-start"+BA.ObjectToString(Common.Chr(34))+">","");
_chaine2 = _chaine2.replace("<span class="+BA.ObjectToString(Common.Chr(34))+"date-display-separator"+BA.ObjectToString(Common.Chr(34))+">","");
_chaine2 = _chaine2.replace("<span class="+BA.ObjectToString(Common.Chr(34))+"date-display-end"+BA.ObjectToString(Common.Chr(34))+">","");
_chaine2 = _chaine2.replace("</span>","");
return _chaine2;
}
/**
 * Keeps only the link target. <a href="X">download audio file</a> becomes X.
 */
public static String  _cleandownloadaudio(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace("<a href="+BA.ObjectToString(Common.Chr(34)),"");
_chaine2 = _chaine2.replace(BA.ObjectToString(Common.Chr(34))+">download audio file</a>","");
return _chaine2;
}
/**
 * Removes the field-item div opening and every "</div>", leaving the inner text. The same
 * treatment is used by the literature, news-event, place and news-item cleaners.
 */
public static String  _cleaneventaudio(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field-item"+BA.ObjectToString(Common.Chr(34))+">","");
_chaine2 = _chaine2.replace("</div>","");
return _chaine2;
}
public static String  _cleaneventnews(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace(BA.ObjectToString(Common.Chr(34))+"/heritage",BA.ObjectToString(Common.Chr(34))+"http://archive.example/heritage");
_chaine2 = _cleancaracteresbizarres(_chaine2);
return _chaine2;
}
/**
 * Only makes the site-relative image link absolute. Image markup gets no character repair.
 */
public static String  _cleanimagenews(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace(BA.ObjectToString(Common.Chr(34))+"/heritage",BA.ObjectToString(Common.Chr(34))+"http://archive.example/heritage");
return _chaine2;
}
public static String  _cleaninfoaudio(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace(BA.ObjectToString(Common.Chr(34))+"/heritage",BA.ObjectToString(Common.Chr(34))+"http://archive.example/heritage");
return _chaine2;
}
public static String  _cleanlinkaudio(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace(BA.ObjectToString(Common.Chr(34))+"/heritage",BA.ObjectToString(Common.Chr(34))+"http://archive.example/heritage");
return _chaine2;
}
public static String  _cleanliteratureaudio(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field-item"+BA.ObjectToString(Common.Chr(34))+">","");
_chaine2 = _chaine2.replace("</div>","");
return _chaine2;
}
public static String  _cleannewseventaudio(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field-item"+BA.ObjectToString(Common.Chr(34))+">","");
_chaine2 = _chaine2.replace("</div>","");
return _chaine2;
}
/**
 * Returns "" when the text has no "node". Otherwise it passes the position of "node" plus 6, and
 * 5, to _sf._mid. With "node" at index 10, that is 16 and 5.
 */
public static String  _cleannode(String _txtc) throws Exception{
String _url = "";
int _lenode = 0;
String _result2 = "";
_url = _txtc;
_lenode = _url.indexOf("node");
if (_lenode==-1) { 
_result2 = "";
 }else {
_result2 = _sf._mid(_url,_lenode+6,5);
 };
return _result2;
}
public static String  _cleanplaceaudio(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field-item"+BA.ObjectToString(Common.Chr(34))+">","");
_chaine2 = _chaine2.replace("</div>","");
return _chaine2;
}
/**
 * Trace: <a href="/heritage/node/123">Titre</a> first loses the quoted node prefix, giving <a
 * href=123">Titre</a>, then loses "<a href=", leaving 123">Titre</a>.
 */
public static String  _cleanreferencequotes(String _chaine) throws Exception{
String _temp = "";
_temp = _chaine.replace(BA.ObjectToString(Common.Chr(34))+"/heritage/node/","");
_temp = _temp.replace("<a href=","");
return _temp;
}
/**
 * Each wrapper is replaced by a space, not removed, so words on either side of the markup do not
 * run together.
 */
public static String  _cleantextenews(String _chaine) throws Exception{
String _chaine2 = "";
_chaine2 = _chaine.replace("Go To News Event:&nbsp;</div><a href="+BA.ObjectToString(Common.Chr(34))+"/heritage/node/"," ");
_chaine2 = _chaine2.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field field-type-nodereference field-field-news"+BA.ObjectToString(Common.Chr(34))+">"," ");
_chaine2 = _chaine2.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field-items"+BA.ObjectToString(Common.Chr(34))+">"," ");
_chaine2 = _chaine2.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field-item"+BA.ObjectToString(Common.Chr(34))+">"," ");
_chaine2 = _chaine2.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field-label-inline-first"+BA.ObjectToString(Common.Chr(34))+">"," ");
_chaine2 = _chaine2.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field-label-inline"+BA.ObjectToString(Common.Chr(34))+">"," ");
_chaine2 = _chaine2.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field field-type-date field-field-date-0"+BA.ObjectToString(Common.Chr(34))+">"," ");
_chaine2 = _chaine2.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field field-type-text field-field-location"+BA.ObjectToString(Common.Chr(34))+">"," ");
_chaine2 = _chaine2.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field field-type-text field-field-author"+BA.ObjectToString(Common.Chr(34))+">"," ");
_chaine2 = _chaine2.replace("<div class="+BA.ObjectToString(Common.Chr(34))+"field field-type-text field-field-source"+BA.ObjectToString(Common.Chr(34))+">"," ");
_chaine2 = _chaine2.replace("<span class="+BA.ObjectToString(Common.Chr(34))+"date-display-single"+BA.ObjectToString(Common.Chr(34))+">"," ");
_chaine2 = _cleancaracteresbizarres(_chaine2);
return _chaine2;
}
/**
 * Trace: <a href="/heritage/node/12">Texte</a> becomes <a href="12">Texte</a>, then 12">Texte</a>,
 * then 12 Texte</a>, followed by the character repair.
 */
public static String  _cleantextquotes(String _chaine) throws Exception{
String _temp2 = "";
_temp2 = _chaine.replace(BA.ObjectToString(Common.Chr(34))+"/heritage/node/",""+BA.ObjectToString(Common.Chr(34)));
_temp2 = _temp2.replace("<a href="+BA.ObjectToString(Common.Chr(34)),"");
_temp2 = _temp2.replace(BA.ObjectToString(Common.Chr(34))+">"," ");
_temp2 = _cleancaracteresbizarres(_temp2);
return _temp2;
}
// Builds the three tables and fills them from the JSON files bundled in the assets.
public static String  _createdatabase() throws Exception{
JSONParser _jp = new JSONParser();
Map _map1 = new Map();
List _menuitems = new List();
Map _p = null;
Map _q = null;
String _linkaudio = "";
String _infoaudio = "";
String _newseventaudio = "";
String _placeaudio = "";
String _literatureaudio = "";
String _eventaudio = "";
String _downloadaudio = "";
String _newsitemaudio = "";
_tmp = "";
// Creates the three tables. Each import below runs in its own transaction. If an exception occurs,
// the message is logged and EndTransaction runs without TransactionSuccessful, so that table's
// rows are rolled back while tables already imported keep theirs.
_requete = "CREATE TABLE tblAudios (LinkAudio TEXT, DurationAudio TEXT, TypeAudio TEXT, AlbumAudio TEXT, ";
_requete = _requete+"ArtistAudio TEXT, InfoAudio TEXT, DownloadAudio TEXT, NewsEventAudio TEXT, PlaceAudio TEXT, ";
_requete = _requete+"LiteratureAudio TEXT, EventAudio TEXT, NewsItemAudio TEXT)";
_sql1.ExecNonQuery(_requete);
_requete = "CREATE TABLE tblNews (DateNews TEXT, ArticleTypeNews TEXT, ArticleTitleNews TEXT, EventNews TEXT, ";
_requete = _requete+"ImageNews TEXT, PlaceNews TEXT, AuthorNews TEXT, TexteNews TEXT, AvecAudio TEXT, adHoc TEXT)";
_sql1.ExecNonQuery(_requete);
_requete = "CREATE TABLE tblQuotes (TextQuotes TEXT, SourceQuotes TEXT, ReferenceQuotes TEXT, NewsItemQuotes TEXT)";
_sql1.ExecNonQuery("CREATE TABLE tblQuotes (TextQuotes TEXT, SourceQuotes TEXT, ReferenceQuotes TEXT, NewsItemQuotes TEXT)");
if (_onlogue) { 
Common.LogImpl("4327772","1.*********TABLES CRÉÉES",0);};
// Each asset is a JSON object whose "nodes" key lists one map per record, with keys named as in
// the Get calls below.
_jp.Initialize(File.ReadString(File.getDirAssets(),"audios.json"));
_map1 = _jp.NextObject();
_menuitems = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_map1.Get("nodes")));
_sql1.BeginTransaction();
try {
int limit56 = _menuitems.getSize()-1;
for (int _l = 0; _l <= limit56; _l++) {
_p = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_menuitems.Get(_l)));
_requete = "INSERT INTO tblAudios VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
_linkaudio = _cleanlinkaudio(BA.ObjectToString(_p.Get("Audio Link")));
_infoaudio = _cleaninfoaudio(BA.ObjectToString(_p.Get("Info")));
_newseventaudio = _cleannewseventaudio(BA.ObjectToString(_p.Get("News events link")));
_placeaudio = _cleanplaceaudio(BA.ObjectToString(_p.Get("Person or Place link")));
_literatureaudio = _cleanliteratureaudio(BA.ObjectToString(_p.Get("literature link")));
_eventaudio = _cleaneventaudio(BA.ObjectToString(_p.Get("Event Link")));
_downloadaudio = _cleandownloadaudio(BA.ObjectToString(_p.Get("Download")));
_newsitemaudio = _cleaneventaudio(BA.ObjectToString(_p.Get("News Item Link")));
_sql1.ExecNonQuery2(_requete,Common.ArrayToList(new Object[]{_linkaudio,_p.Get("Duration"),_p.Get("Type"),_p.Get("Album"),_p.Get("Artist"),_infoaudio,_downloadaudio,_newseventaudio,_placeaudio,_literatureaudio,_eventaudio,_newsitemaudio}));
 }
_sql1.TransactionSuccessful();
 } 
       catch (Exception e56) {
			processBA.setLastException(e56);
Common.LogImpl("4327796",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
_sql1.EndTransaction();
if (_onlogue) { 
Common.LogImpl("4327800","2.*********AUDIOS IMPORTÉS",0);};
_tmp = "";
_jp.Initialize(File.ReadString(File.getDirAssets(),"textes.json"));
_map1 = _jp.NextObject();
_menuitems = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_map1.Get("nodes")));
_sql1.BeginTransaction();
try {
int limit73 = _menuitems.getSize()-1;
for (int _l = 0; _l <= limit73; _l++) {
_p = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_menuitems.Get(_l)));
_requete = "INSERT INTO tblNews VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
String _datenews = _cleandatenews(BA.ObjectToString(_p.Get("Date of News")));
String _articletitlenews = _cleanarticletitlenews(BA.ObjectToString(_p.Get("Article Title")));
String _eventnews = _cleaneventnews(BA.ObjectToString(_p.Get("Event Containing this Article")));
String _imagenews = _cleanimagenews(BA.ObjectToString(_p.Get("image")));
String _textenews = _cleantextenews(BA.ObjectToString(_p.Get("Text")));
String _authornews = _cleanauthornews(BA.ObjectToString(_p.Get("Author")));
// AvecAudio and adHoc start as "non". _rempliraudio later sets AvecAudio to "oui" for rows with a
// matching audio, and _btnrecherche_click filters on that.
_sql1.ExecNonQuery2(_requete,Common.ArrayToList(new Object[]{_datenews,_p.Get("Article type"),_articletitlenews,_eventnews,_imagenews,_p.Get("person or place"),_authornews,_textenews,"non","non"}));
 }
_sql1.TransactionSuccessful();
 } 
       catch (Exception e73) {
			processBA.setLastException(e73);
Common.LogImpl("4327825",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
_sql1.EndTransaction();
if (_onlogue) { 
Common.LogImpl("4327828","3.*********NEWS IMPORTÉS",0);};
_jp.Initialize(File.ReadString(File.getDirAssets(),"quotes.json"));
_map1 = _jp.NextObject();
_menuitems = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_map1.Get("nodes")));
_sql1.BeginTransaction();
try {
int limit93 = _menuitems.getSize()-1;
for (int _l = 0; _l <= limit93; _l++) {
_q = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_menuitems.Get(_l)));
_requete = "INSERT INTO tblQuotes VALUES (?, ?, ?, ?)";
String _referencequotes = _cleanreferencequotes(BA.ObjectToString(_q.Get("Reference Link")));
String _textquotes = _cleantextquotes(BA.ObjectToString(_q.Get("Text")));
_cleaneventaudio(BA.ObjectToString(_q.Get("News Item Link")));
_sql1.ExecNonQuery2(_requete,Common.ArrayToList(new Object[]{_textquotes,_q.Get("Source"),_referencequotes}));
 }
_sql1.TransactionSuccessful();
 } 
       catch (Exception e93) {
			processBA.setLastException(e93);
Common.LogImpl("4327846",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
_sql1.EndTransaction();
if (_onlogue) { 
Common.LogImpl("4327850","4.*********QUOTES IMPORTÉS",0);};
_tmp = "";
return "";
}
/**
 * Runs through the "globals" event each time an instance is created. It gives the view fields new
 * wrappers and resets the per-activity strings, but leaves the process-level objects from
 * _process_globals in place.
 */
public static String  _globals() throws Exception{
mostCurrent._btnrecherche = new ButtonWrapper();
mostCurrent._edtrechtexte = new EditTextWrapper();
mostCurrent._edtrechtexte2 = new EditTextWrapper();
mostCurrent._pnlrecents = new PanelWrapper();
mostCurrent._pnlrecherche = new PanelWrapper();
mostCurrent._wvrecents = new WebViewWrapper();
mostCurrent._btnback = new ButtonWrapper();
mostCurrent._cband = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbor = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._edtdate = new EditTextWrapper();
_villecherchee = "";
_auteurcherche = "";
_payscherche = "";
_categoriecherchee = "";
_tmp = "";
_codehtml1 = "";
_codehtml2 = "";
_boldhtml1 = "";
_boldhtml2 = "";
_centrehtml1 = "";
_centrehtml2 = "";
mostCurrent._btnhasard = new ButtonWrapper();
mostCurrent._logofacebook = new ImageViewWrapper();
mostCurrent._logotwitter = new ImageViewWrapper();
mostCurrent._logoheritage = new ImageViewWrapper();
mostCurrent._cbspeech = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbentrevues = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._tmpphone = new Phone();
mostCurrent._btncourriel = new ButtonWrapper();
mostCurrent._lblquotehasard = new LabelWrapper();
mostCurrent._actoolbarlight1 = new ACToolbarLightWrapper();
mostCurrent._toolbarhelper = new ACActionBar();
mostCurrent._spnauteur = new SpinnerWrapper();
_laduree = "";
_lenoeud = "";
mostCurrent._cbaudios = new CompoundButtonWrapper.CheckBoxWrapper();
_loc_cbet = "";
_loc_cbou = "";
_loc_hintrecherchetexte = "";
_loc_rechercheauteur = "";
_loc_recherchedate = "";
_loc_cbspeeches = "";
_loc_cbentrevues = "";
_loc_btnrecherche = "";
_loc_messquoteauhasard = "";
_loc_menuapropos = "";
_loc_menumaj = "";
_loc_resultatrecherche = "";
_loc_criteres = "";
_loc_messtrierpar = "";
_loc_ordretri = "";
_loc_criteretriauteur = "";
_loc_messrecherche = "";
_loc_hintrechercheliste = "";
_loc_hintrecherche = "";
_loc_messvide = "";
_loc_messdebut = "";
_loc_messfin = "";
_loc_messtrouve = "";
_loc_messparcourir = "";
_loc_messapropos = "";
_loc_messbcpresultats = "";
_loc_messtitre = "";
_loc_messservice1 = "";
_loc_messservice2 = "";
mostCurrent._btnshare = new ImageViewWrapper();
mostCurrent._btnvoix = new ButtonWrapper();
_lavoix = "";
mostCurrent._btnlastsearch = new ButtonWrapper();
_auteurposition = 0;
return "";
}
/**
 * Hides any progress dialog, then parses the body only for a successful job named "getjson". A
 * failed job has its error logged, and every job is released.
 */
public static String  _jobdone(httpjob _j) throws Exception{
Common.ProgressDialogHide();
if (_j._success) { 
switch (BA.switchObjectToInt(_j._jobname,"getjson")) {
case 0: {
_parsejson(_j._getstring());
 break; }
}
;
 }else {
Common.LogImpl("42621454",_j._errormessage,0);
 };
_j._release();
return "";
}
/**
 * Copies each localized string into its _loc_ field and applies the ones the form shows. The map
 * must already be filled, which is why it runs after _ontraduit in _activity_create.
 */
public static String  _languecourante() throws Exception{
_loc_cbet = BA.ObjectToString(jelocalise._lstdefaut.Get("cbET"));
_loc_cbou = BA.ObjectToString(jelocalise._lstdefaut.Get("cbOU"));
_loc_hintrecherchetexte = BA.ObjectToString(jelocalise._lstdefaut.Get("hintRechercheTexte"));
_loc_rechercheauteur = BA.ObjectToString(jelocalise._lstdefaut.Get("rechercheAuteur"));
_loc_recherchedate = BA.ObjectToString(jelocalise._lstdefaut.Get("rechercheDate"));
_loc_cbspeeches = BA.ObjectToString(jelocalise._lstdefaut.Get("cbSpeeches"));
_loc_cbentrevues = BA.ObjectToString(jelocalise._lstdefaut.Get("cbEntrevues"));
_loc_btnrecherche = BA.ObjectToString(jelocalise._lstdefaut.Get("btnRecherche"));
_loc_messquoteauhasard = BA.ObjectToString(jelocalise._lstdefaut.Get("messQuoteAuHasard"));
_loc_menuapropos = BA.ObjectToString(jelocalise._lstdefaut.Get("menuAPropos"));
_loc_menumaj = BA.ObjectToString(jelocalise._lstdefaut.Get("menuMAJ"));
_loc_resultatrecherche = BA.ObjectToString(jelocalise._lstdefaut.Get("resultatRecherche"));
_loc_criteres = BA.ObjectToString(jelocalise._lstdefaut.Get("criteres"));
_loc_messtrierpar = BA.ObjectToString(jelocalise._lstdefaut.Get("messTrierPar"));
_loc_ordretri = BA.ObjectToString(jelocalise._lstdefaut.Get("ordreTri"));
_loc_criteretriauteur = BA.ObjectToString(jelocalise._lstdefaut.Get("CritereTriAuteur"));
_loc_messrecherche = BA.ObjectToString(jelocalise._lstdefaut.Get("messRecherche"));
_loc_hintrechercheliste = BA.ObjectToString(jelocalise._lstdefaut.Get("hintRechercheListe"));
_loc_hintrecherche = BA.ObjectToString(jelocalise._lstdefaut.Get("hintRecherche2"));
_loc_messvide = BA.ObjectToString(jelocalise._lstdefaut.Get("messVide"));
_loc_messdebut = BA.ObjectToString(jelocalise._lstdefaut.Get("messDebut"));
_loc_messfin = BA.ObjectToString(jelocalise._lstdefaut.Get("messFin"));
_loc_messtrouve = BA.ObjectToString(jelocalise._lstdefaut.Get("messTrouve"));
_loc_messparcourir = BA.ObjectToString(jelocalise._lstdefaut.Get("parcourirResultats"));
_loc_messapropos = BA.ObjectToString(jelocalise._lstdefaut.Get("messAPropos"));
_loc_messbcpresultats = BA.ObjectToString(jelocalise._lstdefaut.Get("messBcpResultats"));
_loc_messtitre = BA.ObjectToString(jelocalise._lstdefaut.Get("messTitre"));
_loc_messservice1 = BA.ObjectToString(jelocalise._lstdefaut.Get("messService1"));
_loc_messservice2 = BA.ObjectToString(jelocalise._lstdefaut.Get("messService2"));
mostCurrent._cband.setText(BA.ObjectToCharSequence(_loc_cbet));
mostCurrent._cbor.setText(BA.ObjectToCharSequence(_loc_cbou));
mostCurrent._cbaudios.setText(BA.ObjectToCharSequence(jelocalise._lstdefaut.Get("cbAudios")));
mostCurrent._edtrechtexte.setHint(_loc_hintrecherchetexte);
mostCurrent._edtrechtexte2.setHint(_loc_hintrecherchetexte);
mostCurrent._edtdate.setHint(_loc_recherchedate);
mostCurrent._cbentrevues.setText(BA.ObjectToCharSequence(_loc_cbentrevues));
mostCurrent._cbspeech.setText(BA.ObjectToCharSequence(_loc_cbspeeches));
mostCurrent._btnrecherche.setText(BA.ObjectToCharSequence(_loc_btnrecherche));
mostCurrent._btnlastsearch.setText(BA.ObjectToCharSequence(jelocalise._lstdefaut.Get("btnLastSearch")));
return "";
}
/**
 * First tries the social app's own link scheme. If no activity can handle it, StartActivity throws
 * and the catch opens the same page in the browser instead.
 */
public static String  _logofacebook_click() throws Exception{
IntentWrapper _in = null;
IntentWrapper _i = null;
_in = new IntentWrapper();
_in.Initialize(_in.ACTION_VIEW,"fb://facewebmodal/f?href="+"https://www.facebook.com/ArchivePage/");
try {
Common.StartActivity(processBA,_in.getObject());
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
Common.LogImpl("42424846",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
// the Facebook app is missing: open the page in the browser instead
_i = new IntentWrapper();
_i.Initialize(_i.ACTION_VIEW,"https://www.facebook.com/ArchivePage/");
Common.StartActivity(processBA,_i.getObject());
 };
return "";
}
public static String  _logoheritage_click() throws Exception{
Phone.PhoneIntents _phoneintents = new Phone.PhoneIntents();
Common.StartActivity(processBA,_phoneintents.OpenBrowser("http://archive.example"));
return "";
}
public static String  _logotwitter_click() throws Exception{
Phone.PhoneIntents _phoneintents = new Phone.PhoneIntents();
Common.StartActivity(processBA,_phoneintents.OpenBrowser("https://twitter.com/intent/follow?original_referer=http%3A%2F%2Farchive.example%2Fhtml%2F&ref_src=twsrc%5Etfw&region=follow_link&screen_name=ArchivePage&tw_p=followbutton"));
return "";
}
/**
 * Expects a top-level JSON array of maps with version, datemaj and description, unlike the "infos"
 * object read by the btnJson handler. It only logs the values, and only while _onlogue is true.
 */
public static String  _parsejson(String _stringjson) throws Exception{
JSONParser _jp = new JSONParser();
BA.IterableList _menuitems = null;
Map _m = null;
String _version = "";
String _datemaj = "";
String _description = "";
_jp.Initialize(_stringjson);
_menuitems = _jp.NextArray();
_m = new Map();
final int size = _menuitems.getSize();
for (int _l = 0; _l < size; _l++) {
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_menuitems.Get(_l)));
_version = BA.ObjectToString(_m.Get("version"));
_datemaj = BA.ObjectToString(_m.Get("datemaj"));
_description = BA.ObjectToString(_m.Get("description"));
if (_onlogue) { 
Common.LogImpl("42687000","StringJSON : "+_stringjson,0);};
if (_onlogue) { 
Common.LogImpl("42687001","version : "+_version,0);};
if (_onlogue) { 
Common.LogImpl("42687002","datemaj : "+_datemaj,0);};
if (_onlogue) { 
Common.LogImpl("42687003","description : "+_description,0);};
 }
return "";
}
/**
 * Creates the objects shared by every instance. initializeProcessGlobals calls it once per
 * process.
 */
public static String  _process_globals() throws Exception{
_sf = new stringfunctions();
_requete = "";
_chainecherchee = "";
_chainecherchee2 = "";
_sql1 = new SQL();
_rp = new RuntimePermissions();
_social = new socialshare();
_onlogue = false;
_listrowid = new List();
_vr = new Phone.VoiceRecognition();
_tts1 = new TTS();
return "";
}
/**
 * Counts news and quotes, picks one quote at random by rowid, and shows its text, source and
 * reference in the WebView wrapped in _codehtml1 and _codehtml2. Empty and "null" sources and
 * references are left out.
 */
public static String  _quoteauhasard() throws Exception{
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
int _nbnews = 0;
int _nbquotes = 0;
_requete = "Select count() FROM tblNews";
_nbnews = (int) (Double.parseDouble(_sql1.ExecQuerySingleResult(_requete)));
if (_onlogue) { 
Common.LogImpl("41572871","Nombre de speeches dans la base : "+BA.NumberToString(_nbnews),0);};
_requete = "Select count() FROM tblQuotes";
_nbquotes = (int) (Double.parseDouble(_sql1.ExecQuerySingleResult(_requete)));
if (_onlogue) { 
Common.LogImpl("41572875","Nombre de quotes dans la base : "+BA.NumberToString(_nbquotes),0);};
_tmp = _codehtml1;
// rowids run from 1 to the number of quotes
_requete = "SELECT rowid, * FROM tblQuotes WHERE rowid = "+BA.NumberToString(Common.Rnd(1,_nbquotes+1));
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery(_requete));
while (_rs.NextRow()) {
mostCurrent._lblquotehasard.setText(BA.ObjectToCharSequence(""+_loc_messquoteauhasard));
_tmp = _tmp+_rs.GetString("TextQuotes")+"\n";
if ((_rs.GetString("SourceQuotes")).equals("") == false && (_rs.GetString("SourceQuotes")).equals("null") == false) { 
_tmp = _tmp+" "+_rs.GetString("SourceQuotes")+"\n";
 };
if ((_rs.GetString("ReferenceQuotes")).equals("") == false && (_rs.GetString("ReferenceQuotes")).equals("null") == false) { 
_tmp = _tmp+" "+_rs.GetString("ReferenceQuotes");
 };
 }
;
_rs.Close();
// Newlines become <br> so the text keeps its line breaks inside the HTML body.
_tmp = _tmp.replace("\n","<br>")+_codehtml2;
mostCurrent._wvrecents.setZoomEnabled(false);
mostCurrent._wvrecents.LoadHtml(_tmp);
return "";
}
/**
 * Sets the HTML wrappers before _quoteauhasard uses them, opens the database if needed and shows a
 * random quote. It then fills the author spinner, with _loc_rechercheauteur at position 0 followed
 * by each distinct non-empty author, and finally flags audio rows through _rempliraudio.
 */
public static String  _readdatabase() throws Exception{
SQL.ResultSetWrapper _myc = new SQL.ResultSetWrapper();
List _auteurs = null;
_tmp = "";
_auteurs = new List();
_boldhtml1 = "<b>";
_boldhtml2 = "</b>";
_centrehtml1 = "<center>";
_centrehtml2 = "</center>";
_codehtml1 = "<body style="+BA.ObjectToString(Common.Chr(34))+"color:black;font-size:14px;background-color:#FCFCFC;margin:0.3em;padding:0.3em;width:95%;float:center;"+BA.ObjectToString(Common.Chr(34))+">";
_codehtml2 = "</body>";
_tmp = "5. *********************On commence À LIRE"+"\n";
if (_onlogue) { 
Common.LogImpl("41441812","5. *********************On commence À LIRE"+"\n",0);};
if (!_sql1.IsInitialized()) { 
_sql1.Initialize(File.getDirInternal(),"speeches.db",true);};
_quoteauhasard();
_auteurs.Initialize();
// Position 0 is the placeholder prompt. The spinner item-click handler treats position 0 as "no
// author", so the prompt is never used as a criterion.
_auteurs.Add(_loc_rechercheauteur);
_requete = "Select DISTINCT AuthorNews FROM tblNews ORDER BY AuthorNews COLLATE UNICODE";
_myc = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery(_requete));
while (_myc.NextRow()) {
if ((_myc.GetString("AuthorNews")).equals("null") == false && (_myc.GetString("AuthorNews")).equals("") == false) { 
_auteurs.Add(_myc.GetString("AuthorNews"));
 };
 }
;
if (_onlogue) { 
Common.LogImpl("41441832","Largeur : "+BA.NumberToString(mostCurrent._activity.getWidth()),0);};
if (_onlogue) { 
Common.LogImpl("41441833","Hauteur : "+BA.NumberToString(mostCurrent._activity.getHeight()),0);};
Colors.RGB(218,239,249);
Colors.RGB(218,239,249);
Colors.RGB(218,239,249);
mostCurrent._spnauteur.AddAll(_auteurs);
mostCurrent._spnauteur.setDropdownBackgroundColor(Colors.ARGB(255,38,100,159));
mostCurrent._spnauteur.setDropdownTextColor(Colors.White);
if (mostCurrent._activity.getWidth()>1100 && mostCurrent._activity.getWidth()<1900) { 
mostCurrent._spnauteur.setTextSize(14);
 }else {
mostCurrent._spnauteur.setTextSize(14);
 };
mostCurrent._spnauteur.setSelectedIndex(0);
_myc.Close();
_rempliraudio();
if (_onlogue) { 
Common.LogImpl("41441873","6. ************* Fin de la lecture",0);};
return "";
}
// Marks every news entry that has a matching audio file.
public static String  _rempliraudio() throws Exception{
SQL.ResultSetWrapper _rs3 = new SQL.ResultSetWrapper();
String _url = "";
int _lenode = 0;
String _result2 = "";
String _requete2 = "";
_tmp = "";
// For each news row it takes the node from the title link the same way _cleannode does, and marks
// the row when _trouveaudio finds an audio for it. Column 0 is the rowid because the query selects
// rowid first.
_rs3 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery("SELECT rowid, * FROM tblNews"));
while (_rs3.NextRow()) {
_url = _rs3.GetString("ArticleTitleNews");
_lenode = _url.indexOf("node");
if (_lenode==-1) { 
_result2 = "";
 }else {
_result2 = _sf._mid(_url,_lenode+6,5);
 };
if ((_trouveaudio(_result2)).equals("") == false) { 
_requete2 = "UPDATE tblNews Set avecAudio = ? WHERE rowid = "+BA.NumberToString(_rs3.GetInt2(0));
_sql1.ExecNonQuery2(_requete2,Common.ArrayToList(new Object[]{"oui"}));
 };
 }
;
_rs3.Close();
return "";
}
/**
 * On SDK 21 and later it lets the window draw the status bar background, turns off translucency
 * and applies the colour. It then ORs the light-status-bar flag into the current UI visibility
 * bits, so the flags already set are kept. Older versions are left unchanged.
 */
public static String  _setstatusbarcolor(int _sbc) throws Exception{
Phone _myphone = new Phone();
JavaObject _q = null;
JavaObject _jo2 = null;
JavaObject _jo = null;
if (_myphone.getSdkVersion()>20) { 
_q = new JavaObject();
_q.InitializeContext(processBA);
_jo2 = _q.RunMethodJO("getWindow",(Object[])(Common.Null));
_jo2.RunMethod("addFlags",new Object[]{android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS});
_jo2.RunMethod("clearFlags",new Object[]{android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS});
_jo2.RunMethod("setStatusBarColor",new Object[]{_sbc});
_jo = _jo2.RunMethodJO("getDecorView",(Object[])(Common.Null));
_jo.RunMethod("setSystemUiVisibility",new Object[]{Bit.Or(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,(int) (BA.ObjectToNumber(_jo.RunMethod("getSystemUiVisibility",(Object[])(Common.Null)))))});
 };
return "";
}
/**
 * Hides the keyboard and records the chosen author and its position. Position 0 is the placeholder
 * added by _readdatabase and clears the criterion.
 */
public static String  _spnauteur_itemclick(int _position,Object _value) throws Exception{
RichStringBuilder.RichString _rs = null;
LabelWrapper _label1 = null;
TypefaceWrapper _font1 = null;
mostCurrent._tmpphone.HideKeyboard(mostCurrent._activity);
_auteurcherche = BA.ObjectToString(_value);
_rs = new RichStringBuilder.RichString();
_label1 = new LabelWrapper();
_font1 = new TypefaceWrapper();
_label1.Initialize(mostCurrent.activityBA,"Label1");
_rs.Initialize(BA.ObjectToCharSequence(_label1.getText()));
_auteurposition = _position;
if (_position==0) { 
_auteurcherche = "";
 }else {
_auteurcherche = BA.ObjectToString(_value);
 };
return "";
}
/**
 * Position 0 clears the category criterion, and any other item becomes the text matched by LIKE in
 * _btnrecherche_click.
 */
public static String  _spncategorie_itemclick(int _position,Object _value) throws Exception{
_categoriecherchee = BA.ObjectToString(_value);
if (_position==0) { 
_categoriecherchee = "";};
return "";
}
/**
 * Position 0 clears the country criterion, and any other item is used for the Pays LIKE filter.
 */
public static String  _spnpays_itemclick(int _position,Object _value) throws Exception{
_payscherche = BA.ObjectToString(_value);
if (_position==0) { 
_payscherche = "";};
return "";
}
public static String  _spnville_itemclick(int _position,Object _value) throws Exception{
RichStringBuilder.RichString _rs = null;
LabelWrapper _label1 = null;
TypefaceWrapper _font1 = null;
_villecherchee = BA.ObjectToString(_value);
_rs = new RichStringBuilder.RichString();
_label1 = new LabelWrapper();
_font1 = new TypefaceWrapper();
_label1.Initialize(mostCurrent.activityBA,"Label1");
_rs.Initialize(BA.ObjectToCharSequence(_label1.getText()));
if (_position==0) { 
_villecherchee = "";};
return "";
}
// Returns the download link of the audio attached to the node, or "" when there is none;
// also sets lenoeud and laduree.
public static String  _trouveaudio(String _thenode) throws Exception{
SQL.ResultSetWrapper _rsq = new SQL.ResultSetWrapper();
String _requeteq = "";
int _trv = 0;
String _lelien = "";
// The node is placed inside a LIKE pattern. The contains check in the loop then decides, so only a
// non-empty node found inside NewsItemAudio counts.
_requeteq = "SELECT rowid, * FROM tblAudios WHERE NewsItemAudio LIKE '%"+_thenode+"%'";
_rsq = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql1.ExecQuery(_requeteq));
while (_rsq.NextRow()) {
// LIKE only narrows the rows. The first row whose NewsItemAudio contains the node wins, and the
// cursor stays on it after the break. An empty node matches no row.
if (_thenode.length()>0 && _rsq.GetString("NewsItemAudio").contains(_thenode)) { 
_trv = 1;
break;
 };
 }
// Both outputs are cleared before the result is known, so after a miss _btnexcel_click reads ""
// for duration and node, not the values from the previous row.
_laduree = "";
_lenoeud = "";
if (_trv==0) { 
_rsq.Close();
return "";};
_lenoeud = _rsq.GetString("LinkAudio");
// _lenoeud becomes the node taken from the audio's own link, while the return value is the
// download link.
_lenoeud = _cleannode(_lenoeud);
_lelien = _rsq.GetString("DownloadAudio");
_laduree = _rsq.GetString("DurationAudio");
_rsq.Close();
return _lelien;
}
/**
 * Starts the resumable handler with the recognition outcome. It pauses at its 2.5 s sleep and
 * resumes later through the BA runtime.
 */
public static void  _vr_result(boolean _success,List _texts) throws Exception{
ResumableSub_VR_Result rsub = new ResumableSub_VR_Result(null,_success,_texts);
rsub.resume(processBA, null);
}
// Waits 2.5 s, then puts the recognized text into the search field and reads it aloud.
public static class ResumableSub_VR_Result extends BA.ResumableSub {
public ResumableSub_VR_Result(main parent,boolean _success,List _texts) {
this.parent = parent;
this._success = _success;
this._texts = _texts;
}
main parent;
boolean _success;
List _texts;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.Sleep(mostCurrent.activityBA,this,2500);
this.state = 8;
return;

case 8:
this.state = 1;
_lavoix = "";
break;

case 1:
this.state = 4;
if (_success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// Only the first text in the list is used.
_lavoix = BA.ObjectToString(_texts.Get(0));
Common.ToastMessageShow(BA.ObjectToCharSequence(_texts.Get(0)),true);
mostCurrent._edtrechtexte.setText(BA.ObjectToCharSequence(_texts.Get(0)));
_tts1.Speak(mostCurrent._edtrechtexte.getText(),true);
break;

case 4:
this.state = 7;
if (!_lavoix.equals("")) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
mostCurrent._edtrechtexte.setText(BA.ObjectToCharSequence(_lavoix));
break;

case 7:
this.state = -1;
break;
}
}
}
}
/**
 * Shifts text vertically by a fixed number of pixels. The same shift is added when measuring and
 * when drawing, so the line height matches where the text is drawn.
 */
public static class VerticalAlignedSpan extends MetricAffectingSpan {
    int shift;

    public VerticalAlignedSpan(int shift) {
        this.shift = shift;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The shift is added to the paint's current baselineShift, so it stacks with any other
        // span that also shifts the baseline.
        paint.baselineShift += shift;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.baselineShift += shift;
    }
}
}
