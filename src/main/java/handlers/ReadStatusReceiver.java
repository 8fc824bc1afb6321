package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import id.weldelin.kbk8525ac1.main.LocalReader;

import java.util.Timer;

/**
 * UPDATE_READ_STATUS from the book's page: extra "page" is the page shown, extra "text" its text
 * to read aloud. With a text, reading starts over from its first sentence; without one it stops.
 */
public final class ReadStatusReceiver extends BroadcastReceiver {
    public final LocalReader reader;

    public ReadStatusReceiver(LocalReader reader) {
        this.reader = reader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        reader.page = intent.getIntExtra("page", reader.page);
        if (reader.playTimer != null) {
            reader.playTimer.cancel();
            reader.audioTimer.cancel();
        }
        String text = intent.getStringExtra("text");
        if (text == null || text.isEmpty()) {
            reader.playTimer = null;
            reader.mTTS.stop();
            return;
        }
        reader.pageText = text;
        reader.count = 0;
        reader.timerSeconds = 0;
        reader.playTimer = new PlayTimer(reader);
        reader.audioTimer = new AudioTimer(reader);
        Timer timer = new Timer(true);
        timer.schedule(reader.playTimer, 0, 500);
        timer.schedule(reader.audioTimer, 1000, 1000);
    }
}
