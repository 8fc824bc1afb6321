package id.weldelin.kbk8525ac1.main;

import android.os.Bundle;

import id.weldelin.kbk8525ac1.R;

/** The about screen, opened from the profile. */
public class About extends Screen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_about, R.string.about);
    }
}
