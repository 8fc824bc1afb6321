/*
 * Handles the search-list reply for a SearchFragment. It first hides the progress views, shows the
 * list and clears the fragment's loading flag, then either adds the returned rows or shows a
 * warning. On code 200 with a positive total_show, it adds that count to shownCount, stores
 * total_rows, fills the fragment's items list from data and refreshes kalimatAdapter. If there are
 * no results or the code is not 200, the warning is shown and the list is hidden. An
 * authentication error shows a snackbar and broadcasts a logout.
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

public final class BookListCallback implements ApiCallback {
        private final SearchFragment fragment;

        public BookListCallback(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(JSONObject response) {
            try {
                fragment.progressLayout.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.swipeRefresh.setVisibility(View.VISIBLE);
                // The flag is cleared before any parsing, so a reply that fails to parse still
                // lets ScrollPaginationListener fetch again.
                fragment.loading = false;

                int responseCode = response.getInt("code");

                if (responseCode == 200) {
                    boolean hasResults =
                            response.getInt("total_show") > 0;

                    if (hasResults) {
                        int totalShow =
                                response.getInt("total_show");

                        fragment.shownCount += totalShow;
                        fragment.totalRows =
                                response.getInt("total_rows");

                        ApiClient.fillList(
                                fragment.items,
                                response.getJSONArray(
                                        "data"
                                )
                        );

                        fragment.kalimatAdapter.notifyDataSetChanged();

                    } else {
                        // A 200 reply with total_show of 0 means nothing matched, so the not-found
                        // text takes the list's place.
                        fragment.warningLayout.setVisibility(View.VISIBLE);

                        fragment.warningText.setText(fragment.context.getString(
                                R.string.search_not_found
                        ));

                        fragment.swipeRefresh.setVisibility(View.GONE);
                    }

                } else {
                    // error
                    fragment.warningLayout.setVisibility(View.VISIBLE);

                    // Shows the server's own msg. If msg is missing, getString throws after the
                    // warning is already visible, and the catch only logs.
                    fragment.warningText.setText(
                            response.getString("msg")
                    );

                    fragment.swipeRefresh.setVisibility(View.GONE);
                }

            } catch (Exception e) {

                fragment.loading = false;
                // Any missing key or wrong type ends up here and is only logged; views changed
                // above keep their new state.
                AppLog.logException(e, "[BOOKAPP]");
            }
        }

        @Override
        public void onAuthError(JSONObject jsonObject) {
            Snackbar.make(fragment.swipeRefresh, fragment.context.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
            AppLog.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.context));
        }
    }
