/*
 * Runs the splash screen over the BA event runtime, with the same lifecycle bridge as apropos: a 5
 * ms layout poll, then afterFirstLayout creates the activity's BA, runs the globals and raises
 * activity_create and activity_resume. _activity_create loads the splash layout, fills the
 * localized title and about text, and initializes the static timer _tmr for 3000 ms.
 * activity_resume enables the timer and activity_pause disables it, so it ticks only while the
 * screen is resumed. Its tick, or a click on pnlsplash, finishes the screen.
 */
package ca.syrinex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.Timer;

import java.lang.ref.WeakReference;

/**
 * Splash and "About" screen: the app's title and the about text. Opened by main at the first
 * start and from the menus of lstspeech and affichespeech; a touch, or 3 seconds, closes it back
 * to where it came from.
 */
public class splash extends AppCompatActivity implements B4AActivity{
	public static splash mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    public Common __c = null;
public LabelWrapper _lbltitre = null;
public LabelWrapper _lblapropos = null;
/**
 * Process-wide and created by _process_globals; each activity_create initializes it again, and the
 * pause and resume handlers switch it off and on.
 */
public static Timer _tmr = null;
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// Only the first creation in the process builds processBA; later instances reuse it, its
		// loaded subs and the device scale.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ca.syrinex", "ca.syrinex.splash");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
        processBA.setActivityPaused(true);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then runs afterFirstLayout once.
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
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ca.syrinex", "ca.syrinex.splash");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (splash) Create, isFirst = " + isFirst + " **");
        // This reaches _activity_create, which initializes _tmr; the activity_resume raised just
        // after enables it, so the 3 seconds count from then.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another screen or finish this one, so the check is repeated
		// before resuming.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (splash) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
	/** This screen has no menu. */
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return splash.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Before the first layout there is no BA and no initialized timer, so nothing is raised.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
        BA.LogInfo("** Activity (splash) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // Clearing it makes queued WaitForLayout and ResumeMessage runs for this instance return
        // without effect.
        mostCurrent = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	BA.handler.post(new ResumeMessage(this));
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<splash> activity;
    	public ResumeMessage(splash activity) {
    		this.activity = new WeakReference<splash>(activity);
    	}
		public void run() {
            splash mc = mostCurrent;
			// Skips the resume if the screen was paused again, or another instance became current,
			// before the message ran.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (splash) Resume **");
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
       }
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("splash",mostCurrent.activityBA);
jelocalise._ontraduit(mostCurrent.activityBA);
// Both labels read jelocalise's table, which _ontraduit has just refilled for the device language.
mostCurrent._lbltitre.setText(BA.ObjectToCharSequence(jelocalise._lstdefaut.Get("messTitre")));
mostCurrent._lblapropos.setText(BA.ObjectToCharSequence(jelocalise._lstdefaut.Get("messAPropos")));
// The event prefix "tmr" raises _tmr_tick once the screen has been shown for 3 seconds.
_tmr.Initialize(processBA,"tmr",3000);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// With the timer off, no tick arrives while the screen is paused.
_tmr.setEnabled(false);
return "";
}
public static String  _activity_resume() throws Exception{
// Raised after each onResume of the current instance, including the one that follows
// activity_create.
_tmr.setEnabled(true);
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lbltitre = new LabelWrapper();
mostCurrent._lblapropos = new LabelWrapper();
return "";
}
/** A touch anywhere on the screen closes it. */
public static String  _pnlsplash_click() throws Exception{
// Finishing closes the screen, so the user is back on the screen that opened it.
mostCurrent._activity.Finish();
return "";
}
public static String  _process_globals() throws Exception{
// _tmr is null until this runs.
_tmr = new Timer();
return "";
}
public static String  _tmr_tick() throws Exception{
// Disabled before Finish so the timer cannot tick again before the pause handler runs.
_tmr.setEnabled(false);
mostCurrent._activity.Finish();
return "";
}
}
