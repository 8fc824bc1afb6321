package app.account;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import org.json.JSONObject;

import app.net.ApiCallback;
import app.util.AppLog;

/**
 * Handles the server reply to returning the borrowed book identified by borrowId.
 */
public final class BorrowReturnResponseHandler implements ApiCallback {
    public final BookShelfFragment owner;
    public final String borrowId;

    public BorrowReturnResponseHandler(BookShelfFragment bookShelfFragment, String str) {
        this.owner = bookShelfFragment;
        this.borrowId = str;
    }

    @Override // app.net.ApiCallback
    public final void onSuccess(JSONObject jSONObject) {
        int code;
        try {
            code = jSONObject.getInt("code");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        BookShelfFragment bookShelfFragment = this.owner;
        try {
            if (code == 200) {
                String[] args = new String[1];
                // args holds the borrow id for the parameterised DELETE below.
                String idValue = args[0] = this.borrowId;
                // Remove the downloaded file and the local borrow record
                String borrowFilename = bookShelfFragment.client.getBorrowFilename(new String[]{idValue});
                // A filename of "-" is treated as having no stored file, so nothing is deleted
                // from disk.
                if (!borrowFilename.equals("-")) {
                    File file = new File(bookShelfFragment.context.getFilesDir(), borrowFilename);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                SQLiteOpenHelper helper = bookShelfFragment.client;
                // A database failure is only printed, and the list still reloads afterwards.
                try {
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    // The local record is removed only after the server answers 200.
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
            // Any other code shows the server message and keeps the local file and record.
            bookShelfFragment.progressLayout.setVisibility(View.GONE);
            bookShelfFragment.warningText.setText(jSONObject.getString("msg"));
            bookShelfFragment.warningLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // app.net.ApiCallback
    public final void onAuthError(JSONObject jSONObject) {
        AppLog.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(this.owner.context));
    }
}
