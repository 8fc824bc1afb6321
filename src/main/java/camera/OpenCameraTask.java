/*
 * Opens the controller's camera device. Success posts nothing here. A failure is logged and, if a
 * handler is set, sent to it as a camera error with the exception attached.
 */
package camera;

import android.os.Handler;
import android.util.Log;

import id.weldelin.kbk8525ac1.R;

public final class OpenCameraTask implements Runnable {

	private static final String TAG = "j";

	public final CameraController manager;

	public OpenCameraTask(CameraController manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			Log.d(TAG, "Opening camera");
			manager.cameraDevice.open();
		} catch (Exception e) {
			Handler handler = manager.handler;
			if (handler != null) {
				handler.obtainMessage(R.id.zxing_camera_error, e).sendToTarget();
			}
			Log.e(TAG, "Failed to open camera", e);
		}
	}

}
