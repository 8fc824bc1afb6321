package app.account;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultHandler implements ActivityResultCallback {

    public ActivityResultHandler(ProfileFragment activity) {
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult p = (ActivityResult) result;
        p.getResultCode();
    }
}
