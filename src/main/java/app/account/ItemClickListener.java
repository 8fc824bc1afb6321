/*
 * Handles the return button. It passes the row position captured at bind time to the adapter's
 * ItemClickCallback; that position stays fixed until the row is bound again.
 */
package app.account;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
        private final BookshelfAdapter adapter;
        private final int position;

        public ItemClickListener(BookshelfAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            adapter.itemClickListener.onItemClick(position);
        }
    }
