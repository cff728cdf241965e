/*
 * Android activity, hosted by the B4A runtime, that lists records of the speeches.db table tblNews
 * as a scrolling list of items, each showing a row id, a heading and an HTML excerpt. On create it
 * reads the SQL query and search strings from infospartagees.txt, localises its labels, turns the
 * query into a readable criteria line and fills the list through _readdatabase, which also
 * rewrites listrowid.txt with the row ids in list order. The sort buttons and the search box edit
 * the shared static query _larequete by cutting off any ORDER BY tail and appending a clause, then
 * refill the list. Tapping an item stores its row id in starter and opens affichespeech. The
 * Android lifecycle methods forward to processBA, which raises the activity_create,
 * activity_resume and activity_pause subs only after the first layout pass.
 */
package ca.syrinex;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import de.amberhome.objects.appcompat.ACActionBar;
import de.amberhome.objects.appcompat.ACToolbarLightWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class lstspeech extends AppCompatActivity implements B4AActivity{
	/**
	 * The live instance, reached by every static event sub to get at its widgets; set in onCreate
	 * and onResume, cleared in onPause unless dontPause is set.
	 */
	public static lstspeech mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a measured layout; onCreate resets it, so each new
	 * instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag, so it is true only for the first creation
	 * in the process and false after.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime context, built once by the first onCreate and reused by later
	 * instances.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak link to a paused, unfinished instance, so the next onCreate can finish it when it is a
     * different object.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * process as paused.
     */
    public static boolean dontPause;
    /**
     * Cached results of the subExists lookups, null until the first key event triggers the lookup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
public customlistview _clv1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclvnumero = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclvtitre = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclvretour = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclvvoir = null;
public anywheresoftware.b4a.objects.WebViewWrapper _wvclv = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitre = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclvtri = null;
public stringfunctions _sf = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _checktri = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtrecherche = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btngosearch = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclvdate = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclvcategorie = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclvpays = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclvville = null;
/**
 * Opening and closing HTML wrappers set in _activity_create; any text placed between them is
 * loaded as a page in the item web views.
 */
public static String _codehtml1 = "";
public static String _codehtml2 = "";
public anywheresoftware.b4a.phone.Phone _tmpphone = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclvauteur = null;
public static B4XViewWrapper.XUI _xui;
/**
 * Row id of the item last tapped, parsed from the item's "(rowid)" label.
 */
public static int _lindex = 0;
public static String _extraitspeech = "";
public static anywheresoftware.b4a.sql.SQL _sql1;
/**
 * Readable summary of the search criteria, shown under the result count.
 */
public static String _lstcriteres = "";
/**
 * Number of rows returned by the last query run in _readdatabase.
 */
public static int _nbtrouves = 0;
public de.amberhome.objects.appcompat.ACToolbarLightWrapper _actoolbarlight1 = null;
/**
 * Current SQL text: read from the shared file, then changed in place by the search and sort
 * handlers.
 */
public static String _larequete = "";
public de.amberhome.objects.appcompat.ACActionBar _toolbarhelper = null;
public static String _laprovenance = "";
/**
 * Search text from the shared file; when it is not empty, each list item shows a highlighted
 * excerpt around it.
 */
public static String _lachainecherchee = "";
public static String _lachainecherchee2 = "";
public dateutils _dateutils = null;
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
public main _main = null;
public starter _starter = null;
public affichespeech _affichespeech = null;
public dbutils _dbutils = null;
public jelocalise _jelocalise = null;
public splash _splash = null;
public statemanager _statemanager = null;
public moditimer _moditimer = null;
public apropos _apropos = null;
/**
 * Gates the debug log lines; reset to false at the start of _activity_create.
 */
public static boolean _onlogue = false;
public static RuntimePermissions _rp;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public static String _loc_messservice1 = "";
public static String _loc_messservice2 = "";
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// Only the first creation in the process builds processBA, loads the event subs of this
		// class and records the screen density.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ca.syrinex", "ca.syrinex.lstspeech");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// A later creation finishes an older, still-living instance so that only one copy of
			// this screen remains.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (lstspeech).");
				p.finish();
			}
		}
        // Kept paused until afterFirstLayout has run the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        
		// Drops the old activity context; afterFirstLayout installs a new one once the layout size
		// is known.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout has no size yet, so WaitForLayout polls for it; this code posts the poll only
        // when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Reposts itself every 5 ms until the layout width is non-zero, then fixes the layout params
	 * to the measured size and runs afterFirstLayout once for the current instance.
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
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity context, resets the view id counter and the message box flag, runs the
	 * process and activity globals, then raises activity_create and, if this instance is still
	 * current, activity_resume.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ca.syrinex", "ca.syrinex.lstspeech");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ca.syrinex.lstspeech", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come from main's initializeProcessGlobals; the globals sub then creates
        // fresh widget wrappers that LoadLayout in activity_create fills.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (lstspeech) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create runs user code that may start another screen, after which this instance
		// is no longer current and resume is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (lstspeech) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				// Rebuilds the options menu so the items added during activity_create, such as the
				// btnAPropos entry, are shown.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Items are only collected here; onCreateOptionsMenu turns them into real menu entries,
	 * creating the list on first use.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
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
            // The click event is the lowercased event name plus "_click"; for example "btnAPropos"
            // becomes btnapropos_click, handled by _btnapropos_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action-bar home button is mapped to the activity_actionbarhomeclick event; other ids go
    // to the default handling.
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
    // Gives hooks a chance to change the menu before each display; the menu is always shown.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 
    @Override
	protected void onStart() {
		super.onStart();
        processBA.runHook("onstart", this, null);
	}
    @Override
	protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Focus changes are forwarded only when the matching sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the item's click event from the UI thread, passing the item title as the sender.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return lstspeech.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null or true result from activity_keypress consumes the key; a false result for Back
         * finishes the activity here, since the posted path has already consumed the original
         * event.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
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
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before create has finished, or for an instance that is no longer
        // current, is ignored.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (lstspeech) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (lstspeech) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is only paused is remembered so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Forgets the remembered instance so it cannot be finished again after its destruction.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // On the first resume activityBA is still null and afterFirstLayout raises resume itself;
        // later resumes post a ResumeMessage.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance weakly and raises activity_resume only if that same instance is still
     * current when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            lstspeech mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (lstspeech) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Hands the result to processBA first so callers waiting on it receive it, then lets hooks
		// see the codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raising "globals" runs _globals, which replaces every widget wrapper and resets the
		// screen's strings.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // One event per permission, in order, granted or not.
    for (int i = 0;i < permissions.length;i++) {
        // grantResults is read at the same index as permissions, so both arrays must have the same
        // length.
        Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }

}

