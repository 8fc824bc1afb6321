/*
 * Handles the reply to ProfileFragment's logout request. A success and an authentication error
 * both broadcast BROADCAST_LOGOUT, so the same broadcast is sent whichever way the server answers.
 */
package app.account;

import org.json.JSONObject;

import app.net.ApiCallback;
import app.util.AppLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class LogoutCallback implements ApiCallback {
        private final ProfileFragment activity;

        public LogoutCallback(ProfileFragment activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(JSONObject response) {
            // The reply body is not inspected, so any code counts as done.
            AppLog.sendBroadcast(
                    "BROADCAST_LOGOUT",
                    LocalBroadcastManager.getInstance(
                            activity.context
                    )
            );
        }

        @Override
        public final void onAuthError(JSONObject response) {
            AppLog.sendBroadcast(
                    "BROADCAST_LOGOUT",
                    LocalBroadcastManager.getInstance(
                            activity.context
                    )
            );
        }
    }
