package handlers;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;

import app.dialog.ProgressDialogBuilder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Login;

import okhttp3.FormBody;

/**
 * Result of the Google sign-in screen: a signed-in account logs in on the server with its email,
 * name and id token (LoginCallback takes the answer); a failed sign-in shows its status code.
 */
public final class GoogleSignInResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Login login;

    public GoogleSignInResultCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        GoogleSignInAccount account;
        try {
            account = GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
        } catch (ApiException e) {
            LoginCallback.showError(login, login.getString(R.string.session_google_failed, e.getStatusCode()));
            return;
        }
        ProgressDialogBuilder builder = new ProgressDialogBuilder(login);
        builder.setProgressText(login.getString(R.string.please_wait));
        AlertDialog dialog = builder.create();
        dialog.show();
        FormBody body = new FormBody.Builder()
                .add("email", text(account.getEmail()))
                .add("name", text(account.getDisplayName()))
                .add("id_token", text(account.getIdToken()))
                .build();
        login.mApiClient.post("https://library.example/api/wl/executeLoginGoogle", body, new LoginCallback(login), dialog);
    }

    /** The account leaves out what the sign-in options did not ask for. */
    public static String text(String value) {
        return value == null ? "" : value;
    }
}
