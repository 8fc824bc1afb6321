/*
 * Follows Login's single sign-on path: the SSO button opens the provider's page, and a deep link
 * carrying a one-time code brings the app back. The first test plays the browser itself, fetching
 * that page without following redirects and handing its Location header to the running Login as a
 * new intent. The exchange must then store a session for user "3", start Main and finish Login.
 * The second test opens Login with an invalid code and an app code the server does not know. It
 * expects the SSO box hidden, the exchange's error shown and dismissible, and no token stored.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import id.weldelin.kbk8525ac1.main.Login;
import id.weldelin.kbk8525ac1.main.Main;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SsoTest extends SessionTest {

    /**
     * The code is appended as it is, without URL encoding, so callers pass only plain codes.
     */
    static Intent redirect(String code) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("kbk8525ac1://sso?code=" + code));
    }

    @Test
    public void ssoButtonOpensTheProviderAndItsRedirectOpensMain() throws Exception {
        // APP_CODE must be one that the server knows, or the SSO start is refused; commit() stores
        // it before Login is built.
        api().prefs.edit().putBoolean("SSO_AVAILABLE", true).putString("APP_CODE", "KBK8525").commit();
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        Login login = controller.get();
        login.btnSSO.performClick();
        // The started intent carries the provider's page address as its data string.
        Intent tab = nextStarted(login);

        // the browser: the provider's page redirects back to the app
        try (Response page = api().client.newBuilder().followRedirects(false).build()
                .newCall(new Request.Builder().url(tab.getDataString()).build()).execute()) {
            // newIntent calls onNewIntent on the running Login instead of building a second
            // activity, so the code reaches the screen that started the flow.
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.header("Location"))));
        }
        assertEquals(Main.class.getName(), nextStarted(login).getComponent().getClassName());
        // "3" is the user that the provider signs in.
        assertEquals("3", sessionUser());
        assertTrue(login.isFinishing());
    }

    @Test
    public void failedStatusHidesTheButtonAndFailedExchangeShowsItsMessage() {
        api().prefs.edit().putBoolean("SSO_AVAILABLE", true).putString("APP_CODE", "UNKNOWN").commit();
        // The redirect is the launch intent, so Login starts the code exchange while it is being
        // created, without any click.
        Login login = Robolectric.buildActivity(Login.class, redirect("used-or-wrong")).setup().get();
        // The hidden SSO box (from the refused app code) and the error panel (from the refused
        // code) come from separate answers that can arrive in either order, so the wait covers
        // both.
        waitUntil(() -> login.errorLayout.getVisibility() == View.VISIBLE
                && login.ssoContainer.getVisibility() == View.GONE);
        assertEquals("Kode SSO tidak valid", login.errorText.getText().toString());
        // The progress bar must be hidden again after the failure, not left spinning.
        assertEquals(View.GONE, login.progressBar.getVisibility());
        // The error panel's action button must close the panel.
        login.errorActionButton.performClick();
        assertEquals(View.GONE, login.errorLayout.getVisibility());
        assertEquals("-", api().getKeyToken());
    }
}
