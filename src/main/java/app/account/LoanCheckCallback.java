/*
 * Handles the loan-check reply started by BookshelfAdapter.checkLoanStatus. Code 200 opens
 * LocalReader with read_mode false and the citation JSON as data; any other code toasts the
 * server's msg. An authentication error broadcasts a logout.
 */
package app.account;

import android.content.Intent;
import android.widget.Toast;

import id.weldelin.kbk8525ac1.main.LocalReader;

import org.json.JSONObject;

import app.net.ApiCallback;
import app.util.AppLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class LoanCheckCallback implements ApiCallback {
        private final BookshelfAdapter adapter;
        private final String bookData;

        public LoanCheckCallback(
                BookshelfAdapter adapter,
                String bookData
        ) {
            this.adapter = adapter;
            this.bookData = bookData;
        }

        @Override
        public final void onSuccess(JSONObject response) {
            try {
                int code = response.getInt("code");

                if (code == 200) {
                    Intent intent = new Intent(adapter.context, LocalReader.class);

                    // read_mode is false here, while ReadCallback sets it to true when it opens
                    // LocalReader with the server's own data object.
                    intent.putExtra("read_mode", false);
                    // bookData is the JSON string CitationClickListener built from the row map,
                    // passed through unchanged.
                    intent.putExtra("data", bookData);
                    adapter.context.startActivity(intent);
                } else {
                    Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A missing code or msg is only printed, and no screen opens.
                e.printStackTrace();
            }
        }

        @Override
        public final void onAuthError(JSONObject response) {
            AppLog.sendBroadcast(
                    "BROADCAST_LOGOUT",
                    LocalBroadcastManager.getInstance(
                            adapter.context
                    )
            );
        }
    }
