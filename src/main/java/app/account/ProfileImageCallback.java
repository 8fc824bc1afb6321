/*
 * Handles the profile image API reply. A code of 200 saves the returned url in the client and
 * loads it into the profile image view. Any other code shows the server's message in a snackbar,
 * and an auth error shows a fixed message.
 */
package app.account;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;

import app.net.ApiCallback;
import app.net.RoundedCornersTransform;

import id.weldelin.kbk8525ac1.R;

import org.json.JSONObject;

// Callback for the profile image request, stores the returned url and shows the new profile picture
public final class ProfileImageCallback implements ApiCallback {
    public final ProfileFragment fragment;

    public ProfileImageCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAuthError(JSONObject body) {
        Snackbar.make(fragment.scrollView, fragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(JSONObject body) {
        try {
            // A missing "code", "url" or "msg" key throws JSONException, which is only printed.
            int resultCode = body.getInt("code");
            if (resultCode == 200) {
                String url = body.getString("url");
                fragment.apiClient.setProfileImageUrl(url);
                RequestCreator requestCreator = fragment.apiClient.getPicasso().load(url);
                requestCreator.fit();
                requestCreator.centerCrop();
                // NO_CACHE skips Picasso's memory cache, so the picture is loaded fresh rather
                // than taken from a cached copy under the same url.
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                requestCreator.transform(new RoundedCornersTransform(30, 0));
                requestCreator.into(fragment.profileImageView, null);
            } else {
                Snackbar.make(fragment.scrollView, body.getString("msg"), Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
