/*
 * Runs a foreground Android service that holds a partial wake lock and, once a second, copies the
 * audio player's position into the affichespeech module's `_positionlecteur` field. The
 * process-wide `processBA` runtime is built once per process and reused by later service
 * instances. On create it arms the timer, takes the lock and caches localized strings from
 * jelocalise into static fields. Each start goes through StarterHelper to handleStart, which
 * raises service_start to show the notification. On destroy the timer is disabled and the lock
 * released.
 */
package ca.syrinex;

import android.app.Notification;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.phone.Phone;

public class moditimer extends android.app.Service {
	/**
	 * Relays any broadcast to the service by starting moditimer with the received intent stored
	 * under "b4a_internal_intent". A null intent still starts the service, just without that
	 * extra.
	 */
	public static class moditimer_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (moditimer) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, moditimer.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static subs below reach `_service` and the
     * other modules through it, so they fail with a NullPointerException if called while no
     * instance exists.
     */
    static moditimer mostCurrent;
	/**
	 * Static, so it outlives a single service instance; the null check in onCreate keeps its setup
	 * to once per process.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return moditimer.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		processBA = new BA(this, null, null, "ca.syrinex", "ca.syrinex.moditimer");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
		try {
            // Runs main's initializeProcessGlobals by reflection before the sub table is loaded;
            // any failure is rethrown unchecked, which aborts service creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Registers this class's subs by name, which handleStart later looks up in `htSubs`.
        processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "ca.syrinex.moditimer", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here but later, from the deferred
        // runnable in onStartCommand, just before the first handleStart.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (moditimer) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If StarterHelper accepts the start, handleStart runs through the runnable. Otherwise the
    	// work is queued until layout waits clear, and the queued runnable raises service_create
    	// before handleStart, so on that path create still precedes start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (moditimer) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: a killed process does not bring this service back until something
		// starts it again.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
        
    }
    /**
     * Raises nothing when no service_start sub is registered. A sub that takes a parameter gets
     * the start intent wrapped by handleStartIntent, and one without parameters is raised bare.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (moditimer) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (moditimer) Destroy **");
		// Raised while `processBA.service` and `mostCurrent` are still set, so service_destroy can
		// still use them. They are cleared and the runtime is marked paused only afterward.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// The service cannot be bound; it is only started.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Ticks every 1000 ms from service_create until service_destroy disables it.
 */
public static Timer _timerservice = null;
/**
 * Notification id given to StartForeground; `_process_globals` sets it to 1.
 */
public static int _nid = 0;
/**
 * Partial wake lock held from service_create to service_destroy, so the CPU and the timer keep
 * running with the screen off.
 */
public static Phone.PhoneWakeState _lock = null;
/**
 * Cached localized text: blank until `_languecourante` fills it from jelocalise.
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
public b4a.example.dateutils _dateutils = null;
public ca.syrinex.main _main = null;
public ca.syrinex.starter _starter = null;
public ca.syrinex.affichespeech _affichespeech = null;
public ca.syrinex.dbutils _dbutils = null;
public ca.syrinex.jelocalise _jelocalise = null;
public ca.syrinex.lstspeech _lstspeech = null;
public ca.syrinex.splash _splash = null;
public ca.syrinex.statemanager _statemanager = null;
public ca.syrinex.apropos _apropos = null;
public ca.syrinex.httputils2service _httputils2service = null;
public ca.syrinex.xuiviewsutils _xuiviewsutils = null;
/**
 * Builds the foreground notification with the icon resource "icon". Its title is
 * `_loc_messservice1` and its body is the given text, with main's activity class passed as the
 * target. If `_languecourante` has not run yet, the title is an empty string.
 */
public static anywheresoftware.b4a.objects.NotificationWrapper  _createnotification(String _textmessage) throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_notification.Initialize2(2);
_notification.setIcon("icon");
_notification.SetInfoNew(processBA,BA.ObjectToCharSequence(_loc_messservice1),BA.ObjectToCharSequence(_textmessage),main.getObject());
return _notification;
}
/**
 * Copies one entry per key from jelocalise's `_lstdefaut` map into the matching static field. It
 * needs `mostCurrent` set and that map populated, which is why service_create calls it right after
 * `_ontraduit`.
 */
