package dialogs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

/**
 * Opens the camera when the preview's surface is created (or shows the preview on a new surface
 * of an open camera); without the camera permission, tells the permission listener and closes.
 */
public final class ScanSurfaceCallback implements SurfaceHolder.Callback {
    public final QrScanDialogBuilder builder;

    public ScanSurfaceCallback(QrScanDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(builder.context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            builder.permissionListener.onPermissionDenied();
            builder.dialog.dismiss();
        } else if (builder.controller.closed) {
            builder.controller.open();
        } else {
            builder.controller.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
