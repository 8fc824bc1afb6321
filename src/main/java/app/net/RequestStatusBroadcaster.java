/*
 * Sends an API call's outcome as an in-app broadcast on the RequestUtils action, unless that
 * action is "-".
 */
package app.net;

import android.content.Intent;

import id.weldelin.kbk8525ac1.utilities.RequestUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

public final class RequestStatusBroadcaster implements ApiCallback {
    public final RequestUtils utils;

    public RequestStatusBroadcaster(RequestUtils utils) {
        this.utils = utils;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (!utils.action.equals("-")) {
            Intent i = new Intent(utils.action);
            // Listeners tell outcomes apart by "status" ("completed" here, "auth_error" in
            // onAuthError); "result" always carries the raw JSON.
            i.putExtra("status", "completed");
            i.putExtra("result", json.toString());
            // LocalBroadcastManager keeps the intent inside the app's process; only receivers
            // registered for this action string get it.
            LocalBroadcastManager.getInstance(utils.context).sendBroadcast(i);
        }
    }

    @Override
    public void onAuthError(JSONObject json) {
        // Same suppression rule as onSuccess: with action "-" an auth error is dropped without any
        // broadcast.
        if (!utils.action.equals("-")) {
            Intent i = new Intent(utils.action);
            i.putExtra("status", "auth_error");
            i.putExtra("result", json.toString());
            LocalBroadcastManager.getInstance(utils.context).sendBroadcast(i);
        }
    }
}
