package handlers;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import id.weldelin.kbk8525ac1.main.LocalReader;

import java.util.Locale;

/** When the speech engine is ready, it speaks the book's language (bookLanguage, "id" at start). */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final LocalReader reader;

    public TtsInitListener(LocalReader reader) {
        this.reader = reader;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            reader.mTTS.setLanguage(new Locale(reader.bookLanguage));
        } else {
            Log.w("[READER]", "text to speech failed: " + status);
        }
    }
}
