/*
 * Opens the DetailBook screen for one book, passing the book map's id_konten value under the same
 * extra name.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.DetailBook;

import java.util.HashMap;

public final class BookDetailClickListener implements View.OnClickListener {
        private final SearchBookAdapter adapter;
        private final HashMap book;

        public BookDetailClickListener(SearchBookAdapter adapter, HashMap book) {
            this.adapter = adapter;
            this.book = book;
        }

        @Override
        public final void onClick(View v) {
            Intent intent = new Intent(adapter.context, DetailBook.class);

            // The cast assumes id_konten holds a String; if the key is missing, get returns null
            // and a null extra is passed.
            intent.putExtra("id_konten", (String)book.get("id_konten"));
            adapter.context.startActivity(intent);
        }
    }
