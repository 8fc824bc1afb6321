/*
 * Binds a list of HashMap rows to quote_item rows. onCreateViewHolder inflates a QuoteViewHolder,
 * and onBindViewHolder copies the row's "quote" and "judul" strings into its two text views.
 */
package app.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;
import java.util.HashMap;

/** The rows of the quotes screen: each quote with the title of its book. */
public final class QuotesAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, so rows the owner adds or removes show once it notifies the adapter, and
     * the row count is always its current size.
     */
    public final ArrayList<HashMap> items;
    public final Context context;

    public QuotesAdapter(ArrayList<HashMap> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuoteViewHolder(LayoutInflater.from(context).inflate(R.layout.quote_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HashMap item = items.get(position);
        // The cast holds because onCreateViewHolder only ever makes QuoteViewHolder instances.
        QuoteViewHolder row = (QuoteViewHolder) holder;
        row.quote.setText((String) item.get("quote"));
        row.title.setText((String) item.get("judul"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
