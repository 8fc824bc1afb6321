/*
 * Hides Main's warning layout that OfflineReceiver showed, leaving its text untouched for the next
 * offline broadcast.
 */
package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.Main;

/** BROADCAST_ONLINE: the server answers again, so Main's offline warning goes. */
public final class OnlineReceiver extends BroadcastReceiver {
    public final Main main;

    public OnlineReceiver(Main main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // GONE rather than INVISIBLE, so the hidden warning also gives up its space.
        main.warningLayout.setVisibility(View.GONE);
    }
}
