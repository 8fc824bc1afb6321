package id.weldelin.kbk8525ac1.main;

import androidx.appcompat.app.AppCompatActivity;

import id.weldelin.kbk8525ac1.R;

/**
 * A screen opened by an Intent: its layout holds a Toolbar (layout/screen_toolbar), set as the
 * action bar with the given title; the Up arrow finishes the screen.
 */
public class Screen extends AppCompatActivity {

    public void setScreen(int layout, int title) {
        setContentView(layout);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
