/*
 * Hands the newly selected tab's position to TransactionList.showTab, so tab order must match the
 * order showTab expects.
 */
package app.ui.handlers;

import com.google.android.material.tabs.TabLayout;

import id.weldelin.kbk8525ac1.main.TransactionList;

/** Shows the transactions of the chosen tab. */
public final class TransactionTabListener implements TabLayout.OnTabSelectedListener {
    public final TransactionList list;

    public TransactionTabListener(TransactionList list) {
        this.list = list;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        list.showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the current tab does not reload it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
