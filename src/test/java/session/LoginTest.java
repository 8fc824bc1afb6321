/*
 * Exercises Login's username and password form against the in-memory server. submit builds a fresh
 * activity, fills both fields and clicks, so each call stands alone; the tests then read what
 * Login started, stored through ApiClient's preferences or showed. A right password must start
 * Main, finish Login and store the token, user id, app code and SSO flag. An empty field must stop
 * before any request, and a wrong password must show the server's message and store nothing. The
 * last test covers the password toggle, the focus styling of the field boxes and the two link
 * buttons.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import id.weldelin.kbk8525ac1.main.Login;
import id.weldelin.kbk8525ac1.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SessionTest {

    /**
     * setup() runs the activity through create, start and resume, so the views exist before they
     * are filled; the method returns right after the click, and callers wait for the outcome
     * themselves.
     */
    static Login submit(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.etEmail.setText(user);
        login.etPassword.setText(password);
        login.btnLogin.performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresSessionAndSettingsAndOpensMain() {
        Login login = submit("newbie", "newbie123");
        assertEquals(Main.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // "2" is the id of the user that was signed in, checked once on the server through the
        // stored token and once locally through getUID.
        assertEquals("2", sessionUser());
        assertEquals("2", api().getUID());
        // Both values come from the setting object of the login answer, so these lines show that
        // Login saved the settings as well as the session.
        assertEquals("KBK8525", api().getAppCode());
        assertTrue(api().prefs.getBoolean("SSO_AVAILABLE", false));
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordShowsTheServersMessage() {
        Login login = submit("newbie", "");
        assertEquals(View.VISIBLE, login.warningBox.getVisibility());
        // No dialog was ever shown, so the empty password was stopped before any request; the
        // second submit below shows the dialog it waits on.
        assertNull(ShadowDialog.getLatestDialog());

        login = submit("newbie", "wrong");
        // getLatestDialog gives the newest dialog, which here can only be the one opened by the
        // wrong-password request, so waiting until it closes waits for the server's answer.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Username atau password salah", login.warningText.getText().toString());
        // No started activity means Main was not opened after the refusal.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("-", api().getKeyToken());
    }

    @Test
    public void formControls() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.btnTogglePassword.performClick();
        // The first click shows the password as plain text, and the second click hides it again.
        assertFalse(login.etPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.btnTogglePassword.performClick();
        assertTrue(login.etPassword.getTransformationMethod() instanceof PasswordTransformationMethod);

        login.etPassword.requestFocus();
        // Drawables loaded from the same resource share one ConstantState, so comparing those
        // tells which background is in use without comparing drawable instances.
        Object focused = login.llPasswordContainer.getBackground().getConstantState();
        int focusedTint = login.ivPasswordIcon.getImageTintList().getDefaultColor();
        // Moving focus to the email field must restyle both the password box and its icon tint,
        // and must give the username box the focused background recorded above.
        login.etEmail.requestFocus();
        assertNotEquals(focused, login.llPasswordContainer.getBackground().getConstantState());
        assertNotEquals(focusedTint, login.ivPasswordIcon.getImageTintList().getDefaultColor());
        assertEquals(focused, login.llUsernameContainer.getBackground().getConstantState());

        login.btnSignUp.performClick();
        // nextStarted removes intents in the order they were started, so each intent is taken
        // right after its own click.
        Intent signUp = nextStarted(login);
        login.tvForgotPassword.performClick();
        Intent forgot = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, signUp.getAction());
        // Both buttons must start view intents, one to the register page and one to the
        // forgot-password page.
        assertEquals("https://library.example/register", signUp.getDataString());
        assertEquals("https://library.example/forgot-password", forgot.getDataString());
    }
}
