package id.weldelin.kbk8525ac1.main;

import android.os.Bundle;

import id.weldelin.kbk8525ac1.R;

/** The donation profile screen, opened from the profile. */
public class EditDonationProfile extends Screen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_edit_donation_profile, R.string.donation_profile);
    }
}
