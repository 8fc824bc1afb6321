/*
 * Resets NewsFragment to the first page and reloads it, both from pull-to-refresh and from the
 * warning's button.
 */
package app.account;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public final NewsFragment fragment;

    public RefreshListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.swipeRefresh.setRefreshing(false);
        // The items are cleared without notifying the adapter. Page goes back to 1 so
        // DonationResponseCallback treats the reply as a first page.
        fragment.items.clear();
        fragment.page = 1;
        NewsFragment.refreshNews(fragment);
    }

    /** The warning's reload button: the same reload as a pull. */
    @Override
    public void onClick(View view) {
        onRefresh();
    }
}
