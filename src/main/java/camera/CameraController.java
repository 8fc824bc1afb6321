package camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * Drives the camera device through the camera tasks on the camera thread. The tasks tell the
 * handler what happened: R.id.zxing_prewiew_size_ready, zxing_camera_error, zxing_camera_closed.
 */
public final class CameraController {
    public final CameraDevice cameraDevice = new CameraDevice();
    public final CameraThread cameraThread = CameraThread.instance;
    public final SurfaceHolder surfaceHolder;
    public final Handler handler;
    public volatile boolean closed = true;

    public CameraController(SurfaceHolder surfaceHolder, Handler handler) {
        this.surfaceHolder = surfaceHolder;
        this.handler = handler;
    }

    public static Camera.Size getPreviewSize(CameraController controller) {
        return controller.cameraDevice.previewSize;
    }

    /** Opens and configures the camera; the preview size then reaches the handler. */
    public void open() {
        closed = false;
        cameraThread.incrementAndEnqueue(new OpenCameraTask(this));
        cameraThread.enqueue(new ConfigureCameraTask(this));
    }

    /** Shows the preview on surfaceHolder and starts the frames. */
    public void startPreview() {
        cameraThread.enqueue(new StartPreviewTask(this));
    }

    /** Stops and releases an open camera. */
    public void close() {
        if (!closed) {
            closed = true;
            cameraThread.enqueue(new CloseCameraTask(this));
        }
    }
}
