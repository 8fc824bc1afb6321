/*
 * Broadcast receiver that refreshes the host's books-read total through
 * ProfileFragment.refreshTotalBookRead for any intent it gets, without reading the intent.
 */
package app.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ShelfReloadReceiver extends BroadcastReceiver {

    public final ProfileFragment host;
    public ShelfReloadReceiver(ProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ProfileFragment.refreshTotalBookRead(host);
    }
}
