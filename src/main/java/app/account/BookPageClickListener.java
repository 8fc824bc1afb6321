/*
 * Click handler for one search hit's read button: it holds the adapter, a book id and a page
 * index, and on click passes all three to SearchWordAdapter.requestDetailBook.
 */
package app.account;

import android.view.View;

public final class BookPageClickListener implements View.OnClickListener {

    public final SearchWordAdapter adapter;
    public final String id;
    public final int index;
    public BookPageClickListener(SearchWordAdapter adapter, String id, int index) {
        this.adapter = adapter;
        this.id = id;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        SearchWordAdapter.requestDetailBook(adapter,id,index);
    }
}
