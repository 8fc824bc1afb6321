package handlers;

import androidx.activity.OnBackPressedCallback;

import id.weldelin.kbk8525ac1.main.LocalReader;

/** Back goes back in the book's WebView while it can, then closes the reader. */
public final class ReaderBackCallback extends OnBackPressedCallback {
    public final LocalReader reader;

    public ReaderBackCallback(LocalReader reader, boolean enabled) {
        super(enabled);
        this.reader = reader;
    }

    @Override
    public void handleOnBackPressed() {
        if (reader.webView.canGoBack()) {
            reader.webView.goBack();
        } else {
            reader.finish();
        }
    }
}
