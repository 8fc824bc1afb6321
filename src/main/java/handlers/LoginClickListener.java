/*
 * Reads the form on each click and either shows a warning without contacting the server or posts
 * the credentials to the login endpoint.
 */
package handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialog.ProgressDialogBuilder;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Login;

import okhttp3.FormBody;

/**
 * Empty username or password: the warning box, nothing is sent. Else the credentials are posted
 * behind a please-wait dialog (ApiClient dismisses it) and LoginCallback takes the answer.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final Login login;

    public LoginClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        // Only the username is trimmed; the password is sent exactly as typed, so a password of
        // spaces passes the empty check.
        String username = login.etEmail.getText().toString().trim();
        String password = login.etPassword.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            // The warning names the username field by the client's login label, so it matches
            // whatever that label is.
            LoginCallback.warn(login, login.getString(R.string.session_fill_fields, login.mApiClient.getLoginUsernameLabel()));
            return;
        }
        // A warning left from an earlier try is hidden before the new request goes out.
        login.warningBox.setVisibility(View.GONE);
        ProgressDialogBuilder builder = new ProgressDialogBuilder(login);
        builder.setProgressText(login.getString(R.string.please_wait));
        AlertDialog dialog = builder.create();
        dialog.show();
        FormBody body = new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build();
        // The dialog is handed over with the request rather than dismissed here.
        login.mApiClient.post("https://library.example/api/wl/executeLogin", body, new LoginCallback(login), dialog);
    }
}
