package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.account.BookShelfFragment;

import id.weldelin.kbk8525ac1.main.Main;

/** BROADCAST_RETURN_BOOK: a book went back, so the shelf is loaded again from page 1. */
public final class ReturnBookReceiver extends BroadcastReceiver {
    public final Main main;

    public ReturnBookReceiver(Main main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BookShelfFragment shelf = main.bookshelfFragment;
        shelf.page = 1;
        shelf.items.clear();
        shelf.adapter.notifyDataSetChanged();
        BookShelfFragment.reload(shelf);
    }
}
