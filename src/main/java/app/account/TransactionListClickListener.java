package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.TransactionList;

public final class TransactionListClickListener implements android.view.View.OnClickListener {
    public final ProfileFragment owner;

    public TransactionListClickListener(ProfileFragment profileFragment) {
        this.owner = profileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProfileFragment profileFragment = this.owner;
        profileFragment.startActivity(new Intent(profileFragment.context, TransactionList.class));
    }
}
