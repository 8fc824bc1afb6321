/*
 * Carries out a confirmed logout. When the stored GOOGLE_SIGN_IN flag is set, it first signs out
 * of the Google client and continues in GoogleSignOutCallback; otherwise it calls the fragment's
 * executeLogout at once.
 */
package app.account;

import dialog.ConfirmCallback;

public final class LogoutConfirmCallback implements ConfirmCallback {
    public final LogoutClickListener owner;

    public LogoutConfirmCallback(LogoutClickListener logoutClickListener) {
        this.owner = logoutClickListener;
    }

    @Override
    public final void onConfirm() {
        if (owner.owner.apiClient.prefs.getBoolean("GOOGLE_SIGN_IN", false)) {
            // googleSignInClient is built in onCreate only when this same flag is true, so it is
            // set on this branch as long as the flag has not changed since then.
            owner.owner.googleSignInClient.signOut().addOnCompleteListener(new GoogleSignOutCallback(this));
            return;
        }
        ProfileFragment.executeLogout(owner.owner);
    }

    @Override
    public final void onCancel() {
    }
}
