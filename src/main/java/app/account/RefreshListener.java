package app.account;

import g2.o_2;

public final class RefreshListener implements o_2 {

    public final NewsFragment fragment;

    public RefreshListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Resets to page 1 and empties items before reloading, so refreshed news replaces the list
     * instead of appending.
     */
    @Override
    public final void a() {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.items.clear();
        fragment.page = 1;
        NewsFragment.refreshNews(fragment);
    }
}
