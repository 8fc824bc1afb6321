/*
 * Drives Login's Google sign-in path under Robolectric: a preference turns the button on, its
 * click must start the Play services sign-in hub, and each test then hands that launch a result by
 * hand. A success result carrying an account must lead to Main and to a server session whose user
 * has the account's email. A cancelled result must show the error panel and leave the stored key
 * token at "-". The login field is filled by launchSignIn and read by each test, because
 * receiveResult must be called on the activity that made the launch.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import id.weldelin.kbk8525ac1.main.Login;
import id.weldelin.kbk8525ac1.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest extends SessionTest {

    Login login;

    /** Opens Login with Google sign-in on, clicks its button and returns the sign-in intent it launched. */
    Intent launchSignIn() {
        // commit() writes synchronously, so the flag is already stored when Login is built on the
        // next line and when its button is clicked.
        api().prefs.edit().putBoolean("GOOGLE_SIGN_IN", true).commit();
        login = Robolectric.buildActivity(Login.class).setup().get();
        login.btnGoogle.performClick();
        Intent signIn = nextStarted(login);
        // Only the end of the class name is checked, so this holds whatever package the hub
        // activity sits in.
        assertTrue(signIn.getComponent().getClassName().endsWith(".SignInHubActivity"));
        return signIn;
    }

    @Test
    public void signedInAccountLogsInOnTheServerAndOpensMain() throws Exception {
        Intent signIn = launchSignIn();
        // what the sign-in screen answers: the account, here from the library's own JSON form (zab in 20.7.0)
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-77\",\"tokenId\":\"token-77\","
                + "\"email\":\"gina@demo.invalid\",\"displayName\":\"Gina\",\"expirationTime\":\"9999999999\","
                + "\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g-77\"}");
        // receiveResult matches the result to the earlier launch, so signIn must be the exact
        // intent that nextStarted returned; the account travels in the result extras under
        // googleSignInAccount.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        assertEquals(Main.class.getName(), nextStarted(login).getComponent().getClassName());
        // sessionUser maps the stored key token to a user id on the server, so the email check
        // shows that the session belongs to the account that was signed in.
        assertEquals("gina@demo.invalid", server.users.get(sessionUser()).email);
    }

    @Test
    public void failedSignInShowsAMessage() {
        Intent signIn = launchSignIn();
        // The result carries no data intent at all, so Login's result handling must cope with null
        // data.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, login.errorLayout.getVisibility());
        assertTrue(login.errorText.getText().toString().startsWith("Gagal masuk dengan Google"));
        // As after a logout, "-" shows that no session token was stored.
        assertEquals("-", api().getKeyToken());
    }
}
