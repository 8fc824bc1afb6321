/*
 * Handles a paged list response for NewsFragment. On code 200 it hides the full-screen progress
 * for page 1, or only the footer progress bar for later pages. It then passes the data array to
 * ApiClient.fillList with the fragment's items and refreshes the adapter. Any other code shows the
 * server's msg in the warning layout. An auth error shows a snackbar and sends BROADCAST_LOGOUT.
 */
package app.account;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk8525ac1.R;

import org.json.JSONObject;

import app.net.ApiCallback;
import app.net.ApiClient;
import app.util.AppLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class DonationResponseCallback implements ApiCallback {

    public final NewsFragment fragment;

    public DonationResponseCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {
                // Page 1 swaps the loading layout for the list. Later pages only hide the small
                // progress bar, so the current rows stay visible.
                if (fragment.page == 1) {
                    fragment.progressLayout.setVisibility(View.GONE);
                    fragment.swipeRefresh.setVisibility(View.VISIBLE);
                } else {
                    fragment.progressBar.setVisibility(View.GONE);
                }

                // getInt throws when count or show is absent, which skips the list update and
                // jumps to the catch.
                int count = response.getInt("count");
                int show = response.getInt("show");

                // When show is 0 the data array is never read and the adapter is not notified.
                if (show > 0) {
                    ApiClient.fillList(fragment.items, response.getJSONArray("data"));
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                fragment.progressLayout.setVisibility(View.GONE);
                fragment.warningLayout.setVisibility(View.VISIBLE);
                fragment.warningText.setText(response.getString("msg"));
            }
        } catch (Exception e) {
            // A parse failure is only logged, and no view is changed after the point where it was
            // thrown.
            AppLog.logException(e, "[APP]");
        }
    }

    @Override
    public final void onAuthError(JSONObject response) {
        Snackbar.make(fragment.swipeRefresh, fragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
        // Logout is signalled by a local broadcast; this callback does not log out itself.
        AppLog.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
    }
}
