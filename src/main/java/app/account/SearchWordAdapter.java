/*
 * RecyclerView adapter for full-text search hits. Each string map fills a PageViewHolder with
 * title, a page label, the matching page text and a rounded cover. The details button opens
 * DetailBook for the hit's id. The read button goes through BookPageClickListener and
 * requestDetailBook to getDetailBook, which shows a progress dialog and posts the id to
 * detailKonten. ContentReaderCallback then opens the reader at the hit's page with this adapter's
 * keyword.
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

public final class SearchWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList items;
    public final Context context;
    /**
     * Kept for ContentReaderCallback, which adds it to the book data sent to the reader.
     */
    public final String keyword;
    public final ApiClient client;

    public SearchWordAdapter(ArrayList<HashMap<String, String>> items, Context context, String keyword) {
        this.items = items;
        this.context = context;
        this.keyword = keyword;
        this.client = ApiClient.getInstance(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_word_item, parent, false);
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        HashMap<String, String> book = (HashMap<String, String>) items.get(position);
        PageViewHolder containerHolder = (PageViewHolder) holder;

        String title = book.get("judul");
        containerHolder.title.setText(title);

        String pageNumber = book.get("halaman");
        // The label shows "halaman", while the jump to the page uses "hal_idx"; the two keys are
        // read separately.
        String pageIdxLabel = context.getString(R.string.page)+": "+pageNumber;
        containerHolder.pageIndex.setText(pageIdxLabel);

        String hal_txt = book.get("hal_txt");
        containerHolder.pageText.setText(hal_txt);

        String coverUrl = book.get("cover");

        final RequestCreator request = client.getPicasso().load(coverUrl);
        request.fit();
        request.placeholder(R.drawable.ic_image_placeholder);
        request.centerCrop();
        request.transform(new RoundedCornersTransform(22,0));
        request.into(containerHolder.cover,null);

        // Details use the map's "id" entry, the same one passed to the read button below.
        containerHolder.btnDetails.setOnClickListener(new DetailBookClickListener(this, book));

        String bookId = book.get("id");
        String raw = book.get("hal_idx");
        // Integer.valueOf turns "12" into 12. A null or non-numeric "hal_idx" throws
        // NumberFormatException during binding.
        int pageNum = Integer.valueOf(raw);

        containerHolder.btnRead.setOnClickListener(new BookPageClickListener(this, bookId, pageNum));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Lets the item listeners open the reader at a page.
    public static void requestDetailBook(SearchWordAdapter adapter, String id, int page) {
        adapter.getDetailBook(id, page);
    }

    /**
     * Only id_konten is posted. The page rides in the ContentReaderCallback and is added to the
     * data after the reply arrives.
     */
    private void getDetailBook(String id, int page) {

        ProgressDialogBuilder builder = new ProgressDialogBuilder(context);
        builder.setProgressText(context.getString(R.string.please_wait));
        AlertDialog dialog = builder.create();
        dialog.show();

        FormBody formBody = new FormBody.Builder()
                .add("id_konten", id)
                .build();

        String url = "https://library.example/api/wl/detailKonten";

        ContentReaderCallback callback = new ContentReaderCallback(this, page);
        client.post(url, formBody, callback,dialog);
    }
}
