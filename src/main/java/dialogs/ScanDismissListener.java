package dialogs;

import android.content.DialogInterface;

import camera.CameraController;

/** Closes the scanner's camera when its dialog goes away. */
public final class ScanDismissListener implements DialogInterface.OnDismissListener {
    public final CameraController controller;

    public ScanDismissListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.close();
    }
}
