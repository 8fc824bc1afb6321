/*
 * Fills two text views from the intent's string extras. A missing extra gives null, which TextView
 * shows as empty.
 */
package id.weldelin.kbk8525ac1.main;

import android.os.Bundle;
import android.widget.TextView;

import id.weldelin.kbk8525ac1.R;

/**
 * The account's details that the profile hands over (AccountDetailsClickListener): "gender" and
 * "mobile_phone".
 */
public class AccountDetails extends Screen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setScreen must run first, so that findViewById searches the inflated layout.
        setScreen(R.layout.activity_account_details, R.string.account_settings);
        TextView gender = findViewById(R.id.gender);
        gender.setText(getIntent().getStringExtra("gender"));
        TextView mobilePhone = findViewById(R.id.mobilePhone);
        mobilePhone.setText(getIntent().getStringExtra("mobile_phone"));
    }
}
