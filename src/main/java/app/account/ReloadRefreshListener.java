package app.account;

import g2.o_2;

public final class ReloadRefreshListener implements o_2 {
    public final TransactionsFragment fragment;

    public ReloadRefreshListener(TransactionsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Notifies right after clearing so the adapter binds no removed rows, then reloads starting
     * from page 1.
     */
    @Override
    public final void a() {
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.items.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.page = 1;
        fragment.loadTransactions();
    }
}
