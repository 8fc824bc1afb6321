package app.account;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk8525ac1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import app.dialog.ProgressDialogBuilder;
import app.net.ApiClient;
import app.net.RoundedCornersTransform;

/**
 * Adapter for RecyclerView displaying the user's bookshelf.
 * Provides methods to initialize views and update the view's content.
 *
 * @see RecyclerView.Adapter
 * @see ApiClient
 */
public final class BookshelfAdapter extends RecyclerView.Adapter {
    public final ArrayList books;
    public final ApiClient apiClient;
    public final Context context;
    /**
     * Download start times keyed by book id. The map is static, so entries outlive adapter
     * instances. DownloadClickListener adds entries; binding removes them on timeout or once the
     * file exists.
     */
    public static final HashMap<String, Long> downloadTimes = new HashMap<>();
    public final ItemClickCallback itemClickListener;

    /**
     * initialize RecyclerView parameter values.
     *
     * @param arrayList data collection containing books
     * @param context Android class representing the current state of the app
     * @param itemClickListener callback for the return button
     */
    public BookshelfAdapter(ArrayList<HashMap<String, String>> arrayList, Context context, ItemClickCallback itemClickListener) {
        this.books = arrayList;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.apiClient = ApiClient.getInstance(context);
    }

    @NonNull @Override public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflate bookshelf_item.xml as a ViewHolder
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.bookshelf_item, parent, false);
        return new BookViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are untyped maps of string fields read by key.
        HashMap book = (HashMap) books.get(position);
        BookViewHolder viewHolder = (BookViewHolder)holder;

        // BUKU
        final String bookId = (String)book.get("id");
        //set title
        viewHolder.title.setText((String)book.get("judul_buku"));
        //set author
        String author = (String) book.get("nama_penulis");
        viewHolder.author.setText(author);
        //set publisher
        String publisher = (String) book.get("nama_penerbit");
        viewHolder.publisher.setText(publisher);
        final String filename = (String) book.get("filename");
        final View offlineInfo = viewHolder.offlineStatusContainer;
        final ImageView btnDl = viewHolder.retryButton;
        // BOOK OFFLINE
        if (filename == null || filename.isEmpty() || filename.equals("null")) {
            offlineInfo.setVisibility(View.GONE);
        } else {
            // The downloaded file is looked up under the same name in the app's private files
            // directory.
            File file = new File(context.getFilesDir(), filename);

            offlineInfo.setVisibility(View.VISIBLE);

            // ==========================
            // TIMEOUT CHECK (15 MENIT)
            // ==========================
            final long now = System.currentTimeMillis();
            // 15 * 60 * 1000 = 900000 ms. A download tracked for longer than this counts as
            // failed, and the retry button returns.
            final long timeout = 15 * 60 * 1000; // 15 menit

            boolean isDownloading = false;

            Long startTime = downloadTimes.get(bookId);

            if (startTime != null) {
                if (now - startTime < timeout) {
                    isDownloading = true;
                } else {
                    // TIMEOUT → anggap gagal
                    downloadTimes.remove(bookId);
                }
            }

            // An existing file takes priority over any tracked download and ends its tracking.
            if (file.exists()) {
                viewHolder.offlineStatus.setText("Buku tersedia offline");
                viewHolder.offlineProgress.setVisibility(View.GONE);
                viewHolder.retryButton.setVisibility(View.GONE);

                // bersihkan tracking
                downloadTimes.remove(bookId);

            } else {
                viewHolder.offlineStatus.setText("Offline belum tersedia");

                if (isDownloading) {
                    viewHolder.offlineProgress.setVisibility(View.VISIBLE);
                    viewHolder.retryButton.setVisibility(View.GONE);

                } else {
                    viewHolder.offlineProgress.setVisibility(View.GONE);
                    viewHolder.retryButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // The download listener is attached even when the offline section is hidden.
        btnDl.setOnClickListener(new DownloadClickListener(this, bookId, position, book));

        // BOOK COVER
        //load book cover
        RequestCreator requestCreator = apiClient.getPicasso().load((String) book.get("cover"));
        requestCreator.fit();
        requestCreator.placeholder(R.drawable.ic_image_placeholder);
        requestCreator.centerCrop();
        requestCreator.transform(new RoundedCornersTransform(22, 0));
        requestCreator.into(viewHolder.cover, null);
        // TOMBOL
        //initialize return button
        ItemClickListener returnClick = new ItemClickListener(this, position);
        viewHolder.returnButton.setOnClickListener(returnClick);
        //initialize read button
        CitationClickListener citationClick = new CitationClickListener(this, bookId, book);
        viewHolder.readButton.setOnClickListener(citationClick);
    }

    @Override public int getItemCount() {
        return books.size();
    }

    /**
     * Shows a progress dialog and posts the content id to the loan-check endpoint, handing the
     * dialog to the request. bookData is passed unchanged to LoanCheckCallback.
     */
    public static void checkLoanStatus(BookshelfAdapter adapter, String bookId, String bookData) {
        // initialize progressDialog for loading
        ProgressDialogBuilder builder = new ProgressDialogBuilder(adapter.context);
        builder.setProgressText(adapter.context.getString(R.string.check_reading_permission));
        AlertDialog progressDialog = builder.create();
        progressDialog.show();
        // create request body
        FormBody.Builder builderBody = new FormBody.Builder().add("id_konten", bookId);
        // create auth callback
        LoanCheckCallback callback = new LoanCheckCallback(adapter, bookData);
        // attempt to send post request
        adapter.apiClient.post("https://library.example/api/wl/checkPinjam", builderBody.build(), callback, progressDialog);
    }
}
