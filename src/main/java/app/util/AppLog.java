package app.util;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class AppLog {
    /** Sends an Intent with only this action through the given manager. */
    public static void sendBroadcast(String action, LocalBroadcastManager manager) {
        manager.sendBroadcast(new Intent(action));
    }

    public static void logException(Exception e, String tag) {
        Log.e(tag, String.valueOf(e), e);
    }
}
