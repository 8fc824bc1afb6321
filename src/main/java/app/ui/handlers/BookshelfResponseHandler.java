/*
 * Applies the bookshelf list reply to the SubBookshelf screen. With code 200, it hides the loading
 * view and shows either the empty message or the content, depending on "total". When "show" is
 * positive, it fills the book list from "data" and refreshes the adapter. Other codes show the
 * server's message in the error layout, and an auth error broadcasts a logout.
 */
package app.ui.handlers;

import android.view.View;

import app.account.BookshelfAdapter;
import app.net.ApiCallback;
import app.net.ApiClient;
import app.util.AppLog;
import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.SubBookshelf;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class BookshelfResponseHandler implements ApiCallback {
    public final SubBookshelf bookshelf;

    public BookshelfResponseHandler(SubBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            int code = json.getInt("code");
            if (code == 200) {
                bookshelf.loadingView.setVisibility(View.GONE);
                if (json.getInt("total") == 0) {
                    bookshelf.emptyView.setVisibility(View.VISIBLE);
                    bookshelf.emptyText.setText(bookshelf.context.getString(R.string.empty_shelf));
                } else {
                    bookshelf.emptyView.setVisibility(View.GONE);
                    bookshelf.contentView.setVisibility(View.VISIBLE);
                }

                // Rows are added only when show is above zero, separately from the total check
                // above.
                if (json.getInt("show") > 0) {
                    ApiClient.fillList(bookshelf.books, json.getJSONArray("data"));

                    long now = System.currentTimeMillis();
                    // Each book with a filename that is not empty and not the literal text "null",
                    // but whose file is absent from internal storage, gets its id stamped with the
                    // current time in BookshelfAdapter.downloadTimes.
                    for (HashMap book : (ArrayList<HashMap>) bookshelf.books) {
                        String file = (String) book.get("filename");
                        if (file != null && !file.isEmpty() && !file.equals("null")) {
                            if (!new File(bookshelf.context.getFilesDir(), file).exists()) {
                                BookshelfAdapter.downloadTimes.put((String) book.get("id"), now);
                            }
                        }
                    }

                    bookshelf.adapter.notifyDataSetChanged();
                }
            } else {
                bookshelf.loadingView.setVisibility(View.GONE);
                bookshelf.errorText.setText(json.getString("msg"));
                bookshelf.errorLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A missing key or failed cast stops processing midway and is only logged, so the
            // views can be left part-updated, even still loading.
            AppLog.logException(e, "[READER]");
        }
    }

    @Override
    public void onAuthError(JSONObject json) {
        AppLog.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(bookshelf.context));
    }
}
