/*
 * Handles the reply to an SSO start request. On code 200 with a data object, it opens the returned
 * auth_url in a Custom Tab using the stored context and then reports the URL to the AuthCallback.
 * Any other code, missing data, an empty body, a parse error or a transport failure is reported
 * through onError.
 */
package app.net;

import androidx.core.content.ContextCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SsoStartCallback implements Callback<ResponseBody> {
    public final SsoClient client;
    public final Context context;
    public final AuthCallback callback;

    public SsoStartCallback(final SsoClient client, final Context context, final AuthCallback callback) {
        this.client = client;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        // A failure without a message falls back to a fixed text, so onError never receives null.
        String message = (t != null && t.getMessage() != null) ? t.getMessage() : "Koneksi gagal";
        callback.onError(message);
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        try {
            String jsonData = null;
            // Retrofit leaves body() null for non-2xx statuses, so an error reply is read from
            // errorBody(). string() consumes the stream, so each body can be read only once.
            if (response.body() != null) {
                jsonData = response.body().string();
            } else if (response.errorBody() != null) {
                jsonData = response.errorBody().string();
            }

            if (jsonData != null) {
                JSONObject json = new JSONObject(jsonData);
                // A missing or non-numeric code reads as 0 and is treated as a failure, reported
                // with the server's "msg" when present.
                if (json.optInt("code") == 200) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String authUrl = data.optString("auth_url");
                        // Open the auth URL in a custom tab
                        CustomTabsIntent customTabs = new CustomTabsIntent.Builder().build();
                        Uri uri = Uri.parse(authUrl);
                        Intent intent = customTabs.intent;
                        intent.setData(uri);
                        // onSuccess runs only after startActivity returns. If the launch throws,
                        // for example because no activity can handle the intent, the catch below
                        // reports onError instead.
                        ContextCompat.startActivity(context, intent, customTabs.startAnimationBundle);
                        callback.onSuccess(authUrl);
                    } else {
                        callback.onError("Auth URL tidak ditemukan");
                    }
                } else {
                    callback.onError(json.optString("msg", "Gagal memulai SSO"));
                }
            } else {
                callback.onError("Gagal memulai SSO (Empty response)");
            }
        } catch (Exception e) {
            callback.onError("Terjadi kesalahan sistem: " + e.getMessage());
        }
    }
}
