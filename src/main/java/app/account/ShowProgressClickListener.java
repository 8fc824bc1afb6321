/*
 * On tap, makes the bookshelf's swipe-refresh list visible again and removes the warning layout.
 * No progress view is changed.
 */
package app.account;

import android.view.View;

// Hides the warning layout and shows the list again
public final class ShowProgressClickListener implements View.OnClickListener {
    public final BookShelfFragment fragment;

    public ShowProgressClickListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.swipeRefresh.setVisibility(View.VISIBLE);
        fragment.warningLayout.setVisibility(View.GONE);
    }
}
