package handlers;

import androidx.activity.OnBackPressedCallback;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;

/** Back on another tab returns to home; Back on home leaves the app. */
public final class MainBackCallback extends OnBackPressedCallback {
    public final Main main;

    public MainBackCallback(Main main, boolean enabled) {
        super(enabled);
        this.main = main;
    }

    @Override
    public void handleOnBackPressed() {
        if (main.currentFragment != main.homeFragment) {
            main.bottomNav.setSelectedItemId(R.id.menuHome);
        } else {
            main.finish();
        }
    }
}
