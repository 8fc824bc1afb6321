package handlers;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import id.weldelin.kbk8525ac1.main.Main;

/** Takes a scanned code: a web address opens in the browser, any other text is shown. */
public final class ScanResultListener {
    public final Main main;

    public ScanResultListener(Main main) {
        this.main = main;
    }

    public void onScanResult(String text) {
        if (text.startsWith("http://") || text.startsWith("https://")) {
            main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
        } else {
            Toast.makeText(main, text, Toast.LENGTH_LONG).show();
        }
    }
}
