/*
 * Opens LocalReader the ways its callers do and checks its screens against the stub server. The
 * cases are: a sentence-search hit opening a book at a page, a book without a loan, the page's
 * custom-scheme links for reading aloud and copying, the read-status broadcast driving
 * text-to-speech, and a missing session. Readers are built with Robolectric and set up. Link taps
 * in the WebView are simulated by calling its client's shouldOverrideUrlLoading with a proxied
 * request.
 */
package reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.SearchWordAdapter;

import id.weldelin.kbk8525ac1.main.LocalReader;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /**
     * Opens in read mode with a data extra that is JSON holding only the id, e.g. {"id":"101"}.
     */
    private static LocalReader openBook(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalReader.class)
                .putExtra("read_mode", true).putExtra("data", "{\"id\":\"" + id + "\"}");
        return open(intent);
    }

    @Test
    public void sentenceSearchOpensTheBookAtItsPage() throws Exception {
        login("reader", "reader123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Asks for book 101 at page 2 through the adapter used by sentence search. That starts the
        // reader from host, and the test opens the reader with the same intent.
        SearchWordAdapter.requestDetailBook(new SearchWordAdapter(new ArrayList<>(), host, "jendela dunia"), "101", 2);
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);

        LocalReader reader = open(shadowOf(host).getNextStartedActivity());
        waitUntil(() -> reader.layoutReader.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reader.layoutLoading.getVisibility());
        assertEquals("101", reader.ebookId);
        // The page number becomes the URL fragment, so the WebView opens at the page-2 anchor.
        assertTrue(shadowOf(reader.webView).getLastLoadedUrl().endsWith("/files/book-101.html#page-2"));
        // allow_screenshot is false on the server: the window is secure
        assertNotEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void bookWithoutLoanShowsTheServersMessage() throws Exception {
        // This user has no loan for 101, so the server's message fills layoutError and no URL is
        // loaded.
        login("newbie", "newbie123");
        LocalReader reader = openBook("101");
        waitUntil(() -> reader.layoutError.getVisibility() == View.VISIBLE);
        assertEquals("Pinjam buku ini dulu untuk membacanya", reader.errorMessage.getText().toString());
        assertEquals(View.GONE, reader.layoutReader.getVisibility());
        assertNull(shadowOf(reader.webView).getLastLoadedUrl());
    }

    /** A tap on a link of the book's page, as the WebView hands it to its client. */
    private static boolean tap(LocalReader reader, String url) {
        // The proxy answers every WebResourceRequest method with the parsed Uri. That works as
        // long as the client only asks for getUrl.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(ReaderTest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        // Returns true when the client handled the link itself, and false when the WebView should
        // load it.
        return shadowOf(reader.webView).getWebViewClient().shouldOverrideUrlLoading(reader.webView, request);
    }

    @Test
    public void thePagesLinksReadItAloudAndCopyTheSelection() throws Exception {
        login("reader", "reader123");
        LocalReader reader = openBook("101");
        waitUntil(() -> reader.layoutReader.getVisibility() == View.VISIBLE);
        String html;
        // Reads back the HTML the reader loaded from the stub server, to find the links it puts on
        // the page.
        try (InputStream in = new URL(shadowOf(reader.webView).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The link in the HTML is entity-escaped. The group captures the href up to its closing
        // quote, and "&amp;" is turned back into "&" before the tap.
        Matcher read = Pattern.compile("href=\"(kbk8525ac1://read\\?page=2&amp;[^\"]*)\">Dengarkan").matcher(html);
        assertTrue(read.find());
        ShadowTextToSpeech tts = Shadow.extract(reader.mTTS);
        assertTrue(tap(reader, read.group(1).replace("&amp;", "&")));
        // Speech runs asynchronously, so the shadow's spoken list is polled. The tap also sets
        // page 2, and the page text equal to the server's pages[2].
        waitUntil(() -> !tts.getSpokenTextList().isEmpty());
        assertEquals(2, reader.page);
        assertEquals(server.books.get("101").pages[2], reader.pageText);
        // The copy link is built by the page's script from the current selection, so the test
        // checks the script text and taps a copy URL of its own.
        assertTrue(html.contains("location.href='kbk8525ac1://copy?text='+encodeURIComponent(selected)"));

        assertTrue(tap(reader, "kbk8525ac1://copy?text=jendela%20dunia"));
        // Runs main-looper work left pending by the copy tap before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("jendela dunia", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // An ordinary https resource returns false, so the WebView loads it itself.
        assertFalse(tap(reader, "https://books.example/assets/reader.css"));
    }

    @Test
    public void readStatusReadsThePageAloudSentenceBySentenceAndStops() throws Exception {
        login("reader", "reader123");
        LocalReader reader = openBook("101");
        ShadowTextToSpeech tts = Shadow.extract(reader.mTTS);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(reader);
        // The text holds two sentences, which are spoken one after the other, split after "." and
        // "!", giving two entries.
        manager.sendBroadcast(new Intent("UPDATE_READ_STATUS").putExtra("page", 2).putExtra("text", "Buku adalah jendela. Dunia terbuka!"));
        waitUntil(() -> tts.getSpokenTextList().size() == 2);
        assertEquals("Buku adalah jendela.", tts.getSpokenTextList().get(0));
        assertEquals("Dunia terbuka!", tts.getSpokenTextList().get(1));
        assertEquals(2, reader.page);

        // The same action without extras stops reading: playTimer is cleared and TTS is stopped.
        manager.sendBroadcast(new Intent("UPDATE_READ_STATUS"));
        waitUntil(() -> reader.playTimer == null);
        assertTrue(tts.isStopped());
    }

    @Test
    public void withoutSessionTheReaderLogsOutAndBackClosesIt() {
        // A one-element array lets the anonymous receiver set the flag, since captured locals must
        // be effectively final.
        boolean[] logout = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logout[0] = true;
            }
        }, new IntentFilter("BROADCAST_LOGOUT"));
        // Nothing is logged in, so the reader finds no session and sends BROADCAST_LOGOUT.
        LocalReader reader = openBook("101");
        waitUntil(() -> logout[0]);
        // Back goes through the dispatcher, as a system back press does, and finishes the reader.
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(reader.isFinishing());
    }
}
