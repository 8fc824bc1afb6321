/*
 * Reply handler that holds a SearchBookAdapter for its context. On code 200, it opens LocalReader
 * in read mode with the reply's data object as a JSON string; otherwise it toasts the server's
 * msg.
 */
package app.account;

import android.content.Intent;
import android.widget.Toast;

import id.weldelin.kbk8525ac1.main.LocalReader;

import org.json.JSONObject;

import app.net.ApiCallback;
import app.util.AppLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ReadCallback implements ApiCallback {
        private final SearchBookAdapter adapter;

        public ReadCallback(SearchBookAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onSuccess(JSONObject response) {
            try {
                int code = response.getInt("code");
                if (code == 200) {
                    // Here the server supplies the reader's book JSON, whereas on the bookshelf
                    // path CitationClickListener builds it on the device.
                    String citation = response.getJSONObject("data").toString();
                    Intent intent = new Intent(adapter.context, LocalReader.class);

                    intent.putExtra("read_mode", true);
                    intent.putExtra("data", citation);
                    adapter.context.startActivity(intent);
                } else {
                    Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A missing code, data or msg is only printed, and no screen opens.
                e.printStackTrace();
            }
        }

        @Override
        public final void onAuthError(JSONObject response) {
            // An authentication error only broadcasts a logout, with no message shown.
            AppLog.sendBroadcast(
                    "BROADCAST_LOGOUT",
                    LocalBroadcastManager.getInstance(adapter.context)
            );
        }
    }
