/*
 * Handles the server reply to returning one borrowed book, identified by borrowId. On code 200 it
 * deletes the book's downloaded file when the client reports a stored name, removes the matching
 * borrow row from the local database, then clears the shelf list and reloads it. Any other code
 * shows the server message in the warning view, and an auth error sends a logout broadcast.
 */
package app.account;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.io.File;

import org.json.JSONObject;

import app.net.ApiCallback;
import app.util.AppLog;

public final class BorrowReturnResponseHandler implements ApiCallback {
    public final BookShelfFragment owner;
    public final String borrowId;

    public BorrowReturnResponseHandler(BookShelfFragment bookShelfFragment, String borrowId) {
        this.owner = bookShelfFragment;
        this.borrowId = borrowId;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        int code;
        try {
            code = response.getInt("code");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        BookShelfFragment bookShelfFragment = this.owner;
        try {
            if (code == 200) {
                // The same one-element array serves as the filename lookup argument and as the SQL
                // bind argument, so both use the same id.
                String[] args = {this.borrowId};
                // Remove the downloaded file and the local borrow record
                String borrowFilename = bookShelfFragment.client.getBorrowFilename(args);
                // A name of "-" is skipped, so no file path is built from it.
                if (!borrowFilename.equals("-")) {
                    File file = new File(bookShelfFragment.context.getFilesDir(), borrowFilename);
                    if (file.exists()) {
                        // The result of delete is not checked; a file that cannot be removed stays
                        // on disk, and the steps below still run.
                        file.delete();
                    }
                }
                try {
                    // Database errors are caught on their own, so a failed row delete still lets
                    // the list clear and reload run below.
                    SQLiteDatabase writableDatabase = bookShelfFragment.client.getWritableDatabase();
                    // The id is passed as a bound argument rather than joined into the SQL text.
                    writableDatabase.execSQL("DELETE FROM borrow WHERE id_pinjam = ?", args);
                    writableDatabase.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared before reload so the returned book drops off the shelf.
                bookShelfFragment.items.clear();
                bookShelfFragment.adapter.notifyDataSetChanged();
                BookShelfFragment.reload(bookShelfFragment);
                return;
            }
            bookShelfFragment.progressLayout.setVisibility(View.GONE);
            bookShelfFragment.warningText.setText(response.getString("msg"));
            bookShelfFragment.warningLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Failures here are only printed to the stack trace and are not passed to AppLog.
            e.printStackTrace();
        }
    }

    @Override
    public final void onAuthError(JSONObject response) {
        AppLog.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(this.owner.context));
    }
}
