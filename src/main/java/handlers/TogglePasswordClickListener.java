/*
 * Toggles the password field between masked and plain text on each click. It reads and changes
 * only login.etPassword.
 */
package handlers;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import id.weldelin.kbk8525ac1.main.Login;

/** Shows the password as text, or hides it again; the cursor stays at the end. */
public final class TogglePasswordClickListener implements View.OnClickListener {
    public final Login login;

    public TogglePasswordClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        // The current transformation method is the only record of the state: a password method
        // means masked, anything else means shown.
        if (login.etPassword.getTransformationMethod() instanceof PasswordTransformationMethod) {
            login.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            login.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // This sets the cursor to the text's length, which is the position after the last
        // character; for an 8-character password that is 8.
        login.etPassword.setSelection(login.etPassword.length());
    }
}
