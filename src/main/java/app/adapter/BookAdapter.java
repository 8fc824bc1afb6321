package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLog;

import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The home sections that HomeDataCallback builds, one row each, in the list's order. A row's
 * "type" picks its layout: 1 banner, 2 homepage category, 3 top readers, 4 recommended,
 * 5 categories, 6 donations, 7 mitra anak, 8 integration menu. Its "data" (a JSON array) fills the
 * section's horizontal list.
 */
public final class BookAdapter extends RecyclerView.Adapter<SectionViewHolder> {
    public final ArrayList items;
    public final Context context;

    public BookAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return Integer.parseInt((String) ((HashMap) items.get(position)).get("type"));
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        int layout;
        switch (type) {
            case 1: layout = R.layout.home_banner; break;
            case 3: layout = R.layout.home_top_readers; break;
            case 4: layout = R.layout.home_recommended; break;
            case 5: layout = R.layout.home_categories; break;
            case 6: layout = R.layout.home_donations; break;
            case 7: layout = R.layout.home_mitra; break;
            case 8: layout = R.layout.home_integration; break;
            default: layout = R.layout.home_category_section;
        }
        return new SectionViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        HashMap row = (HashMap) items.get(position);
        int type = holder.getItemViewType();
        if (holder.title != null) {
            // Sections from the server carry their own title; the built ones are named here.
            switch (type) {
                case 5: holder.title.setText(R.string.home_categories); break;
                case 6: holder.title.setText(R.string.nav_donation); break;
                case 7: holder.title.setText(R.string.home_mitra); break;
                case 8: holder.title.setText(R.string.home_integration); break;
                default: holder.title.setText((String) row.get("judul"));
            }
        }
        try {
            holder.list.setAdapter(new SectionItemAdapter(context, type, new JSONArray((String) row.get("data"))));
        } catch (JSONException e) {
            AppLog.logException(e, "[HOME]");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
