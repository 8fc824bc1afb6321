package app.account;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Chained after the sign-in client call started in LogoutConfirmCallback; it starts the next
 * client call and passes ForwardingListener.
 */
public final class GoogleSignOutCallback implements OnCompleteListener {
    public final LogoutConfirmCallback owner;

    public GoogleSignOutCallback(LogoutConfirmCallback logoutConfirmCallback) {
        this.owner = logoutConfirmCallback;
    }

    @Override
    public final void onComplete(Task task) {
        ProfileFragment profileFragment = this.owner.owner.owner;
        profileFragment.googleSignInClient.revokeAccess().addOnCompleteListener(new ForwardingListener(profileFragment));
    }
}
