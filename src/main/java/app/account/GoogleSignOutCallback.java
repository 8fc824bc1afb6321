package app.account;

/**
 * Chained after the sign-in client call started in LogoutConfirmCallback; it starts the next
 * client call and passes SignOutCallback.
 */
public final class GoogleSignOutCallback implements k5.d_2 {
    public final LogoutConfirmCallback owner;

    public GoogleSignOutCallback(LogoutConfirmCallback logoutConfirmCallback) {
        this.owner = logoutConfirmCallback;
    }

    @Override // k5.d_2
    public final void d(k5.h_2 task) {
        ProfileFragment profileFragment = this.owner.owner.owner;
        profileFragment.googleSignInClient.c().c(new SignOutCallback(profileFragment));
    }
}
