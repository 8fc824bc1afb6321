package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.net.ApiCallback;
import app.net.ApiClient;
import app.net.SsoClient;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import server.LibraryServer;

/**
 * Base of the Robolectric tests: the stub server runs once per JVM and "server.url" points the app
 * at it; each test starts with fresh singletons and an initialized FirebaseApp.
 */
public abstract class AppTest {
    public static LibraryServer server;

    @Before
    public void setUpApp() throws Exception {
        if (System.getProperty("server.url") == null) {
            server = LibraryServer.start(0);
            System.setProperty("server.url", server.url());
        }
        ApiClient.instance = null;
        SsoClient.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("test").build());
        }
    }

    /** Idles the main looper until cond holds; fails after about 10 s. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition never held");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs request with "server.url" on a closed port, the server out of reach, until cond holds. */
    public static void whileServerGone(Runnable request, BooleanSupplier cond) throws IOException {
        String url = System.getProperty("server.url");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("server.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            request.run();
            waitUntil(cond);
        } finally {
            System.setProperty("server.url", url);
        }
    }

    /** Logs in through ApiClient and stores the session and settings, as the login screen does. */
    public static void login(String user, String password) throws Exception {
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        Answer answer = new Answer();
        api.post("https://library.example/api/wl/executeLogin",
                new FormBody.Builder().add("username", user).add("password", password).build(), answer, null);
        waitUntil(() -> answer.json != null);
        api.saveSession(answer.json.getJSONObject("data"));
        api.saveSettings(answer.json.getJSONObject("setting"));
    }

    /** An ApiCallback that keeps what it was answered. */
    public static class Answer implements ApiCallback {
        public JSONObject json;
        public boolean authError;

        @Override
        public void onSuccess(JSONObject json) {
            this.json = json;
        }

        @Override
        public void onAuthError(JSONObject json) {
            this.json = json;
            authError = true;
        }
    }
}
