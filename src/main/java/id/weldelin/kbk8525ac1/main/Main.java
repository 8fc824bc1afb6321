/*
 * Hosts the signed-in home screen: a toolbar with a header logo and a menu, a bottom navigation
 * bar, and four tab fragments in one container. The fragments are added once and afterwards only
 * shown or hidden, so they stay attached while another tab is shown. NavItemListener handles tab
 * selection and the warning button, and switchFragment does the swap through the
 * fragmentTransaction and currentFragment fields. onCreate also requests the Firebase messaging
 * token and registers five local broadcast receivers, which onDestroy unregisters. The scan menu
 * item opens a QR scanner dialog once camera permission is granted, first requesting it and
 * finishing in onRequestPermissionsResult when needed.
 */
package id.weldelin.kbk8525ac1.main;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.appcompat.app.AppCompatDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import dialogs.QrScanDialogBuilder;

import scanner.ScanPermissionListener;

import app.account.NewsFragment;
import app.account.ProfileFragment;
import app.account.BookShelfFragment;
import app.account.DonationHomeFragment;

import handlers.FcmTokenListener;
import handlers.NavItemListener;
import handlers.OfflineReceiver;
import handlers.OnlineReceiver;
import handlers.MainBackCallback;
import handlers.CartClickListener;
import handlers.ScanResultListener;
import handlers.LogoutReceiver;
import handlers.CartReceiver;
import handlers.ReturnBookReceiver;

import app.net.ApiClient;

public class Main extends AppCompatActivity {

    public MenuItem cartMenuItem;
    public ApiClient apiClient;
    public boolean cameraRequested = false;
    public DonationHomeFragment homeFragment;
    public NewsFragment newsFragment;
    public ProfileFragment profileFragment;
    public BookShelfFragment bookshelfFragment;
    public FragmentManager fragmentManager;
    /**
     * A FragmentTransaction can be committed only once, so each switch needs a freshly begun one
     * in this field.
     */
    public FragmentTransaction fragmentTransaction;
    public ImageView headerLogo;
    public View progressLayout, warningLayout;
    public final CartClickListener cartClickListener = new CartClickListener(this);
    public final NavItemListener navItemListener = new NavItemListener(this);
    /**
     * Its item listener is attached only after currentFragment is known, so a tap never switches
     * away from an unset fragment.
     */
    public BottomNavigationView bottomNav;

    public View cartActionView;

    public final LogoutReceiver logoutReceiver = new LogoutReceiver(this);
    public final CartReceiver cartReceiver = new CartReceiver(this);
    public final ReturnBookReceiver returnBookReceiver = new ReturnBookReceiver(this);
    public final OfflineReceiver offlineReceiver = new OfflineReceiver(this);
    public final OnlineReceiver onlineReceiver = new OnlineReceiver(this);

    public TextView cartBadge;

    /**
     * Must name the tab that is currently shown, because switchFragment hides it before showing
     * the new one.
     */
    public Fragment currentFragment;

