/*
 * Click handler for a search hit's details button: it reads the "id" entry of the hit's map and
 * opens DetailBook with it as the "id_konten" extra, using the adapter's context.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.DetailBook;

import java.util.HashMap;

public final class DetailBookClickListener implements View.OnClickListener {

    public final SearchWordAdapter adapter;
    public final HashMap book;
    public DetailBookClickListener(SearchWordAdapter adapter, HashMap book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View view) {

        String kontenAtributId = (String) book.get("id");

        Intent intent = new Intent(adapter.context, DetailBook.class);
        intent.putExtra("id_konten",kontenAtributId);
        adapter.context.startActivity(intent);
    }
}
