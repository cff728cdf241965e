/*
 * Stand-in for the text-to-speech library: hands on to android.speech.tts.TextToSpeech.
 */
package anywheresoftware.b4a.obejcts;

import android.speech.tts.TextToSpeech;

import anywheresoftware.b4a.BA;

public class TTS {
    private TextToSpeech tts;

    public void Initialize(BA ba, String eventName) {
        tts = new TextToSpeech(ba.getContext(), new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
            }
        });
    }

    /** Speaks the text, first dropping what is queued when clearQueue is true. */
    public void Speak(String text, boolean clearQueue) {
        tts.speak(text, clearQueue ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, null);
    }
}
