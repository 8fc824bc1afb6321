package handlers;

import android.content.Intent;
import android.view.View;

import app.net.ApiCallback;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Login;
import id.weldelin.kbk8525ac1.main.Main;

import org.json.JSONObject;

/**
 * The login answer (password, Google and SSO share it): code 200 stores the session and the
 * settings it carries and opens Main; any other answer shows the server's message.
 */
public final class LoginCallback implements ApiCallback {
    public final Login login;

    public LoginCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json.optInt("code") == 200) {
            openSession(login, json);
        } else {
            warn(login, json.optString("msg"));
        }
    }

    @Override
    public void onAuthError(JSONObject json) {
        warn(login, json.optString("msg"));
    }

    /** Stores the answer's "data" and "setting", opens Main and closes the login screen. */
    public static void openSession(Login login, JSONObject json) {
        login.mApiClient.saveSession(json.optJSONObject("data"));
        login.mApiClient.saveSettings(json.optJSONObject("setting"));
        login.startActivity(new Intent(login, Main.class));
        login.finish();
    }

    /** The form's warning box, above the fields. */
    public static void warn(Login login, String message) {
        login.warningText.setText(message);
        login.warningBox.setVisibility(View.VISIBLE);
    }

    /** The screen's error layout, for a failed sign-in route (Google, SSO); its button hides it. */
    public static void showError(Login login, String message) {
        login.errorText.setText(message);
        login.errorActionButton.setText(R.string.close);
        login.errorLayout.setVisibility(View.VISIBLE);
    }
}
