/*
 * Hands the registration page to whichever app handles a VIEW intent for a web address, with Login
 * as the starting context.
 */
package handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import id.weldelin.kbk8525ac1.main.Login;

/** Opens the server's registration page. */
public final class SignUpClickListener implements View.OnClickListener {
    public final Login login;

    public SignUpClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        login.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://library.example/register")));
    }
}
