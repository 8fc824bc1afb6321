/*
 * Opens a confirmation dialog for deleting the account from the profile screen. Confirming hands
 * control to DeleteUsersCallback, which sends the delete request.
 */
package app.account;

import android.view.View;

import id.weldelin.kbk8525ac1.R;

import dialog.ConfirmDialog;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final ProfileFragment owner;

    public DeleteAccountClickListener(ProfileFragment profileFragment) {
        this.owner = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        new ConfirmDialog(owner.context, owner.getString(R.string.confirmation), owner.getString(R.string.confirm_delete_akun), new DeleteUsersCallback(this)).create().show();
    }
}
