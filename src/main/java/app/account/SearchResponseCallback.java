/*
 * Handles a transactions list response for TransactionsFragment. It first hides the full-screen
 * progress. On code 200 it shows the list and, when show is above zero, passes the data array to
 * ApiClient.fillList with items and refreshes the adapter. Other codes show msg in the warning
 * layout. Exceptions are reported in a snackbar, and an auth error sends a logout broadcast.
 */
package app.account;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk8525ac1.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.ApiCallback;
import app.net.ApiClient;
import app.util.AppLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class SearchResponseCallback implements ApiCallback {
    public final TransactionsFragment fragment;

    public SearchResponseCallback(TransactionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            // Hiding the progress comes before any JSON read, so it happens even when parsing
            // later fails.
            fragment.progressLayout.setVisibility(View.GONE);
            final int code = response.getInt("code");
            if (code == 200) {
                fragment.swipeRefreshLayout.setVisibility(View.VISIBLE);
                final int show = response.getInt("show");
                // When show is 0, the list area is revealed but items and the adapter are left
                // untouched.
                if (show > 0) {
                    final int totalCount = response.getInt("count");
                    final int showCount = response.getInt("show");
                    final JSONArray data = response.getJSONArray("data");
                    ApiClient.fillList(fragment.items, data);
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                fragment.warningLayout.setVisibility(View.VISIBLE);
                fragment.warningText.setText(response.getString("msg"));
            }
        } catch (Exception e) {
            // A missing key such as code, show or data lands here, and its message appears in a
            // snackbar on the list's layout.
            Snackbar.make(fragment.swipeRefreshLayout, e.getMessage(), Snackbar.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onAuthError(JSONObject response) {
        Snackbar.make(fragment.swipeRefreshLayout, fragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
        // Logout is requested by a local broadcast; this callback does not sign out itself.
        AppLog.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
    }
}
