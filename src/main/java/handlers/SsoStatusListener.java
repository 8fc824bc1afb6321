package handlers;

import android.view.View;

import app.net.AuthCallback;

import id.weldelin.kbk8525ac1.main.Login;

import org.json.JSONObject;

/**
 * SSO status of the app's code: the SSO button stays only while the server reports it enabled;
 * a failed check hides it. Applied on the UI thread (Retrofit may answer off it).
 */
public final class SsoStatusListener implements AuthCallback, Runnable {
    public final Login login;
    public boolean enabled;

    public SsoStatusListener(Login login) {
        this.login = login;
    }

    @Override
    public void onSuccess(Object data) {
        enabled = data instanceof JSONObject && ((JSONObject) data).optBoolean("enabled");
        login.runOnUiThread(this);
    }

    @Override
    public void onError(String errorMessage) {
        enabled = false;
        login.runOnUiThread(this);
    }

    @Override
    public void run() {
        login.ssoContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
