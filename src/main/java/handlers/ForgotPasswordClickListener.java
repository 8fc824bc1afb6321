/*
 * Each click sends an ACTION_VIEW intent for the fixed reset address, so an app that handles web
 * links opens it while the login screen stays open behind it.
 */
package handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import id.weldelin.kbk8525ac1.main.Login;

/** Opens the server's password-reset page. */
public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final Login login;

    public ForgotPasswordClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        login.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://library.example/forgot-password")));
    }
}
