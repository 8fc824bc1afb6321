/*
 * Starts an offline download of one bookshelf book through the KBADownloader service. It records
 * the start time in BookshelfAdapter's shared static downloadTimes map, so the row shows a
 * progress bar until the file exists or 15 minutes pass.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.utilities.KBADownloader;

import java.util.HashMap;

public final class DownloadClickListener implements View.OnClickListener {

    private final BookshelfAdapter adapter;
    private final String bookId;
    private final int position;
    private final HashMap book;

    public DownloadClickListener(
            BookshelfAdapter adapter,
            String bookId,
            int position,
            HashMap book
    ) {
        this.adapter = adapter;
        this.bookId = bookId;
        this.position = position;
        this.book = book;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Long> downloadTimes = BookshelfAdapter.downloadTimes;
        // A book already in the map is ignored, so repeated taps start no second service.
        // onBindViewHolder removes timed-out or finished entries, which allows a new tap.
        if (downloadTimes.containsKey(bookId)) return;

        downloadTimes.put(bookId, System.currentTimeMillis());
        // Rebinds the row at once, so it swaps the retry button for the progress bar.
        adapter.notifyItemChanged(position);

        Intent serviceIntent = new Intent(
                adapter.context,
                KBADownloader.class
        );

        serviceIntent.putExtra(
                "filename",
                (String) book.get("filename")
        );
        serviceIntent.putExtra("id_konten", bookId);
        adapter.context.startService(serviceIntent);
    }
}
