package app.account;

import dialog.ConfirmCallback;

public final class LogoutConfirmCallback implements ConfirmCallback {
    public final LogoutClickListener owner;

    public LogoutConfirmCallback(LogoutClickListener logoutClickListener) {
        this.owner = logoutClickListener;
    }

    @Override // dialog.ConfirmCallback
    public final void onConfirm() {
        LogoutClickListener logoutClickListener = this.owner;
        // Google sign-in accounts go through the sign-in client first, and the return skips
        // executeLogout here.
        if (logoutClickListener.owner.apiClient.prefs.getBoolean("GOOGLE_SIGN_IN", false)) {
            logoutClickListener.owner.googleSignInClient.signOut().addOnCompleteListener(new GoogleSignOutCallback(this));
            return;
        }
        // All other accounts log out on the server directly.
        ProfileFragment.executeLogout(logoutClickListener.owner);
    }

    @Override // dialog.ConfirmCallback
    public final void onCancel() {
    }
}
