package scanner;

import android.hardware.Camera;

import camera.CameraController;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import id.weldelin.kbk8525ac1.R;

/**
 * Looks for a QR code in each preview frame (NV21: its first width * height bytes are the
 * luminance) and posts a found code's text to the controller's handler as
 * R.id.zxing_decode_succeeded.
 */
public final class FrameDecoder implements Camera.PreviewCallback {
    public final CameraController controller;
    public final QRCodeReader reader = new QRCodeReader();

    public FrameDecoder(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = CameraController.getPreviewSize(controller);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            controller.handler.obtainMessage(R.id.zxing_decode_succeeded, result.getText()).sendToTarget();
        } catch (ReaderException e) {
            // no QR code in this frame
        } finally {
            reader.reset();
        }
    }
}
