/*
 * Activity-result callback that takes a ProfileFragment without storing it. It casts the result to
 * ActivityResult and compares its result code with RESULT_OK.
 */
package app.account;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ProfileResultCallback implements ActivityResultCallback {
        public ProfileResultCallback(ProfileFragment fragment) {}

        @Override
        public final void onActivityResult(Object result) {
            if (
                    ((ActivityResult)result)
                            .getResultCode() ==
                            Activity.RESULT_OK
            ) {}
        }
    }
