/*
 * Click handler that asks the profile fragment to show its image chooser.
 */
package app.account;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final ProfileFragment activity;

    public ReloadClickListener(ProfileFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final int random = ProfileFragment.REQUEST_CODE;
        activity.showImageChooser();
    }
}
