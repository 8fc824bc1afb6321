package api;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.webkit.WebViewAssetLoader;

import id.weldelin.kbk8525ac1.main.LocalReader;

/**
 * The reader's WebView client: every request goes through the asset loader first, which answers
 * https://books.example/assets/... from the app's assets; anything else (null) loads as usual.
 * The book's page tells the reader what it shows and what is selected through two addresses,
 * kbk8525ac1://read?page=N&text=... and kbk8525ac1://copy?text=..., sent on as broadcasts.
 */
public final class ReaderWebViewClient extends WebViewClient {
    public final WebViewAssetLoader assetLoader;
    public final LocalReader reader;

    public ReaderWebViewClient(WebViewAssetLoader assetLoader, LocalReader reader) {
        this.assetLoader = assetLoader;
        this.reader = reader;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return assetLoader.shouldInterceptRequest(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        Intent command;
        if (url.toString().startsWith("kbk8525ac1://read?")) {
            command = new Intent("UPDATE_READ_STATUS").putExtra("page", Integer.parseInt(url.getQueryParameter("page")));
        } else if (url.toString().startsWith("kbk8525ac1://copy?")) {
            command = new Intent("COPY_TEXT_COMMAND");
        } else {
            return false;
        }
        command.putExtra("text", url.getQueryParameter("text"));
        LocalBroadcastManager.getInstance(reader).sendBroadcast(command);
        return true;
    }
}
