package id.weldelin.kbk8525ac1.main;

import android.os.Bundle;

import id.weldelin.kbk8525ac1.R;

/** The books read screen, opened from the profile. */
public class BooksRead extends Screen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_books_read, R.string.books_read);
    }
}
