/*
 * Runs KBADownloader, BatchDownloader and the messaging service against the stub server as
 * Robolectric services. A receiver registered before each test records every local download
 * broadcast as the action plus the id. Tests then compare that list, the files in the app's files
 * directory and the server's user record. Services are waited on until they stop themselves, and
 * single downloads also until a broadcast arrives.
 */
package reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.net.ApiClient;
import app.net.StreamUrlResponseHandler;

import id.weldelin.kbk8525ac1.utilities.BatchDownloader;
import id.weldelin.kbk8525ac1.utilities.KBADownloader;
import id.weldelin.kbk8525ac1.utilities.WeldelinMessagingService;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppTest;

/** The download services and the messaging service against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTest {
    /**
     * Filled by the receiver from listen. JUnit makes a new instance per test, so the list starts
     * empty for each test.
     */
    private final List<String> broadcasts = new ArrayList<>();
    private Context context;

    @Before
    public void listen() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Logs in as reader so the services' requests run with that user's session.
        login("reader", "reader123");
        IntentFilter filter = new IntentFilter("BROADCAST_DOWNLOAD_COMPLETED");
        filter.addAction("BROADCAST_DOWNLOAD_FAILED");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Entries read like "BROADCAST_DOWNLOAD_COMPLETED 101", which lets tests compare
                // the whole list with one equality check.
                broadcasts.add(intent.getAction() + " " + intent.getStringExtra("id_konten"));
            }
        }, filter);
    }

    /** Starts the downloader as DownloadClickListener does; it ends by stopping itself. */
    private void download(String id, String filename) {
        Intent intent = new Intent(context, KBADownloader.class).putExtra("filename", filename).putExtra("id_konten", id);
        KBADownloader service = Robolectric.buildService(KBADownloader.class, intent).create().startCommand(0, 1).get();
        // Waits for both the self-stop and a broadcast, so the assertions after it see the final
        // state whichever happens first.
        waitUntil(() -> shadowOf((Service) service).isStoppedBySelf() && !broadcasts.isEmpty());
    }

    @Test
    public void downloaderSavesTheBookAndBroadcastsCompleted() throws Exception {
        download("101", "book-101.html");
        assertEquals(List.of("BROADCAST_DOWNLOAD_COMPLETED 101"), broadcasts);
        // The saved file holds the server's book HTML, recognised by its page-2 anchor.
        assertTrue(Files.readString(new File(context.getFilesDir(), "book-101.html").toPath()).contains("id=\"page-2\""));
    }

    @Test
    public void downloaderBroadcastsFailedForABookWithoutFile() {
        download("102", "book-102.html");
        assertEquals(List.of("BROADCAST_DOWNLOAD_FAILED 102"), broadcasts);
        // A failed download leaves no file under the requested name.
        assertFalse(new File(context.getFilesDir(), "book-102.html").exists());
    }

    @Test
    public void batchDownloaderFetchesTheShelfsMissingFiles() {
        Answer shelf = new Answer();
        // The shelf is fetched through the app's own ApiClient, and its JSON reply is handed to
        // BatchDownloader as the data extra.
        ApiClient.getInstance(context).post("https://library.example/api/wl/storeUserKonten",
                new FormBody.Builder().add("page", "1").add("limit", "100").build(), shelf, null);
        waitUntil(() -> shelf.json != null);
        Intent intent = new Intent(context, BatchDownloader.class).putExtra("data", shelf.json.toString());
        BatchDownloader service = Robolectric.buildService(BatchDownloader.class, intent).create().startCommand(0, 1).get();
        waitUntil(() -> shadowOf((Service) service).isStoppedBySelf());
        // 501 -> 101 has a file; 502 and 503 have none and are not asked for
        assertEquals(List.of("BROADCAST_DOWNLOAD_COMPLETED 101"), broadcasts);
        assertTrue(new File(context.getFilesDir(), "book-101.html").exists());
    }

    @Test
    public void batchDownloaderMarksABookFailedWhenItsStreamIsUnreachable() throws Exception {
        // An empty data list gives the service nothing to fetch on its own, so the test drives
        // StreamUrlResponseHandler by hand.
        Intent intent = new Intent(context, BatchDownloader.class).putExtra("data", "{\"data\":[]}");
        BatchDownloader service = Robolectric.buildService(BatchDownloader.class, intent).create().startCommand(0, 1).get();
        String stream;
        // Binding port 0 picks a free port. Closing the socket when the try ends leaves nothing
        // listening there, so the stream URL refuses connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            stream = "http://127.0.0.1:" + closed.getLocalPort() + "/files/book-101.html";
        }
        new StreamUrlResponseHandler(service, new File(context.getFilesDir(), "book-101.html"), "101")
                .onSuccess(new JSONObject().put("code", 200).put("data", new JSONObject().put("stream", stream)));
        waitUntil(() -> !broadcasts.isEmpty());
        assertEquals(List.of("BROADCAST_DOWNLOAD_FAILED 101"), broadcasts);
    }

    @Test
    public void batchDownloaderSkipsBooksAlreadyOnDisk() throws Exception {
        Files.writeString(new File(context.getFilesDir(), "book-101.html").toPath(), "kept");
        // Book 101's file already exists with "kept", and 102 has an empty filename, so neither
        // gets a download. The service stops itself within startCommand, and the file keeps its
        // content.
        String shelf = "{\"data\":[{\"id\":\"101\",\"filename\":\"book-101.html\"},{\"id\":\"102\",\"filename\":\"\"}]}";
        Intent intent = new Intent(context, BatchDownloader.class).putExtra("data", shelf);
        BatchDownloader service = Robolectric.buildService(BatchDownloader.class, intent).create().startCommand(0, 1).get();
        assertTrue(shadowOf((Service) service).isStoppedBySelf());
        assertEquals("kept", Files.readString(new File(context.getFilesDir(), "book-101.html").toPath()));
    }

    @Test
    public void newMessagingTokenReachesTheServer() {
        WeldelinMessagingService service = Robolectric.buildService(WeldelinMessagingService.class).create().get();
        service.onNewToken("token-reader-1");
        // The new token is sent to the server, where user "1" stores it as fcmToken.
        waitUntil(() -> "token-reader-1".equals(server.users.get("1").fcmToken));
    }
}
