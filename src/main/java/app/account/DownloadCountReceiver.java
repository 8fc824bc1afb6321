/*
 * Broadcast receiver that adds one to the host's quoteCount for every intent it gets and shows the
 * new count in quotesView, whatever the intent holds.
 */
package app.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DownloadCountReceiver extends BroadcastReceiver {

    public final ProfileFragment host;
    public DownloadCountReceiver(ProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.quoteCount++;

        String nilai = String.valueOf(host.quoteCount);
        host.quotesView.setText(nilai);
    }
}
