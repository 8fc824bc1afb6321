/*
 * Tests ApiClient against the test server through the singleton from getInstance. Each request
 * gets its own Answer handler, and the test waits with waitUntil until that handler's json is
 * filled. The cases cover a 401 reported as an auth error, the three rewritten hosts, offline and
 * online broadcasts when the server drops and returns, fillList's string conversion, and the
 * borrow table's filename lookup.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.ProgressDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTest {
    /**
     * The application context that every getInstance call in these tests is given.
     */
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * A login with a wrong password; the tests expect code 400 for it, so any 400 proves the
     * request reached the server.
     */
    static FormBody wrongLogin() {
        return new FormBody.Builder().add("username", "reader").add("password", "wrong").build();
    }

    /**
     * An unauthenticated profile fetch must come back flagged as an auth error with code 401 and
     * must close the dialog handed to get. A failed login with code 400 must not be flagged.
     */
    @Test
    public void answers401AsAuthErrorAndOtherJsonAsSuccess() {
        ApiClient api = ApiClient.getInstance(app);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog is shown first, so the later isShowing check proves that get dismissed it.
        AlertDialog dialog = new ProgressDialogBuilder(activity).create();
        dialog.show();
        assertTrue(dialog.isShowing());
        Answer noKey = new Answer();
        // the URL with a leading space, as ProfileFragment writes it
        api.get(" https://library.example/api/wl/userProfile", noKey, dialog);
        waitUntil(() -> noKey.json != null);
        assertTrue(noKey.authError);
        assertEquals(401, noKey.json.optInt("code"));
        assertFalse(dialog.isShowing());

        Answer wrong = new Answer();
        api.post("https://library.example/api/wl/executeLogin", wrongLogin(), wrong, null);
        waitUntil(() -> wrong.json != null);
        assertFalse(wrong.authError);
        assertEquals(400, wrong.json.optInt("code"));
    }

    /**
     * Each of the three hosts answers the wrong login with 400, so a request to each reaches the
     * test server; the host is the assertion message, naming the one that fails.
     */
    @Test
    public void serverSettingRewritesTheThreeHosts() {
        ApiClient api = ApiClient.getInstance(app);
        for (String host : new String[]{"library.example", "books.example", "app.example"}) {
            Answer answer = new Answer();
            api.post("https://" + host + "/api/wl/executeLogin", wrongLogin(), answer, null);
            waitUntil(() -> answer.json != null);
            assertEquals(host, 400, answer.json.optInt("code"));
        }
    }

    /**
     * With the server gone, a request broadcasts BROADCAST_OFFLINE and its handler gets no json.
     * The next answered request adds BROADCAST_ONLINE, leaving exactly these two actions, in that
     * order.
     */
    @Test
    public void transportFailureBroadcastsOfflineThenTheNextAnswerOnline() throws Exception {
        List<String> seen = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent.getAction());
            }
        };
        // One receiver is registered for both actions, so seen keeps their order of arrival.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("BROADCAST_OFFLINE"));
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("BROADCAST_ONLINE"));
        ApiClient api = ApiClient.getInstance(app);
        Answer lost = new Answer();
        whileServerGone(() -> api.post("https://library.example/api/wl/executeLogin", wrongLogin(), lost, null),
                () -> !seen.isEmpty());
        assertEquals(List.of("BROADCAST_OFFLINE"), seen);
        assertNull(lost.json);

        Answer back = new Answer();
        api.post("https://library.example/api/wl/executeLogin", wrongLogin(), back, null);
        // The test waits for both the answer and the second broadcast, since either may come
        // first.
        waitUntil(() -> back.json != null && seen.size() == 2);
        assertEquals(List.of("BROADCAST_OFFLINE", "BROADCAST_ONLINE"), seen);
    }

    /**
     * fillList keeps each object's keys and makes every value a string: 7 becomes "7", the nested
     * object and array become their JSON text, JSON null becomes "null", and "x" stays "x".
     */
    @Test
    public void fillListTurnsEveryValueIntoAString() throws Exception {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        ApiClient.fillList(list, new JSONArray("[{\"id\":7,\"o\":{\"a\":\"b\"},\"l\":[1,2],\"n\":null,\"s\":\"x\"}]"));
        HashMap<String, String> row = list.get(0);
        assertEquals("7", row.get("id"));
        assertEquals("{\"a\":\"b\"}", row.get("o"));
        assertEquals("[1,2]", row.get("l"));
        assertEquals("null", row.get("n"));
        assertEquals("x", row.get("s"));
    }

    /**
     * saveItems writes the rows to the borrow table, and getBorrowFilename looks up by id_pinjam:
     * p2 gives two.epub, and the unknown p9 gives "-".
     */
    @Test
    public void borrowTableKeepsTheShelfFilenames() throws Exception {
        ApiClient api = ApiClient.getInstance(app);
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        ApiClient.fillList(items, new JSONArray("[{\"id_pinjam\":\"p1\",\"id\":\"1\",\"filename\":\"one.epub\"},"
                + "{\"id_pinjam\":\"p2\",\"id\":\"2\",\"filename\":\"two.epub\"}]"));
        api.saveItems(items);
        assertEquals("two.epub", api.getBorrowFilename(new String[]{"p2"}));
        assertEquals("-", api.getBorrowFilename(new String[]{"p9"}));
    }
}
