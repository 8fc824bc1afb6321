/*
 * Points the camera at the controller's surface holder and then starts the preview, since the
 * preview needs its display target set first. Failures are posted as camera errors when a handler
 * exists.
 */
package camera;

import android.os.Handler;
import android.util.Log;

import id.weldelin.kbk8525ac1.R;

public final class StartPreviewTask implements Runnable {

	private static final String TAG = "j";

	public final CameraController manager;

	public StartPreviewTask(CameraController manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			Log.d(TAG, "Starting preview");
			manager.cameraDevice.setPreviewDisplay(manager.surfaceHolder);
			manager.cameraDevice.startPreview();
		} catch (Exception e) {
			Handler handler = manager.handler;
			if (handler != null) {
				handler.obtainMessage(R.id.zxing_camera_error, e).sendToTarget();
			}
			Log.e(TAG, "Failed to start preview", e);
		}
	}
}
