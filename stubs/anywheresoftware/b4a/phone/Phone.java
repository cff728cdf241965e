/*
 * Stand-in for the framework's Phone library: the soft keyboard, the SDK level, a partial wake
 * lock, speech recognition, and e-mail and browser intents, all handed on to Android.
 */
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class Phone {
    public Phone() {
    }

    /** Hides the soft keyboard shown for the activity's window. */
    public static void HideKeyboard(ActivityWrapper activity) {
        Object root = activity.getObject();
        View view = (View) root;
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** Keeps the CPU running while the screen is off. */
    public static class PhoneWakeState {
        private PowerManager.WakeLock partialLock;

        public void PartialLock(BA ba) {
            if (partialLock == null) {
                PowerManager pm = (PowerManager) ba.context.getSystemService(Context.POWER_SERVICE);
                partialLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ca.syrinex:partial");
            }
            partialLock.acquire();
        }

        public void ReleasePartialLock() {
            if (partialLock != null && partialLock.isHeld())
                partialLock.release();
        }
    }

    /**
     * Speech recognition through RecognizerIntent; raises {@code <event>_result(success, texts)}
     * on the BA given to Listen.
     */
    public static class VoiceRecognition {
        private String eventName;
        private String prompt;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        /** Whether some activity answers speech recognition requests. */
        public boolean IsSupported() {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            return !BA.applicationContext.getPackageManager()
                    .queryIntentActivities(intent, 0).isEmpty();
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void Listen(final BA ba) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            if (prompt != null)
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
            ba.startActivityForResult(new BA.ActivityResultListener() {
                public void onResult(int resultCode, Intent data) {
                    ArrayList<String> results = data == null ? null
                            : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    List texts = new List();
                    texts.Initialize();
                    if (results != null) {
                        for (String s : results)
                            texts.Add(s);
                    }
                    boolean success = resultCode == Activity.RESULT_OK && texts.getSize() > 0;
                    ba.raiseEvent(VoiceRecognition.this, eventName + "_result", success, texts);
                }
            }, intent);
        }
    }

    /** An e-mail to write, sent through the user's mail app. */
    public static class Email {
        public List To = new List();

        public Email() {
            To.Initialize();
        }

        /** An ACTION_SENDTO mailto: intent addressed to To. */
        public Object GetIntent() {
            String[] addresses = new String[To.getSize()];
            for (int i = 0; i < addresses.length; i++)
                addresses[i] = String.valueOf(To.Get(i));
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, addresses);
            return intent;
        }
    }

    /** Intents for common actions. */
    public static class PhoneIntents {
        /** An ACTION_VIEW intent of the url. */
        public Object OpenBrowser(String url) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }
}
