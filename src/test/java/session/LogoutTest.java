/*
 * Checks each way Main can end a session: the profile logout button, account deletion, and opening
 * Main with no session at all. Each path must finish Main and start Login. endsAtLogin then builds
 * Login from that very intent and waits until the stored key token becomes "-". The logout test
 * also checks that declining the confirm dialog changes nothing, and that confirming removes the
 * session on the server and the saved borrowed items on the device. The delete test signs in a new
 * account through the Google login endpoint and checks that the server no longer holds that user.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import id.weldelin.kbk8525ac1.main.Login;
import id.weldelin.kbk8525ac1.main.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends SessionTest {

    /**
     * Clicks a button of the newest dialog, which must be an AppCompat AlertDialog; button is one
     * of the DialogInterface.BUTTON_ constants.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** Main ends at Login; Login then clears what is left of the session; returns the Login. */
    static Login endsAtLogin(Main main) {
        Intent intent = nextStarted(main);
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Login is built from the intent Main sent, so any extras Main put on it reach Login as
        // they would on a device.
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        // waitUntil keeps idling the main looper, so clearing the token may finish asynchronously
        // and still pass.
        waitUntil(() -> api().getKeyToken().equals("-"));
        return login;
    }

    @Test
    public void profileLogoutEndsTheSessionOnServerAndDevice() throws Exception {
        login("reader", "reader123");
        String key = api().getKeyToken();
        List<Map<String, String>> rows = new ArrayList<>();
        // Map.of gives an immutable map, so the row is copied into a HashMap, and the list is
        // copied again before saveItems receives it.
        rows.add(new HashMap<>(Map.of("id_pinjam", "501", "id", "101", "filename", "book-101.html")));
        api().saveItems(new ArrayList<>(rows));
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        main.profileFragment.logoutButton.performClick();
        // The negative button declines; the looper is then idled so that anything queued by the
        // click has run before the checks that nothing started and that the session is still live.
        answer(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(main.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(server.sessions.containsKey(key));

        // GOOGLE_SIGN_IN is on (the stub's settings): the Google client signs out and revokes first
        main.profileFragment.logoutButton.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        endsAtLogin(main);
        assertFalse(server.sessions.containsKey(key));
        // With the saved rows gone, asking for the file of loan 501 gives "-".
        assertEquals("-", api().getBorrowFilename(new String[]{"501"}));
    }

    @Test
    public void deleteAccountRemovesTheUserAndLogsOut() {
        Answer answer = new Answer();
        api().post("https://library.example/api/wl/executeLoginGoogle", new FormBody.Builder()
                .add("email", "dora@demo.invalid").add("name", "Dora").add("id_token", "t").build(), answer, null);
        // Answer stores the JSON in both onSuccess and onAuthError, so this wait ends on either
        // kind of answer.
        waitUntil(() -> answer.json != null);
        String id = answer.json.optJSONObject("data").optString("id");
        // Only the session is saved here, without settings, unlike the login helper of the base
        // test.
        api().saveSession(answer.json.optJSONObject("data"));
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        main.profileFragment.deleteAccountButton.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        endsAtLogin(main);
        // Deletion must remove the server's user record as well as end the session.
        assertFalse(server.users.containsKey(id));
    }

    @Test
    public void mainWithoutSessionEndsAtLogin() {
        // With nothing stored, Main must still finish and hand over to Login.
        endsAtLogin(Robolectric.buildActivity(Main.class).setup().get());
    }
}
