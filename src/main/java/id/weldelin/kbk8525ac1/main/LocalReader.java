/*
 * Hosts the reader screen for a locally stored book. onCreate builds the layout and a WebView
 * whose bundled-asset requests go through a WebViewAssetLoader, starts text-to-speech and two
 * local broadcast receivers, then works out the book id and calls requestRead. requestRead shows
 * the loading layout, hides the reader and posts the id to the server; ReadRequestCallback gets
 * the reply along with this activity and the id. The public fields are open to the handler
 * classes, each built with this activity. onDestroy unregisters the receivers and stops the timers
 * and speech.
 */
package id.weldelin.kbk8525ac1.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import id.weldelin.kbk8525ac1.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.webkit.WebViewAssetLoader;

import androidx.appcompat.app.AlertDialog;

import okhttp3.FormBody;

import app.dialog.ProgressDialogBuilder;

import insets.InsetsListener;

import handlers.TtsInitListener;
import handlers.ReaderChromeClient;
import handlers.ReaderBackCallback;
import handlers.ReadRequestCallback;
import handlers.PlayTimer;
import handlers.AudioTimer;
import handlers.ReadStatusReceiver;
import handlers.CopyTextReceiver;

import app.net.ApiClient;
import api.ReaderWebViewClient;

import org.json.JSONObject;

public class LocalReader extends AppCompatActivity {
    
    public ApiClient mApi;
    public TextToSpeech mTTS;
    public String ebookId;
    public AlertDialog loadingDialog;
    public WebView webView;
    public AudioTimer audioTimer;
    
    /**
     * Starts at 0 from the constructor; nothing in this class changes it afterwards.
     */
    public int timerSeconds;
    
    public ConstraintLayout layoutLoading;
    public ConstraintLayout layoutError;
    public TextView errorMessage;
    public ConstraintLayout layoutDownload;
    public ConstraintLayout layoutReader;
    
    public int count;
    public PlayTimer playTimer;
    
    /**
     * onCreate sets this to true just before its check, so the first requestRead call there always
     * goes ahead.
     */
    public boolean classRunned;
    public String pageText;
    public String selectedWord = null;
    /**
     * Stays 0 unless the "data" JSON gives page_goto. optInt also returns 0 when that key is
     * missing.
     */
    public int page;
    public String bookLanguage;
    
    /**
     * Receives "UPDATE_READ_STATUS" broadcasts after onCreate registers it.
     */
    public final ReadStatusReceiver readStatusReceiver = new ReadStatusReceiver(this);
    public final CopyTextReceiver copyTextReceiver;
    
    /**
     * Defaults before onCreate runs: no page text, no timer seconds, page 0 and a book language of
     * "id".
     */
    public LocalReader() {
        count = 0;
        copyTextReceiver = new CopyTextReceiver(this);
        pageText = "";
        timerSeconds = 0;
        page = 0;
        bookLanguage = "id";
    }
    
