/*
 * Starts Login from Main's own context, then finishes Main, so Back from Login does not return to
 * the old Main.
 */
package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import id.weldelin.kbk8525ac1.main.Login;
import id.weldelin.kbk8525ac1.main.Main;

/** BROADCAST_LOGOUT: opens Login (which ends the session) and closes Main. */
public final class LogoutReceiver extends BroadcastReceiver {
    public final Main main;

    public LogoutReceiver(Main main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        main.startActivity(new Intent(main, Login.class));
        main.finish();
    }
}
