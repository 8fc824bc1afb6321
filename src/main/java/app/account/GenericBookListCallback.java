/*
 * Handles the search-list reply for a SearchFragment in its generic mode. It first hides the
 * progress views, shows the list and clears the loading flag, then adds the returned rows or shows
 * a warning. On code 200 with a positive total_show, it updates shownCount and totalRows, fills
 * the fragment's items list from data and refreshes genericAdapter. If there are no results or the
 * code is not 200, the warning is shown and the list is hidden. An authentication error shows a
 * snackbar and broadcasts a logout.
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

public final class GenericBookListCallback implements ApiCallback {
        private final SearchFragment fragment;

        public GenericBookListCallback(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(JSONObject response) {
            try {
                fragment.progressLayout.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.swipeRefresh.setVisibility(View.VISIBLE);
                // The flag is cleared before parsing, so a reply that throws still lets
                // ScrollPaginationListener request again; the catch clears it once more.
                fragment.loading = false;

                int responseCode = response.getInt("code");

                if (responseCode == 200) {
                    // total_show is the number of rows in this page, and any value above zero
                    // counts as results.
                    boolean hasResults =
                            response.getInt("total_show") > 0;

                    if (hasResults) {
                        int totalShow =
                                response.getInt("total_show");

                        // shownCount sums the rows shown so far and totalRows holds the server's
                        // total. For example, pages of 10 and 10 out of 25 give 20 < 25, so
                        // scrolling loads another page.
                        fragment.shownCount += totalShow;
                        fragment.totalRows =
                                response.getInt("total_rows");

                        // Rows are written into the fragment's shared items list, which
                        // ResetClickListener clears when the search restarts.
                        ApiClient.fillList(
                                fragment.items,
                                response.getJSONArray(
                                        "data"
                                )
                        );

                        fragment.genericAdapter.notifyDataSetChanged();

                    } else {
                        // A 200 reply with no rows shows the not-found string and hides the list.
                        fragment.warningLayout.setVisibility(View.VISIBLE);

                        fragment.warningText.setText(fragment.context.getString(
                                R.string.search_not_found
                        ));

                        fragment.swipeRefresh.setVisibility(View.GONE);
                    }

                } else {
                    // error
                    fragment.warningLayout.setVisibility(View.VISIBLE);

                    // Shows the server's msg. If msg is missing, getString throws after the
                    // warning is already visible, and the catch only logs.
                    fragment.warningText.setText(
                            response.getString("msg")
                    );

                    fragment.swipeRefresh.setVisibility(View.GONE);
                }

            } catch (Exception e) {

                fragment.loading = false;
                // Any missing key or wrong type is only logged; views already changed above keep
                // their new state.
                AppLog.logException(e, "[BOOKAPP]");
            }
        }

        @Override
        public void onAuthError(JSONObject jsonObject) {
            // The snackbar is anchored to swipeRefresh, then the logout broadcast is sent.
            Snackbar.make(fragment.swipeRefresh, fragment.context.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
            AppLog.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
        }
    }
