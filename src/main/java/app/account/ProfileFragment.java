/*
 * Shows the signed-in user's profile screen and wires its entries to listeners that open other
 * screens, confirm logout or account deletion, and change the profile photo. The constructor
 * builds the listeners, the receivers and the permission launcher. onCreate gets the shared
 * ApiClient, builds the Google sign-in client when the stored flag asks for it, registers the
 * other result launchers, and registers three local broadcast receivers that onDestroy
 * unregisters. onViewCreated binds the views, sets their visibility from preferences and the
 * client's transaction setting, attaches the listeners and requests the profile.
 */
package app.account;

import androidx.activity.result.contract.ActivityResultContracts;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.weldelin.kbk8525ac1.R;

import java.io.File;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.net.ApiClient;

public class ProfileFragment extends Fragment {

    public static final int REQUEST_CODE = 0;

    public final DeleteAccountClickListener deleteAccountListener;
    public LinearLayout deleteAccountButton;

    public LinearLayout donationButton;

    /**
     * Set from getContext() in onCreate and null before that; the listeners built in the
     * constructor read it only when they run, which is after onCreate.
     */
    public Context context;

    public final CameraClickListener cameraListener;
    public final GalleryClickListener galleryListener;
    public androidx.activity.result.ActivityResultLauncher cameraLauncher;
    public androidx.activity.result.ActivityResultLauncher accountDetailsLauncher;

    public int quoteCount = 0;
    public androidx.activity.result.ActivityResultLauncher galleryLauncher;

    /**
     * Registered in the constructor with CameraPermissionCallback, which is why it can be final.
     */
    public final androidx.activity.result.ActivityResultLauncher permissionLauncher;

    public BottomSheetDialog bottomSheet;
    /**
     * Registered in onCreate for the BROADCAST_BIODATA action and unregistered in onDestroy.
     */
    public final ShelfRefreshReceiver broadcastBiodataReceiver;
    /**
     * Registered in onCreate for the BROADCAST_QUOTE action and unregistered in onDestroy.
     */
    public final DownloadCountReceiver broadcastQuoteReceiver;

    /**
     * Registered in onCreate for the BROADCAST_TOTAL_READ action and unregistered in onDestroy.
     */
    public final ShelfReloadReceiver broadcastTotalReadReceiver;

    /**
     * The shared instance from ApiClient.getInstance; its prefs supply the GOOGLE_SIGN_IN and
     * SSO_AVAILABLE flags read in this class.
     */
    public ApiClient apiClient;
    public TextView accountSettingsView, booksReadView, quotesView;

    public View donationDivider;
    public View transactionDivider;
    /**
     * Stays null unless GOOGLE_SIGN_IN was true when onCreate ran.
     */
    public GoogleSignInClient googleSignInClient;

    public LinearLayout aboutButton;
    public LinearLayout booksQuoteButton;
    public LinearLayout booksReadButton;

    public LinearLayout logoutButton;
    public final LogoutClickListener logoutListener;
    public ImageButton qrButton;
    public LinearLayout readingPartnerButton, bookRequestButton, transactionButton;

    public final ReadingPartnerClickListener readingPartnerListener;
    public final UserQuotesClickListener quotesListener;
    public String profilePhone, profileGender;

    public TextView emailView;
    public TextView fullnameView;
    public final TransactionListClickListener transactionListener;
    public ImageView profileImageView;
    public TextView prodiView;
    public ScrollView scrollView;

    public final ReadBooksClickListener booksReadListener;
    public final RequestClickListener bookRequestListener;

    /**
     * Posts the user's id from getUID, and LogoutCallback receives the reply. It is static so the
     * logout callbacks, which hold only the fragment, can call it.
     */
    public static void executeLogout(ProfileFragment profileFragment) {
        FormBody body = new FormBody.Builder().add("id", profileFragment.apiClient.getUID()).build();
        profileFragment.apiClient.post("https://library.example/api/wl/executeLogout", body, new LogoutCallback(profileFragment), null);
    }

    /**
     * This static wrapper and the next one let the package's helper classes run the private fetch
     * methods.
     */
    public static void refreshTotalBookRead(ProfileFragment profileFragment) {
        profileFragment.getTotalBookRead();
    }

