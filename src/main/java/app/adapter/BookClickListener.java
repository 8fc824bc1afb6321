/*
 * Opens DetailBook for one book, putting the id given at construction into the "id_konten" extra
 * and starting the activity from the stored context. SectionItemAdapter attaches one to each book
 * entry of types 2 and 4.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.DetailBook;

/** A book of a home section: opens its details. */
public final class BookClickListener implements View.OnClickListener {
    public final Context context;
    public final String idKonten;

    public BookClickListener(Context context, String idKonten) {
        this.context = context;
        this.idKonten = idKonten;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, DetailBook.class);
        intent.putExtra("id_konten", idKonten);
        context.startActivity(intent);
    }
}
