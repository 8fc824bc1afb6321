/*
 * Handles the server reply to a request for the user's borrowed books and updates the owning shelf
 * fragment's views, item list and local store. On code 200 it hides the progress view and shows
 * either the empty message or the list. When the reply's show count is positive, it fills and
 * saves the shared item list, marks books whose files are not yet on disk in the adapter's static
 * download map, and starts the batch download service with the whole reply. Any other code puts
 * the server message in the warning view, and an auth error sends a logout broadcast.
 */
package app.account;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.utilities.BatchDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.net.ApiCallback;
import app.net.ApiClient;
import app.util.AppLog;

public final class BorrowListResponseHandler implements ApiCallback {
    public final BookShelfFragment owner;

    public BorrowListResponseHandler(BookShelfFragment bookShelfFragment) {
        this.owner = bookShelfFragment;
    }

    @Override
    public final void onAuthError(JSONObject response) {
        // An auth failure only sends the logout broadcast through the local broadcast manager; no
        // shelf view is changed here.
        AppLog.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(this.owner.context));
    }

    @Override
    public final void onSuccess(JSONObject response) {
        int code;
        try {
            // If "code" is missing or not a number, the exception is logged and the reply is
            // dropped, so the progress view keeps whatever state it had.
            code = response.getInt("code");
        } catch (Exception e) {
            AppLog.logException(e, "[LIBRARY]");
            return;
        }
        BookShelfFragment bookShelfFragment = this.owner;
        try {
            if (code == 200) {
                bookShelfFragment.progressLayout.setVisibility(View.GONE);
                // "total" decides the empty state and "show" below decides whether rows are added;
                // they are read separately, so total 5 with show 0 shows the list container but
                // adds nothing to it.
                if (response.getInt("total") == 0) {
                    bookShelfFragment.emptyLayout.setVisibility(View.VISIBLE);
                    bookShelfFragment.emptyText.setText(bookShelfFragment.context.getString(R.string.empty_shelf));
                } else {
                    bookShelfFragment.emptyLayout.setVisibility(View.GONE);
                    bookShelfFragment.swipeRefresh.setVisibility(View.VISIBLE);
                }
                if (response.getInt("show") > 0) {
                    // The adapter is notified right after the shared list is filled, so the rows
                    // match the data array before anything else runs.
                    ApiClient.fillList(bookShelfFragment.items, response.getJSONArray("data"));
                    bookShelfFragment.adapter.notifyDataSetChanged();
                    // The list is saved only after it is filled, so the stored copy holds this
                    // reply's entries.
                    bookShelfFragment.client.saveItems(bookShelfFragment.items);
                    // One timestamp is taken before the loop, so every book marked from this reply
                    // gets the same start time.
                    long currentTimeMillis = System.currentTimeMillis();
                    // Mark every book whose file is not on disk yet as downloading
                    Iterator<HashMap> it = bookShelfFragment.items.iterator();
                    while (it.hasNext()) {
                        HashMap book = it.next();
                        String filename = (String) book.get("filename");
                        // A filename that is null, empty or the literal text "null" means there is
                        // nothing to fetch; a book named "a.pdf" with no such file in the app's
                        // files directory gets its id mapped to the timestamp.
                        if (filename != null && !filename.isEmpty() && !filename.equals("null") && !new File(bookShelfFragment.context.getFilesDir(), filename).exists()) {
                            BookshelfAdapter.downloadTimes.put((String) book.get("id"), currentTimeMillis);
                        }
                    }
                    // A second notify lets the rows pick up the download marks set in the loop.
                    bookShelfFragment.adapter.notifyDataSetChanged();
                    Intent intent = new Intent(bookShelfFragment.context, BatchDownloader.class);
                    // The whole reply goes to the service as a string extra, so it works from the
                    // same data array that filled the list.
                    intent.putExtra("data", response.toString());
                    bookShelfFragment.context.startService(intent);
                }
                return;
            }
            // For any non-200 code, the progress view is hidden and the message is shown; the
            // swipe container's visibility is left as it was.
            bookShelfFragment.progressLayout.setVisibility(View.GONE);
            bookShelfFragment.warningText.setText(response.getString("msg"));
            bookShelfFragment.warningLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // A missing "total", "show", "data" or "msg" field ends up here, leaving the views in
            // the state they reached before the failure.
            AppLog.logException(e, "[LIBRARY]");
        }
    }
}