public static String  _languecourante() throws Exception{
_loc_cbet = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("cbET"));
_loc_cbou = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("cbOU"));
_loc_hintrecherchetexte = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("hintRechercheTexte"));
_loc_rechercheauteur = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("rechercheAuteur"));
_loc_recherchedate = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("rechercheDate"));
_loc_cbspeeches = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("cbSpeeches"));
_loc_cbentrevues = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("cbEntrevues"));
_loc_btnrecherche = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("btnRecherche"));
_loc_messquoteauhasard = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messQuoteAuHasard"));
_loc_menuapropos = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("menuAPropos"));
_loc_menumaj = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("menuMAJ"));
_loc_resultatrecherche = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("resultatRecherche"));
_loc_criteres = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("criteres"));
_loc_messtrierpar = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messTrierPar"));
_loc_ordretri = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("ordreTri"));
_loc_criteretriauteur = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("CritereTriAuteur"));
_loc_messrecherche = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messRecherche"));
_loc_hintrechercheliste = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("hintRechercheListe"));
_loc_hintrecherche = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("hintRecherche2"));
_loc_messvide = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messVide"));
_loc_messdebut = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messDebut"));
_loc_messfin = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messFin"));
_loc_messtrouve = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messTrouve"));
_loc_messparcourir = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("parcourirResultats"));
_loc_messapropos = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messAPropos"));
_loc_messbcpresultats = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messBcpResultats"));
_loc_messtitre = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messTitre"));
_loc_messservice1 = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messService1"));
_loc_messservice2 = BA.ObjectToString(mostCurrent._jelocalise._lstdefaut.Get("messService2"));
return "";
}
/**
 * Resets the module state. The Timer and wake-state objects are created here but only initialized
 * or locked in service_create. All cached strings start empty.
 */
public static String  _process_globals() throws Exception{
_timerservice = new Timer();
_nid = 1;
_lock = new Phone.PhoneWakeState();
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
public static String  _service_create() throws Exception{
mostCurrent._service.AutomaticForegroundMode = 1;
// The "TimerService" event prefix is what routes each tick to `_timerservice_tick`.
_timerservice.Initialize(processBA,"TimerService",1000);
_timerservice.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Taken here and released only in `_service_destroy`, so every create must be paired with a
// destroy to free the lock.
_lock.PartialLock(processBA);
// load the translations, then cache the current language's strings
mostCurrent._jelocalise._ontraduit(processBA);
_languecourante();
return "";
}
public static String  _service_destroy() throws Exception{
// The timer is disabled before the lock is released, so no tick runs after the service state is
// torn down.
_timerservice.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_lock.ReleasePartialLock();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Runs on every start. Reusing `_nid` replaces the existing notification instead of adding
// another, and the body text is `_loc_messservice2`.
mostCurrent._service.StartForeground(_nid,(Notification)(_createnotification(_loc_messservice2).getObject()));
// Takes one sample right away, so the stored position is current without waiting up to a second
// for the first tick.
if (mostCurrent._affichespeech._lecteuraudio.getIsPlaying()) { 
mostCurrent._affichespeech._positionlecteur = mostCurrent._affichespeech._lecteuraudio.getPosition();
 }
return "";
}
public static String  _timerservice_tick() throws Exception{
// every second, remember where the audio player is while it plays
if (mostCurrent._affichespeech._lecteuraudio.getIsPlaying()) { 
mostCurrent._affichespeech._positionlecteur = mostCurrent._affichespeech._lecteuraudio.getPosition();
 }
return "";
}
}
