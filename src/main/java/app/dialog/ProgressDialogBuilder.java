/*
 * Builds a wait dialog the user cannot dismiss. setProgressText stores the message, and create
 * inflates dialog_progress, writes the message into it and wraps the view in an AlertDialog.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import id.weldelin.kbk8525ac1.R;

/** A please-wait dialog: a spinner and a line of text; the user cannot cancel it. */
public final class ProgressDialogBuilder {
    public final Context context;
    public String progressText;

    public ProgressDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Call this before create(), because a later change does not reach a dialog that is already
     * built.
     */
    public void setProgressText(String text) {
        progressText = text;
    }

    public AlertDialog create() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        ((TextView) view.findViewById(R.id.dialogProgressText)).setText(progressText);
        return new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
    }
}
