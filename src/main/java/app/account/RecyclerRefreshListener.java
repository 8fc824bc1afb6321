package app.account;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh for SearchFragment: clears the results and fetches page 1 again.
 */
public final class RecyclerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SearchFragment owner;

    public RecyclerRefreshListener(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }

    @Override // SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        SearchFragment searchFragment = this.owner;
        searchFragment.items.clear();
        searchFragment.swipeRefresh.setRefreshing(false);
        // Only the adapter for the current mode is notified; a null adapter is skipped.
        if (searchFragment.mode.equals("GENERIC")) {
            androidx.recyclerview.widget.RecyclerView.Adapter genericAdapter = searchFragment.genericAdapter;
            if (genericAdapter != null) {
                genericAdapter.notifyDataSetChanged();
            }
        } else {
            androidx.recyclerview.widget.RecyclerView.Adapter kalimatAdapter = searchFragment.kalimatAdapter;
            if (kalimatAdapter != null) {
                kalimatAdapter.notifyDataSetChanged();
            }
        }
        // Counters are reset before fetchPage so the new results are counted from 0.
        searchFragment.totalRows = 0;
        searchFragment.shownCount = 0;
        searchFragment.page = 1;
        searchFragment.fetchPage();
    }
}
