/*
 * Maps the home, news, bookshelf and profile items to the fragment instances Main holds and leaves
 * the actual switch to Main.switchFragment. The click path swaps the current fragment for a new
 * instance of the same kind and writes it back into Main's field, so later navigation uses the new
 * one.
 */
package handlers;

import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationBarView;

import app.account.BookShelfFragment;
import app.account.DonationHomeFragment;
import app.account.NewsFragment;
import app.account.ProfileFragment;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;

/**
 * Bottom navigation: each switch begins a new transaction, which Main.switchFragment commits.
 * Items without a fragment (the donation item) are not selected. Main's warning button reloads
 * through it: the warning goes and the selected tab is shown afresh, as a new fragment.
 */
public final class NavItemListener implements NavigationBarView.OnItemSelectedListener, View.OnClickListener {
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
            // Returning false tells the bar not to mark this item as selected.
            return false;
        }
        // A fresh transaction is needed each time because a committed one cannot be committed
        // again.
        main.fragmentTransaction = main.fragmentManager.beginTransaction();
        Main.switchFragment(main, fragment);
        return true;
    }

    @Override
    public void onClick(View view) {
        main.warningLayout.setVisibility(View.GONE);
        Fragment old = main.currentFragment;
        // The current fragment is compared by identity with each field, and one that matches none
        // falls through to profile; for example, if news is showing, newsFragment is replaced by a
        // new NewsFragment.
        Fragment fresh = old == main.homeFragment ? (main.homeFragment = new DonationHomeFragment())
                : old == main.newsFragment ? (main.newsFragment = new NewsFragment())
                : old == main.bookshelfFragment ? (main.bookshelfFragment = new BookShelfFragment())
                : (main.profileFragment = new ProfileFragment());
        main.fragmentTransaction = main.fragmentManager.beginTransaction();
        main.fragmentTransaction.remove(old);
        // The new fragment reuses the old tag in the same container, so lookups by that tag find
        // it.
        main.fragmentTransaction.add(R.id.frameLayout, fresh, old.getTag());
        main.fragmentTransaction.commit();
        // Updating currentFragment lets Back and the next reload compare against the new instance.
        main.currentFragment = fresh;
    }
}
