/*
 * Restarts the shelf list from page 1 when its view is clicked. It resets the page, empties the
 * items, redraws the empty list and asks the fragment to reload.
 */
package app.account;

import android.view.View;

public final class ListResetListener implements View.OnClickListener {
    public final BookShelfFragment list;

    public ListResetListener(BookShelfFragment bookShelfFragment) {
        this.list = bookShelfFragment;
    }

    @Override
    public final void onClick(View view) {
        BookShelfFragment bookShelfFragment = this.list;
        // The page is reset before reload, so the request asks for the first page rather than the
        // next one.
        bookShelfFragment.page = 1;
        bookShelfFragment.items.clear();
        bookShelfFragment.adapter.notifyDataSetChanged();
        BookShelfFragment.reload(bookShelfFragment);
    }
}
