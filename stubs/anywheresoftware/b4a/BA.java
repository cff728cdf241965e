/*
 * Stand-in for the framework runtime's core (BA): module subs found by name, events raised to
 * them, resumable subs waiting for events, and the conversions the generated code calls.
 * Written from the callers in ca.syrinex; it hands on to Android for threads and activities.
 */
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BA {
    public static Context applicationContext;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;

    /** The activity, service or application this BA belongs to. */
    public final Context context;
    public Activity activity;
    public Service service;
    public final BALayout vg;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public Map<String, Method> htSubs;
    public final String className;

    /** What the process BA of a module and its activity BAs share. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        Object sender;
        Exception lastException;
        final java.util.List<Waiting> waiting = new ArrayList<>();
        final Map<Integer, ActivityResultListener> resultListeners = new HashMap<>();
        int nextRequestCode = 1;
        boolean paused;
        /** Paused as its screen closed: what ends or is raised for it is dropped. */
        boolean closed;
        final java.util.List<Runnable> duringPause = new ArrayList<>();
    }

    /** A resumable sub waiting for an event (Common.WaitFor). */
    static class Waiting {
        final String event;
        final BA ba;
        final ResumableSub sub;
        final Object sender;

        Waiting(String event, BA ba, ResumableSub sub, Object sender) {
            this.event = event;
            this.ba = ba;
            this.sub = sub;
            this.sender = sender;
        }
    }

    /** Receives the result of an activity started with startActivityForResult. */
    public interface ActivityResultListener {
        void onResult(int resultCode, Intent data);
    }

    /** A sub that can stop and go on later; state -1 means it has finished. */
    public static class ResumableSub {
        public int state;

        public void resume(BA ba, Object[] result) throws Exception {
        }
    }

    /** A list that the generated code walks by index. */
    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        if (context instanceof Activity)
            activity = (Activity) context;
        applicationContext = context.getApplicationContext();
        if (handler.getLooper() != Looper.getMainLooper())
            handler = new Handler(Looper.getMainLooper());
        if (processBA == null) {
            sharedProcessBA = new SharedProcessBA();
            htSubs = new HashMap<>();
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
        }
    }

    /** The activity in front for this module, else this BA's own context. */
    public Context getContext() {
        if (activity != null)
            return activity;
        Activity a = getActivity();
        return a != null ? a : context;
    }

    /** The module's current activity, or null. */
    public Activity getActivity() {
        if (activity != null)
            return activity;
        WeakReference<BA> ref = sharedProcessBA.activityBA;
        BA aba = ref == null ? null : ref.get();
        return aba == null ? null : aba.activity;
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public boolean subExists(String sub) {
        return htSubs.containsKey(sub.toLowerCase(cul));
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    /** Nothing in the app registers a hook. */
    public boolean runHook(String name, Object target, Object[] args) {
        return false;
    }

    /**
     * Paused, the module keeps what ends or is raised for it until it is resumed; paused as its
     * screen is finishing, it drops all that. Resumed, what was kept runs in its order.
     */
    public void setActivityPaused(boolean paused) {
        SharedProcessBA s = sharedProcessBA;
        s.paused = paused;
        if (paused) {
            Activity a = getActivity();
            if (a != null && a.isFinishing()) {
                s.closed = true;
                s.duringPause.clear();
            }
            return;
        }
        s.closed = false;
        for (Runnable r : s.duringPause)
            handler.post(r);
        s.duringPause.clear();
    }

    /**
     * Runs r now while the module runs; keeps it for the resume while the module is paused; drops
     * it when the screen of this BA, or the module's, is closed.
     */
    public void whenRunning(final Runnable r) {
        SharedProcessBA s = sharedProcessBA;
        WeakReference<BA> current = s.activityBA;
        if (s.closed || (activity != null && (current == null || current.get() != this)))
            return;
        if (!s.paused)
            r.run();
        else
            s.duringPause.add(new Runnable() {
                public void run() {
                    whenRunning(r);
                }
            });
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    public Object getSender() {
        return sharedProcessBA.sender;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Resumes the subs waiting for this event from this sender; otherwise runs the module's sub of
     * that name with the arguments and returns its result. No sub: null.
     */
    public Object raiseEvent2(Object sender, boolean preventLoop, String event, boolean throwErrors,
            Object... params) {
        String name = event.toLowerCase(cul);
        ArrayList<Waiting> ready = new ArrayList<>();
        for (Waiting w : sharedProcessBA.waiting) {
            if (w.event.equals(name) && (w.sender == null || w.sender == sender))
                ready.add(w);
        }
        if (!ready.isEmpty()) {
            sharedProcessBA.waiting.removeAll(ready);
            for (Waiting w : ready)
                resumeSub(w.sub, w.ba, params);
            return null;
        }
        Method m = htSubs.get(name);
        if (m == null)
            return null;
        Object[] args = fitArguments(m, params);
        Object previous = sharedProcessBA.sender;
        sharedProcessBA.sender = sender;
        try {
            return m.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            sharedProcessBA.sender = previous;
        }
    }

    private static Object[] fitArguments(Method m, Object[] params) {
        int n = m.getParameterTypes().length;
        Object[] args = new Object[n];
        for (int i = 0; i < n && params != null && i < params.length; i++)
            args[i] = params[i];
        return args;
    }

    /** Runs a resumable sub on; its errors are the app's errors. */
    public static void resumeSub(ResumableSub sub, BA ba, Object[] result) {
        try {
            sub.resume(ba, result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a resumable sub for the next time the event is raised (by that sender). */
    public void waitFor(String event, ResumableSub sub, Object sender) {
        sharedProcessBA.waiting.add(new Waiting(event.toLowerCase(cul), this, sub, sender));
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        raiseEventFromDifferentThread(sender, null, 0, event, true, params);
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId,
            final String event, final boolean throwErrors, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                whenRunning(new Runnable() {
                    public void run() {
                        raiseEvent2(sender, false, event, throwErrors, params);
                    }
                });
            }
        });
    }

    /** Starts an activity of this module's current activity for a result. */
    public void startActivityForResult(ActivityResultListener listener, Intent intent) {
        int code = sharedProcessBA.nextRequestCode++;
        sharedProcessBA.resultListeners.put(code, listener);
        getActivity().startActivityForResult(intent, code);
    }

    /**
     * Android delivers the result before the activity's onResume: it is handed on from the main
     * thread afterwards, once the activity is in front again.
     */
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        final ActivityResultListener listener = sharedProcessBA.resultListeners.remove(requestCode);
        if (listener != null)
            handler.post(new Runnable() {
                public void run() {
                    listener.onResult(resultCode, data);
                }
            });
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static String NumberToString(long value) {
        return Long.toString(value);
    }

    /** Whole numbers print without ".0". */
    public static String NumberToString(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15)
            return Long.toString((long) value);
        return Double.toString(value);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return "true".equalsIgnoreCase(String.valueOf(o).trim());
    }

    /** The index of value among the options, -1 when it is none of them. */
    public static int switchObjectToInt(Object value, Object... options) {
        for (int i = 0; i < options.length; i++) {
            if (options[i] == null ? value == null : options[i].equals(value))
                return i;
        }
        return -1;
    }
}
