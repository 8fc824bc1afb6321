package app.account;

import android.view.View;

/**
 * Fetches details for a search result through the adapter's static helper, using the id captured
 * at bind time.
 */
public final class ActionClickListener implements View.OnClickListener {

        private final SearchBookAdapter holder;
        private final String bookId;

        public ActionClickListener(SearchBookAdapter holder, String bookId) {
            this.holder = holder;
            this.bookId = bookId;
        }

        @Override
        public final void onClick(View v) {
            SearchBookAdapter.requestBookDetail(holder, bookId);
        }
    }
