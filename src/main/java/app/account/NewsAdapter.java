/*
 * Binds news rows to one of two layouts, chosen by each item's "type" string: type 1 gets a
 * highlight card and any other number gets a thumbnail row. Title, date and owner are bound the
 * same way in both. Image loading, tinting and the click target differ.
 */
package app.account;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import app.net.RoundedCornersTransform;

import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;
import java.util.HashMap;

// The RecyclerView adapter for the news list
public final class NewsAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final Context context;
    public final ApiClient apiClient;
    /**
     * Value of the parsed "type" field that selects the highlight layout. Any other number picks
     * the regular layout.
     */
    private static final int TYPE_HIGHLIGHT = 1;

    public NewsAdapter(ArrayList<HashMap<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
        this.apiClient = ApiClient.getInstance(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HIGHLIGHT) view = LayoutInflater.from(context).inflate(R.layout.news_highlight_item, parent, false);
        else view = LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder abstractHolder, int position) {
        HashMap item = (HashMap) items.get(position);
        int viewType = abstractHolder.getItemViewType();
        NewsViewHolder holder = (NewsViewHolder) abstractHolder;
        holder.newsTitle.setText((CharSequence) item.get("title"));
        holder.newsDate.setText((CharSequence) item.get("tgl"));
        holder.newsOwner.setText((CharSequence) item.get("nama"));
        if (viewType == TYPE_HIGHLIGHT) {
            RequestCreator requestCreator = apiClient.getPicasso().load((String) item.get("pic_header"));
            requestCreator.transform(new RoundedCornersTransform(22, 0));
            requestCreator.into(holder.newsCover, null);
            ColorMatrix colorMatrix = new ColorMatrix();
            // A 4x5 colour matrix: identity on every channel plus an offset of -50 on red, green
            // and blue. A pixel of (200,120,80) becomes (150,70,30), so the cover darkens while
            // alpha stays unchanged.
            colorMatrix.set(new float[] {1 , 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0});
            ColorMatrix grayScale = new ColorMatrix();
            grayScale.set(colorMatrix);
            ColorMatrixColorFilter brighnessMatrixFilter = new ColorMatrixColorFilter(grayScale);
            holder.newsCover.setColorFilter(brighnessMatrixFilter);
            // RecyclerView recycles holders per view type, so a highlight holder is only rebound
            // as a highlight. These text colours therefore need no reset in the other branch.
            holder.newsTitle.setTextColor(ContextCompat.getColor(context, R.color.cloud));
            holder.newsDate.setTextColor(ContextCompat.getColor(context, R.color.cloud));
            holder.newsOwner.setTextColor(ContextCompat.getColor(context, R.color.cloud));
            // Highlight cards make only the cover image clickable, while regular rows make the
            // whole container clickable.
            holder.newsCover.setOnClickListener(new NewsDetailClickListener(this, item));
        } else {
            RequestCreator requestCreator = apiClient.getPicasso().load((String) item.get("pic_thumbnail"));
            // fit() scales to the ImageView's measured size, and centerInside keeps the whole
            // thumbnail visible. The placeholder shows until loading finishes.
            requestCreator.fit();
            requestCreator.centerInside();
            requestCreator.placeholder(R.drawable.ic_news_placeholder);
            requestCreator.transform(new RoundedCornersTransform(22, 0));
            requestCreator.into(holder.newsCover, null);
            // Opens the news detail screen, passing every field of the item as a string extra.
            TransactionClickListener listener = new TransactionClickListener(this, item);
            holder.container.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        HashMap item = (HashMap) items.get(position);
        // Parses the "type" string, so "1" gives TYPE_HIGHLIGHT. A missing or non-numeric value
        // throws NumberFormatException while the list lays out.
        return Integer.valueOf((String) item.get("type"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
