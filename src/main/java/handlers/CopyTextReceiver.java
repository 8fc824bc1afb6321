/*
 * Stores the selected text on the reader as selectedWord, puts it on the clipboard under the label
 * "text", then shows a short toast saying it was copied.
 */
package handlers;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.LocalReader;

/** COPY_TEXT_COMMAND: the text the reader selected (extra "text") goes to the clipboard. */
public final class CopyTextReceiver extends BroadcastReceiver {
    public final LocalReader reader;

    public CopyTextReceiver(LocalReader reader) {
        this.reader = reader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        reader.selectedWord = intent.getStringExtra("text");
        // The clipboard service and the toast use the reader activity, not the receiver's context.
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", reader.selectedWord));
        Toast.makeText(reader, R.string.text_copied, Toast.LENGTH_SHORT).show();
    }
}
