package id.weldelin.kbk8525ac1.main;

import android.os.Bundle;

import id.weldelin.kbk8525ac1.R;

/** The book request screen, opened from the profile. */
public class BookRequest extends Screen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_book_request, R.string.book_request);
    }
}
