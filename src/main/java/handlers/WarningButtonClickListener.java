package handlers;

import android.view.View;

import id.weldelin.kbk8525ac1.main.Login;

/** The error layout's button hides it, back to the form. */
public final class WarningButtonClickListener implements View.OnClickListener {
    public final Login login;

    public WarningButtonClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        login.errorLayout.setVisibility(View.GONE);
    }
}
