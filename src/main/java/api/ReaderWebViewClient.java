package api;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

import id.weldelin.kbk8525ac1.main.LocalReader;

/**
 * The reader's WebView client: every request goes through the asset loader first, which answers
 * https://books.example/assets/... from the app's assets; anything else (null) loads as usual.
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
}
