/*
 * Callback that only logs the outcome of a request: "OK" on code 200, and otherwise the whole
 * response under an error tag. Auth errors also log the response, and nothing on screen changes.
 */
package app.account;

import android.util.Log;

import org.json.JSONObject;

import app.net.ApiCallback;

public final class ProdiLogCallback implements ApiCallback {

    public ProdiLogCallback(DonationHomeFragment host) {

    }

    @Override
    public void onSuccess(JSONObject responseObj) {
        try {
            int code = responseObj.getInt("code");
            if (code == 200) {
                Log.d("[LIBRARY] PRODI ", "OK");
            } else {
                Log.d("[LIBRARY] PRODI ERR", responseObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthError(JSONObject responseObj) {
        Log.d("[LIBRARY] PRODI ERR", responseObj.toString());
    }
}
