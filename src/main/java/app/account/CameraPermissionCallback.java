package app.account;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import id.weldelin.kbk8525ac1.R;

/**
 * The camera permission asked for by CameraClickListener: granted opens the image chooser again,
 * denied shows a toast.
 */
public final class CameraPermissionCallback implements ActivityResultCallback<Boolean> {
    public final ProfileFragment fragment;

    public CameraPermissionCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        if (Boolean.TRUE.equals(granted)) {
            fragment.showImageChooser();
        } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }
}
