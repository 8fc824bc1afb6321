/*
 * Handles the reply to ProfileFragment's account-deletion request. On success, it shows the
 * done_delete toast and sends BROADCAST_LOGOUT through the fragment's local broadcast manager.
 */
package app.account;

import android.widget.Toast;

import id.weldelin.kbk8525ac1.R;

import org.json.JSONObject;

import app.net.ApiCallback;
import app.util.AppLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class DeleteCallback implements ApiCallback {
        private final ProfileFragment activity;

        public DeleteCallback(ProfileFragment activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(JSONObject response) {
            // Runs for every successful reply without reading its code field, so the toast and the
            // logout broadcast always follow.
            Toast.makeText(
                    activity.context,
                    activity.getString(R.string.done_delete),
                    Toast.LENGTH_SHORT
            ).show();

            AppLog.sendBroadcast(
                    "BROADCAST_LOGOUT",
                    LocalBroadcastManager.getInstance(
                            activity.context
                    )
            );
        }

        /**
         * An authentication error here shows nothing and sends no broadcast.
         */
        @Override
        public final void onAuthError(JSONObject response) {}
    }
