package app.account;

import k5.d_2;
import k5.h_2;

public final class ForwardingListener implements d_2 {

    public final ProfileFragment activity;

    public ForwardingListener(ProfileFragment activity) {
        this.activity = activity;
    }

    /**
     * The result is ignored. Any completion triggers logout on the profile fragment.
     */
    @Override
    public final void d(h_2 result) {
        ProfileFragment.executeLogout(activity);
    }
}
