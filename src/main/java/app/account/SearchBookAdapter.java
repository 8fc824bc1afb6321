/*
 * RecyclerView adapter for book search results. Each string map in the list fills a
 * SearchBookViewHolder with title, author, publisher, a stock line and a rounded cover loaded
 * through the client's Picasso. Each row's two buttons get listeners holding this adapter and
 * either the book map or its id_konten. getBookDetail shows a progress dialog, posts id_konten to
 * detailKonten and passes the dialog to the client, and ReadCallback handles the reply.
 */
package app.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import app.dialog.ProgressDialogBuilder;
import app.net.ApiClient;
import app.net.RoundedCornersTransform;
import com.squareup.picasso.RequestCreator;
import androidx.appcompat.app.AlertDialog;

public final class SearchBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list taken from the constructor's list of string maps; onBindViewHolder casts each
     * element back to HashMap<String, String>.
     */
    public final ArrayList items;
    public final Context context;
    public final ApiClient client;

    public SearchBookAdapter(ArrayList<HashMap<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
        this.client = ApiClient.getInstance(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_generic_item, parent, false);
        return new SearchBookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        HashMap<String, String> book = (HashMap<String, String>) items.get(position);
        SearchBookViewHolder containerHolder = (SearchBookViewHolder) holder;

        String idKonten = book.get("id_konten");

        String title = book.get("judul");
        containerHolder.title.setText(title);

        String author = book.get("penulis");
        containerHolder.author.setText(author);

        String publisher = book.get("penerbit");
        containerHolder.publisher.setText(publisher);

        // Stock is shown as "stok"/"qty", so stok 2 and qty 5 give "2/5", prefixed with the stock
        // label and ": ". A missing key prints as "null".
        String stockOf = book.get("stok")+"/"+book.get("qty");
        String stockLabel = context.getString(R.string.stock)+": "+stockOf;

        containerHolder.stock.setText(stockLabel);
        
        String coverUrl = book.get("cover_file");

        // fit and centerCrop scale the image into the ImageView, and the placeholder shows while
        // it loads. The rounded-corner transform is applied before into() starts the load with no
        // callback.
        final RequestCreator request = client.getPicasso().load(coverUrl);
        request.fit();
        request.placeholder(R.drawable.ic_image_placeholder);
        request.centerCrop();
        request.transform(new RoundedCornersTransform(22,0));
        request.into(containerHolder.cover,null);

        // Listeners are set again on every bind, so a recycled holder always acts on the book now
        // bound to it.
        containerHolder.btnDetails.setOnClickListener(new BookDetailClickListener(this, book));
        containerHolder.btnRead.setOnClickListener(new ActionClickListener(this, idKonten));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Lets the item listeners open a book's details.
    public static void requestBookDetail(SearchBookAdapter adapter, String idKonten) {
        adapter.getBookDetail(idKonten);
    }

    /**
     * The dialog is shown before the request is sent and handed to client.post as its last
     * argument, together with the ReadCallback for the reply.
     */
    private void getBookDetail(String idKonten) {

        ProgressDialogBuilder builder = new ProgressDialogBuilder(context);
        builder.setProgressText(context.getString(R.string.please_wait));
        AlertDialog dialog = builder.create();
        dialog.show();

        FormBody formBody = new FormBody.Builder()
                .add("id_konten", idKonten)
                .build();

        String url = "https://library.example/api/wl/detailKonten";

        ReadCallback callback = new ReadCallback(this);
        client.post(url, formBody, callback,dialog);
    }
}
