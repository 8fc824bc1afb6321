/*
 * Collapses the bookshelf fragment's info container on tap. GONE also frees its layout space,
 * which INVISIBLE would not.
 */
package app.account;

import android.view.View;

// Hides the info container
public final class HideViewClickListener implements View.OnClickListener {
    public final BookShelfFragment fragment;

    public HideViewClickListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.infoContainer.setVisibility(View.GONE);
    }
}
