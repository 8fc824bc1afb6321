package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;
import app.net.RoundedCornersTransform;

import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk8525ac1.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The horizontal list of one home section. Books (types 2 and 4) show cover, title and author and
 * open DetailBook; categories (type 5) open Categories; the other entries show a picture and a
 * name.
 */
public final class SectionItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public final Context context;
    public final int type;
    public final JSONArray data;

    public SectionItemAdapter(Context context, int type, JSONArray data) {
        this.context = context;
        this.type = type;
        this.data = data;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = type == 1 ? R.layout.home_banner_item
                : type == 2 || type == 4 ? R.layout.home_book_item : R.layout.home_tile_item;
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        JSONObject entry = data.optJSONObject(position);
        if (type == 2 || type == 4) {
            holder.name.setText(entry.optString("judul"));
            holder.author.setText(entry.optString("penulis"));
            load(holder, entry.optString("cover_file"));
            holder.itemView.setOnClickListener(new BookClickListener(context, entry.optString("id_konten")));
            return;
        }
        // banner and donation: judul; reader, mitra and menu: nama; category: nama_kategori
        holder.name.setText(entry.optString("nama_kategori", entry.optString("judul", entry.optString("nama"))));
        load(holder, entry.optString("image", entry.optString("cover", entry.optString("foto"))));
        if (type == 5) {
            holder.itemView.setOnClickListener(new CategoryClickListener(context, entry));
        }
    }

    /** Shows the picture at url, or hides the image when the entry has none. */
    private void load(ItemViewHolder holder, String url) {
        if (url.isEmpty()) {
            holder.image.setVisibility(View.GONE);
            return;
        }
        holder.image.setVisibility(View.VISIBLE);
        RequestCreator request = ApiClient.getInstance(context).getPicasso().load(url);
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.ic_image_placeholder);
        request.transform(new RoundedCornersTransform(22, 0));
        request.into(holder.image, null);
    }

    @Override
    public int getItemCount() {
        return data.length();
    }
}
