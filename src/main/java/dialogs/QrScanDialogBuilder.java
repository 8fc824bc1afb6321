package dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import camera.CameraController;
import handlers.ScanResultListener;
import id.weldelin.kbk8525ac1.R;
import scanner.FrameDecoder;
import scanner.ScanPermissionListener;

/**
 * Builds the QR scanner: a dialog with the camera preview, whose frames are searched for a QR
 * code. A found code goes to scanResultListener; the camera closes when the dialog is dismissed.
 */
public final class QrScanDialogBuilder {
    public final Context context;
    public ScanPermissionListener permissionListener;
    /** The intent that opened the host screen. */
    public Intent launchIntent;
    public ScanResultListener scanResultListener;
    public String label;
    public CameraController controller;
    public AlertDialog dialog;

    public QrScanDialogBuilder(Context context) {
        this.context = context;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public AlertDialog create() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qr_scan, null);
        ((TextView) view.findViewById(R.id.scanLabel)).setText(label);
        SurfaceView preview = view.findViewById(R.id.scanPreview);
        controller = new CameraController(preview.getHolder(),
                new Handler(Looper.getMainLooper(), new ScanMessageHandler(this)));
        controller.cameraDevice.previewCallback = new FrameDecoder(controller);
        // The camera opens once the preview's surface exists.
        preview.getHolder().addCallback(new ScanSurfaceCallback(this));
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(R.string.close, null)
                .create();
        dialog.setOnDismissListener(new ScanDismissListener(controller));
        return dialog;
    }
}
