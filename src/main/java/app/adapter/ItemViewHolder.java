package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk8525ac1.R;

/** One entry of a home section: a picture, a name and, for a book, its author. */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView name;
    public final TextView author;

    public ItemViewHolder(View view) {
        super(view);
        image = view.findViewById(R.id.itemImage);
        name = view.findViewById(R.id.itemName);
        author = view.findViewById(R.id.itemAuthor);
    }
}
