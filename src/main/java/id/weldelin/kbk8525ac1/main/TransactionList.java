package id.weldelin.kbk8525ac1.main;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;

import app.account.TransactionsFragment;
import app.ui.handlers.TransactionTabListener;
import id.weldelin.kbk8525ac1.R;

/** The transaction history: one tab a status, each showing a TransactionsFragment of its type. */
public class TransactionList extends Screen {
    /** The tabs' types, as TransactionsFragment maps them: all, pending, success, cancelled. */
    public final int[] types = {-1, 0, 2, 9};
    public final int[] titles = {R.string.tab_all, R.string.tab_pending, R.string.tab_success, R.string.cancelled};
    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_transaction_list, R.string.transactions);
        tabLayout = findViewById(R.id.tabLayout);
        for (int title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TransactionTabListener(this));
        showTab(0);
    }

    /** Puts the fragment of the tab at position into the container, in place of the shown one. */
    public void showTab(int position) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.tabContainer, TransactionsFragment.newInstance(types[position]))
                .commit();
    }
}
