package app.account;

import android.view.View;

import id.weldelin.kbk8525ac1.R;

import dialog.ConfirmDialog;

/**
 * Only shows the logout confirmation; logout goes ahead from LogoutConfirmCallback.onConfirm, and
 * cancelling does nothing.
 */
public final class LogoutClickListener implements android.view.View.OnClickListener {
    public final ProfileFragment owner;

    public LogoutClickListener(ProfileFragment profileFragment) {
        this.owner = profileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProfileFragment profileFragment = this.owner;
        new ConfirmDialog(profileFragment.context, profileFragment.getString(R.string.confirmation), profileFragment.getString(R.string.confirm_logout), new LogoutConfirmCallback(this)).create().show();
    }
}
