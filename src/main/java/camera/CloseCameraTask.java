/*
 * Closes the controller's camera on the camera thread. It then marks the controller closed and
 * posts a closed message, whether or not closing failed. Afterwards it lowers the thread's open
 * count and, at zero, quits the thread and drops its references.
 */
package camera;

import android.hardware.Camera;
import android.util.Log;

import id.weldelin.kbk8525ac1.R;

public final class CloseCameraTask implements Runnable {
	private static final String TAG = "j";
	public final CameraController manager;
	public CloseCameraTask(CameraController manager) {
		this.manager = manager;
	}
	@Override
	public void run() {
		try {
			Log.d(TAG, "Closing camera");
			manager.cameraDevice.stop();
			Camera camera = manager.cameraDevice.camera;
			if (camera != null) {
				camera.release();
				// Clearing the reference keeps a later close from releasing the same camera twice.
				manager.cameraDevice.camera = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to close camera", e);
		}
		manager.closed = true;
		manager.handler.sendEmptyMessage(R.id.zxing_camera_closed);
		// Quit the camera thread once no camera uses it any more
		CameraThread cameraThread = manager.cameraThread;
		synchronized (cameraThread.lock) {
			if (--cameraThread.openCount == 0) {
				synchronized (cameraThread.lock) {
					cameraThread.thread.quit();
					cameraThread.thread = null;
					cameraThread.handler = null;
				}
			}
		}
	}
}
