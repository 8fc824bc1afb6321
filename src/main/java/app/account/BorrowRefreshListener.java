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

    @Override // SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        BookShelfFragment bookShelfFragment = this.owner;
        // The spinner stops immediately instead of waiting for the reload to respond.
        bookShelfFragment.swipeRefresh.setRefreshing(false);
        bookShelfFragment.items.clear();
        bookShelfFragment.adapter.notifyDataSetChanged();
        // Set back to page 1 before reload so the first page is fetched again.
        bookShelfFragment.page = 1;
        BookShelfFragment.reload(bookShelfFragment);
    }
}
