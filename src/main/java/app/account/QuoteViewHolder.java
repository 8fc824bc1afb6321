/*
 * Holds the quote and title text views of one quote_item row, looked up once so that each bind
 * only sets text.
 */
package app.account;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk8525ac1.R;

/** One quote row (layout/quote_item). */
public final class QuoteViewHolder extends RecyclerView.ViewHolder {
    public final TextView quote, title;

    public QuoteViewHolder(View view) {
        super(view);
        quote = view.findViewById(R.id.quote);
        title = view.findViewById(R.id.title);
    }
}
