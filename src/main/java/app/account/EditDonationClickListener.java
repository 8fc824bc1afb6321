/*
 * Opens the donation-profile editing screen on tap. Unlike the about listener, it starts the
 * activity through the fragment's stored context rather than through the fragment itself.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.EditDonationProfile;

// Handles taps on edit donation button in the profile screen
public final class EditDonationClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public EditDonationClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, EditDonationProfile.class);
        fragment.context.startActivity(intent);
    }
}
