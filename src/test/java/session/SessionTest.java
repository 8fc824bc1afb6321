package session;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.net.ApiClient;

import org.robolectric.RuntimeEnvironment;

import support.AppTest;

/** Base of the session tests. */
public abstract class SessionTest extends AppTest {

    static ApiClient api() {
        return ApiClient.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Waits for the next activity that the app starts. */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The user of the stored session, as the server knows it. */
    static String sessionUser() {
        return server.sessions.get(api().getKeyToken());
    }
}
