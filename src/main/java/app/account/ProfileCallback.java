/*
 * Fills ProfileFragment's views from the profile reply. On code 200, it reads name, gender and
 * phone from the data object, stores the name in apiClient and shows the stored username as the
 * email. It then loads the profile image through Picasso with rounded corners and sets the
 * books-read and quote counts. The donation button and divider appear only when total_donasi is
 * positive, and prodi only for one client id. Other codes show a fetch-error snackbar, and an
 * authentication error shows a snackbar and broadcasts a logout.
 */
package app.account;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk8525ac1.R;

import org.json.JSONObject;

import app.config.AppConfig;
import app.net.ApiCallback;
import app.net.RoundedCornersTransform;
import app.util.AppLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ProfileCallback implements ApiCallback {
        private final ProfileFragment activity;

        public ProfileCallback(
                ProfileFragment activity
        ) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(JSONObject response) {
            try {
                int responseCode = response.getInt(
                        "code"
                );

                // success -> update UI
                if (responseCode == 200) {
                    // Name, gender and phone come from the nested data object. prodi, books_read,
                    // books_quote and total_donasi are read from the reply's top level.
                    JSONObject data = response.getJSONObject(
                            "data"
                    );

                    activity.fullnameView.setText(
                            data.getString("nama")
                    );

                    // The name is stored on apiClient as well as shown on screen.
                    activity.apiClient.setName(
                            data.getString("nama")
                    );

                    // The email field shows apiClient's username, not a value from this reply.
                    activity.emailView.setText(
                            activity.apiClient.getUsername()
                    );

                    // prodi is read and shown only when AppConfig.clientId is 1191; for any other
                    // client, the view keeps its layout visibility.
                    if (AppConfig.clientId == 1191) {
                        activity.prodiView.setVisibility(
                                View.VISIBLE
                        );

                        activity.prodiView.setText(
                                response.getString("prodi")
                        );
                    }

                    // Gender and phone are kept in fragment fields rather than shown here.
                    activity.profileGender = data.getString(
                            "gender"
                    );

                    activity.profilePhone = data.getString(
                            "no_telepon"
                    );

                    // The image URL comes from apiClient, not from this reply.
                    RequestCreator requestCreator = activity.apiClient
                            .getPicasso()
                            .load(
                                    activity.apiClient.getProfileImageURL()
                    );

                    requestCreator.fit();
                    requestCreator.centerCrop();
                    requestCreator.placeholder(R.drawable.ic_image_placeholder);

                    // Uses the same RoundedCornersTransform(22, 0) arguments as the bookshelf
                    // covers.
                    requestCreator.transform(new RoundedCornersTransform(
                            22,
                            0
                    ));

                    requestCreator.into(activity.profileImageView, null);

                    activity.booksReadView.setText(
                            response.getString(
                                    "books_read"
                            )
                    );

                    activity.quotesView.setText(
                            response.getString(
                                    "books_quote"
                            )
                    );

                    // books_quote is read twice: as a string for the label and as an int for
                    // quoteCount. A non-numeric value throws after the label is already set.
                    activity.quoteCount = response.getInt(
                            "books_quote"
                    );

                    int totalDonasi = response.getInt(
                            "total_donasi"
                    );

                    // These views are only ever made visible here, never hidden, so a zero total
                    // leaves them as the layout set them.
                    if (totalDonasi > 0) {
                        activity.donationButton.setVisibility(
                                View.VISIBLE
                        );

                        activity.donationDivider.setVisibility(
                                View.VISIBLE
                        );
                    }
                } else {
                    Snackbar.make(
                            activity.scrollView,
                            activity.context.getString(
                                    R.string.error_fetching_data
                            ),
                            Snackbar.LENGTH_SHORT
                    ).show();
                }
            } catch (Exception e) {
                // A missing key stops the update part way. Views set before it keep their new
                // values, and the rest keep their old ones.
                AppLog.logException(
                        e,
                        "[BOOKAPP]"
                );
            }
        }

        @Override
        public final void onAuthError(JSONObject response) {
            // The snackbar is anchored to the fragment's scrollView, then the logout broadcast is
            // sent.
            Snackbar.make(
                    activity.scrollView,
                    activity.context.getString(
                            R.string.error_authentication
                    ),
                    Snackbar.LENGTH_SHORT
            ).show();

            AppLog.sendBroadcast(
                    "BROADCAST_LOGOUT",
                    LocalBroadcastManager.getInstance(
                            activity.context
                    )
            );
        }
    }
