/*
 * Mirrors each progress report from the book's WebView into LocalReader's horizontal bar and
 * percentage label. The two views are looked up again on every call, not kept.
 */
package handlers;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.LocalReader;

/** Shows the book's loading progress in the reader's progress bar and percentage. */
public final class ReaderChromeClient extends WebChromeClient {
    public final LocalReader reader;

    public ReaderChromeClient(LocalReader reader) {
        this.reader = reader;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        ProgressBar bar = reader.findViewById(R.id.progressBarHorz);
        // Turning indeterminate mode off lets the bar show the reported value; for example,
        // progress 42 fills 42 of 100 and the label reads "42%".
        bar.setIndeterminate(false);
        bar.setProgress(progress);
        TextView percentage = reader.findViewById(R.id.progressPercentage);
        percentage.setText(progress + "%");
    }
}
