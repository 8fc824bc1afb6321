/*
 * Tests the scan dialog opened from Main's menu, once with the camera permission granted and once
 * with it denied. With permission, it registers a back camera with ShadowCamera and tells the
 * preview surface's callback that the surface exists. It then feeds a synthetic NV21 frame showing
 * a QR-encoded URL and expects a browser VIEW intent, a closed dialog and a released camera.
 * Without permission, it answers the permission request with a denial and expects a toast.
 */
package qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import dialogs.ScanSurfaceCallback;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class ScanTest extends AppTest {
    static final int W = 640, H = 480;  // ShadowCamera's preview size

    /**
     * Logs in as reader before building Main, so the screen starts with that user's session.
     */
    static Main launch() throws Exception {
        login("reader", "reader123");
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    /** An NV21 preview frame whose luminance shows the text as a QR code on white. */
    static byte[] frame(String text) throws Exception {
        // The 400 by 400 code fits inside the 640 by 480 frame with a margin on every side.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // NV21 holds a full-size Y plane of W*H bytes, then interleaved V and U samples at quarter
        // size, W*H/2 bytes. For 640 by 480 that is 460800 bytes.
        byte[] nv21 = new byte[W * H * 3 / 2];
        // A Y value of 255 is white, and a chroma value of 128 is neutral, so the frame carries no
        // colour.
        Arrays.fill(nv21, 0, W * H, (byte) 255);
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                if (qr.get(x, y)) {
                    // Dark modules become Y 0. The offsets centre the square: (640-400)/2 = 120
                    // columns and (480-400)/2 = 40 rows.
                    nv21[(y + 40) * W + x + 120] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void scannedUrlOpensInBrowserAndCameraCloses() throws Exception {
        // The permission is granted before the menu click, so the dialog opens at once instead of
        // asking, unlike the denial test below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Camera 0 is reported as back-facing with orientation 90, which is what the scan code has
        // to choose and orient a camera from.
        ShadowCamera.addCameraInfo(0, info);
        Main main = launch();

        shadowOf(main).clickMenuItem(R.id.scanMenu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.scan_any_promotional_qr_code),
                ((TextView) dialog.findViewById(R.id.scanLabel)).getText().toString());

        // Robolectric creates no surface: tell the preview's callbacks that it exists.
        SurfaceView preview = dialog.findViewById(R.id.scanPreview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The first registered callback is the app's ScanSurfaceCallback, and its builder chain
        // leads to the Camera it opens.
        ScanSurfaceCallback callback = (ScanSurfaceCallback) holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        // The camera is opened and started asynchronously, so the test polls until it exists and
        // is previewing.
        waitUntil(() -> callback.builder.controller.cameraDevice.camera != null
                && shadowOf(callback.builder.controller.cameraDevice.camera).isPreviewing());
        Camera camera = callback.builder.controller.cameraDevice.camera;
        // The preview must be shown on the same fake holder the surface callback received.
        assertEquals(holder, shadowOf(camera).getPreviewDisplay());

        String url = "https://library.example/promo/7";
        shadowOf(camera).invokePreviewCallback(frame(url));
        ShadowActivity shadow = shadowOf(main);
        // getNextStartedActivity removes each intent it returns, so the loop walks through started
        // intents until the VIEW one for the URL appears.
        waitUntil(() -> {
            Intent next = shadow.getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction()) && url.equals(next.getDataString());
        });
        assertFalse(dialog.isShowing());
        // Release may come later than closing the dialog, so it is polled on its own.
        waitUntil(() -> shadowOf(camera).isReleased());
    }

    @Test
    public void deniedCameraPermissionShowsToast() throws Exception {
        Main main = launch();

        shadowOf(main).clickMenuItem(R.id.scanMenu);
        // Without a grant, the menu click requests CAMERA. The test answers with DENIED by calling
        // the activity's result callback directly.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals(main.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
