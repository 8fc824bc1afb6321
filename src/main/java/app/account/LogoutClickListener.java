/*
 * Asks the user to confirm logout from the profile screen. The dialog passes the answer to
 * LogoutConfirmCallback, which carries out the logout steps.
 */
package app.account;

import android.view.View;

import id.weldelin.kbk8525ac1.R;

import dialog.ConfirmDialog;

public final class LogoutClickListener implements View.OnClickListener {
    public final ProfileFragment owner;

    public LogoutClickListener(ProfileFragment profileFragment) {
        this.owner = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        new ConfirmDialog(owner.context, owner.getString(R.string.confirmation), owner.getString(R.string.confirm_logout), new LogoutConfirmCallback(this)).create().show();
    }
}
