/*
 * The dialog object itself listens to both buttons, so onClick tells them apart by which; each
 * create call builds a new AlertDialog over the same callback.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import id.weldelin.kbk8525ac1.R;

/** A title, a message and OK / Cancel buttons, answered through a ConfirmCallback. */
public final class ConfirmDialog implements DialogInterface.OnClickListener {
    public final Context context;
    public final String title;
    public final String message;
    public final ConfirmCallback callback;

    public ConfirmDialog(Context context, String title, String message, ConfirmCallback callback) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.callback = callback;
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.core_ok, this)
                .setNegativeButton(R.string.core_cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only two buttons are set, so anything other than the positive one here is the negative
        // button and counts as cancel.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }
}
