/*
 * Click handler on the profile screen that opens the BooksRead activity through the host's
 * context; the clicked view is not used.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.BooksRead;

public final class ReadBooksClickListener implements View.OnClickListener {

    public final ProfileFragment host;

    public ReadBooksClickListener(ProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(host.context, BooksRead.class);
        host.context.startActivity(intent);
    }
}
