package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.account.ListResetListener;

import id.weldelin.kbk8525ac1.main.Main;

/** BROADCAST_RETURN_BOOK: a book went back, so the shelf is loaded again from page 1. */
public final class ReturnBookReceiver extends BroadcastReceiver {
    public final Main main;

    public ReturnBookReceiver(Main main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same restart as the shelf's own retry button.
        new ListResetListener(main.bookshelfFragment).onClick(null);
    }
}
