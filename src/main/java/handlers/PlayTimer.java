package handlers;

import android.speech.tts.TextToSpeech;

import id.weldelin.kbk8525ac1.main.LocalReader;

import java.util.TimerTask;

/**
 * Reads the page aloud: each run, once the engine is quiet, it speaks the next sentence of pageText
 * (count is the next one); after the last one it ends itself and the AudioTimer.
 */
public final class PlayTimer extends TimerTask {
    public final LocalReader reader;

    public PlayTimer(LocalReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        if (reader.mTTS.isSpeaking()) {
            return;
        }
        String[] sentences = reader.pageText.split("(?<=[.!?])\\s+");
        if (reader.count < sentences.length) {
            String sentence = sentences[reader.count++];
            reader.mTTS.speak(sentence, TextToSpeech.QUEUE_FLUSH, null, "page-" + reader.page + "-" + reader.count);
        } else {
            cancel();
            reader.audioTimer.cancel();
        }
    }
}
