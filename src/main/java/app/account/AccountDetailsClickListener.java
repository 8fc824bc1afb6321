/*
 * Opens the account-details screen from the profile fragment, passing the profile's gender and
 * phone number as extras under the keys "gender" and "mobile_phone". The intent goes through the
 * fragment's launcher, so the screen's result comes back to that fragment.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.AccountDetails;

public final class AccountDetailsClickListener implements View.OnClickListener {

    public final ProfileFragment activity;

    public AccountDetailsClickListener(ProfileFragment activity) {
        this.activity = activity;
    }

    /**
     * Starts AccountDetails through the fragment's accountDetailsLauncher, not startActivity.
     * activity.context must be non-null at click time.
     */
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, AccountDetails.class);
        intent.putExtra("gender", activity.profileGender);
        intent.putExtra("mobile_phone", activity.profilePhone);
        activity.accountDetailsLauncher.launch(intent);
    }
}
