/*
 * Shows one speech record at a time from a local SQLite database in a web view, with paging
 * through a saved list of row ids, in-page text search, day and night colors, text zoom, sharing,
 * and an audio player for a matching recording. Android lifecycle callbacks feed a BA event
 * runtime, which calls the static underscore methods such as _activity_create, _activity_resume
 * and the button click handlers by event name. _activity_create reads the row id list and the
 * shared search info from text files, then _showentry runs a resumable state machine that queries
 * tblNews, builds the HTML, looks up audio through _trouveaudio and starts a find. Nearly all
 * state lives in static fields shared by these methods. Row, label and player status are written
 * to parametresaffiche.txt and to starter on pause so a later creation can restore them.
 */
package ca.syrinex;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SimpleExoPlayerViewWrapper;
import anywheresoftware.b4a.objects.SimpleExoPlayerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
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
import java.util.ArrayList;

import uk.co.martinpearman.b4a.webkit.WebViewExtras;
import uk.co.martinpearman.b4a.webviewsettings.WebViewSettings;

/**
 * Activity host: each Java lifecycle callback is forwarded to processBA as a named event or hook,
 * and mostCurrent points at the instance whose views the static methods read and change.
 */
public class affichespeech extends AppCompatActivity implements B4AActivity {
    public static String _codehtml1 = "";
    public static String _codehtml2 = "";
    /**
     * The body opening tag used for every render; it starts as the day version and
     * _btnjournuit_click swaps its color declarations in place.
     */
    public static String _codehtmlcourant = "";
    public static String _codehtmlnuit = "";
    public static String _couleurbackjourhtml = "";
    public static String _couleurbacknuithtml = "";
    public static String _couleurtextejourhtml = "";
    public static String _couleurtextenuithtml = "";
    public static String _debuthtml = "";
    public static String _dureecouranteaudio = "";
    /**
     * Row id of the speech on screen; 0 means none is chosen yet, and _activity_create then takes
     * the first id from _locallistrowid.
     */
    public static int _enregcourant;
    public static int _hauteurpnlwv;
    public static int _hauteurwv;
    /**
     * Set by _activity_pause so the next creation reloads the saved parameters; cleared as soon as
     * they have been read.
     */
    public static boolean _ilapause;
    /**
     * Zero-based position in _locallistrowid of the entry shown; set to -1 when _showentry cannot
     * find its row.
     */
    public static int _indexcourantlisterowid;
    public static int _indexliste;
    /**
     * True while _codehtmlcourant holds the day color declarations.
     */
    public static boolean _jour;
    /**
     * _lachainecherchee is searched with the WebView find after an entry loads, while
     * _lachainecherchee2 is wrapped in mark tags inside the HTML; both are read from
     * infospartagees.txt.
     */
    public static String _lachainecherchee = "";
    public static String _lachainecherchee2 = "";
    public static String _laprovenance = "";
    public static String _larequete = "";
    public static String _lavoix = "";
    public static SimpleExoPlayerWrapper _lecteuraudio;
    /**
     * One-based rank shown as rank/_nbresult in _lblparcours; whenever it is set from an index it
     * equals _indexcourantlisterowid + 1.
     */
    public static int _lerang;
    public static String _lerestehtml = "";
    /**
     * Body HTML of the entry, possibly carrying mark tags from a search; _letextehtml keeps the
     * version last rendered, which night mode and sharing reuse.
     */
    public static String _letexte = "";
    public static String _letextehtml = "";
    public static String _loc_btnrecherche = "";
    public static String _loc_cbentrevues = "";
    public static String _loc_cbet = "";
    public static String _loc_cbou = "";
    public static String _loc_cbspeeches = "";
    public static String _loc_criteres = "";
    public static String _loc_criteretriauteur = "";
    public static String _loc_hintrecherche = "";
    public static String _loc_hintrechercheliste = "";
    public static String _loc_hintrecherchetexte = "";
    public static String _loc_menuapropos = "";
    public static String _loc_menumaj = "";
    public static String _loc_messapropos = "";
    public static String _loc_messbcpresultats = "";
    public static String _loc_messdebut = "";
    public static String _loc_messfin = "";
    public static String _loc_messparcourir = "";
    public static String _loc_messquoteauhasard = "";
    public static String _loc_messrecherche = "";
    public static String _loc_messservice1 = "";
    public static String _loc_messservice2 = "";
    public static String _loc_messtitre = "";
    public static String _loc_messtrierpar = "";
    public static String _loc_messtrouve = "";
    public static String _loc_messvide = "";
    public static String _loc_ordretri = "";
    public static String _loc_rechercheauteur = "";
    public static String _loc_recherchedate = "";
    public static String _loc_resultatrecherche = "";
    /**
     * Row ids read as strings, one per line, from listrowid.txt; each caller converts an item with
     * BA.ObjectToNumber before using it.
     */
    public static List _locallistrowid;
    /**
     * Count of lines read by _onlitresultsetid, so right after that call it equals the size of
     * _locallistrowid.
     */
    public static int _nbresult;
    public static boolean _onlogue;
    public static String _policehtml = "";
    /**
     * Player position in milliseconds; _activity_resume seeks to it when above 1, and
     * _activity_pause treats any positive value as playing before checking the player.
     */
    public static long _positionlecteur;
    public static boolean _premierefois;
    public static String _provenance = "";
    public static RuntimePermissions _rp;
    public static SQL.ResultSetWrapper _rs;
    public static SQL.ResultSetWrapper _rsaudios;
    public static SQL _sql1;
    /**
     * Player status text: "null" for a new entry whose first ready event should pause, "joue" to
     * resume playback when ready, "jouepas" once paused or stopped; it is saved to and read from
     * parametresaffiche.txt.
     */
    public static String _statutlecteur = "";
    public static int _taillehtml;
    /**
     * Panel tops and heights captured right after the layout loads; _showentry shifts panels up by
     * the audio panel height from these values and restores them.
     */
    public static int _toppnlaudio;
    public static int _toppnlrecherche;
    public static int _toppnlwv;
    public static B4XViewWrapper.XUI _xui;
    /**
     * WebView text zoom in percent, moved by 10 per zoom button tap.
     */
    public static int _zoom;
    /**
     * Set once WaitForLayout has seen a non-zero layout width, which stops further polling.
     */
    static boolean afterFirstLayout;
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * True until the first activity_create event of this process has been raised; it is passed to
     * the handler as firstTime.
     */
    static boolean isFirst = true;
    /**
     * The resumed instance, or null between onPause and the next onResume unless dontPause is set;
     * runnables compare against it before touching views.
     */
    public static affichespeech mostCurrent;
    /**
     * Weak link to an instance that paused without finishing; the next onCreate finishes it so
     * only one instance remains.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide event runtime, created by the first onCreate and shared by later instances.
     */
    public static BA processBA;
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached subExists results so the handler lookup happens once per instance; null means not yet
     * checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public ButtonWrapper _btnback = null;
    public WebViewWrapper _webview1 = null;
    public Phone _tmpphone = null;
    public WebViewSettings _wbs = null;
    public WebViewExtras _wvextra = null;
    public ButtonWrapper _btnadd = null;
    public ButtonWrapper _btnclvretour = null;
    public ButtonWrapper _btnfirst = null;
    public ButtonWrapper _btnlast = null;
    public ButtonWrapper _btnnext = null;
    public ButtonWrapper _btnprevious = null;
    public EditTextWrapper _edtdescription = null;
    public LabelWrapper _lbldescription = null;
    public LabelWrapper _lblresume = null;
    public LabelWrapper _lblrowid = null;
    public LabelWrapper _lbltitre = null;
    public PanelWrapper _pnltoolbix = null;
    public LabelWrapper _lbldate = null;
    public ButtonWrapper _btnvoix = null;
    public Map _mapindexrow = null;
    public Map _maprowindex = null;
    public SimpleExoPlayerViewWrapper _simpleexoplayerview1 = null;
    public stringfunctions _sf = null;
    public ButtonWrapper _btngovoix = null;
    public LabelWrapper _lblinfos = null;
    public ButtonWrapper _btnaplus = null;
    public ButtonWrapper _btnamoins = null;
    public EditTextWrapper _edtrecherche = null;
    public ButtonWrapper _btngosearch = null;
    public LabelWrapper _lblnbmots = null;
    public ButtonWrapper _btnjournuit = null;
    public ButtonWrapper _btnshare = null;
    public PanelWrapper _pnlaudio = null;
    public PanelWrapper _pnlrecherche = null;
    public PanelWrapper _pnlwv = null;
    public ImageViewWrapper _imgaudio = null;
    public LabelWrapper _lblparcours = null;
    public ACToolbarLightWrapper _actoolbarlight1 = null;
    public ACActionBar _toolbarhelper = null;
    public Object _findlistener = null;
    public LabelWrapper _lblp = null;
    public LabelWrapper _lbln = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public dbutils _dbutils = null;
    public jelocalise _jelocalise = null;
    public lstspeech _lstspeech = null;
    public splash _splash = null;
    public statemanager _statemanager = null;
    public moditimer _moditimer = null;
    public apropos _apropos = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first instance creates processBA and loads its handler table; later instances reuse
        // it and finish any earlier instance still held by previousOne.
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "ca.syrinex", "ca.syrinex.affichespeech"))
                    .loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            if (previousOne != null) {
                Activity previousActivity = previousOne.get();
                if (previousActivity != null && previousActivity != this) {
                    BA.LogInfo("Killing previous instance (affichespeech).");
                    previousActivity.finish();
                }
            }
        }
        // The runtime stays marked paused and without an activity BA until afterFirstLayout,
        // because the new layout has no views yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
        setContentView(this.layout = new BALayout(this));
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // waitForLayout is handed to the starter helper, and when that call returns true the first
        // layout poll is also scheduled 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the root layout has a size: builds the activity BA and wrapper, raises globals
     * then activity_create with isFirst, then marks the activity resumed and raises
     * activity_resume. It returns early when another instance has become mostCurrent, checked both
     * before starting and again after activity_create, since mostCurrent may change while that
     * handler runs.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, affichespeech.processBA, "ca.syrinex", "ca.syrinex.affichespeech");
        affichespeech.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // View ids restart at zero for each new layout.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(affichespeech.processBA)) {
            if (isFirst) {
                affichespeech.processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "ca.syrinex.affichespeech", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals of main are set up before this activity's globals, and both before
        // activity_create reads them.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (affichespeech) Create, isFirst = " + isFirst + " **");
        affichespeech.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent) {
            return;
        }
        affichespeech.processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (affichespeech) Resume **");
        affichespeech.processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so the menu is rebuilt from the items
        // added during activity_create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Items are collected lazily here; onCreateOptionsMenu turns them into real menu entries.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled by reflection only when an activity_actionbarhomeclick
            // handler exists; any failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        // Without any collected item no menu is shown.
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem mi : menuItems) {
            MenuItem menuItem = menu.add(mi.title);
            if (mi.drawable != null) {
                menuItem.setIcon(mi.drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (mi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lower-cased, so the item added with event btnAPropos raises
            // btnapropos_click through B4AMenuItemsClickListener.
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button becomes the activity_actionbarhomeclick event; other items are handled
        // by their own click listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returns true whatever the hook does, so the menu is always shown.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a handler exists, so focus changes cost nothing otherwise.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Gives other modules the class to start or refer to this activity.
     */
    public static Class<?> getObject() {
        return affichespeech.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        // The handler lookup is done once and cached for later key presses.
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // Back key: handled later so that onKeyUp is not raised
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys run the handler at once; a true result consumes the key and the default
            // handling is skipped.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        // Same caching as onKeyDown, for the key-up handler.
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // A null result counts as handled, as in HandleKeyDelayed; only an explicit false
            // falls through to the default.
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this latest intent rather than the one that created the
        // activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing to report if the layout never completed or if another instance is now current.
        if (_activity == null) {
            return;
        }
        if (this != mostCurrent) {
            return;
        }
        // Open message boxes are dismissed before the pause event.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (affichespeech) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (affichespeech) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            // activity_pause receives isFinishing as UserClosed; with true, _activity_pause closes
            // the database, releases the player and finishes.
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // With dontPause the activity stays marked active and keeps mostCurrent.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A paused instance that is not finishing is remembered so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later onCreate does not try to finish an instance that is already
        // destroyed.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before anything else so ResumeMessage and the static methods see this instance.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is still null while the first layout is pending
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to processBA first, which delivers them to whatever is waiting for them, then
        // to the hook.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises globals, which resets the per-activity fields before activity_create runs.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are assumed to have the same length.
        for (int index = 0; index < permissions.length; index++) {
            // Both arrays are read at the same index, and one event is raised per permission.
            Object[] eventArgs = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

    /**
     * Calls main.initializeProcessGlobals through reflection using the package name; any failure
     * aborts with a RuntimeException.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the screen and picks the first entry to show: state saved by a pause takes
     * precedence, and with no saved row the first id of listrowid.txt is used. The layout must
     * load first because every later step uses the views it binds. Localized strings, shared
     * search info and row ids are read before the browsing label is written and before _showentry
     * runs.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        _onlogue = false;
        mostCurrent._activity.LoadLayout("affichespeech", mostCurrent.activityBA);
        if (firstTime) {
            Common.LogImpl("44718599", "Affiche Acitivity Create First Time", 0);
            // Only the first creation in a process resets the player status and pause flags; a
            // re-creation keeps them so playback state can be restored.
            _statutlecteur = "null";
            _positionlecteur = 0L;
            starter._ilapause = false;
            _ilapause = false;
        }
        Common.LogImpl("44718606", "Affiche Acitivity Create NOT NOT First Time", 0);
        jelocalise._ontraduit(mostCurrent.activityBA);
        _languecourante();
        _onlitinfospartagees();
        // Fills _locallistrowid and _nbresult; the label then reads the localized prefix followed
        // by, for example, (1/12) with twelve ids.
        _onlitresultsetid();
        _lerang = 1;
        mostCurrent._lblparcours.setText(BA.ObjectToCharSequence(_loc_messparcourir + " ("
                + BA.NumberToString(_lerang) + "/" + BA.NumberToString(_nbresult) + ")"));
        _statutlecteur = BA.ObjectToString(Common.Null);
        // The player raises events with the prefix player, handled by _player_ready, _player_play,
        // _player_error and _player_complete.
        _lecteuraudio.Initialize(processBA, "player");
        mostCurrent._simpleexoplayerview1.setPlayer(_lecteuraudio);
        // A negative timeout keeps the player controls visible instead of hiding them after a
        // delay.
        mostCurrent._simpleexoplayerview1.setControllerTimeout(-1);
        // Listen to the underlying ExoPlayer state changes
        JavaObject playerObject = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _lecteuraudio);
        // The proxy implements Player.EventListener and forwards each of its callbacks to
        // _statechanged_event.
        Object listener = playerObject.CreateEventFromUI(processBA, "com.google.android.exoplayer2.Player$EventListener",
                "statechanged", false);
        // The listener is attached to the wrapped ExoPlayer held in the wrapper's player field.
        playerObject.GetFieldJO("player").RunMethod("addListener", new Object[]{listener});
        if (_onlogue) {
            Common.LogImpl("44718628",
                    "Affiche Acitivity Create NOT NOT NOT First Time, position lecteur : "
                    + BA.NumberToString(_positionlecteur), 0);
        }
        // These positions and sizes are taken with the audio panel visible, so they are the base
        // that _showentry subtracts from or restores.
        _toppnlaudio = mostCurrent._pnlaudio.getTop();
        _toppnlrecherche = mostCurrent._pnlrecherche.getTop();
        _toppnlwv = mostCurrent._pnlwv.getTop();
        _hauteurpnlwv = mostCurrent._pnlwv.getHeight();
        _hauteurwv = mostCurrent._webview1.getHeight();
        _jour = true;
        _menustuff();
        // This menu item raises btnapropos_click, which opens splash.
        mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("\u00c0 propos"), "btnAPropos");
        _taillehtml = 20;
        _couleurtextejourhtml = "color:black;";
        _couleurbackjourhtml = "background-color:#C7E5F2;";
        // Of the two day backgrounds, the second assignment is the one kept, so day mode uses
        // #FCFCFC.
        _couleurbackjourhtml = "background-color:#FCFCFC;";
        _couleurtextenuithtml = "color:#e5fdff;";
        _couleurbacknuithtml = "background-color:#112836;";
        // With _taillehtml 20 the font rule is font-size:20px;, and Chr(34) provides the double
        // quotes around the style attribute.
        _policehtml = "font-size:" + BA.NumberToString(_taillehtml) + "px;";
        _debuthtml = "<body style=" + BA.ObjectToString(Common.Chr(34));
        _lerestehtml = "margin:0.3em;padding:0.3em;width:95%;float:center;line-height: 1.4;"
                + BA.ObjectToString(Common.Chr(34)) + ">";
        // Example day header: <body
        // style="font-size:20px;color:black;background-color:#FCFCFC;margin:0.3em;..."> and the
        // night one differs only in its two color declarations, which lets _btnjournuit_click
        // switch with plain replace calls.
        _codehtml1 = _debuthtml + _policehtml + _couleurtextejourhtml + _couleurbackjourhtml + _lerestehtml;
        _codehtmlnuit = _debuthtml + _policehtml + _couleurtextenuithtml + _couleurbacknuithtml + _lerestehtml;
        _codehtml2 = "</body>";
        mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(""));
        // Every render starts in day colors.
        _codehtmlcourant = _codehtml1;
        _taillehtml = 20;
        _zoom = 100;
        // Starts from the row stored in starter; the branches below may replace it.
        _enregcourant = starter._sauve_enregcourant;
        // Restores the row and the info label that _activity_pause stored in starter, then reads
        // parametresaffiche.txt.
        if (starter._ilapause) {
            _enregcourant = starter._sauve_enregcourant;
            mostCurrent._lblinfos.setText(BA.ObjectToCharSequence(starter._sauve_lblinfos));
            starter._ilapause = false;
            _onlitparametres();
        }
        // A pause recorded in this class's own flag also reloads the saved parameters, and the
        // flag is cleared afterwards.
        if (_ilapause) {
            _onlitparametres();
            _ilapause = false;
        }
        // 0 means no row was saved, so the first id in listrowid.txt is shown and stored back into
        // starter for the next pause.
        if (_enregcourant == 0) {
            _onlitresultsetid();
            _enregcourant = (int) BA.ObjectToNumber(_locallistrowid.Get(0));
            starter._sauve_enregcourant = _enregcourant;
        }
        // _showentry runs as a resumable sub; it may stop at its Sleep and finish after this
        // method has returned.
        _showentry(_enregcourant);
        _taillehtml = 20;
        // _showentry may already have applied a zoom of 100; SetTextZoom below applies 105 to the
        // web view.
        _zoom = 105;
        mostCurrent._wvextra.Initialize(mostCurrent._webview1.getObject());
        mostCurrent._wvextra.GetSettings().SetTextZoom(_zoom);
        // Restyle the player's controller views
        Reflection reflection = new Reflection();
        // The controller view is read from the player view's controller field by reflection, and
        // its first child gets a fixed background color.
        reflection.Target = mostCurrent._simpleexoplayerview1.getObject();
        B4XViewWrapper controller = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                reflection.GetField("controller"));
        controller.GetView(0).setColor(-1381395);
        // Every descendant of the controller is checked by class name: image buttons are tinted
        // red when enabled and black when disabled through _setcolors, and text views get black
        // text of size 12.
        BA.IterableList views = controller.GetAllViewsRecursive();
        int size = views.getSize();
        for (int index = 0; index < size; index++) {
            B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    views.Get(index));
            if (Common.GetType(view.getObject()).equals("androidx.appcompat.widget.AppCompatImageButton")) {
                _setcolors(view, Colors.Red, Colors.Black);
            }
            if (Common.GetType(view.getObject()).equals("androidx.appcompat.widget.AppCompatTextView")) {
                view.setTextColor(Colors.Black);
                view.setTextSize(12.0F);
            }
        }
        // Colors the status bar and asks for dark status icons through _setstatusbarcolor.
        _setstatusbarcolor(-12156236);
        return "";
    }

    /**
     * Saves where the reader is so a later creation can restore it, and keeps the moditimer
     * service running while audio plays. The status becomes joue for any positive position and
     * then jouepas whenever the player is not playing, so a player that is not playing always ends
     * as jouepas.
     */
    public static String _activity_pause(boolean userClosed) throws Exception {
        Common.LogImpl("45046273",
                "LActivit\u00e9 Affiche : On Pause, statut : " + _statutlecteur + " " + BA.ObjectToString(_premierefois)
                + " pos : " + BA.NumberToString(_positionlecteur), 0);
        if (_positionlecteur > 0L) {
            _statutlecteur = "joue";
        }
        if (!_lecteuraudio.getIsPlaying()) {
            _statutlecteur = "jouepas";
        } else {
            if (_onlogue) {
                Common.LogImpl("45046282",
                        "==========================*********ON LANCE LE MODITIMER *******************", 0);
            }
            // moditimer is started only while playback continues, so it can run with the activity
            // in the background.
            Common.StartService(processBA, moditimer.getObject());
        }
        // State is stored both in starter statics and, through _onsauveparametres, in
        // parametresaffiche.txt.
        starter._sauve_lblinfos = mostCurrent._lblinfos.getText();
        starter._ilapause = true;
        _ilapause = true;
        starter._sauve_enregcourant = _enregcourant;
        _onsauveparametres();
        // When the user closes the activity the database, player and timer service are all
        // released before finishing.
        if (userClosed) {
            _sql1.Close();
            _lecteuraudio.Release();
            Common.StopService(processBA, moditimer.getObject());
            mostCurrent._activity.Finish();
        }
        return "";
    }

    /**
     * Re-reads the shared search info, rebuilds the HTML header strings in day colors, stops
     * moditimer, which _activity_pause may have started, and seeks the player back to the saved
     * position.
     */
    public static String _activity_resume() throws Exception {
        Common.LogImpl("44915202", "Activit\u00e9 Affiche : On Resume", 0);
        _onlitinfospartagees();
        _taillehtml = 20;
        _couleurtextejourhtml = "color:black;";
        _couleurbackjourhtml = "background-color:#C7E5F2;";
        _couleurbackjourhtml = "background-color:#FCFCFC;";
        _couleurtextenuithtml = "color:#e5fdff;";
        _couleurbacknuithtml = "background-color:#112836;";
        _policehtml = "font-size:" + BA.NumberToString(_taillehtml) + "px;";
        _debuthtml = "<body style=" + BA.ObjectToString(Common.Chr(34));
        _lerestehtml = "margin:0.3em;padding:0.3em;width:95%;float:center;line-height: 1.4;"
                + BA.ObjectToString(Common.Chr(34)) + ">";
        _codehtml1 = _debuthtml + _policehtml + _couleurtextejourhtml + _couleurbackjourhtml + _lerestehtml;
        _codehtmlnuit = _debuthtml + _policehtml + _couleurtextenuithtml + _couleurbacknuithtml + _lerestehtml;
        _codehtml2 = "</body>";
        mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(""));
        _codehtmlcourant = _codehtml1;
        mostCurrent._sf._initialize(processBA);
        _indexliste = -1;
        Common.StopService(processBA, moditimer.getObject());
        // Positions of 0 or 1 ms are not sought; the cast to int limits the seek to positions that
        // fit an int.
        if (_positionlecteur > 1L) {
            if (_onlogue) {
                Common.LogImpl("44915249",
                        "****************Affiche resume lecteur joue " + BA.NumberToString(_positionlecteur) + "==", 0);
            }
            _lecteuraudio.setPosition((int) _positionlecteur);
        }
        return "";
    }

    public static String _actoolbarlight1_navigationitemclick() throws Exception {
        if (_onlogue) {
            Common.LogImpl("47143425", "click sur le logo de la barre titre qui a disparu", 0);
        }
        return "";
    }

    /**
     * Each tap lowers the text zoom by 10 percent points, for example from 105 to 95.
     */
    public static String _btnamoins_click() throws Exception {
        _taillehtml -= 2;
        _zoom -= 10;
        mostCurrent._wvextra.GetSettings().SetTextZoom(_zoom);
        return "";
    }

    /**
     * Each tap raises the text zoom by 10 percent points, for example from 105 to 115.
     */
    public static String _btnaplus_click() throws Exception {
        _taillehtml += 2;
        _zoom += 10;
        mostCurrent._wvextra.GetSettings().SetTextZoom(_zoom);
        return "";
    }

    public static String _btnapropos_click() throws Exception {
        // Records this screen as the caller before opening splash.
        starter._provenance = "affichespeech";
        Common.StartActivity(processBA, "splash");
        return "";
    }

    public static String _btnback_click() throws Exception {
        // Releases the database, player and timer service before finishing, like a pause that the
        // user closed.
        _sql1.Close();
        _lecteuraudio.Release();
        Common.StopService(processBA, moditimer.getObject());
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Jumps to index 0 of the row id list; with zero results nothing happens, and an empty list
     * shows the empty message instead. Each page move clears the search box and count, sets the
     * player status to null so the next ready event pauses, stops the timer service and clears
     * find highlights before showing the row.
     */
    public static String _btnfirst_click() throws Exception {
        if (_nbresult == 0) {
            return "";
        }
        if (_locallistrowid.getSize() <= 0) {
            Common.ToastMessageShow(BA.ObjectToCharSequence(_loc_messvide), false);
            mostCurrent._webview1.LoadHtml(_loc_messvide);
            mostCurrent._lblrowid.setText(BA.ObjectToCharSequence(""));
            return "";
        }
        _indexcourantlisterowid = 0;
        int rowId = (int) BA.ObjectToNumber(_locallistrowid.Get(0));
        _lerang = _indexcourantlisterowid + 1;
        mostCurrent._lblparcours.setText(BA.ObjectToCharSequence(_loc_messparcourir + " (" + BA.NumberToString(_lerang)
                + "/" + BA.NumberToString(_nbresult) + ")"));
        mostCurrent._edtrecherche.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(""));
        _statutlecteur = "null";
        Common.StopService(processBA, moditimer.getObject());
        _stopfind();
        _showentry(rowId);
        return "";
    }

    public static void _btngosearch_click() throws Exception {
        // Starts the asynchronous find; the resumable returns at its first wait and continues when
        // find results arrive.
        new ResumableSub_btnGoSearch_Click(null).resume(processBA, null);
    }

    /**
     * Counts and highlights the search box text inside _letexte itself. The count is the number of
     * removed characters divided by the term length: searching le in Le lecteur removes 4
     * characters, and 4 / 2 gives 2. Only a non-empty term that occurs in the text changes the
     * label or the page.
     */
    public static String _btngosearch_click1() throws Exception {
        mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(""));
        Phone.HideKeyboard(mostCurrent._activity);
        String searched = mostCurrent._edtrecherche.getText().trim();
        if (!searched.equals("") && _letexte.toLowerCase().contains(searched.toLowerCase())) {
            mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(
                    BA.NumberToString(_countchars(_letexte, searched) / (double) searched.length()) + _loc_messtrouve));
            // _miseenjaune marks only copies spelled exactly like the first occurrence, while the
            // count above ignores case.
            _letexte = _miseenjaune(_letexte, searched);
            mostCurrent._webview1.LoadHtml(_codehtmlcourant + _letexte + _codehtml2);
            _letextehtml = _letexte;
        }
        return "";
    }

    /**
     * Swaps the day and night color declarations in the current header and redraws _letextehtml.
     * Going to night turns color:black; into color:#e5fdff; and the day background into #112836;
     * going back reverses both.
     */
    public static String _btnjournuit_click() throws Exception {
        if (_jour) {
            _codehtmlcourant = _codehtmlcourant.replace(_couleurtextejourhtml, _couleurtextenuithtml)
                    .replace(_couleurbackjourhtml, _couleurbacknuithtml);
            _jour = false;
            mostCurrent._webview1.LoadHtml(_codehtmlcourant + _letextehtml + _codehtml2);
        } else {
            _codehtmlcourant = _codehtmlcourant.replace(_couleurtextenuithtml, _couleurtextejourhtml)
                    .replace(_couleurbacknuithtml, _couleurbackjourhtml);
            _jour = true;
            mostCurrent._webview1.LoadHtml(_codehtmlcourant + _letextehtml + _codehtml2);
        }
        return "";
    }

    /**
     * Jumps to the last index; with 8 ids that is index 7 and the label shows 8/8.
     */
    public static String _btnlast_click() throws Exception {
        if (_nbresult == 0) {
            return "";
        }
        if (_locallistrowid.getSize() <= 0) {
            Common.ToastMessageShow(BA.ObjectToCharSequence(_loc_messvide), false);
            mostCurrent._webview1.LoadHtml(_loc_messvide);
            mostCurrent._lblrowid.setText(BA.ObjectToCharSequence(""));
            return "";
        }
        _indexcourantlisterowid = _locallistrowid.getSize() - 1;
        int rowId = (int) BA.ObjectToNumber(_locallistrowid.Get(_indexcourantlisterowid));
        _lerang = _indexcourantlisterowid + 1;
        mostCurrent._lblparcours.setText(BA.ObjectToCharSequence(_loc_messparcourir + " (" + BA.NumberToString(_lerang)
                + "/" + BA.NumberToString(_nbresult) + ")"));
        mostCurrent._edtrecherche.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(""));
        _statutlecteur = "null";
        Common.StopService(processBA, moditimer.getObject());
        _stopfind();
        _showentry(rowId);
        return "";
    }

    /**
     * Moves one index forward; past the end it shows the end message and clamps to the last index,
     * so with 5 ids a press on index 4 leaves index 4 and rank 5/5. Unlike first, last and
     * previous, only the list size is checked here, not _nbresult.
     */
    public static String _btnnext_click() throws Exception {
        if (_locallistrowid.getSize() <= 0) {
            Common.ToastMessageShow(BA.ObjectToCharSequence(_loc_messvide), false);
            mostCurrent._webview1.LoadHtml(_loc_messvide);
            mostCurrent._lblrowid.setText(BA.ObjectToCharSequence(""));
            return "";
        }
        _indexcourantlisterowid = _indexcourantlisterowid + 1;
        if (_indexcourantlisterowid >= 0 && _indexcourantlisterowid <= _locallistrowid.getSize() - 1) {
            int rowId = (int) BA.ObjectToNumber(_locallistrowid.Get(_indexcourantlisterowid));
            _lerang = _indexcourantlisterowid + 1;
            mostCurrent._lblparcours.setText(BA.ObjectToCharSequence(_loc_messparcourir + " ("
                    + BA.NumberToString(_lerang) + "/" + BA.NumberToString(_nbresult) + ")"));
            mostCurrent._edtrecherche.setText(BA.ObjectToCharSequence(""));
            mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(""));
            _statutlecteur = "null";
            Common.StopService(processBA, moditimer.getObject());
            _stopfind();
            _showentry(rowId);
            return "";
        }
        // The end message is shown and index and label are clamped to the last entry; the entry
        // itself is not reloaded.
        Common.ToastMessageShow(BA.ObjectToCharSequence(_loc_messfin), false);
        _indexcourantlisterowid = _locallistrowid.getSize() - 1;
        _lerang = _indexcourantlisterowid + 1;
        mostCurrent._lblparcours.setText(BA.ObjectToCharSequence(_loc_messparcourir + " (" + BA.NumberToString(_lerang)
                + "/" + BA.NumberToString(_nbresult) + ")"));
        return "";
    }

    /**
     * Moves one index back; going below 0 shows the start message and clamps to index 0, rank 1,
     * without reloading the entry.
     */
    public static String _btnprevious_click() throws Exception {
        if (_nbresult == 0) {
            return "";
        }
        if (_locallistrowid.getSize() <= 0) {
            Common.ToastMessageShow(BA.ObjectToCharSequence(_loc_messvide), false);
            mostCurrent._webview1.LoadHtml(_loc_messvide);
            mostCurrent._lblrowid.setText(BA.ObjectToCharSequence(""));
            return "";
        }
        _indexcourantlisterowid = _indexcourantlisterowid - 1;
        if (_indexcourantlisterowid >= 0 && _indexcourantlisterowid <= _locallistrowid.getSize() - 1) {
            int rowId = (int) BA.ObjectToNumber(_locallistrowid.Get(_indexcourantlisterowid));
            _lerang = _indexcourantlisterowid + 1;
            mostCurrent._lblparcours.setText(BA.ObjectToCharSequence(_loc_messparcourir + " ("
                    + BA.NumberToString(_lerang) + "/" + BA.NumberToString(_nbresult) + ")"));
            mostCurrent._edtrecherche.setText(BA.ObjectToCharSequence(""));
            mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(""));
            _statutlecteur = "null";
            Common.StopService(processBA, moditimer.getObject());
            _stopfind();
            _showentry(rowId);
            return "";
        }
        Common.ToastMessageShow(BA.ObjectToCharSequence(_loc_messdebut), false);
        _indexcourantlisterowid = 0;
        _lerang = _indexcourantlisterowid + 1;
        mostCurrent._lblparcours.setText(BA.ObjectToCharSequence(_loc_messparcourir + " (" + BA.NumberToString(_lerang)
                + "/" + BA.NumberToString(_nbresult) + ")"));
        return "";
    }

    /**
     * Shares the rendered text as plain text through a chooser, after _cleanhtml strips the known
     * field markup.
     */
    public static String _btnshare_click() throws Exception {
        IntentWrapper shareIntent = new IntentWrapper();
        shareIntent.Initialize("android.intent.action.SEND", "");
        shareIntent.PutExtra("android.intent.extra.TEXT", _cleanhtml(_letextehtml));
        shareIntent.SetType("text/plain");
        shareIntent.WrapAsIntentChooser("Share Via");
        Common.StartActivity(processBA, shareIntent.getObject());
        return "";
    }

    /**
     * Formats milliseconds as hours, minutes and seconds: 3,725,000 ms gives 3725 s, 5 seconds, 62
     * minutes of which 2 remain, and 1 hour, so 1h2mn5secondes.
     */
    public static String _calculduree(long millisecondes) throws Exception {
        // Division by 1000.0 then casting truncates, so 1,999 ms counts as 1 second.
        long totalSeconds = (long) (millisecondes / 1000.0);
        int seconds = (int) (totalSeconds % 60L);
        long totalMinutes = (long) (totalSeconds / 60.0);
        int minutes = (int) (totalMinutes % 60L);
        // Hours are not reduced further, so 90,000,000 ms gives 25h0mn0secondes.
        return BA.NumberToString((int) (long) (totalMinutes / 60.0)) + "h" + BA.NumberToString(minutes) + "mn"
                + BA.NumberToString(seconds) + "secondes";
    }

    /**
     * Each pattern includes the quoted class value and the closing ">". So "field-item" and
     * "field-items", or "field-label-inline" and "field-label-inline-first", never match each
     * other's tags, and the order of these replaces does not matter. <p> becomes a blank line;
     * </p>, </div> and </span> are removed; &nbsp; becomes a space.
     */
    public static String _cleanhtml(String html) throws Exception {
        return html.replace("<div class=" + BA.ObjectToString(Common.Chr(34))
                + "field field-type-nodereference field-field-news"
                + BA.ObjectToString(Common.Chr(34)) + ">", "")
                .replace("<div class=" + BA.ObjectToString(Common.Chr(34)) + "field-items"
                + BA.ObjectToString(Common.Chr(34)) + ">", " ")
                .replace("<div class=" + BA.ObjectToString(Common.Chr(34)) + "field-item"
                + BA.ObjectToString(Common.Chr(34)) + ">", " ")
                .replace("<div class=" + BA.ObjectToString(Common.Chr(34))
                + "field-label-inline-first" + BA.ObjectToString(Common.Chr(34)) + ">", " ")
                .replace("<div class=" + BA.ObjectToString(Common.Chr(34)) + "field-label-inline"
                + BA.ObjectToString(Common.Chr(34)) + ">", " ").replace("&nbsp;", " ")
                .replace("</div>", "")
                .replace("<div class=" + BA.ObjectToString(Common.Chr(34))
                + "field field-type-date field-field-date-0" + BA.ObjectToString(Common.Chr(34))
                + ">", " ")
                .replace("<div class=" + BA.ObjectToString(Common.Chr(34))
                + "field field-type-text field-field-location" + BA.ObjectToString(Common.Chr(34))
                + ">", " ")
                .replace("<div class=" + BA.ObjectToString(Common.Chr(34))
                + "field field-type-text field-field-author" + BA.ObjectToString(Common.Chr(34))
                + ">", " ")
                .replace("<div class=" + BA.ObjectToString(Common.Chr(34))
                + "field field-type-text field-field-source" + BA.ObjectToString(Common.Chr(34))
                + ">", " ")
                .replace("<span class=" + BA.ObjectToString(Common.Chr(34)) + "date-display-single"
                + BA.ObjectToString(Common.Chr(34)) + ">", "").replace("</span>", "")
                .replace("<p>", "\n\n").replace("</p>", "");
    }

    // Number of characters removed when every occurrence of substring is deleted (case-insensitive)
    public static int _countchars(String text, String substring) throws Exception {
        String remaining = text.toLowerCase().replace(substring.toLowerCase(), "");
        return text.length() - remaining.length();
    }

    public static Object _createcolorstatelist(int normal, int disabled) throws Exception {
        // Rows of states and colors pair by position. ColorStateList returns the color of the
        // first row whose states all match, so an enabled view gets normal and a disabled one
        // gets the second color.
        int[][] states = new int[2][];
        for (int row = 0; row < 2; row++) {
            states[row] = new int[1];
        }
        states[0][0] = android.R.attr.state_enabled;
        states[1][0] = -android.R.attr.state_enabled;
        JavaObject colorStateList = new JavaObject();
        colorStateList.InitializeNewInstance("android.content.res.ColorStateList",
                new Object[]{states, new int[]{normal, disabled}});
        return colorStateList.getObject();
    }

    /**
     * Resets each view wrapper and per-activity value before the layout binds views. It runs
     * through the globals event on every creation, so these values never survive an activity
     * re-creation, while those set in _process_globals do.
     */
    public static String _globals() throws Exception {
        mostCurrent._btnback = new ButtonWrapper();
        mostCurrent._webview1 = new WebViewWrapper();
        _indexliste = 0;
        mostCurrent._tmpphone = new Phone();
        mostCurrent._wbs = new WebViewSettings();
        mostCurrent._wvextra = new WebViewExtras();
        mostCurrent._btnadd = new ButtonWrapper();
        mostCurrent._btnclvretour = new ButtonWrapper();
        _indexcourantlisterowid = 0;
        mostCurrent._btnfirst = new ButtonWrapper();
        mostCurrent._btnlast = new ButtonWrapper();
        mostCurrent._btnnext = new ButtonWrapper();
        mostCurrent._btnprevious = new ButtonWrapper();
        mostCurrent._edtdescription = new EditTextWrapper();
        mostCurrent._lbldescription = new LabelWrapper();
        mostCurrent._lblresume = new LabelWrapper();
        mostCurrent._lblrowid = new LabelWrapper();
        mostCurrent._lbltitre = new LabelWrapper();
        mostCurrent._pnltoolbix = new PanelWrapper();
        mostCurrent._lbldate = new LabelWrapper();
        mostCurrent._btnvoix = new ButtonWrapper();
        _codehtml1 = "";
        _codehtml2 = "";
        _codehtmlnuit = "";
        _codehtmlcourant = "";
        _policehtml = "";
        _debuthtml = "";
        _lerestehtml = "";
        _taillehtml = 0;
        _couleurtextejourhtml = "";
        _couleurbackjourhtml = "";
        _couleurtextenuithtml = "";
        _couleurbacknuithtml = "";
        _jour = false;
        mostCurrent._mapindexrow = new Map();
        mostCurrent._maprowindex = new Map();
        _indexliste = 0;
        mostCurrent._simpleexoplayerview1 = new SimpleExoPlayerViewWrapper();
        mostCurrent._sf = new stringfunctions();
        _lavoix = "";
        mostCurrent._btngovoix = new ButtonWrapper();
        mostCurrent._lblinfos = new LabelWrapper();
        mostCurrent._btnaplus = new ButtonWrapper();
        mostCurrent._btnamoins = new ButtonWrapper();
        _letextehtml = "";
        _letexte = "";
        mostCurrent._edtrecherche = new EditTextWrapper();
        mostCurrent._btngosearch = new ButtonWrapper();
        mostCurrent._lblnbmots = new LabelWrapper();
        mostCurrent._btnjournuit = new ButtonWrapper();
        mostCurrent._btnshare = new ButtonWrapper();
        mostCurrent._pnlaudio = new PanelWrapper();
        mostCurrent._pnlrecherche = new PanelWrapper();
        mostCurrent._pnlwv = new PanelWrapper();
        _toppnlaudio = 0;
        _toppnlrecherche = 0;
        _toppnlwv = 0;
        _hauteurpnlwv = 0;
        _hauteurwv = 0;
        _premierefois = false;
        mostCurrent._imgaudio = new ImageViewWrapper();
        _dureecouranteaudio = "";
        mostCurrent._lblparcours = new LabelWrapper();
        _zoom = 0;
        mostCurrent._actoolbarlight1 = new ACToolbarLightWrapper();
        mostCurrent._toolbarhelper = new ACActionBar();
        mostCurrent._findlistener = new Object();
        mostCurrent._lblp = new LabelWrapper();
        mostCurrent._lbln = new LabelWrapper();
        _onlogue = false;
        _larequete = "";
        _laprovenance = "";
        _lachainecherchee = "";
        _lachainecherchee2 = "";
        _lerang = 0;
        _nbresult = 0;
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
     * Copies each localized string from jelocalise._lstdefaut by key into the _loc_ fields, then
     * applies the search hint and the browsing label prefix. _activity_create calls it right after
     * jelocalise._ontraduit, and the navigation handlers build their labels and toasts from these
     * values.
     */
    public static String _languecourante() throws Exception {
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
        mostCurrent._edtrecherche.setHint(_loc_hintrecherche);
        mostCurrent._lblparcours.setText(BA.ObjectToCharSequence(_loc_messparcourir));
        return "";
    }

    /**
     * findNext(true) moves to the following match of the last WebView find; _lblp_click does the
     * same backward with false.
     */
    public static String _lbln_click() throws Exception {
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._webview1.getObject()))
                .RunMethod("findNext", new Object[]{true});
        return "";
    }

    public static String _lblp_click() throws Exception {
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._webview1.getObject()))
                .RunMethod("findNext", new Object[]{false});
        return "";
    }

    public static String _menustuff() throws Exception {
        // Sets the toolbar's home icon from home.png in assets and a white title from the
        // localized text, hides the up indicator and installs the menu listener, then applies a
        // fixed toolbar color and the ToolbarMenu style as popup theme, looked up by name at run
        // time.
        CSBuilder title = new CSBuilder();
        BitmapDrawable homeIcon = new BitmapDrawable();
        homeIcon.Initialize(Common.LoadBitmap(File.getDirAssets(), "home.png").getObject());
        mostCurrent._actoolbarlight1.setNavigationIconDrawable(homeIcon.getObject());
        mostCurrent._actoolbarlight1.setTitle(BA.ObjectToCharSequence(title.Initialize().Color(Colors.White)
                .Append(BA.ObjectToCharSequence(_loc_messtitre)).PopAll().getObject()));
        mostCurrent._toolbarhelper.Initialize(mostCurrent.activityBA);
        mostCurrent._toolbarhelper.setShowUpIndicator(false);
        mostCurrent._actoolbarlight1.InitMenuListener();
        mostCurrent._actoolbarlight1.setColor(-14261089);
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._actoolbarlight1.getObject()))
                .RunMethod("setPopupTheme", new Object[]{new XmlLayoutBuilder().GetResourceId("style", "ToolbarMenu")});
        return "";
    }

    // Wraps the first occurrence (case-insensitive) of the searched text, and its exact repeats, in <mark>
    public static String _miseenjaune(String chaine, String aechanger) throws Exception {
        // The extract keeps the text's own case, and String.replace then marks every occurrence
        // spelled exactly that way.
        int index = chaine.toLowerCase().indexOf(aechanger.toLowerCase());
        String extrait;
        if (index != -1) {
            extrait = mostCurrent._sf._mid(chaine, index + 1, aechanger.length());
        } else {
            extrait = "";
        }
        // The callers check that the term occurs before calling, so an extract is always found in
        // that path.
        return chaine.replace(extrait, "<mark>" + extrait + "</mark>");
    }

    /**
     * Finds rowId in _locallistrowid and updates the index, the rank and the browsing label; with
     * no match all three keep their old values, and with repeated ids the last match wins.
     */
    public static String _obtenirindexliste(int rowId) throws Exception {
        int lastIndex = _locallistrowid.getSize() - 1;
        for (int index = 0; index <= lastIndex; index++) {
            if (rowId == BA.ObjectToNumber(_locallistrowid.Get(index))) {
                _indexcourantlisterowid = index;
                _lerang = index + 1;
                mostCurrent._lblparcours.setText(BA.ObjectToCharSequence(_loc_messparcourir + " ("
                        + BA.NumberToString(_lerang) + "/" + BA.NumberToString(_nbresult) + ")"));
            }
        }
        return "";
    }

    public static String _onlitinfospartagees() throws Exception {
        File.TextReaderWrapper reader = new File.TextReaderWrapper();
        reader.Initialize(File.OpenInput(File.getDirInternal(), "infospartagees.txt").getObject());
        for (String line = reader.ReadLine(); line != null; line = reader.ReadLine()) {
            // Each prefix ends with a space, so the stored value has no leading space.
            if (line.contains("1requete ")) {
                _larequete = line;
                _larequete = line.replace("1requete ", "");
            }
            if (line.contains("2chaineCherchee ")) {
                _lachainecherchee = line;
                _lachainecherchee = line.replace("2chaineCherchee ", "");
            }
            if (line.contains("3chaineCherchee2 ")) {
                _lachainecherchee2 = line;
                _lachainecherchee2 = line.replace("3chaineCherchee2 ", "");
            }
            if (line.contains("4provenance ")) {
                _laprovenance = line;
                _laprovenance = line.replace("4provenance ", "");
            }
        }
        reader.Close();
        return "";
    }

    /**
     * Reads five lines in the order _onsauveparametres writes them, stripping each prefix; the
     * third is parsed as a double and truncated to the row id.
     */
    public static String _onlitparametres() throws Exception {
        File.TextReaderWrapper reader = new File.TextReaderWrapper();
        if (!File.Exists(File.getDirInternal(), "parametresaffiche.txt")) {
            reader.Initialize(File.OpenInput(File.getDirInternal(), "parametresaffiche.txt").getObject());
            mostCurrent._lblinfos.setText(BA.ObjectToCharSequence(reader.ReadLine().replace("sauve_lblInfos:", "")));
            _ilapause = BA.ObjectToBoolean(reader.ReadLine().replace("sauve_ilAPause:", ""));
            _enregcourant = (int) Double.parseDouble(reader.ReadLine().replace("sauve_EnregCourant:", ""));
            _provenance = reader.ReadLine().replace("sauve_provenance:", "");
            _statutlecteur = reader.ReadLine().replace("sauve_statutLecteur:", "");
            reader.Close();
        }
        return "";
    }

    /**
     * Loads the row ids of the current result list from listrowid.txt into _locallistrowid and
     * counts them into _nbresult.
     */
    public static String _onlitresultsetid() throws Exception {
        File.TextReaderWrapper reader = new File.TextReaderWrapper();
        reader.Initialize(File.OpenInput(File.getDirInternal(), "listrowid.txt").getObject());
        // The list is reinitialized and emptied, so repeated calls replace its contents rather
        // than append.
        _locallistrowid.Initialize();
        _locallistrowid.Clear();
        _nbresult = 0;
        String line = reader.ReadLine();
        while (line != null) {
            _locallistrowid.Add(line);
            line = reader.ReadLine();
            // One count per line read, including empty lines, so _nbresult matches the list size.
            _nbresult++;
        }
        reader.Close();
        return "";
    }

    /**
     * Overwrites parametresaffiche.txt with five prefixed lines; a row id of 42 is written as
     * sauve_EnregCourant:42.
     */
    public static String _onsauveparametres() throws Exception {
        File.TextWriterWrapper writer = new File.TextWriterWrapper();
        writer.Initialize(File.OpenOutput(File.getDirInternal(), "parametresaffiche.txt", false).getObject());
        writer.WriteLine("sauve_lblInfos:" + mostCurrent._lblinfos.getText());
        writer.WriteLine("sauve_ilAPause:" + BA.ObjectToString(_ilapause));
        writer.WriteLine("sauve_EnregCourant:" + BA.NumberToString(_enregcourant));
        writer.WriteLine("sauve_provenance:" + _provenance);
        writer.WriteLine("sauve_statutLecteur:" + _statutlecteur);
        writer.Close();
        return "";
    }

    public static String _player_complete() throws Exception {
        if (_onlogue) {
            Common.LogImpl("46750209", "complete", 0);
        }
        return "";
    }

    /**
     * Player errors are always logged, whatever _onlogue is set to.
     */
    public static String _player_error(String message) throws Exception {
        Common.LogImpl("46684673", "Erreur du lecteur Audio : " + message, 0);
        return "";
    }

    public static String _player_play() throws Exception {
        if (_onlogue) {
            Common.LogImpl("46815745", "PLAYYYYYYYYYYYYYYYYYY", 0);
        }
        return "";
    }

    /**
     * Runs when prepared audio is ready: stores its length as text, for example 3,725,000 ms as
     * 1h2mn5secondes, and decides between pausing and playing. A freshly prepared track with
     * status null is paused once and marked jouepas, and status joue resumes playback. If nothing
     * is playing afterwards the timer service is stopped.
     */
    public static String _player_ready() throws Exception {
        _dureecouranteaudio = _calculduree(_lecteuraudio.getDuration());
        if (_onlogue) {
            Common.LogImpl("46619139",
                    "Le lecteur a charg\u00e9 l'audio et est pr\u00eat \u00e0 jouer, statut : " + _statutlecteur + " "
                    + BA.ObjectToString(_premierefois) + " pos : " + BA.NumberToString(_positionlecteur)
                    + " Duration : " + BA.NumberToString(_lecteuraudio.getDuration()), 0);
        }
        // _premierefois is set by _trouveaudio and cleared here, so the forced pause happens at
        // most once per prepared track.
        if (_premierefois && _statutlecteur.equals("null")) {
            _lecteuraudio.Pause();
            _statutlecteur = "jouepas";
            _premierefois = false;
        }
        if (_statutlecteur.equals("joue")) {
            _lecteuraudio.Play();
        }
        if (!_lecteuraudio.getIsPlaying()) {
            if (_onlogue) {
                Common.LogImpl("46619155", "On vient d'arr\u00eater le service dans Ready", 0);
            }
            Common.StopService(processBA, moditimer.getObject());
        }
        return "";
    }

    /**
     * Creates the objects that live for the whole process: result sets, player, row id list,
     * database handle and permissions helper. They outlive activity re-creation, which lets the
     * player and its status carry over between instances.
     */
    public static String _process_globals() throws Exception {
        _rs = new SQL.ResultSetWrapper();
        _rsaudios = new SQL.ResultSetWrapper();
        _lecteuraudio = new SimpleExoPlayerWrapper();
        _positionlecteur = 0L;
        _statutlecteur = "";
        _enregcourant = 0;
        _locallistrowid = new List();
        _sql1 = new SQL();
        _rp = new RuntimePermissions();
        _ilapause = false;
        _provenance = "";
        _xui = new B4XViewWrapper.XUI();
        return "";
    }

    // Tints the drawable of an image button with a color state list
    public static String _setcolors(B4XViewWrapper view, int normal, int disabled) throws Exception {
        JavaObject drawableCompat = new JavaObject();
        drawableCompat.InitializeStatic("androidx.core.graphics.drawable.DrawableCompat");
        JavaObject drawable = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                drawableCompat.RunMethod("wrap",
                new Object[]{((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), view.getObject()))
                .RunMethod("getDrawable", (Object[]) Common.Null)}));
        // When no drawable wrapper was obtained the view is left unchanged.
        if (!drawable.IsInitialized()) {
            return "";
        }
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same drawable.
        drawableCompat.RunMethod("setTintList",
                new Object[]{drawable.RunMethod("mutate", (Object[]) Common.Null), _createcolorstatelist(normal, disabled)});
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), view.getObject()))
                .RunMethod("setImageDrawable", new Object[]{drawable.getObject()});
        return "";
    }

    /**
     * Only on SDK 21 and above: draws the system bar background, clears translucent status, sets
     * the color, and combines the light status bar flag with the existing visibility flags by
     * bitwise or so the other flags are kept.
     */
    public static String _setstatusbarcolor(int color) throws Exception {
        if (Phone.getSdkVersion() > 20) {
            JavaObject context = new JavaObject();
            context.InitializeContext(processBA);
            JavaObject window = context.RunMethodJO("getWindow", (Object[]) Common.Null);
            window.RunMethod("addFlags", new Object[]{WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS});
            window.RunMethod("clearFlags", new Object[]{WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS});
            window.RunMethod("setStatusBarColor", new Object[]{color});
            JavaObject decorView = window.RunMethodJO("getDecorView", (Object[]) Common.Null);
            decorView.RunMethod("setSystemUiVisibility", new Object[]{Bit.Or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                    (int) BA.ObjectToNumber(decorView.RunMethod("getSystemUiVisibility", (Object[]) Common.Null)))});
        }
        return "";
    }

    /**
     * Starts the ShowEntry state machine for a row id; it runs synchronously up to its only Sleep,
     * so the caller may return before the find and save steps finish.
     */
    public static void _showentry(int entryIndex) throws Exception {
        new ResumableSub_ShowEntry(null, entryIndex).resume(processBA, null);
    }

    /**
     * Receives every Player.EventListener callback through the proxy; only onPlayerStateChanged is
     * examined, and only for logging. The returned value is passed back to the proxy as the method
     * result.
     */
    public static Object _statechanged_event(String methodName, Object[] args) throws Exception {
        if (methodName.equals("onPlayerStateChanged")) {
            boolean playWhenReady = BA.ObjectToBoolean(args[0]);
            String state = BA.ObjectToString(args[1]);
            if (_onlogue) {
                Common.LogImpl("47012357", "Listening on Player Events : " + BA.ObjectToString(playWhenReady), 0);
            }
            if (_onlogue) {
                Common.LogImpl("47012358", "Listening on Player Events dodo : " + state, 0);
            }
        }
        return Common.Null;
    }

    /**
     * Starts a find for the empty string in place of the last search term, then blanks the match
     * arrows and the count label.
     */
    public static String _stopfind() throws Exception {
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._webview1.getObject()))
                .RunMethod("findAllAsync", new Object[]{""});
        mostCurrent._lblp.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lbln.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(""));
        return "";
    }

    // Looks up the audio link for a node and prepares the player; returns "" when none is found
    public static String _trouveaudio(String audioNode) throws Exception {
        if (_positionlecteur > 0L && _onlogue) {
            Common.LogImpl("46881287", "OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", 0);
        }
        // With an empty audioNode the pattern becomes "%%", which matches every row whose
        // NewsItemAudio is not null, but no row counts as found.
        _rsaudios = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql1.ExecQuery2("SELECT rowid, * FROM tblAudios WHERE NewsItemAudio LIKE ?",
                new String[]{"%" + audioNode + "%"}));
        boolean found;
        // Rows are scanned until one whose NewsItemAudio contains the node; the LIKE match alone
        // is not enough, because the node must also be non-empty.
        while (true) {
            if (!_rsaudios.NextRow()) {
                found = false;
                break;
            }
            if (audioNode.length() > 0 && _rsaudios.GetString("NewsItemAudio").contains(audioNode)) {
                found = true;
                break;
            }
        }
        if (!found) {
            _rsaudios.Close();
            if (_onlogue) {
                Common.LogImpl("46881304", "Pas trouv\u00e9 : " + audioNode, 0);
            }
            return "";
        }
        // The download link becomes the player's source; the timer service is stopped first, and
        // _premierefois makes the next ready event pause the new track.
        String link = _rsaudios.GetString("DownloadAudio");
        _rsaudios.Close();
        Common.StopService(processBA, moditimer.getObject());
        _lecteuraudio.Prepare(_lecteuraudio.CreateUriSource(link));
        _premierefois = true;
        return link;
    }

    public static String _activity_click() throws Exception {
        return "";
    }

    public static boolean _activity_keyup(int keyCode) throws Exception {
        // Returning false lets the key-up go on to the default handling.
        return false;
    }

    public static String _activity_longclick() throws Exception {
        return "";
    }

    public static String _activity_touch(int action, float x, float y) throws Exception {
        return "";
    }

    /**
     * Events named findlistener_event are consumed by the WaitFor in
     * ResumableSub_btnGoSearch_Click.
     */
    public static void _findlistener_event(String methodName, Object[] args) throws Exception {}

    /**
     * Raises or lowers text by shift pixels; applying the shift in both measuring and drawing
     * keeps the measured line matching what is drawn.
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

    /**
     * State machine form of the entry display: each case sets the next state and loops, and resume
     * only returns on a missing row, at the Sleep, or after the final save. Case 0 resets locals,
     * 1 to 3 open the database if needed, 4 to 14 query and confirm the row, 15 to 23 build the
     * title label, 24 to 36 prepare the body and the audio node, 37 to 41 lay out the panels, 42
     * renders, and 43 to 47 run the find and save.
     */
    public static class ResumableSub_ShowEntry extends BA.ResumableSub {
        int _tmprowid = 0;
        String _tmphtml = "";
        boolean _trouve = false;
        String _tempo = "";
        int _lapos = 0;
        String _tmpaudionode = "";
        String _tmpeventnews = "";
        int _tmpindex = 0;
        String _lenoeudnagib = "";
        affichespeech parent;
        int _entryindex;

        public ResumableSub_ShowEntry(affichespeech parent, int entryIndex) {
            this.parent = parent;
            _entryindex = entryIndex;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _tmprowid = 0;
                        _tmphtml = "";
                        _trouve = false;
                        _tempo = "";
                        _lapos = 0;
                        _tmpaudionode = "";
                        _tmpeventnews = "";
                        _tmpindex = 0;
                        _lenoeudnagib = "";
                        continue;
                    case 1:
                        state = 4;
                        // The database is opened only when the handle is not initialized; the end
                        // of each successful run closes it again.
                        if (!affichespeech._sql1.IsInitialized()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // Opens speeches.db in internal storage, creating the file if it is
                        // absent.
                        affichespeech._sql1.Initialize(File.getDirInternal(), "speeches.db", true);
                        continue;
                    case 4:
                        state = 5;
                        affichespeech._letexte = "";
                        _trouve = false;
                        // The row id is concatenated into the SQL text; since _entryindex is an
                        // int it can only contribute digits and a sign.
                        affichespeech._rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                affichespeech._sql1.ExecQuery("SELECT rowid, * FROM tblNews WHERE rowid = "
                                + BA.NumberToString(_entryindex)));
                        continue;
                    case 5:
                        state = 12;
                        // Rows are read until one whose first column equals the id; an empty
                        // result goes straight to state 12 with _trouve still false.
                        if (affichespeech._rs.NextRow()) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = 11;
                        if (affichespeech._rs.GetInt2(0) == _entryindex) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 11;
                        _trouve = true;
                        state = 12;
                        continue;
                    case 11:
                        state = 5;
                        continue;
                    case 12:
                        state = 15;
                        if (!_trouve) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 15;
                        // A missing row leaves -1 as index and stops without rendering; the
                        // database is closed, so the next run reopens it.
                        affichespeech._indexcourantlisterowid = -1;
                        affichespeech._rs.Close();
                        affichespeech._sql1.Close();
                        return;
                    case 15:
                        state = 16;
                        // The previous track is paused before the entry changes, and
                        // _obtenirindexliste aligns index, rank and label with this row.
                        affichespeech._lecteuraudio.Pause();
                        _tmphtml = "";
                        affichespeech._obtenirindexliste(_entryindex);
                        affichespeech._enregcourant = _entryindex;
                        _tmprowid = _entryindex;
                        affichespeech._letexte = "";
                        _tempo = affichespeech._rs.GetString("ArticleTitleNews");
                        // Position of the first > in the title, compared with -1 below to tell
                        // whether the title begins with a tag.
                        _lapos = affichespeech.mostCurrent._sf._instring(_tempo, ">");
                        continue;
                    case 16:
                        state = 19;
                        if (_lapos != -1) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        // The title starts with a link to the speech node
                        state = 19;
                        // The text before > without the anchor opening and a fixed address prefix
                        // becomes the node label, and the text after >, without </a>, becomes the
                        // title.
                        _lenoeudnagib = affichespeech.mostCurrent._sf._left(_tempo, _lapos)
                                .replace("<a href=", "").replace("http://archive.example/heritage/node/", "");
                        _lenoeudnagib = "Speech node : " + _lenoeudnagib;
                        _tempo = affichespeech.mostCurrent._sf._midtoend(_tempo, _lapos + 1).replace("</a>", "");
                        continue;
                    case 19:
                        state = 20;
                        // The date is cut out of the title and then appended on its own line when
                        // it is neither empty nor the text null.
                        _tempo = _tempo.replace(affichespeech._rs.GetString("DateNews"), "");
                        continue;
                    case 20:
                        state = 23;
                        if (!affichespeech._rs.GetString("DateNews").equals("")
                                && !affichespeech._rs.GetString("DateNews").equals("null")) {
                            state = 22;
                        }
                        continue;
                    case 22:
                        state = 23;
                        _tempo = _tempo + "\n" + affichespeech._rs.GetString("DateNews");
                        continue;
                    case 23:
                        state = 24;
                        // The title goes to the info label and to starter so a pause can restore
                        // it; the body is the node label, a <br>, then TexteNews.
                        affichespeech.mostCurrent._lblinfos.setText(BA.ObjectToCharSequence(_tempo));
                        starter._sauve_lblinfos = _tempo;
                        affichespeech._letexte = _lenoeudnagib + "<br>" + affichespeech._rs.GetString("TexteNews");
                        continue;
                    case 24:
                        state = 27;
                        // The second search string is highlighted with mark tags only when it
                        // occurs, compared without case.
                        if (!affichespeech._lachainecherchee2.equals("")
                                && affichespeech._letexte.toLowerCase().contains(affichespeech._lachainecherchee2.toLowerCase())) {
                            state = 26;
                        }
                        continue;
                    case 26:
                        state = 27;
                        affichespeech._letexte = affichespeech._miseenjaune(affichespeech._letexte,
                                affichespeech._lachainecherchee2);
                        continue;
                    case 27:
                        state = 28;
                        _tmpaudionode = "";
                        _tmpeventnews = affichespeech._rs.GetString("ArticleTitleNews");
                        continue;
                    case 28:
                        state = 33;
                        if (affichespeech._onlogue) {
                            state = 30;
                        }
                        continue;
                    case 30:
                        state = 33;
                        Common.LogImpl("45242954", "tmpEventNews : " + _tmpeventnews, 0);
                        continue;
                    case 33:
                        state = 34;
                        // Finds where node appears in the raw title to extract the audio node.
                        _tmpindex = _tmpeventnews.indexOf("node");
                        continue;
                    case 34:
                        state = 37;
                        if (_tmpindex != -1) {
                            state = 36;
                        }
                        continue;
                    case 36:
                        state = 37;
                        // Five characters are taken at a fixed offset past where node starts; a
                        // title without node leaves the audio node empty, which _trouveaudio
                        // reports as not found.
                        _tmpaudionode = affichespeech.mostCurrent._sf._mid(_tmpeventnews, _tmpindex + 6, 5);
                        continue;
                    case 37:
                        state = 42;
                        // An empty link from _trouveaudio hides the audio panel, and any other
                        // link shows it.
                        if (affichespeech._trouveaudio(_tmpaudionode).equals("")) {
                            state = 39;
                            continue;
                        }
                        state = 41;
                        continue;
                    case 39:
                        // No audio: hide the player and give its space to the web view
                        state = 42;
                        affichespeech.mostCurrent._imgaudio.setVisible(false);
                        affichespeech.mostCurrent._pnlaudio.setVisible(false);
                        // Example: with an audio panel 120 px high, the search panel and the web
                        // view panel move up 120 px, and the web view panel and web view both grow
                        // by 120 px.
                        affichespeech.mostCurrent._pnlrecherche.setTop(affichespeech._toppnlrecherche
                                - affichespeech.mostCurrent._pnlaudio.getHeight());
                        affichespeech.mostCurrent._pnlwv.setTop(affichespeech._toppnlwv
                                - affichespeech.mostCurrent._pnlaudio.getHeight());
                        affichespeech.mostCurrent._pnlwv.setHeight(affichespeech._hauteurpnlwv
                                + affichespeech.mostCurrent._pnlaudio.getHeight());
                        affichespeech.mostCurrent._webview1.setHeight(affichespeech._hauteurwv
                                + affichespeech.mostCurrent._pnlaudio.getHeight());
                        continue;
                    case 41:
                        state = 42;
                        affichespeech.mostCurrent._pnlaudio.setVisible(true);
                        affichespeech.mostCurrent._imgaudio.setVisible(true);
                        // Restores the positions and heights captured in _activity_create.
                        affichespeech.mostCurrent._pnlrecherche.setTop(affichespeech._toppnlrecherche);
                        affichespeech.mostCurrent._pnlwv.setTop(affichespeech._toppnlwv);
                        affichespeech.mostCurrent._pnlwv.setHeight(affichespeech._hauteurpnlwv);
                        affichespeech.mostCurrent._webview1.setHeight(affichespeech._hauteurwv);
                        continue;
                    case 42:
                        state = 43;
                        // Pinch zoom is disabled; size changes go through the zoom buttons
                        // instead.
                        affichespeech.mostCurrent._webview1.setZoomEnabled(false);
                        affichespeech.mostCurrent._webview1.LoadHtml(affichespeech._codehtmlcourant
                                + affichespeech._letexte + affichespeech._codehtml2);
                        // The extras are bound to the web view again and the current zoom
                        // reapplied with every load.
                        affichespeech.mostCurrent._wvextra.Initialize(affichespeech.mostCurrent._webview1.getObject());
                        affichespeech.mostCurrent._wvextra.GetSettings().SetTextZoom(affichespeech._zoom);
                        affichespeech.mostCurrent._lbln.setText(BA.ObjectToCharSequence(""));
                        affichespeech.mostCurrent._lblp.setText(BA.ObjectToCharSequence(""));
                        continue;
                    case 43:
                        state = 46;
                        // Only when the first search string occurs in the text is it typed into
                        // the search box and searched.
                        if (!affichespeech._lachainecherchee.equals("")
                                && affichespeech._letexte.toLowerCase().contains(affichespeech._lachainecherchee.toLowerCase())) {
                            state = 45;
                        }
                        continue;
                    case 45:
                        state = 46;
                        affichespeech.mostCurrent._edtrecherche.setText(BA.ObjectToCharSequence(affichespeech._lachainecherchee));
                        affichespeech._btngosearch_click();
                        // Sleep returns from resume; after 2000 ms the runtime resumes at state
                        // 47, which runs the find a second time before finishing at state 46.
                        Common.Sleep(affichespeech.mostCurrent.activityBA, this, 2000);
                        state = 47;
                        return;
                    case 46:
                        state = -1;
                        // _letextehtml becomes the rendered text for night mode and sharing; the
                        // database is then closed and the parameters saved.
                        affichespeech._letextehtml = affichespeech._letexte;
                        affichespeech._rs.Close();
                        affichespeech._sql1.Close();
                        affichespeech._onsauveparametres();
                        continue;
                    case 47:
                        state = 46;
                        affichespeech._btngosearch_click();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Runs an asynchronous WebView find for the search box text and shows the match count once
     * counting is done. A FindListener proxy raises findlistener_event for each result; states 1
     * to 9 loop on that wait, and state 22 unpacks activeMatchOrdinal, numberOfMatches and
     * isDoneCounting from its arguments.
     */
    public static class ResumableSub_btnGoSearch_Click extends BA.ResumableSub {
        String _tmp = "";
        int _nbmots = 0;
        int _activematchordinal = 0;
        int _numberofmatches = 0;
        boolean _isdonecounting = false;
        JavaObject _jo = null;
        JavaObject _jo2 = null;
        String _methodname = "";
        Object[] _args = null;
        affichespeech parent;

        public ResumableSub_btnGoSearch_Click(affichespeech parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _tmp = "";
                        _nbmots = 0;
                        _activematchordinal = 0;
                        _numberofmatches = 0;
                        _isdonecounting = false;
                        affichespeech.mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(""));
                        affichespeech.mostCurrent._lblp.setText(BA.ObjectToCharSequence(""));
                        affichespeech.mostCurrent._lbln.setText(BA.ObjectToCharSequence(""));
                        Phone.HideKeyboard(affichespeech.mostCurrent._activity);
                        _tmp = affichespeech.mostCurrent._edtrecherche.getText().trim();
                        _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                affichespeech.mostCurrent._webview1.getObject());
                        // The proxy's event prefix FindListener yields events named
                        // findlistener_event, which the WaitFor below catches.
                        affichespeech.mostCurrent._findlistener = _jo.CreateEventFromUI(affichespeech.processBA,
                                "android.webkit.WebView.FindListener", "FindListener", Common.Null);
                        _jo.RunMethod("setFindListener", new Object[]{affichespeech.mostCurrent._findlistener});
                        _jo2 = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                affichespeech.mostCurrent._webview1.getObject());
                        // findAllAsync highlights every match and reports counts through the
                        // listener, not through a return value.
                        _jo2.RunMethod("findAllAsync", new Object[]{_tmp});
                        continue;
                    case 1:
                        state = 10;
                        state = 3;
                        continue;
                    case 3:
                        // Wait for the WebView find results until counting is done
                        state = 4;
                        // WaitFor returns from resume; the event resumes the machine at state 22
                        // with the method name and arguments in result.
                        Common.WaitFor("findlistener_event", affichespeech.processBA, this, null);
                        state = 22;
                        return;
                    case 4:
                        state = 9;
                        // Until isDoneCounting is true the machine waits again, so partial counts
                        // are not shown.
                        if (_isdonecounting) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 9;
                        state = 10;
                        continue;
                    case 9:
                        state = 1;
                        continue;
                    case 10:
                        state = 15;
                        if (affichespeech._onlogue) {
                            state = 12;
                        }
                        continue;
                    case 12:
                        state = 15;
                        Common.LogImpl("45767194", "Total matches: " + BA.NumberToString(_numberofmatches), 0);
                        continue;
                    case 15:
                        state = 16;
                        affichespeech.mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(_numberofmatches));
                        continue;
                    case 16:
                        state = 21;
                        // With a non-zero count the previous and next arrows appear; a count of 0
                        // clears the label instead.
                        if (!affichespeech.mostCurrent._lblnbmots.getText().equals("0")) {
                            state = 18;
                            continue;
                        }
                        state = 20;
                        continue;
                    case 18:
                        state = 21;
                        affichespeech.mostCurrent._lblp.setText(BA.ObjectToCharSequence(" < "));
                        affichespeech.mostCurrent._lbln.setText(BA.ObjectToCharSequence(" >"));
                        continue;
                    case 20:
                        state = 21;
                        affichespeech.mostCurrent._lblnbmots.setText(BA.ObjectToCharSequence(""));
                        continue;
                    case 21:
                        state = -1;
                        continue;
                    case 22:
                        state = 4;
                        // result[0] is the listener method name and result[1] its arguments, in
                        // the order of onFindResultReceived.
                        _methodname = (String) result[0];
                        _args = (Object[]) result[1];
                        _activematchordinal = (int) BA.ObjectToNumber(_args[0]);
                        _numberofmatches = (int) BA.ObjectToNumber(_args[1]);
                        _isdonecounting = BA.ObjectToBoolean(_args[2]);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Posted by onResume so activity_resume runs after the current callback; it acts only if the
     * same instance is still mostCurrent when it runs, and holds that instance weakly so a
     * discarded activity can be collected.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            affichespeech mostCurrent = affichespeech.mostCurrent;
            if (mostCurrent != null && mostCurrent == activity.get()) {
                affichespeech.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (affichespeech) Resume **");
                // Checked again after logging, in case mostCurrent changed meanwhile.
                if (mostCurrent != affichespeech.mostCurrent) {
                    return;
                }
                affichespeech.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Raises activity_keypress either later through the handler, for the back key, or directly
     * from onKeyDown.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) affichespeech.processBA.raiseEvent2(affichespeech.this._activity, false,
                    "activity_keypress", false, keyCode);
            // null counts as handled. A false result on the back key finishes the activity.
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    affichespeech.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Routes a menu item click to the event named when the item was added, with the item title as
     * sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The lower-cased event name plus _click is the handler name, for example
            // btnapropos_click.
            affichespeech.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the root layout has a non-zero width, writes the measured size into
     * its layout params, then runs afterFirstLayout once; it stops when that is already done or
     * when no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (affichespeech.afterFirstLayout) {
                return;
            }
            if (affichespeech.mostCurrent == null) {
                return;
            }
            if (affichespeech.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // The measured height and width are written into the layout params so the root keeps
            // these exact dimensions.
            affichespeech.mostCurrent.layout.getLayoutParams().height = affichespeech.mostCurrent.layout.getHeight();
            affichespeech.mostCurrent.layout.getLayoutParams().width = affichespeech.mostCurrent.layout.getWidth();
            affichespeech.afterFirstLayout = true;
            affichespeech.mostCurrent.afterFirstLayout();
        }
    }
}
