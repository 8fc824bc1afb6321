package handlers;

import android.view.View;

import id.weldelin.kbk8525ac1.main.Login;

/** Launches the Google client's sign-in screen; GoogleSignInResultCallback takes its result. */
public final class GoogleClickListener implements View.OnClickListener {
    public final Login login;

    public GoogleClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        login.loginIntentLauncher.launch(login.mGoogleSignInClient.getSignInIntent());
    }
}
