/*
 * Runs the login screen, and each time it is created it also ends any existing session. When a key
 * token other than "-" is stored, it logs out on the server, and also at the SSO service when SSO
 * is available; otherwise it clears the local session and empties the borrow table. onCreate binds
 * the views to listener classes that receive this activity, shows the Google and SSO buttons only
 * when their stored flags are true, and loads the splash logo. A redirect whose URI host is "sso"
 * carries a code that exchangeSsoCode trades for a session; it is reached from onCreate on a fresh
 * start and from onNewIntent while the activity is running.
 */
package id.weldelin.kbk8525ac1.main;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk8525ac1.R;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatDelegate;

import okhttp3.FormBody;

import org.json.JSONObject;

import handlers.LogoutCallback;
import handlers.GoogleSignInResultCallback;
import handlers.SignUpClickListener;
import handlers.ForgotPasswordClickListener;
import handlers.TogglePasswordClickListener;
import handlers.LoginClickListener;
import handlers.WarningButtonClickListener;
import handlers.UsernameFocusListener;
import handlers.PasswordFocusListener;
import handlers.SsoClickListener;
import handlers.SsoStatusListener;
import handlers.GoogleClickListener;
import handlers.SsoLoginCallback;

import app.net.SsoStatusCallback;
import app.net.SsoExchangeCallback;
import app.net.EmptyRetrofitCallback;
import app.net.SsoClient;
import app.net.ApiClient;

public class Login extends AppCompatActivity {
    
    public ApiClient mApiClient;
    public SsoClient ssoClient;
    public EditText etEmail, etPassword;
    public ImageButton btnTogglePassword;
    public Button btnLogin, btnSSO;
    public TextView btnSignUp, tvForgotPassword, tvEmail, tvPassword;
    public View loadingLayout, errorLayout;
    public TextView errorText;
    public Button errorActionButton;
    
    public LinearLayout rootLayout;
    public ProgressBar progressBar;
    public LinearLayout warningBox;
    public TextView warningText;
    public ImageView logo;
    
    public LinearLayout llUsernameContainer, llPasswordContainer;
    public ImageView ivUsernameIcon, ivPasswordIcon;
    /**
     * Set only when the GOOGLE_SIGN_IN preference is true; null otherwise.
     */
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Registered only under the same GOOGLE_SIGN_IN condition, so it is null when Google sign-in
     * is off.
     */
    public ActivityResultLauncher loginIntentLauncher;
    public LinearLayout btnGoogleContainer, ssoContainer;
    public MaterialButton btnGoogle;
    public boolean initialized = false;
    public final GoogleClickListener googleClickListener = new GoogleClickListener(this);
    
    public boolean googleFeatureEnabled = false;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The night-mode default applies to the whole app, not only this activity, so later
        // screens also open in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_login);
        
        ssoClient = SsoClient.getInstance(this);
        mApiClient = ApiClient.getInstance(this);
        tvEmail = findViewById(R.id.emailCaption);
        tvPassword = findViewById(R.id.passwordCaption);
        etEmail = findViewById(R.id.username);
        etPassword = findViewById(R.id.password);
        btnTogglePassword = findViewById(R.id.togglePassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvForgotPassword = findViewById(R.id.forgotPassword);
        btnSignUp = findViewById(R.id.btnSignUp);
        
        ScrollView mainLayout = findViewById(R.id.scrollView);
        loadingLayout = findViewById(R.id.progressLayout);
        errorLayout = findViewById(R.id.warningLayout);
        TextView progressText = findViewById(R.id.progressText);
        errorText = findViewById(R.id.warningText);
        errorActionButton = findViewById(R.id.btnWarning);
        
        rootLayout = findViewById(R.id.mainContainer);
        progressBar = findViewById(R.id.progressBar);
        warningBox = findViewById(R.id.warningBox);
        warningText = findViewById(R.id.warningMessage);
        logo = findViewById(R.id.logo);
        LinearLayout signUpContainer = findViewById(R.id.signUpContainer);
        btnSignUp = findViewById(R.id.btnSignUp);
        
        // One configurable label from ApiClient serves as both the caption and the hint of the
        // username field.
        tvEmail.setText(mApiClient.getLoginUsernameLabel());
        etEmail.setHint(mApiClient.getLoginUsernameLabel());
        btnSignUp.setOnClickListener(new SignUpClickListener(this));
        tvForgotPassword.setOnClickListener(new ForgotPasswordClickListener(this));
        btnTogglePassword.setOnClickListener(new TogglePasswordClickListener(this));
        btnLogin.setOnClickListener(new LoginClickListener(this));
        errorActionButton.setOnClickListener(new WarningButtonClickListener(this));
        
        llUsernameContainer = findViewById(R.id.usernameContainer);
        llPasswordContainer = findViewById(R.id.passwordContainer);
        
        ivUsernameIcon = findViewById(R.id.usernameIcon);
        ivPasswordIcon = findViewById(R.id.passwordIcon);
        
        // Each focus listener receives this activity, which gives it access to the public
        // container and icon fields bound just above.
        etEmail.setOnFocusChangeListener(new UsernameFocusListener(this));
        etPassword.setOnFocusChangeListener(new PasswordFocusListener(this));
        
        // google login
        btnGoogleContainer = findViewById(R.id.googleButtonContainer);
        
        // Hidden by default; only the GOOGLE_SIGN_IN branch below makes it visible.
        btnGoogleContainer.setVisibility(View.GONE);
        
        btnGoogle = findViewById(R.id.btnGoogle);
        ssoContainer = findViewById(R.id.ssoContainer);
        btnSSO = findViewById(R.id.btnSSO);
        
        if (mApiClient.prefs.getBoolean("GOOGLE_SIGN_IN", false)) {
            
            // registerForActivityResult must be called before the activity reaches STARTED, which
            // is why it sits in onCreate. Registering later, for example on a click, throws an
            // IllegalStateException.
            loginIntentLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), new GoogleSignInResultCallback(this)
            );
            
