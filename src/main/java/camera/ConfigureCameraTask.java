/*
 * Configures the opened camera and posts the resulting preview size to the controller's handler. A
 * failure is posted there as a camera error message carrying the exception.
 */
package camera;

import android.os.Handler;
import android.util.Log;

import id.weldelin.kbk8525ac1.R;

public final class ConfigureCameraTask implements Runnable {
	private static final String TAG = "j";
	public final CameraController manager;
	public ConfigureCameraTask(CameraController manager) {
		this.manager = manager;
	}
	@Override
	public void run() {
		try {
			Log.d(TAG, "Configuring camera");
			manager.cameraDevice.configure();
			Handler readyHandler = manager.handler;
			// The handler may be null, so messages are sent only when one is set.
			if (readyHandler != null) {
				readyHandler.obtainMessage(R.id.zxing_prewiew_size_ready, CameraController.getPreviewSize(manager)).sendToTarget();
			}
		} catch (Exception e) {
			Handler handler = manager.handler;
			if (handler != null) {
				handler.obtainMessage(R.id.zxing_camera_error, e).sendToTarget();
			}
			Log.e(TAG, "Failed to configure camera", e);
		}
	}
}