/**
 * Looks up main in the app package by reflection; any failure is rethrown unchecked, which stops
 * the activity creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Order matters: the layout binds the widgets, the shared file sets _larequete, localisation fills
 * the _loc_ strings used by the toolbar, menu and header, and only then is the list filled.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
_onlogue = false;
LayoutValues _lv = mostCurrent._activity.LoadLayout("lstspeech",mostCurrent.activityBA);
_onlitinfospartagees();
if (_onlogue) {
Common.LogImpl("49699333","Largeur : "+BA.NumberToString(_lv.Width),0);}
if (_onlogue) {
Common.LogImpl("49699334","Hauteur : "+BA.NumberToString(_lv.Height),0);}
if (_onlogue) {
Common.LogImpl("49699335","Échelle : "+BA.NumberToString(_lv.Scale),0);}
if (_onlogue) {
Common.LogImpl("49699336","Requête : "+_larequete,0);}
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Speeches"));
mostCurrent._lbltitre.setText(BA.ObjectToCharSequence("Speeches"));
// _ontraduit must run before _languecourante, which copies strings out of jelocalise's _lstdefaut
// map.
jelocalise._ontraduit(mostCurrent.activityBA);
_languecourante();
CSBuilder _cs = new CSBuilder();
BitmapDrawable _ihome = new BitmapDrawable();
// The toolbar navigation icon is home.png from the assets folder; its clicks go to
// _actoolbarlight1_navigationitemclick.
_ihome.Initialize(Common.LoadBitmap(File.getDirAssets(),"home.png").getObject());
mostCurrent._actoolbarlight1.setNavigationIconDrawable(_ihome.getObject());
// The toolbar title is the localised title text, coloured white through a CSBuilder span.
mostCurrent._actoolbarlight1.setTitle(BA.ObjectToCharSequence(_cs.Initialize().Color(Colors.White).Append(BA.ObjectToCharSequence(_loc_messtitre)).PopAll().getObject()));
mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._toolbarhelper.setShowUpIndicator(false);
mostCurrent._actoolbarlight1.InitMenuListener();
// Adds the About entry; its event name "btnAPropos" leads to _btnapropos_click.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_loc_menuapropos),"btnAPropos");
mostCurrent._actoolbarlight1.setColor(0xFF26649F);
JavaObject _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._actoolbarlight1.getObject());
// Sets the toolbar popup theme from the style resource ToolbarMenu, looked up by name at runtime.
_jo.RunMethod("setPopupTheme",new Object[]{new XmlLayoutBuilder().GetResourceId("style","ToolbarMenu")});
mostCurrent._sf._initialize(processBA);
// Chr(34) inserts double quotes, producing <html><body style="color:black;..."> as the opening
// wrapper for each excerpt.
_codehtml1 = "<html><body style="+BA.ObjectToString(Common.Chr(34))+"color:black;font-size:12px;background-color:#FFFFFF;margin:0.5em;padding:0em;width:85%;float:center;"+BA.ObjectToString(Common.Chr(34))+">";
_codehtml2 = "</body></html>";
// Turns the SQL query into a readable list of search criteria
_lstcriteres = _larequete.replace("SELECT rowid, * FROM tblNews WHERE","")
        .replace("AuthorNews LIKE","")
        .replace("TexteNews || EventNews || ArticleTitleNews LIKE","")
        .replace("TexteNews LIKE","")
        .replace("DateNews LIKE","")
        .replace("AND  (ArticleTypeNews LIKE '%Interview%' OR  ArticleTypeNews LIKE '%Speech%')","")
        .replace("AND  ArticleTypeNews LIKE '%Interview%'"," - Interview")
        .replace("AND  ArticleTypeNews LIKE '%Speech%'"," - Speech")
        .replace("avecAudio LIKE","Audio")
        .replace("oui","")
        .replace("ESCAPE '\\'","")
        .replace("%","")
        .replace("\\'","%'");
// The steps above run in order: "%" is removed only after the type fragments, which contain it,
// and "\'" becomes "%'" last so its "%" survives. For example, "SELECT rowid, * FROM tblNews WHERE
// AuthorNews LIKE '%abc%'" becomes "  'abc'", and after trimming and adding the localised prefix
// the result is that prefix followed by 'abc'.
_lstcriteres = (_loc_criteres+_lstcriteres.trim()).trim();
// Fills the list and the result header from the query read from the shared file.
_readdatabase(_larequete);
// Status bar colour is set last, after the layout and toolbar exist.
_setstatusbarcolor(0xFF4682B4);
return "";
}
/**
 * Saves the view state and settings through statemanager on every pause; the moditimer service is
 * stopped only when the user closed the screen.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
statemanager._savestate(mostCurrent.activityBA,mostCurrent._activity,"lstspeech");
statemanager._savesettings(mostCurrent.activityBA);
if (_userclosed) { 
Common.StopService(processBA,moditimer.getObject());};
return "";
}
/**
 * Restores the saved view state and rereads the shared file, which another screen may have
 * rewritten.
 */
