/*
 * Completion callback for a Play services Task. It calls ProfileFragment.executeLogout for its
 * fragment whether or not the task succeeded.
 */
package app.account;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ForwardingListener implements OnCompleteListener {

    public final ProfileFragment activity;

    public ForwardingListener(ProfileFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task result) {
        ProfileFragment.executeLogout(activity);
    }
}
