package app.account;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final NewsFragment fragment;

    public RefreshListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Resets to page 1 and empties items before reloading, so refreshed news replaces the list
     * instead of appending.
     */
    @Override
    public final void onRefresh() {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.items.clear();
        fragment.page = 1;
        NewsFragment.refreshNews(fragment);
    }
}
