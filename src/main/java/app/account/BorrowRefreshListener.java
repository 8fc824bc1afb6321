package app.account;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh for the bookshelf.
 */
public final class BorrowRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BookShelfFragment owner;

    public BorrowRefreshListener(BookShelfFragment bookShelfFragment) {
        this.owner = bookShelfFragment;
    }

    @Override
    public final void onRefresh() {
        // The spinner stops immediately instead of waiting for the reload to respond.
        owner.swipeRefresh.setRefreshing(false);
        owner.items.clear();
        owner.adapter.notifyDataSetChanged();
        // Set back to page 1 before reload so the first page is fetched again.
        owner.page = 1;
        BookShelfFragment.reload(owner);
    }
}
