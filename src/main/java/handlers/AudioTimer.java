package handlers;

import id.weldelin.kbk8525ac1.main.LocalReader;

import java.util.TimerTask;

/** Counts the seconds the page has been read aloud, in timerSeconds. */
public final class AudioTimer extends TimerTask {
    public final LocalReader reader;

    public AudioTimer(LocalReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.timerSeconds++;
    }
}