    /**
     * No-op when the target is null or already current. It works through app.fragmentTransaction,
     * which the caller (NavItemListener) begins for each switch.
     */
    public static void switchFragment(Main app, Fragment fragment) {
        // switch fragment
        if (fragment != null) {
            // The comparison is by identity. Reselecting the tab that is already shown commits
            // nothing and leaves currentFragment unchanged.
            if (app.currentFragment != fragment) {
                app.fragmentTransaction.hide(app.currentFragment);
                app.fragmentTransaction.show(fragment);
                app.fragmentTransaction.commit();
                // commit() is asynchronous: the field changes at once, while the visible swap
                // happens on a later frame.
                app.currentFragment = fragment;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        apiClient = ApiClient.getInstance(this);

        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        TextView warningTxt = warningLayout.findViewById(R.id.warningText);
        TextView progressTxt = progressLayout.findViewById(R.id.progressText);
        Button warningBtn = warningLayout.findViewById(R.id.btnWarning);
        // The warning button shares the bottom-bar listener, so NavItemListener handles its clicks
        // too.
        warningBtn.setOnClickListener(navItemListener);

        bottomNav = findViewById(R.id.bottomNav);
        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        headerLogo = findViewById(R.id.imageView);
        try {
            JSONObject logos = apiClient.getLogos();
            String head = logos.getString("head");
            String onlineLogo = head;
            // "-" means no header logo, and the layout's own image stays. A missing "head" key is
            // caught and logged.
            if (!onlineLogo.equals("-")) {
                RequestCreator picasso = apiClient.getPicasso().load(logos.getString("head"));
                picasso.into(headerLogo, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When donations are disabled, the donation tab is hidden from the bottom bar but its
        // fragment is still created below.
        if (!apiClient.donationEnabled) {
            bottomNav.getMenu().findItem(R.id.menuDonation).setVisible(false);
        }

        // A non-null state means the fragment manager will restore the four fragments and their
        // hidden state itself. Adding them again would put duplicates in the container.
        if (savedInstanceState == null) {
            // Initialize the fragments if they are not restored
            homeFragment = new DonationHomeFragment();
            newsFragment = new NewsFragment();
            bookshelfFragment = new BookShelfFragment();
            profileFragment = new ProfileFragment();

            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            // Only for the first time, add fragments to the container
            fragmentTransaction.add(R.id.frameLayout, homeFragment, "home");
            fragmentTransaction.add(R.id.frameLayout, newsFragment, "news");
            fragmentTransaction.add(R.id.frameLayout, bookshelfFragment, "bookshelf");
            fragmentTransaction.add(R.id.frameLayout, profileFragment, "profile");

            // Hide all fragments except home
            fragmentTransaction.hide(newsFragment);
            fragmentTransaction.hide(bookshelfFragment);
            fragmentTransaction.hide(profileFragment);

            // Set current fragment as Home initially
            currentFragment = homeFragment;
            // Committing adds all four fragments and leaves only home visible; currentFragment was
            // already set to match.
            fragmentTransaction.commit();

            // after all set
            bottomNav.setOnItemSelectedListener(navItemListener);
        } else {
            // Fragments are restored by the fragment manager
            fragmentManager = getSupportFragmentManager();
            homeFragment = (DonationHomeFragment) fragmentManager.findFragmentByTag("home");
            newsFragment = (NewsFragment) fragmentManager.findFragmentByTag("news");
            bookshelfFragment = (BookShelfFragment) fragmentManager.findFragmentByTag("bookshelf");
            profileFragment = (ProfileFragment) fragmentManager.findFragmentByTag("profile");

            // Default to the home fragment when it was restored, then to the tab that was shown:
            // the one fragment in the container that is not hidden.
            if (homeFragment != null) {
                currentFragment = homeFragment;
            }
            for (Fragment restored : fragmentManager.getFragments()) {
                // Checking the container id skips fragments the manager holds elsewhere, such as
                // dialogs, which could also be visible.
                if (restored.getId() == R.id.frameLayout && !restored.isHidden()) {
                    currentFragment = restored;
                }
            }

            // after everything
            bottomNav.setOnItemSelectedListener(navItemListener);
        }

        // The token arrives asynchronously, and FcmTokenListener receives the finished task with
        // this activity.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this));

        // Every receiver registered here must also be unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter("BROADCAST_LOGOUT"));
        LocalBroadcastManager.getInstance(this).registerReceiver(cartReceiver, new IntentFilter("BROADCAST_CART"));
        LocalBroadcastManager.getInstance(this).registerReceiver(returnBookReceiver, new IntentFilter("BROADCAST_RETURN_BOOK"));
        LocalBroadcastManager.getInstance(this).registerReceiver(offlineReceiver, new IntentFilter("BROADCAST_OFFLINE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(onlineReceiver, new IntentFilter("BROADCAST_ONLINE"));
        // Tied to this activity's lifecycle, so the dispatcher removes the back callback on
        // destroy.
        getOnBackPressedDispatcher().addCallback(this, new MainBackCallback(this, true));
    }

    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(returnBookReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offlineReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onlineReceiver);

        super.onDestroy();
    }

    /**
     * Each call builds and shows a new dialog. Its permission listener, scan-result listener and
     * this activity's launch intent are set before create().
     */
    public final void openQrScanner() {
        ScanResultListener onCodeScanned = new ScanResultListener(this);
        ScanPermissionListener permissions = new ScanPermissionListener(this);

        QrScanDialogBuilder scanDialog = new QrScanDialogBuilder(this);
        scanDialog.permissionListener = permissions;
        scanDialog.launchIntent = getIntent();
        scanDialog.scanResultListener = onCodeScanned;
        scanDialog.setLabel(getString(R.string.scan_any_promotional_qr_code));
        scanDialog.create().show();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // cartBadge and cartActionView are set only when the inflated menu contains the cart item;
        // otherwise they stay null.
        cartMenuItem = menu.findItem(R.id.cartMenu);

        MenuItem searchMenu = menu.findItem(R.id.searchMenu);
        MenuItem scanMenu = menu.findItem(R.id.scanMenu);

        // cart action
        if (cartMenuItem != null) {
            cartActionView = cartMenuItem.getActionView();
            cartBadge = cartActionView.findViewById(R.id.cartTotalItem);
            // The badge starts hidden, and the whole action view, not only the menu item, sends
            // clicks to CartClickListener.
            cartBadge.setVisibility(View.GONE);
            cartActionView.setOnClickListener(cartClickListener);

            if (!apiClient.donationEnabled) {
                cartMenuItem.setVisible(false);
            } else {
                cartMenuItem.setVisible(false);
            }
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Opens the search screen. Returning true marks the item as handled.
        if (item.getItemId() == R.id.searchMenu) {
            Intent searchPage = new Intent(this, SearchPage.class);
            startActivity(searchPage);

            return true;
        }

        if (item.getItemId() == R.id.scanMenu) {
            // check permissions
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            ) {
                openQrScanner();
            } else {
                List<String> permissionsRationale = new ArrayList<>();
                List<String> permissions = new ArrayList<>();
                String rationalePermName = "";

                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.CAMERA);

                    // shouldShowRequestPermissionRationale returns false both before the first
                    // request and after a permanent denial.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        rationalePermName = "CAMERA";
                        permissionsRationale.add(rationalePermName);
                    }
                }

                if (permissions.size() > 0) {
                    String[] requestedPermissions = permissions.toArray(new String[permissions.size()]);
                    // The answer comes back in onRequestPermissionsResult under code 101, which
                    // that method checks before acting.
                    requestPermissions(requestedPermissions, PERMISSION_REQUEST_CODE);
                } else {
                    // no permission denied
                    // try to open the camera directly
                    openQrScanner();
                }
            }
            return true;
        }

        // Returning false lets other handlers process any menu item not matched above.
        return false;
    }

    /**
     * Lets onRequestPermissionsResult ignore results from requests that do not use this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE) {

            Map<String, Integer> mappedPermissions = new HashMap<>();
            mappedPermissions.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

            // The results are paired by index: permissions[i] received grantResults[i], and each
            // one replaces that permission's entry in the map.
            for (int i = 0; i < permissions.length; i++) {
                mappedPermissions.put(permissions[i], grantResults[i]);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // camera
                int cameraPermission = mappedPermissions.get(Manifest.permission.CAMERA);
                if (
                        cameraPermission == PackageManager.PERMISSION_GRANTED
                ) {
                    // permission granted, proceed with the operation
                    openQrScanner();
                } else {
                    // permission denied, show an error message
                    Toast.makeText(
                            this,
                            getString(R.string.permission_denied),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            } else {
                // older Android versions

                if (
                        mappedPermissions.get(Manifest.permission.CAMERA) ==
                                PackageManager.PERMISSION_GRANTED
                ) {
                    // permission granted, proceed with the operation
                    openQrScanner();
                } else {
                    // permission denied, show an error message
                    Toast.makeText(
                            this,
                            getString(R.string.permission_denied),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }
        }

        // The call is forwarded to super whatever the request code, so fragments and other parts
        // of the activity still receive their own results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.d("[APP]", "MAIN RESTART");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // app is in the background
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("[APP]", "[RESTORE INSTANCE STATE]");
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Fetches the shared ApiClient again each time the activity comes back to the foreground,
        // so the field always refers to the current instance.
        apiClient = ApiClient.getInstance(this);
    }
}
