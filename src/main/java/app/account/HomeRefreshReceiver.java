/*
 * Reloads the donation home list when its broadcast arrives. It clears the shared items, notifies
 * the adapter if one is set, stops the swipe spinner, resets hasDonations and calls loadDonations.
 */
package app.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class HomeRefreshReceiver extends BroadcastReceiver {

    public final DonationHomeFragment fragment;

    public HomeRefreshReceiver(DonationHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.items.clear();
        // The null check lets a broadcast that arrives before any adapter is assigned still clear
        // and reload.
        if (fragment.adapter!= null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.swipeRefresh.setRefreshing(false);
        fragment.hasDonations = false;
        fragment.loadDonations();
    }
}
