package id.weldelin.kbk8525ac1.main;

import android.os.Bundle;

import id.weldelin.kbk8525ac1.R;

/** The reading partner screen, opened from the profile. */
public class ReadingPartner extends Screen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_reading_partner, R.string.reading_partner);
    }
}
