package mainscreen;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import id.weldelin.kbk8525ac1.main.Main;

import org.robolectric.Robolectric;

import support.AppTest;

/** Base of the main screen's tests: a demo user logged in, Main started as the launcher does. */
public abstract class MainScreenTest extends AppTest {

    /** Logs in the demo user (password: the name + "123") and starts Main. */
    static Main launch(String user) throws Exception {
        login(user, user + "123");
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
