/*
 * Opens the TransactionList screen through the fragment's startActivity when clicked. The profile
 * fragment hides this entry when the client's transaction setting is off.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.TransactionList;

public final class TransactionListClickListener implements View.OnClickListener {
    public final ProfileFragment owner;

    public TransactionListClickListener(ProfileFragment profileFragment) {
        this.owner = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        owner.startActivity(new Intent(owner.context, TransactionList.class));
    }
}
