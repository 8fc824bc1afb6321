package app.account;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


/**
 * Pull-to-refresh. The list is cleared and the adapter told before reloading, and hasDonations is
 * reset so earlier donation data isn't reused.
 */
public final class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public final DonationHomeFragment screen;
    public ListRefreshListener(DonationHomeFragment host) {
        this.screen = host;
    }

    @Override
    public void onRefresh() {

        DonationHomeFragment _this = screen;

        _this.items.clear();
        if(_this.adapter!=null) _this.adapter.notifyDataSetChanged();

        _this.swipeRefresh.setRefreshing(false);
        _this.hasDonations = false;
        _this.loadDonations();
    }

    /** The warning's reload button: the same reload as a pull. */
    @Override
    public void onClick(View view) {
        onRefresh();
    }
}