public static String  _activity_resume() throws Exception{
statemanager._restorestate(mostCurrent.activityBA,mostCurrent._activity,"lstspeech",0);
_onlitinfospartagees();
// The database is reopened here because _btnclvvoir_click closes it before opening the detail
// screen.
if (!_sql1.IsInitialized()) { 
_sql1.Initialize(File.getDirInternal(),"speeches.db",true);
 };
return "";
}
public static String  _actoolbarlight1_navigationitemclick() throws Exception{
// Only logs, and only when _onlogue is true.
if (_onlogue) { 
Common.LogImpl("410878977","click1",0);};
return "";
}
public static String  _btnapropos_click() throws Exception{
// Records this screen as the origin in starter before opening splash.
starter._provenance = "lstspeech";
Common.StartActivity(processBA,"splash");
return "";
}
/**
 * Adds any pending search text, then replaces the sort: "... WHERE x ORDER BY DateNews" becomes
 * "... WHERE x  ORDER BY AuthorNews", with " DESC" added when the checkbox is ticked.
 */
public static String  _btnclvauteur_click() throws Exception{
_checkrecherche();
_larequete = _enleverorder(_larequete)+" ";
_larequete = _larequete+" ORDER BY AuthorNews";
if (mostCurrent._checktri.getChecked()) { 
_larequete = _larequete+" DESC";
 };
_readdatabase(_larequete);
return "";
}
/**
 * Same as the author sort but orders by DateNews.
 */
