package handlers;

import android.view.View;

import app.net.AuthCallback;

import id.weldelin.kbk8525ac1.main.Login;

import org.json.JSONObject;

/**
 * Outcome of an SSO start (the opened auth URL) or code exchange (the login answer). Retrofit may
 * answer off the main thread, so the outcome is kept and handled on the UI thread: the spinner
 * stops, a login answer opens the session, an error shows its message.
 */
public final class SsoLoginCallback implements AuthCallback, Runnable {
    public final Login login;
    public Object data;
    public String error;

    public SsoLoginCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onSuccess(Object data) {
        this.data = data;
        login.runOnUiThread(this);
    }

    @Override
    public void onError(String errorMessage) {
        error = errorMessage;
        login.runOnUiThread(this);
    }

    @Override
    public void run() {
        login.progressBar.setVisibility(View.GONE);
        if (error != null) {
            LoginCallback.showError(login, error);
        } else if (data instanceof JSONObject) {
            LoginCallback.openSession(login, (JSONObject) data);
        }
    }
}
