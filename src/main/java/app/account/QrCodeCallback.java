/*
 * Handles the reply to a QR code request from ProfileFragment. It re-enables qrButton, then shows
 * a QrCodeDialog built from the "qr" string on code 200, or toasts the server's msg for any other
 * code.
 */
package app.account;

import android.widget.Toast;

import org.json.JSONObject;

import app.dialog.QrCodeDialog;
import app.net.ApiCallback;
import app.util.AppLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class QrCodeCallback implements ApiCallback {

    public final ProfileFragment host;

    public QrCodeCallback(ProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(JSONObject responseObj) {

        ProfileFragment _this = host;
        try {
            // Re-enabled before any JSON is read, so the button works again whatever the reply
            // holds.
            _this.qrButton.setEnabled(true);

            int code = responseObj.getInt("code");
            if (code == 200) {

                // The "qr" value goes to the dialog unchanged. If the key is missing, getString
                // throws into the catch and no dialog is shown.
                String snippet = responseObj.getString("qr");
                QrCodeDialog dialog = new QrCodeDialog(_this.context,snippet);
                dialog.create().show();
            } else {
                String msg = responseObj.getString("msg");
                Toast.makeText(_this.context, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            _this.qrButton.setEnabled(true);
            e.printStackTrace();
        }
    }

    /**
     * onAuthError leaves the button as it is and broadcasts logout.
     */
    @Override
    public void onAuthError(JSONObject responseObj) {
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(host.context);
        AppLog.sendBroadcast("BROADCAST_LOGOUT",localManager);
    }

}