public static String  _btnclvdate_click() throws Exception{
_checkrecherche();
_larequete = _enleverorder(_larequete)+" ";
_larequete = _larequete+" ORDER BY DateNews";
if (mostCurrent._checktri.getChecked()) { 
_larequete = _larequete+" DESC";
 };
_readdatabase(_larequete);
return "";
}
public static String  _btnclvretour_click() throws Exception{
// Closes this screen; the shown code holds no other cleanup for it.
mostCurrent._activity.Finish();
return "";
}
/**
 * The sender may be the item's button or its title label; either resolves to the item index, whose
 * panel is then searched for the row id.
 */
public static String  _btnclvvoir_click() throws Exception{
int _item = mostCurrent._clv1._getitemfromview((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA))));
_lindex = 0;
starter._sauve_statutlecteur = "null";
B4XViewWrapper _xview = mostCurrent._clv1._getpanel(_item);
BA.IterableList _lst = _xview.GetAllViewsRecursive();
int _size = _lst.getSize();
// The row number is stored as "(rowid)" in the first label of the item
for (int _i = 0; _i < _size; _i++) {
ConcreteViewWrapper _view = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _lst.Get(_i));
if (_view.getObjectOrNull() instanceof TextView) { 
LabelWrapper _lbltmp = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) _view.getObject());
_lindex = (int)(Double.parseDouble(_lbltmp.getText().substring(1).replace("(","").replace(")","")));
break;
 };
 }
// The row id goes to starter for the detail screen; the database is closed before the switch, and
// _activity_resume reopens it.
starter._sauve_enregcourant = _lindex;
_sql1.Close();
Common.StartActivity(processBA,"affichespeech");
return "";
}
public static String  _btngosearch_click() throws Exception{
// The keyboard is hidden first; each search appends another AND clause to the current query, so
// successive searches narrow the results.
Phone.HideKeyboard(mostCurrent._activity);
_checkrecherche();
_readdatabase(_larequete);
return "";
}
/**
 * Blank input leaves the query unchanged; otherwise the field is trimmed and a LIKE clause is
 * added after any ORDER BY tail has been cut off.
 */
public static String  _checkrecherche() throws Exception{
if (mostCurrent._edtrecherche.getText().trim().equals("")) { 
return "";};
mostCurrent._edtrecherche.setText(BA.ObjectToCharSequence(mostCurrent._edtrecherche.getText().trim()));
// Quotes are doubled for the SQL literal only
String _recherche = mostCurrent._edtrecherche.getText().replace("'","''");
// For example, l'homme becomes l''homme and yields " WHERE TexteNews LIKE '%l''homme%'", or an AND
// clause when the query already contains " WHERE ".
_larequete = _enleverorder(_larequete)+" ";
if (_larequete.contains(" WHERE ")) { 
_larequete = _larequete+" AND TexteNews LIKE '%"+_recherche+"%'";
 }else {
_larequete = _larequete+" WHERE TexteNews LIKE '%"+_recherche+"%'";
 };
return "";
}
/**
 * Loading ItemLayout rebinds the shared fields _lblclvnumero, _lblclvtitre, _wvclv and _btnclvvoir
 * to the new panel's views, so they must be filled before the next item is created.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper  _createitem(anywheresoftware.b4a.objects.LabelWrapper _nb,anywheresoftware.b4a.objects.LabelWrapper _lbltitre,anywheresoftware.b4a.objects.LabelWrapper _lbltest,anywheresoftware.b4a.objects.WebViewWrapper _wv1,anywheresoftware.b4a.objects.ButtonWrapper _btn) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _xpnl = B4XViewWrapper.XUI.CreatePanel(processBA,"");
// Each item is as wide as the screen and 150 dip tall.
_xpnl.SetLayoutAnimated(0,0,0,Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.DipToCurrent(150));
_xpnl.LoadLayout("ItemLayout",mostCurrent.activityBA);
mostCurrent._lblclvnumero.setText(BA.ObjectToCharSequence(_nb.getText()));
mostCurrent._lblclvtitre.setText(BA.ObjectToCharSequence(_lbltitre.getText()));
// Highlights the searched text when there is one
String _texte = !_lachainecherchee.equals("") ? _traitechaine2(_lbltest.getText(),_lachainecherchee) : _lbltest.getText();
mostCurrent._wvclv.LoadHtml(_codehtml1+_texte+_codehtml2);
// Zoom is turned off on the item's web view.
mostCurrent._wvclv.setZoomEnabled(false);
mostCurrent._btnclvvoir.setText(BA.ObjectToCharSequence(_btn.getText()));
return _xpnl;
}
/**
 * Keeps the text before the first "ORDER BY", which contains no regex metacharacters; a query
 * without it is returned whole, so "A ORDER BY B" gives "A ".
 */
