/*
 * Runs the about screen over the BA event runtime. onCreate builds an empty layout and polls with
 * WaitForLayout until it has a size. afterFirstLayout then creates the activity's BA, runs main's
 * process globals and this screen's globals, and raises activity_create, then activity_resume.
 * _activity_create loads the apropos layout, refills jelocalise's table and puts its messAPropos
 * text in the label. Pause and resume events are raised only for the instance held in the static
 * mostCurrent, which every static handler reads.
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

import java.lang.ref.WeakReference;

/**
 * About screen opened from main's menu: shows the about text. Back closes it.
 */
public class apropos extends AppCompatActivity implements B4AActivity{
	/**
	 * Set by onCreate and onResume and cleared by onPause; the static handlers reach the screen
	 * only through it, so they need it set.
	 */
	public static apropos mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process, then false; it becomes the handler's
	 * firstTime argument.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    public Common __c = null;
public LabelWrapper _lblapropos = null;
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// Only the first creation in the process builds processBA; later instances reuse it, its
		// loaded subs and the device scale.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ca.syrinex", "ca.syrinex.apropos");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
        // Until afterFirstLayout runs, the screen counts as paused and the shared BA holds no
        // activity BA.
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
        // Another instance may have become current during the polling; this stale one then does
        // nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ca.syrinex", "ca.syrinex.apropos");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (apropos) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another screen or finish this one, so the check is repeated
		// before resuming.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (apropos) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
	/** This screen has no menu. */
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return apropos.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before the first layout finds _activity null and raises nothing.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
        BA.LogInfo("** Activity (apropos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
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
    	private final WeakReference<apropos> activity;
    	public ResumeMessage(apropos activity) {
    		this.activity = new WeakReference<apropos>(activity);
    	}
		public void run() {
            apropos mc = mostCurrent;
			// Skips the resume if the screen was paused again, or another instance became current,
			// before the message ran.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (apropos) Resume **");
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
public static void initializeProcessGlobals() {
             try {
                // Runs main's static initializeProcessGlobals by reflection; any failure surfaces
                // as a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
       }
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("apropos",mostCurrent.activityBA);
// Refilled on each creation, so the text follows the device language of that moment; it must run
// before the Get below.
jelocalise._ontraduit(mostCurrent.activityBA);
mostCurrent._lblapropos.setText(BA.ObjectToCharSequence(jelocalise._lstdefaut.Get("messAPropos")));
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lblapropos = new LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
