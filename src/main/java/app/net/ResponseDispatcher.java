/*
 * Bridges OkHttp's background callbacks to the main thread for ApiClient.get and post. onFailure
 * or onResponse records the status and body, then posts this same object to the client's
 * main-thread handler. run then closes the dialog, updates the offline state and answers the
 * callback, in that order.
 */
package app.net;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes one ApiClient request's outcome off OkHttp's thread and runs it on the main thread:
 * dismisses the dialog, tells the app whether the server is reachable, then answers the callback.
 */
public final class ResponseDispatcher implements Callback, Runnable {
    public final ApiClient api;
    public final ApiCallback callback;
    public final AlertDialog dialog;
    /** HTTP status, or -1 when the request failed in transport. */
    public int code = -1;
    public String body;

    public ResponseDispatcher(ApiClient api, ApiCallback callback, AlertDialog dialog) {
        this.api = api;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppLog.logException(e, "[API]");
        api.handler.post(this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The body is read before the status, so if reading it throws, code stays -1 and run
            // treats the call as a transport failure.
            body = response.body().string();
            code = response.code();
        } catch (IOException e) {
            AppLog.logException(e, "[API]");
        } finally {
            // Closing in finally frees the connection whether or not the body could be read.
            response.close();
        }
        api.handler.post(this);
    }

    @Override
    public void run() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(api.context);
        if (code == -1) {
            api.offline = true;
            AppLog.sendBroadcast("BROADCAST_OFFLINE", manager);
            return;
        }
        if (api.offline) {
            api.offline = false;
            AppLog.sendBroadcast("BROADCAST_ONLINE", manager);
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            // A body that is not JSON reaches no callback and is only logged, unless the status is
            // 401, where onAuthError still gets an empty object.
            if (code != 401) {
                AppLog.logException(e, "[API]");
                return;
            }
            json = new JSONObject();
        }
        if (code == 401) {
            callback.onAuthError(json);
        } else {
            callback.onSuccess(json);
        }
    }
}