public static String  _enleverorder(String _larequete1) throws Exception{
return Regex.Split("ORDER BY",_larequete1)[0];
}
public static String  _find_click() throws Exception{
// Only writes a marker to the log.
Common.LogImpl("49764865","****************FIND************",0);
return "";
}
/**
 * Runs through the "globals" event before activity_create, giving LoadLayout fresh wrappers to
 * bind and resetting the screen strings to empty.
 */
public static String  _globals() throws Exception{
mostCurrent._clv1 = new b4a.example3.customlistview();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblclvnumero = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblclvtitre = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnclvretour = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnclvvoir = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._wvclv = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._lbltitre = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblclvtri = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._sf = new stringfunctions();
mostCurrent._checktri = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._edtrecherche = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btngosearch = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnclvdate = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnclvcategorie = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnclvpays = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnclvville = new anywheresoftware.b4a.objects.ButtonWrapper();
_codehtml1 = "";
_codehtml2 = "";
mostCurrent._tmpphone = new anywheresoftware.b4a.phone.Phone();
mostCurrent._btnclvauteur = new anywheresoftware.b4a.objects.ButtonWrapper();
_lstcriteres = "";
mostCurrent._actoolbarlight1 = new de.amberhome.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._toolbarhelper = new de.amberhome.objects.appcompat.ACActionBar();
_onlogue = false;
_larequete = "";
_laprovenance = "";
_lachainecherchee = "";
_lachainecherchee2 = "";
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
return "";
}
/**
 * Copies each localised text from jelocalise's _lstdefaut map into the _loc_ fields, then applies
 * the sort label, order checkbox, author button and search hint.
 */
public static String  _languecourante() throws Exception{
mostCurrent._loc_cbet = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("cbET"));
mostCurrent._loc_cbou = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("cbOU"));
mostCurrent._loc_hintrecherchetexte = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("hintRechercheTexte"));
mostCurrent._loc_rechercheauteur = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("rechercheAuteur"));
mostCurrent._loc_recherchedate = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("rechercheDate"));
mostCurrent._loc_cbspeeches = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("cbSpeeches"));
mostCurrent._loc_cbentrevues = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("cbEntrevues"));
mostCurrent._loc_btnrecherche = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("btnRecherche"));
mostCurrent._loc_messquoteauhasard = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messQuoteAuHasard"));
mostCurrent._loc_menuapropos = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("menuAPropos"));
mostCurrent._loc_menumaj = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("menuMAJ"));
mostCurrent._loc_resultatrecherche = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("resultatRecherche"));
mostCurrent._loc_criteres = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("criteres"));
mostCurrent._loc_messtrierpar = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messTrierPar"));
mostCurrent._loc_ordretri = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("ordreTri"));
mostCurrent._loc_criteretriauteur = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("CritereTriAuteur"));
mostCurrent._loc_messrecherche = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messRecherche"));
mostCurrent._loc_hintrechercheliste = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("hintRechercheListe"));
mostCurrent._loc_hintrecherche = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("hintRecherche2"));
mostCurrent._loc_messvide = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messVide"));
mostCurrent._loc_messdebut = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messDebut"));
mostCurrent._loc_messfin = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messFin"));
mostCurrent._loc_messtrouve = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messTrouve"));
mostCurrent._loc_messparcourir = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("parcourirResultats"));
mostCurrent._loc_messapropos = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messAPropos"));
mostCurrent._loc_messbcpresultats = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messBcpResultats"));
mostCurrent._loc_messtitre = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messTitre"));
mostCurrent._loc_messservice1 = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messService1"));
mostCurrent._loc_messservice2 = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messService2"));
mostCurrent._lblclvtri.setText(BA.ObjectToCharSequence(mostCurrent._loc_messtrierpar));
mostCurrent._checktri.setText(BA.ObjectToCharSequence(mostCurrent._loc_ordretri));
mostCurrent._btnclvauteur.setText(BA.ObjectToCharSequence(mostCurrent._loc_criteretriauteur));
mostCurrent._edtrecherche.setHint(mostCurrent._loc_hintrechercheliste);
return "";
}
public static String  _lblclvtitre_click() throws Exception{
// Reuses the item handler; the tapped title label serves as the sender used to find the item.
_btnclvvoir_click();
return "";
}
/**
 * Reads infospartagees.txt from the internal folder and takes each value from a line carrying a
 * numbered tag, so "1requete SELECT ..." yields "SELECT ...". A tag found anywhere in a line
 * matches, and a later line with the same tag overrides an earlier one.
 */
