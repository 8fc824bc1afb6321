/*
 * Forwards an API call's outcome as a local broadcast on the action held by RequestUtils. The
 * "status" extra is "completed" or "auth_error", and the reply JSON is sent as text in "result".
 */
package app.net;

import android.content.Intent;

import id.weldelin.kbk8525ac1.utilities.RequestUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

public final class RequestResultBroadcaster implements ApiCallback {
    public final RequestUtils utils;

    public RequestResultBroadcaster(RequestUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // An action of "-" suppresses the broadcast, and the same check guards onAuthError.
        if (!utils.action.equals("-")) {
            Intent i = new Intent(utils.action);
            i.putExtra("status", "completed");
            i.putExtra("result", json.toString());
            // LocalBroadcastManager delivers the intent only to receivers inside this app's
            // process.
            LocalBroadcastManager.getInstance(utils.context).sendBroadcast(i);
        }
    }

    @Override
    public void onAuthError(JSONObject json) {
        if (!utils.action.equals("-")) {
            Intent i = new Intent(utils.action);
            i.putExtra("status", "auth_error");
            i.putExtra("result", json.toString());
            LocalBroadcastManager.getInstance(utils.context).sendBroadcast(i);
        }
    }
}
