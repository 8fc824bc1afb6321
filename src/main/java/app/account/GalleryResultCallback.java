/*
 * Handles the image chosen in the gallery. The content behind the returned Uri is read through the
 * content resolver and copied into a file from ApiClient.createImageFile. Only once that copy has
 * finished and both streams are closed is the file passed to ProfileFragment.uploadPhoto.
 */
package app.account;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picked image: copied into a new image file, which is then uploaded. No pick (null) uploads
 * nothing.
 */
public final class GalleryResultCallback implements ActivityResultCallback<Uri> {
    public final ProfileFragment fragment;

    public GalleryResultCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        if (uri == null) {
            return;
        }
        // A failure to open the source, create the file or copy the bytes is only logged, and
        // nothing is uploaded.
        try (InputStream in = fragment.context.getContentResolver().openInputStream(uri)) {
            File file = fragment.apiClient.createImageFile();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            fragment.uploadPhoto(file);
        } catch (Exception e) {
            AppLog.logException(e, "[APP]");
        }
    }
}
