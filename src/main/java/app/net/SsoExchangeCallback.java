/*
 * Turns the reply to an SSO code exchange into an AuthCallback result. The body, or the error body
 * on a non-2xx status, is parsed as JSON. Code 200 passes the whole object to onSuccess, and
 * anything else yields an error message.
 */
package app.net;

import androidx.annotation.NonNull;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SsoExchangeCallback implements Callback<ResponseBody> {
    public final AuthCallback callback;

    public SsoExchangeCallback(SsoClient ssoClient, final AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        // A transport failure reports the exception message, or a fixed fallback when it has none.
        String message = (t != null && t.getMessage() != null) ? t.getMessage() : "Koneksi gagal";
        callback.onError(message);
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        try {
            String jsonData = null;
            if (response.body() != null) {
                jsonData = response.body().string();
            } else if (response.errorBody() != null) {
                jsonData = response.errorBody().string();
            }

            if (jsonData != null) {
                JSONObject json = new JSONObject(jsonData);
                // optInt gives 0 when "code" is absent or not numeric, so such replies go to
                // onError with the server's "msg" or a fixed default.
                if (json.optInt("code") == 200) {
                    callback.onSuccess(json);
                } else {
                    callback.onError(json.optString("msg", "Gagal menukar kode SSO"));
                }
            } else {
                callback.onError("Gagal menukar kode SSO (Empty response)");
            }
        } catch (Exception e) {
            // Malformed JSON, a body read failure, or an exception thrown by callback.onSuccess
            // itself all become an onError call here.
            callback.onError("Terjadi kesalahan sistem: " + e.getMessage());
        }
    }
}
