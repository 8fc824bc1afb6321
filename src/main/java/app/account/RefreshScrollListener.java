/*
 * Scroll listener that allows pull-to-refresh only while the first list item is fully visible.
 */
package app.account;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class RefreshScrollListener extends RecyclerView.OnScrollListener {

    public final DonationHomeFragment screen;
    public RefreshScrollListener(DonationHomeFragment host) {
        this.screen = host;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Nothing to do on state changes
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // This position is 0 only when item 0 is entirely on screen. A partly scrolled first row
        // gives another position, and an empty list gives -1; both disable refresh.
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        screen.swipeRefresh.setEnabled(firstVisibleItemPosition == 0);
    }

}
