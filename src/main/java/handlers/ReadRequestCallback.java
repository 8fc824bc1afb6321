package handlers;

import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.net.ApiCallback;
import app.util.AppLog;

import id.weldelin.kbk8525ac1.main.LocalReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of kontenLokal/read/request/{id}: 200 shows the reader and loads data.url (at the page
 * the sentence search asked for, the file's section "page-N"); any other code shows the error
 * layout with the server's msg.
 */
public final class ReadRequestCallback implements ApiCallback {
    public final LocalReader reader;
    public final String id;

    public ReadRequestCallback(LocalReader reader, String id) {
        this.reader = reader;
        this.id = id;
    }

    @Override
    public void onSuccess(JSONObject json) {
        reader.layoutLoading.setVisibility(View.GONE);
        try {
            if (json.getInt("code") == 200) {
                reader.ebookId = id;
                String url = json.getJSONObject("data").getString("url");
                reader.layoutReader.setVisibility(View.VISIBLE);
                reader.webView.loadUrl(reader.page > 0 ? url + "#page-" + reader.page : url);
            } else {
                reader.errorMessage.setText(json.getString("msg"));
                reader.layoutError.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            AppLog.logException(e, "[READER]");
            reader.layoutError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAuthError(JSONObject json) {
        AppLog.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(reader));
    }
}
