/*
 * Pull-to-refresh for TransactionsFragment: stops the spinner, empties and redraws the list,
 * resets page to 1 and loads transactions again.
 */
package app.account;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


public final class ReloadRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TransactionsFragment fragment;

    public ReloadRefreshListener(TransactionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.items.clear();
        // Notifying before the reload draws the empty list at once, rather than leaving old rows
        // on screen until the response.
        fragment.adapter.notifyDataSetChanged();
        fragment.page = 1;
        fragment.loadTransactions();
    }
}