            GoogleSignInOptions.Builder googleSignInOptionsBuilder = new GoogleSignInOptions.Builder(
                    GoogleSignInOptions.DEFAULT_SIGN_IN
            );
            // Asks Google to include the account's email address in the sign-in result.
            googleSignInOptionsBuilder.requestEmail();
            
            mGoogleSignInClient = GoogleSignIn.getClient(this, googleSignInOptionsBuilder.build());
            
            btnGoogleContainer.setVisibility(View.VISIBLE);
            btnGoogle.setOnClickListener(googleClickListener);
        }
        
        // When this is true, the app asks the SSO service for its authentication status using the
        // app code. The request is asynchronous, and SsoStatusListener receives the outcome with
        // this activity.
        boolean ssoFeatureEnabled = mApiClient.prefs.getBoolean("SSO_AVAILABLE", false);
        if (ssoFeatureEnabled) {
            ssoContainer.setVisibility(View.VISIBLE);
            btnSSO.setOnClickListener(new SsoClickListener(this));
            
            SsoClient service = ssoClient;
            service.api.fetchAuthentication(mApiClient.getAppCode()).enqueue(new SsoStatusCallback(service, new SsoStatusListener(this)));
        } else {
            ssoContainer.setVisibility(View.GONE);
        }
        
        try {
            // The logos JSON must contain "splash"; if that key is missing, the JSONException is
            // caught and the logo keeps its layout image.
            JSONObject logos = mApiClient.getLogos();
            String splash = logos.getString("splash");
            
            RequestCreator imgReq = mApiClient.getPicasso().load(splash);
            
            // fit() waits until the ImageView has been measured and scales to its size, and
            // centerCrop fills it by cropping. If loading fails, the launcher icon is shown
            // instead.
            imgReq.fit();
            imgReq.centerCrop();
            imgReq.error(R.mipmap.ic_launcher);
            imgReq.into(logo, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // "-" is the stored marker for no token. For example, token "abc" leads to a server
        // logout, while "-" clears the session and the borrow rows locally.
        if (!mApiClient.getKeyToken().equals("-")) {
            boolean hasSSO = mApiClient.prefs.getBoolean("SSO_AVAILABLE", false);
            if (hasSSO) {
                ssoClient.api.logout(mApiClient.getAppCode()).enqueue(new EmptyRetrofitCallback(ssoClient));
            }
            
            // The server logout is identified by the stored user id, sent as the "id" form field;
            // LogoutCallback handles the reply.
            FormBody formBody = new FormBody.Builder()
                    .add("id", mApiClient.getUID())
                    .build();
            mApiClient.post(
                    "https://books.example/api/wl/executeLogout",
                    formBody,
                    new LogoutCallback(this),
                    null);
        } else {
            mApiClient.clearSession();
            // remove all locally stored borrow records
            try {
                SQLiteDatabase writableDatabase = mApiClient.getWritableDatabase();
                // Deletes every row but keeps the table. An SQLiteException is only logged, and
                // login goes on.
                writableDatabase.execSQL("DELETE FROM borrow");
                writableDatabase.close();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        
        // Opened by the SSO redirect (a fresh start, not a recreation): exchange its code.
        if (savedInstanceState == null) {
            exchangeSsoCode(getIntent());
        }
    }
    
    /** Login is singleTask: the SSO redirect reaches a running Login here. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        exchangeSsoCode(intent);
    }
    
    /**
     * The SSO redirect kbk8525ac1://sso?code=... is exchanged for a session; SsoLoginCallback opens
     * Main or shows the failure. Any other intent is left alone.
     */
    public final void exchangeSsoCode(Intent intent) {
        Uri uri = intent.getData();
        String code = uri == null || !"sso".equals(uri.getHost()) ? null : uri.getQueryParameter("code");
        if (code != null) {
            // The progress bar is shown before the asynchronous exchange starts;
            // SsoExchangeCallback passes the result on to SsoLoginCallback.
            progressBar.setVisibility(View.VISIBLE);
            ssoClient.api.exchangeCode(code).enqueue(new SsoExchangeCallback(ssoClient, new SsoLoginCallback(this)));
        }
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        
        GoogleSignIn.getLastSignedInAccount(this);
    }
}
