/*
 * Handles the detailKonten reply for a search hit's read button. On code 200 it adds the target
 * page and the adapter's keyword to the book data and opens LocalReader in read mode with that
 * JSON as the "data" extra. Other codes show a toast, and an auth error broadcasts logout.
 */
package app.account;

import android.content.Intent;
import android.widget.Toast;

import id.weldelin.kbk8525ac1.main.LocalReader;

import org.json.JSONObject;

import app.net.ApiCallback;
import app.util.AppLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ContentReaderCallback implements ApiCallback {

    public final SearchWordAdapter adapter;
    public final int page;
    public ContentReaderCallback(SearchWordAdapter adapter, int page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject responseObj) {

        SearchWordAdapter _adapter = adapter;
        try {
            int code = responseObj.getInt("code");
            if (code == 200) {
                JSONObject data = responseObj.getJSONObject("data");
                // page_goto and keyword travel inside the data JSON, so LocalReader receives them
                // through the single "data" string extra.
                data.put("page_goto", this.page);
                data.put("keyword", _adapter.keyword);

                String bookData = data.toString();

                Intent intent = new Intent(_adapter.context, LocalReader.class);
                intent.putExtra("read_mode", true);
                intent.putExtra("data", bookData);
                _adapter.context.startActivity(intent);

            } else {
                // The toast shows the code itself read as a string, so a code of 404 shows "404".
                String code_msg = responseObj.getString("code");
                Toast.makeText(_adapter.context, code_msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception  e) {
            // A missing "data" or other JSON error is only logged; the reader is not opened and no
            // toast is shown.
            AppLog.logException(e,"[LIBRARY]");
        }
    }

    @Override
    public void onAuthError(JSONObject responseObj) {
        SearchWordAdapter _adapter = adapter;
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(_adapter.context);
        AppLog.sendBroadcast("BROADCAST_LOGOUT",localManager);
    }

}