    /**
     * Sends the id twice: as the id_konten form field and as the last URL path segment. mApi and
     * both layouts must already be set, so this works only after onCreate has assigned them. The
     * loading layout stays up and the reader stays hidden until something else switches them back.
     */
    public final void requestRead(String epubID) {
        Log.d("[APP]", "REQUEST BACA");
        FormBody formBody = new FormBody.Builder().add("id_konten", epubID).build();
        
        layoutLoading.setVisibility(View.VISIBLE);
        layoutReader.setVisibility(View.GONE);
        mApi.post(
                "https://books.example/api/wl/kontenLokal/read/request/" + epubID,
                formBody,
                new ReadRequestCallback(this, epubID),
                null
        );
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Log.d("[APP]", "BOOK OBJECT ON CREATE");
        Intent intent = getIntent();
        String bookID = intent.getStringExtra("book_id");
        super.onCreate(savedInstanceState);
        // Both receivers registered here are unregistered in onDestroy, so keep the two lists in
        // step.
        LocalBroadcastManager.getInstance(this).registerReceiver(readStatusReceiver, new IntentFilter("UPDATE_READ_STATUS"));
        LocalBroadcastManager.getInstance(this).registerReceiver(copyTextReceiver, new IntentFilter("COPY_TEXT_COMMAND"));
        
        EdgeToEdge.enable(this);
        mApi = ApiClient.getInstance(this);
        Log.d("[APP]", "ALLOW SCREENSHOT");
        Log.d("[APP]", mApi.getKontenLokalAllowScreenshoot().toString());
        // This runs before setContentView. When the stored setting forbids screenshots,
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        if (!mApi.getKontenLokalAllowScreenshoot()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.content_reader);
        ViewCompat.setOnApplyWindowInsetsListener(
                this.findViewById(R.id.main), new InsetsListener()
        );
        layoutLoading = findViewById(R.id.progressLayout);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutDownload = findViewById(R.id.downloadLayout);
        layoutReader = findViewById(R.id.readerLayout);
        TextView mLoadingPercentage = findViewById(R.id.progressPercentage);
        ProgressBar mProgressBarHorizontal = findViewById(R.id.progressBarHorz);
        layoutError = findViewById(R.id.errorLayout);
        errorMessage = findViewById(R.id.errorMessage);
        // Only the loading layout is visible at first; the error, download and reader layouts
        // start hidden.
        layoutError.setVisibility(View.GONE);
        layoutDownload.setVisibility(View.GONE);
        layoutReader.setVisibility(View.GONE);
        
        webView = findViewById(R.id.webView);
        
        ProgressDialogBuilder loadingDialogBuilder = new ProgressDialogBuilder(this);
        loadingDialogBuilder.setProgressText(getString(R.string.please_wait));
        // The dialog is built here but not shown; other code can show it through the field.
        loadingDialog = loadingDialogBuilder.create();
        
        // Requests under /assets/ on the reader's domain are answered from the app's bundled
        // assets. ReaderWebViewClient gets this loader, so the page can load those files over an
        // https-style URL.
        WebViewAssetLoader.Builder assetLoaderBuilder = new WebViewAssetLoader.Builder();
        assetLoaderBuilder.setDomain("books.example");
        assetLoaderBuilder.addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(this));
        
        WebViewAssetLoader assetLoader = assetLoaderBuilder.build();
        
        webView.setWebViewClient(new ReaderWebViewClient(assetLoader, this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setBlockNetworkImage(false);
        
        // clear cached content
        webView.clearCache(true);
        
        webView.setWebChromeClient(new ReaderChromeClient(this));
        
        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        ReaderBackCallback onBackPressedCallback = new ReaderBackCallback(this, true);
        // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback);
        
        try {
            
            Log.d("[APP]", "BOOK OBJECT OK");
            // The callers send the book (and the sentence search's page) in the data JSON.
            if (bookID == null) {
                // The extra must hold JSON with an "id" key, for example
                // {"id":"42","page_goto":3}, which gives bookID "42" and page 3. A missing extra
                // or a missing "id" throws into the catch below.
                JSONObject data = new JSONObject(intent.getStringExtra("data"));
                bookID = data.getString("id");
                page = data.optInt("page_goto");
            }
            classRunned = true;
            // The engine starts up asynchronously and TtsInitListener receives its status. Because
            // the engine is created before requestRead, it exists before any reply comes back.
            mTTS = new TextToSpeech(this, new TtsInitListener(this));
            if (classRunned) {
                requestRead(bookID);
            }
            
        } catch (Exception e) {
            // Any failure here is only logged. The loading layout stays visible and no read
            // request is sent.
            Log.d("[APP]", "BOOK OBJECT ERROR");
            e.printStackTrace();
        }
    }
    
    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(readStatusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(copyTextReceiver);
        
        if (playTimer != null) {
            playTimer.cancel();
            audioTimer.cancel();
        }
        
        // mTTS is null only if onCreate failed before creating it. Calling stop and then shutdown
        // releases the speech engine.
        if (mTTS != null) {
            mTTS.stop();
            mTTS.shutdown();
        }
        super.onDestroy();
    }
}
