package camera;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The one thread that every camera task runs on, in order. It starts with the first task and
 * quits when CloseCameraTask closes the last open camera.
 */
public final class CameraThread {
    public static final CameraThread instance = new CameraThread();
    public final Object lock = new Object();
    public int openCount;
    public HandlerThread thread;
    public Handler handler;

    /** Runs the task on the camera thread, starting the thread when none runs. */
    public void enqueue(Runnable task) {
        synchronized (lock) {
            if (thread == null) {
                thread = new HandlerThread("CameraThread");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            handler.post(task);
        }
    }

    /** Counts one more open camera, then runs its opening task. */
    public void incrementAndEnqueue(Runnable task) {
        synchronized (lock) {
            openCount++;
            enqueue(task);
        }
    }
}
