package scanner;

import android.widget.Toast;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;

/** Told by the scanner when the camera permission is missing: shows the permission-denied toast. */
public final class ScanPermissionListener {
    public final Main main;

    public ScanPermissionListener(Main main) {
        this.main = main;
    }

    public void onPermissionDenied() {
        Toast.makeText(main, main.getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
    }
}
