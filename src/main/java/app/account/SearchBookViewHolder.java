/*
 * Caches the views of one search-result row: title, author, publisher, stock, cover, and the
 * details and read buttons. Each lookup is done once per holder when it is created, not each time
 * the row is bound to new data.
 */
package app.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import id.weldelin.kbk8525ac1.R;

public final class SearchBookViewHolder extends RecyclerView.ViewHolder {
    public final TextView title, author, publisher, stock;
    public final ImageView cover;
    public final MaterialButton btnDetails, btnRead;

    public SearchBookViewHolder(View v) {
        super(v);
        title = v.findViewById(R.id.title);
        author = v.findViewById(R.id.author);
        publisher = v.findViewById(R.id.publisher);
        stock = v.findViewById(R.id.stock);
        cover = v.findViewById(R.id.cover);
        btnDetails = v.findViewById(R.id.btnDetails);
        btnRead = v.findViewById(R.id.btnRead);
    }
}
