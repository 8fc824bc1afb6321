/*
 * Caches the views of one news row and serves both the highlight layout and the regular layout.
 */
package app.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk8525ac1.R;

// View holder class for news items
public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout container;
    public final TextView newsTitle;
    public final TextView newsDate;
    public final TextView newsOwner;
    public final ImageView newsCover;

    public NewsViewHolder(View v) {
        super(v);
        newsTitle = v.findViewById(R.id.newsTitle);
        newsDate= v.findViewById(R.id.newsDate);
        newsOwner = v.findViewById(R.id.newsOwner);
        newsCover = v.findViewById(R.id.newsCover);
        // Both layouts are bound through these same ids. findViewById returns null when a layout
        // lacks an id, leaving that field null.
        container = v.findViewById(R.id.container);
    }
}
