/*
 * Handles pull-to-refresh on the search fragment. It empties the results, stops the spinner,
 * redraws the adapter that matches the mode, resets the counters and the page to 1, then fetches
 * the first page again.
 */
package app.account;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RecyclerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SearchFragment owner;

    public RecyclerRefreshListener(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }

    @Override
    public final void onRefresh() {
        owner.items.clear();
        owner.swipeRefresh.setRefreshing(false);
        // Mode "GENERIC" redraws genericAdapter, and any other mode redraws kalimatAdapter; each
        // may still be null, so both are checked.
        if (owner.mode.equals("GENERIC")) {
            if (owner.genericAdapter != null) {
                owner.genericAdapter.notifyDataSetChanged();
            }
        } else {
            if (owner.kalimatAdapter != null) {
                owner.kalimatAdapter.notifyDataSetChanged();
            }
        }
        // The counters are reset before fetchPage, so counting for the new results starts from
        // zero.
        owner.totalRows = 0;
        owner.shownCount = 0;
        owner.page = 1;
        owner.fetchPage();
    }
}
