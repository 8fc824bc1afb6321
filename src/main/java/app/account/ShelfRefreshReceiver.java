/*
 * Broadcast receiver that reloads the host's user profile through
 * ProfileFragment.refreshUserProfile for any intent it gets, without reading the intent.
 */
package app.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ShelfRefreshReceiver extends BroadcastReceiver {

    public final ProfileFragment host;
    public ShelfRefreshReceiver(ProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ProfileFragment.refreshUserProfile(host);
    }
}
