/*
 * Applies the user's quotes reply to the UserQuotes screen. The loading view is swapped for
 * content first. Code 200 with a positive total then fills the items from "data" and refreshes the
 * adapter, while other codes show the server message. An auth error shows a short snackbar and
 * broadcasts a logout.
 */
package app.ui.handlers;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.net.ApiCallback;
import app.net.ApiClient;
import app.util.AppLog;
import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.UserQuotes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

public final class QuotesResponseHandler implements ApiCallback {
    public final UserQuotes quotes;

    public QuotesResponseHandler(UserQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // Views are switched before the code is checked, so even an error reply leaves the
            // content view visible under the error layout.
            quotes.loadingView.setVisibility(View.GONE);
            quotes.contentView.setVisibility(View.VISIBLE);

            if (json.getInt("code") == 200) {
                json.getInt("count");

                if (json.getInt("total") > 0) {
                    int total = json.getInt("total");
                    ApiClient.fillList(quotes.items, json.getJSONArray("data"));
                    quotes.adapter.notifyDataSetChanged();
                }
            } else {
                quotes.errorLayout.setVisibility(View.VISIBLE);
                quotes.errorText.setText(json.getString("msg"));
            }
        } catch (Exception e) {
            // A missing key or other failure is only printed, so the screen keeps whatever state
            // it reached.
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthError(JSONObject json) {
        Snackbar.make(quotes.contentView, quotes.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
        AppLog.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(quotes.context));
    }
}
