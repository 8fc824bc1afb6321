package handlers;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationBarView;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;

/**
 * Bottom navigation: each switch begins a new transaction, which Main.switchFragment commits.
 * Items without a fragment (the donation item) are not selected.
 */
public final class NavItemListener implements NavigationBarView.OnItemSelectedListener {
    public final Main main;

    public NavItemListener(Main main) {
        this.main = main;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.menuHome) {
            fragment = main.homeFragment;
        } else if (id == R.id.menuNews) {
            fragment = main.newsFragment;
        } else if (id == R.id.menuBookshelf) {
            fragment = main.bookshelfFragment;
        } else if (id == R.id.menuProfile) {
            fragment = main.profileFragment;
        } else {
            return false;
        }
        main.fragmentTransaction = main.fragmentManager.beginTransaction();
        Main.switchFragment(main, fragment);
        return true;
    }
}
