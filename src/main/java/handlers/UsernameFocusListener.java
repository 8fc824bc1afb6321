package handlers;

import android.view.View;

import id.weldelin.kbk8525ac1.main.Login;

/** Marks the username field's container and icon while it has the focus. */
public final class UsernameFocusListener implements View.OnFocusChangeListener {
    public final Login login;

    public UsernameFocusListener(Login login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        PasswordFocusListener.mark(login.llUsernameContainer, login.ivUsernameIcon, hasFocus);
    }
}
