/*
 * Stand-in for the framework's service helper: foreground mode for a service, and the starter
 * hooks of the generated activities and services, which here let the module go on at once.
 */
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;
    public int AutomaticForegroundMode;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    /** Hooks called by the generated modules when they start. */
    public static class StarterHelper {
        public static void startServiceFromReceiver(Context context, Intent intent,
                boolean foreground, Class<?> cls) {
            context.startService(intent);
        }

        public static boolean startFromServiceCreate(BA ba, boolean wait) {
            return true;
        }

        /** Runs the start at once. */
        public static boolean onStartCommand(BA ba, Runnable start) {
            start.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            BA.handler.post(r);
        }

        public static void removeWaitForLayout() {
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            IntentWrapper w = new IntentWrapper();
            w.setObject(intent);
            return w;
        }

        /** The activity goes on and posts its own layout wait. */
        public static boolean startFromActivity(Activity activity, BA ba, Runnable wait,
                boolean notUsed) {
            return true;
        }
    }
}
