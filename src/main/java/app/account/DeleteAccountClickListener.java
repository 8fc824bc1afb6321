package app.account;

import android.view.View;

import id.weldelin.kbk8525ac1.R;

import dialog.ConfirmDialog;

/**
 * Only asks for confirmation; the delete request is sent only from DeleteUsersCallback.onConfirm.
 */
public final class DeleteAccountClickListener implements android.view.View.OnClickListener {
    public final ProfileFragment owner;

    public DeleteAccountClickListener(ProfileFragment profileFragment) {
        this.owner = profileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProfileFragment profileFragment = this.owner;
        new ConfirmDialog(profileFragment.context, profileFragment.getString(R.string.confirmation), profileFragment.getString(R.string.confirm_delete_akun), new DeleteUsersCallback(this)).create().show();
    }
}
