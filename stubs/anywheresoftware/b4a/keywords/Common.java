/*
 * Stand-in for the framework's keywords (Common): starting screens and services, logging,
 * toasts, bitmaps, numbers and characters, and the waits of resumable subs.
 */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class Common {
    public static float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;

    private static final Random random = new Random();

    /** A bitmap read by LoadBitmap. */
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    /** The exception caught last (LastException). */
    public static class ExceptionWrapper extends AbsObjectWrapper<Exception> {
        public String getMessage() {
            return getObject().getMessage();
        }

        @Override
        public String toString() {
            return String.valueOf(getObject());
        }
    }

    /** Starts a module's activity (by name) or an Intent from the module's current context. */
    public static void StartActivity(BA ba, Object activity) {
        Intent intent;
        if (activity instanceof String) {
            String pkg = BA.applicationContext.getPackageName();
            intent = new Intent().setClassName(pkg, pkg + "." + activity);
        } else {
            intent = (Intent) activity;
        }
        Context context = ba.getContext();
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Starts the service of the given module class. */
    public static void StartService(BA ba, Object service) {
        BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) service));
    }

    public static void StopService(BA ba, Object service) {
        BA.applicationContext.stopService(new Intent(BA.applicationContext, (Class<?>) service));
    }

    public static void LogImpl(String id, String text, int color) {
        Log.i("B4A", text);
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Decodes an image file (File.getDirAssets() names the assets). */
    public static BitmapWrapper LoadBitmap(String dir, String file) throws Exception {
        InputStream in = File.OpenInput(dir, file).getObject();
        try {
            BitmapWrapper bitmap = new BitmapWrapper();
            bitmap.setObject(BitmapFactory.decodeStream(in));
            return bitmap;
        } finally {
            in.close();
        }
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static List ArrayToList(Object[] array) {
        List list = new List();
        list.setObject(new ArrayList<>(Arrays.asList(array)));
        return list;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    /** A percentage of the screen width. */
    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.getContext().getResources().getDisplayMetrics().widthPixels);
    }

    /** The sender of the event whose sub is running. */
    public static Object Sender(BA ba) {
        return ba.getSender();
    }

    public static ExceptionWrapper LastException(BA ba) {
        ExceptionWrapper e = new ExceptionWrapper();
        e.setObject(ba.getLastException());
        return e;
    }

    /** No progress dialog is ever shown. */
    public static void ProgressDialogHide() {
    }

    /** Resumes the sub the next time the event is raised (by that sender). */
    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
        ba.waitFor(event, sub, sender);
    }

    /** Resumes the sub on the main thread after ms milliseconds, once its module runs. */
    public static void Sleep(final BA ba, final BA.ResumableSub sub, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                ba.whenRunning(new Runnable() {
                    public void run() {
                        BA.resumeSub(sub, ba, null);
                    }
                });
            }
        }, ms);
    }

    public static String GetType(Object o) {
        return o.getClass().getName();
    }
}
