package handlers;

import android.view.View;

import app.net.SsoStartCallback;

import id.weldelin.kbk8525ac1.main.Login;

/**
 * Starts SSO for the app's code; SsoStartCallback opens the provider's page in a custom tab, whose
 * redirect comes back to Login.
 */
public final class SsoClickListener implements View.OnClickListener {
    public final Login login;

    public SsoClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        login.progressBar.setVisibility(View.VISIBLE);
        login.ssoClient.api.startSession(login.mApiClient.getAppCode(), "android")
                .enqueue(new SsoStartCallback(login.ssoClient, login, new SsoLoginCallback(login)));
    }
}