    public static void refreshUserProfile(ProfileFragment profileFragment) {
        profileFragment.getUserProfile();
    }

    /**
     * A plain GET with no body; TotalCountCallback receives the reply.
     */
    private void getTotalBookRead() {
        this.apiClient.get("https://library.example/api/wl/totalBookRead", new TotalCountCallback(this), null);
    }

    /**
     * ProfileCallback receives the reply. It is called at the end of onViewCreated, once every
     * view field is bound.
     */
    private void getUserProfile() {
        this.apiClient.get(" https://library.example/api/wl/userProfile", new ProfileCallback(this), null);
    }

    /**
     * Each call builds a new bottom sheet and replaces the field, so the field always holds the
     * most recently shown chooser.
     */
    public final void showImageChooser() {
        this.bottomSheet = new BottomSheetDialog(this.context);
        this.bottomSheet.setContentView(R.layout.image_chooser_bottom_sheet);
        LinearLayout cameraButton = this.bottomSheet.findViewById(R.id.btnCamera);
        LinearLayout galleryButton = this.bottomSheet.findViewById(R.id.btnGallery);
        cameraButton.setOnClickListener(this.cameraListener);
        galleryButton.setOnClickListener(this.galleryListener);
        this.bottomSheet.show();
    }

    public final void uploadPhoto(File file) {
        // A null file means there is nothing to upload, so no request is made.
        if (file == null) {
            return;
        }
        // The file is sent as JPEG in the form part "photo" under its own name; a file "p.jpg" is
        // uploaded as filename p.jpg.
        RequestBody photoBody = RequestBody.create(file, MediaType.parse("image/jpeg"));
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("photo", file.getName(), photoBody).build();
        this.apiClient.post("https://library.example/api/wl/updatePhotoProfile", body, new ProfileImageCallback(this), null);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getContext();
        this.apiClient = ApiClient.getInstance(this.context);
        // The flag is read once here, so setting it later does not create the client for this
        // fragment instance.
        if (this.apiClient.prefs.getBoolean("GOOGLE_SIGN_IN", false)) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestEmail();
            GoogleSignInOptions options = builder.build();
            googleSignInClient = GoogleSignIn.getClient(this.context, options);
        }
        // The launchers are registered in onCreate, before the fragment is started, as
        // registerForActivityResult requires.
        this.galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new GalleryResultCallback(this));
        this.cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this));
        this.accountDetailsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProfileResultCallback(this));
        // Receivers are registered here and removed in onDestroy, so they stay active for the
        // whole fragment lifetime, including while its view is destroyed.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.broadcastBiodataReceiver, new IntentFilter("BROADCAST_BIODATA"));
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.broadcastQuoteReceiver, new IntentFilter("BROADCAST_QUOTE"));
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.broadcastTotalReadReceiver, new IntentFilter("BROADCAST_TOTAL_READ"));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_profile, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        // Unregisters with the same context that was captured in onCreate.
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.broadcastBiodataReceiver);
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.broadcastQuoteReceiver);
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.broadcastTotalReadReceiver);
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is handled; other codes go straight to super. Camera and, below
        // API 33, storage start as granted in the map and are then overwritten by the real
        // results.
        if (requestCode == 101) {
            HashMap<String, Integer> hashMap = new HashMap<>();
            hashMap.put("android.permission.CAMERA", PackageManager.PERMISSION_GRANTED);
            // READ_EXTERNAL_STORAGE counts only below Android 13 (TIRAMISU); from 13 on, storage
            // is treated as granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                hashMap.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            }
            // Assumes the permissions and grantResults arrays have the same length; a permission
            // missing from them keeps its granted default.
            for (int index = 0; index < permissions.length; index++) {
                hashMap.put(permissions[index], grantResults[index]);
            }
            boolean cameraGranted = hashMap.get("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
            boolean storageGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    || hashMap.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            // If camera is granted and storage is denied below API 33, a toast is shown and the
            // call falls through to super; only when both are granted does the chooser open and
            // super get skipped.
            if (!cameraGranted || !storageGranted) {
                Toast.makeText(this.context, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            } else {
                showImageChooser();
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.scrollView = view.findViewById(R.id.container);
        this.profileImageView = view.findViewById(R.id.profileImage);
        this.fullnameView = view.findViewById(R.id.fullname);
        this.emailView = view.findViewById(R.id.email);
        this.prodiView = view.findViewById(R.id.prodi);
        this.accountSettingsView = view.findViewById(R.id.accountSettings);
        this.booksReadView = view.findViewById(R.id.booksRead);
        this.quotesView = view.findViewById(R.id.quotes);
        this.readingPartnerButton = view.findViewById(R.id.btnReadingPartner);
        this.bookRequestButton = view.findViewById(R.id.btnBookRequest);
        this.transactionButton = view.findViewById(R.id.btnTransaction);
        this.donationDivider = view.findViewById(R.id.line01);
        this.transactionDivider = view.findViewById(R.id.line02);
        // The transaction entry and its divider are shown or hidden together, following
        // transactionEnabled.
        if (!this.apiClient.transactionEnabled) {
            this.transactionButton.setVisibility(View.GONE);
            this.transactionDivider.setVisibility(View.GONE);
        } else {
            this.transactionButton.setVisibility(View.VISIBLE);
            this.transactionDivider.setVisibility(View.VISIBLE);
        }
        this.booksReadButton = view.findViewById(R.id.btnBooksRead);
        this.booksQuoteButton = view.findViewById(R.id.btnBooksQuote);
        this.donationButton = view.findViewById(R.id.btnDonationProfile);
        // The donation entry and its divider are always hidden, though a listener is still
        // attached below.
        this.donationButton.setVisibility(View.GONE);
        this.donationDivider.setVisibility(View.GONE);
        this.aboutButton = view.findViewById(R.id.btnAbout);
        this.logoutButton = view.findViewById(R.id.btnLogout);
        this.deleteAccountButton = view.findViewById(R.id.btnDeleteAkun);
        this.qrButton = view.findViewById(R.id.btnQR);
        // With SSO_AVAILABLE set, account settings and account deletion are hidden, though their
        // listeners are still attached below.
        if (this.apiClient.prefs.getBoolean("SSO_AVAILABLE", false)) {
            this.accountSettingsView.setVisibility(View.GONE);
            this.deleteAccountButton.setVisibility(View.GONE);
        }
        this.accountSettingsView.setOnClickListener(new AccountDetailsClickListener(this));
        this.profileImageView.setOnClickListener(new ReloadClickListener(this));
        this.qrButton.setOnClickListener(new RefreshQrClickListener(this));
        this.booksReadButton.setOnClickListener(this.booksReadListener);
        this.booksQuoteButton.setOnClickListener(this.quotesListener);
        this.readingPartnerButton.setOnClickListener(this.readingPartnerListener);
        // The reading partner entry is hidden here whatever the preferences say.
        this.readingPartnerButton.setVisibility(View.GONE);
        this.bookRequestButton.setOnClickListener(this.bookRequestListener);
        this.logoutButton.setOnClickListener(this.logoutListener);
        this.deleteAccountButton.setOnClickListener(this.deleteAccountListener);
        this.transactionButton.setOnClickListener(this.transactionListener);
        this.aboutButton.setOnClickListener(new AboutClickListener(this));
        this.donationButton.setOnClickListener(new EditDonationClickListener(this));
        // The profile is requested last, so every view and listener is bound before the request
        // starts.
        getUserProfile();
    }

    /**
     * Listeners and receivers are created here so the final fields hold them before onCreate uses
     * the receivers.
     */
    public ProfileFragment() {
        this.logoutListener = new LogoutClickListener(this);
        this.deleteAccountListener = new DeleteAccountClickListener(this);
        this.readingPartnerListener = new ReadingPartnerClickListener(this);
        this.quotesListener = new UserQuotesClickListener(this);
        this.transactionListener = new TransactionListClickListener(this);
        this.bookRequestListener = new RequestClickListener(this);
        this.cameraListener = new CameraClickListener(this);
        this.galleryListener = new GalleryClickListener(this);
        this.booksReadListener = new ReadBooksClickListener(this);
        this.broadcastBiodataReceiver = new ShelfRefreshReceiver(this);
        this.broadcastQuoteReceiver = new DownloadCountReceiver(this);
        this.broadcastTotalReadReceiver = new ShelfReloadReceiver(this);
        // Registering in the constructor is allowed because the fragment has not been started yet.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CameraPermissionCallback(this));
    }
}
