/*
 * Forwards a tap to SearchBookAdapter.requestBookDetail with the adapter and book id captured at
 * construction, so each row's listener asks for its own book.
 */
package app.account;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

        private final SearchBookAdapter adapter;
        private final String bookId;

        public ActionClickListener(SearchBookAdapter adapter, String bookId) {
            this.adapter = adapter;
            this.bookId = bookId;
        }

        @Override
        public final void onClick(View v) {
            SearchBookAdapter.requestBookDetail(adapter, bookId);
        }
    }