public static String  _onlitinfospartagees() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _mytext = null;
String _inline = "";
_mytext = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_mytext.Initialize(File.OpenInput(File.getDirInternal(),"infospartagees.txt").getObject());
for (_inline = _mytext.ReadLine(); _inline != null; _inline = _mytext.ReadLine()) {
if (_inline.contains("1requete ")) { 
mostCurrent._larequete = _inline;
mostCurrent._larequete = _inline.replace("1requete ","");
 };
if (_inline.contains("2chaineCherchee ")) { 
mostCurrent._lachainecherchee = _inline;
mostCurrent._lachainecherchee = _inline.replace("2chaineCherchee ","");
 };
if (_inline.contains("3chaineCherchee2 ")) { 
mostCurrent._lachainecherchee2 = _inline;
mostCurrent._lachainecherchee2 = _inline.replace("3chaineCherchee2 ","");
 };
if (_inline.contains("4provenance ")) { 
mostCurrent._laprovenance = _inline;
mostCurrent._laprovenance = _inline.replace("4provenance ","");
 };
 }
;
_mytext.Close();
return "";
}
public static String  _process_globals() throws Exception{
// Process-level objects: the XUI helper, the database handle that the screen opens and closes, and
// the permission helper.
_xui = new B4XViewWrapper.XUI();
_lindex = 0;
_extraitspeech = "";
_nbtrouves = 0;
_sql1 = new anywheresoftware.b4a.sql.SQL();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
/**
 * Truncates listrowid.txt, clears the list and opens the database if needed, then adds one item
 * per result row and writes that row's id on its own line, so the file follows the list order.
 */
public static String  _readdatabase(String _requete) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _results = null;
anywheresoftware.b4a.objects.LabelWrapper _labnum = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltitre = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltest = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnvoirplus = null;
anywheresoftware.b4a.objects.WebViewWrapper _wvtest = null;
String _titrespeech = "";
String _extraitspeech = "";
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_tw.Initialize(File.OpenOutput(File.getDirInternal(),"listrowid.txt",false).getObject());
mostCurrent._clv1._clear();
if (!_sql1.IsInitialized()) { 
_sql1.Initialize(File.getDirInternal(),"speeches.db",true);
 };
// The query text runs exactly as stored in _larequete.
_results = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql1.ExecQuery(_requete));
_nbtrouves = 0;
while (_results.NextRow()) {
_labnum = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltitre = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltest = new anywheresoftware.b4a.objects.LabelWrapper();
_btnvoirplus = new anywheresoftware.b4a.objects.ButtonWrapper();
_wvtest = new anywheresoftware.b4a.objects.WebViewWrapper();
_labnum.Initialize(mostCurrent.activityBA,BA.ObjectToString(lstspeech.getObject()));
_lbltitre.Initialize(mostCurrent.activityBA,BA.ObjectToString(lstspeech.getObject()));
_btnvoirplus.Initialize(mostCurrent.activityBA,BA.ObjectToString(lstspeech.getObject()));
_lbltest.Initialize(mostCurrent.activityBA,BA.ObjectToString(lstspeech.getObject()));
_wvtest.Initialize(mostCurrent.activityBA,BA.ObjectToString(lstspeech.getObject()));
_titrespeech = _results.GetString("ArticleTitleNews");
// Keeps only the text of the link when the title is an HTML anchor
int _pos = mostCurrent._sf._instring(_titrespeech,">");
if (_pos != -1) { 
// With the link form <a href=...>Title</a>, the text after the first ">" is kept and "</a>" is
// dropped, which leaves Title.
_titrespeech = mostCurrent._sf._midtoend(_titrespeech,_pos+1).replace("</a>","");
 };
// The "(rowid)" form is what _btnclvvoir_click later parses back into a number.
_labnum.setText(BA.ObjectToCharSequence("("+BA.NumberToString(_results.GetInt("rowid"))+")"));
// The heading reads date, author and title, as in "DateNews - AuthorNews, title".
_lbltitre.setText(BA.ObjectToCharSequence(_results.GetString("DateNews")+" - "+_results.GetString("AuthorNews")+", "+_titrespeech));
_extraitspeech = _results.GetString("TexteNews");
_lbltest.setText(BA.ObjectToCharSequence((_codehtml1+_extraitspeech+_codehtml2)));
_wvtest.LoadHtml(_lbltest.getText());
_btnvoirplus.setText(BA.ObjectToCharSequence(""));
mostCurrent._clv1._add(_createitem(_labnum,_lbltitre,_lbltest,_wvtest,_btnvoirplus),"");
// The row ids are written in the same order as the items are added to the list.
_tw.WriteLine(""+BA.NumberToString(_results.GetInt("rowid")));
_nbtrouves = _nbtrouves+1;
 }
