/*
 * Receives an activity result for the profile fragment and uploads the file held in the API
 * client's imageFile field through the fragment.
 */
package app.account;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/** The camera capture's result: a taken photo (in the client's imageFile) is uploaded. */
public final class ActivityResultHandler implements ActivityResultCallback {
    public final ProfileFragment fragment;

    public ActivityResultHandler(ProfileFragment activity) {
        this.fragment = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult p = (ActivityResult) result;
        // Any other result code, such as a cancelled capture, uploads nothing and leaves the
        // result unused.
        if (p.getResultCode() == Activity.RESULT_OK) {
            fragment.uploadPhoto(fragment.apiClient.imageFile);
        }
    }
}
