/*
 * Keeps the shelf list in step with download broadcasts. A completed or failed download removes
 * that book's id from the adapter's static download map and redraws the rows. Any other action
 * clears the list and reloads it.
 */
package app.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DownloadStatusReceiver extends BroadcastReceiver {
    public final BookShelfFragment owner;

    public DownloadStatusReceiver(BookShelfFragment bookShelfFragment) {
        this.owner = bookShelfFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Completed and failed downloads are handled the same way; both end the in-progress mark,
        // so the row stops showing as downloading whatever the outcome.
        if ("BROADCAST_DOWNLOAD_COMPLETED".equals(intent.getAction())) {
            String bookId = intent.getStringExtra("id_konten");
            if (bookId != null) {
                BookshelfAdapter.downloadTimes.remove(bookId);
            }
            this.owner.adapter.notifyDataSetChanged();
        } else if ("BROADCAST_DOWNLOAD_FAILED".equals(intent.getAction())) {
            String bookId = intent.getStringExtra("id_konten");
            if (bookId != null) {
                BookshelfAdapter.downloadTimes.remove(bookId);
            }
            this.owner.adapter.notifyDataSetChanged();
        } else {
            // Every action other than the two download actions triggers a full reload, so
            // registering this receiver for another action means a reload on each such broadcast.
            owner.items.clear();
            owner.adapter.notifyDataSetChanged();
            BookShelfFragment.reload(owner);
        }
    }
}
