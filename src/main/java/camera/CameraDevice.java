package camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/** The back camera, on android.hardware.Camera; its methods run on the camera thread. */
public final class CameraDevice {
    public Camera camera;
    public Camera.Size previewSize;
    /** Receives the preview frames while the preview runs. */
    public Camera.PreviewCallback previewCallback;
    public int orientation;

    /** Opens the first back-facing camera; throws when there is none. */
    public void open() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open(id);
                orientation = info.orientation;
                return;
            }
        }
        throw new RuntimeException("No back camera");
    }

    /** Asks for NV21 frames, turns the preview upright and keeps the preview size. */
    public void configure() {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(orientation);
        previewSize = camera.getParameters().getPreviewSize();
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.setPreviewCallback(previewCallback);
        camera.startPreview();
    }

    /** Stops the preview and its frames; the camera stays open. */
    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }
}
