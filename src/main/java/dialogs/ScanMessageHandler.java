package dialogs;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import id.weldelin.kbk8525ac1.R;

/**
 * The scanner's messages, on the main thread: the preview size starts the preview, a camera error
 * is shown and closes the dialog, a decoded code closes it and goes to the scan result listener.
 * Messages that arrive after the dialog closed are dropped.
 */
public final class ScanMessageHandler implements Handler.Callback {
    public final QrScanDialogBuilder builder;

    public ScanMessageHandler(QrScanDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!builder.dialog.isShowing()) {
            return true;
        }
        if (msg.what == R.id.zxing_prewiew_size_ready) {
            builder.controller.startPreview();
        } else if (msg.what == R.id.zxing_camera_error) {
            Toast.makeText(builder.context, R.string.camera_unavailable, Toast.LENGTH_SHORT).show();
            builder.dialog.dismiss();
        } else if (msg.what == R.id.zxing_decode_succeeded) {
            builder.dialog.dismiss();
            builder.scanResultListener.onScanResult((String) msg.obj);
        }
        return true;
    }
}