;
_results.Close();
_tw.Close();
// The header shows the localised result label followed by the count, then the criteria summary on
// a second line.
mostCurrent._lbltitre.setText(BA.ObjectToCharSequence(mostCurrent._loc_resultatrecherche+BA.NumberToString(_nbtrouves)+"\n"+mostCurrent._lstcriteres));
return "";
}
public static String  _setstatusbarcolor(int _color) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _win = null;
anywheresoftware.b4j.object.JavaObject _decorview = null;
int _visibility = 0;
// Runs only on SDK versions above 20, where Window.setStatusBarColor exists; the window must draw
// the system bar background and drop translucency for the colour to show.
if (Phone.getSdkVersion()>20) { 
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
_win = _jo.RunMethodJO("getWindow",(Object[])(Common.Null));
_win.RunMethod("addFlags",new Object[]{android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS});
_win.RunMethod("clearFlags",new Object[]{android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS});
_win.RunMethod("setStatusBarColor",new Object[]{_color});
_decorview = _win.RunMethodJO("getDecorView",(Object[])(Common.Null));
// ORs the light-status-bar flag into the current decor view flags, keeping the bits already set.
_visibility = Bit.Or((int)(BA.ObjectToNumber(_decorview.RunMethod("getSystemUiVisibility",(Object[])(Common.Null)))),android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
_decorview.RunMethod("setSystemUiVisibility",new Object[]{_visibility});
 };
return "";
}
/**
 * Case-insensitive search for _chaine in _texte. Returns up to 100 characters before the match,
 * the match inside a mark tag, and the text after it. When the string is absent, the text comes
 * back as it is.
 */
public static String  _traitechaine2(String _texte,String _chaine) throws Exception{
String _motarendre = "";
int _i = 0;
String _debutpara = "";
String _finpara = "";
// The lowercased index is also used in the original text, and _motarendre keeps the original
// casing. For example, "Hello World" with "world" gives index 6 and _mid(texte, 7, 5) gives
// "World".
_i = _texte.toLowerCase().indexOf(_chaine.toLowerCase());
if (_i!=-1) { 
_motarendre = mostCurrent._sf._mid(_texte,_i+1,_chaine.length());};
if (_i==-1) { return _texte;};
_texte.replace(_motarendre,"<mark>"+_motarendre+"</mark>");
// The prefix holds at most the 100 characters before the match: at index 150 it starts at position
// 51, while at index 99 or less it is everything before the match. For "Hello World" it is "Hello
// ", and the result is "Hello <mark>World</mark>".
_debutpara = (_i+1-100>0) ? mostCurrent._sf._mid(_texte,_i+1-100,100) : _texte.substring(0,_i);
_finpara = (_i+100<_texte.length()) ? mostCurrent._sf._mid(_texte,_i+_chaine.length()+1,100) : mostCurrent._sf._mid(_texte,_i+_chaine.length()+1,100);
return _debutpara+"<mark>"+_motarendre+"</mark>"+_finpara;
}
/**
 * Span that adds a fixed pixel shift to the text baseline, applied both when measuring and when
 * drawing so layout and rendering agree.
 */
public static class VerticalAlignedSpan extends MetricAffectingSpan {
    int shift;
    public VerticalAlignedSpan(int shift) {
        this.shift = shift;
    }
    @Override
    public void updateDrawState(TextPaint paint) {
        paint.baselineShift += shift;
    }
    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.baselineShift += shift;
    }
}
}
