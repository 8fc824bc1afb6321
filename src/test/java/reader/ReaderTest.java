package reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.SearchWordAdapter;

import id.weldelin.kbk8525ac1.main.LocalReader;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import support.AppTest;

/** The reader as its callers open it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends AppTest {

    private static LocalReader open(Intent intent) {
        return Robolectric.buildActivity(LocalReader.class, intent).setup().get();
    }

    private static LocalReader openBook(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalReader.class)
                .putExtra("read_mode", true).putExtra("data", "{\"id\":\"" + id + "\"}");
        return open(intent);
    }

    @Test
    public void sentenceSearchOpensTheBookAtItsPage() throws Exception {
        login("reader", "reader123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchWordAdapter.requestDetailBook(new SearchWordAdapter(new ArrayList<>(), host, "jendela dunia"), "101", 2);
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);

        LocalReader reader = open(shadowOf(host).getNextStartedActivity());
        waitUntil(() -> reader.layoutReader.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reader.layoutLoading.getVisibility());
        assertEquals("101", reader.ebookId);
        assertTrue(shadowOf(reader.webView).getLastLoadedUrl().endsWith("/files/book-101.html#page-2"));
        // allow_screenshot is false on the server: the window is secure
        assertNotEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void bookWithoutLoanShowsTheServersMessage() throws Exception {
        login("newbie", "newbie123");
        LocalReader reader = openBook("101");
        waitUntil(() -> reader.layoutError.getVisibility() == View.VISIBLE);
        assertEquals("Pinjam buku ini dulu untuk membacanya", reader.errorMessage.getText().toString());
        assertEquals(View.GONE, reader.layoutReader.getVisibility());
        assertNull(shadowOf(reader.webView).getLastLoadedUrl());
    }

    @Test
    public void copyTextCommandFillsTheClipboard() throws Exception {
        login("reader", "reader123");
        LocalReader reader = openBook("101");
        LocalBroadcastManager.getInstance(reader).sendBroadcast(new Intent("COPY_TEXT_COMMAND").putExtra("text", "jendela dunia"));
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("jendela dunia", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void readStatusReadsThePageAloudSentenceBySentenceAndStops() throws Exception {
        login("reader", "reader123");
        LocalReader reader = openBook("101");
        ShadowTextToSpeech tts = Shadow.extract(reader.mTTS);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(reader);
        manager.sendBroadcast(new Intent("UPDATE_READ_STATUS").putExtra("page", 2).putExtra("text", "Buku adalah jendela. Dunia terbuka!"));
        waitUntil(() -> tts.getSpokenTextList().size() == 2);
        assertEquals("Buku adalah jendela.", tts.getSpokenTextList().get(0));
        assertEquals("Dunia terbuka!", tts.getSpokenTextList().get(1));
        assertEquals(2, reader.page);

        manager.sendBroadcast(new Intent("UPDATE_READ_STATUS"));
        waitUntil(() -> reader.playTimer == null);
        assertTrue(tts.isStopped());
    }

    @Test
    public void withoutSessionTheReaderLogsOutAndBackClosesIt() {
        boolean[] logout = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logout[0] = true;
            }
        }, new IntentFilter("BROADCAST_LOGOUT"));
        LocalReader reader = openBook("101");
        waitUntil(() -> logout[0]);
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(reader.isFinishing());
    }
}
