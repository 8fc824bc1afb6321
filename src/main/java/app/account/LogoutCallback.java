package app.account;

import org.json.JSONObject;

import app.net.ApiCallback;
import app.util.AppLog;
import m1.d_2;

/**
 * Logs out locally whether the server accepts the logout or rejects the session. Both paths send
 * the same logout broadcast.
 */
public final class LogoutCallback implements ApiCallback {
        private final ProfileFragment activity;

        public LogoutCallback(ProfileFragment activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(JSONObject response) {
            AppLog.sendBroadcast(
                    "BROADCAST_LOGOUT",
                    d_2.getInstance(
                            activity.context
                    )
            );
        }

        @Override
        public final void onAuthError(JSONObject response) {
            AppLog.sendBroadcast(
                    "BROADCAST_LOGOUT",
                    d_2.getInstance(
                            activity.context
                    )
            );
        }
    }
