/*
 * Parses the reply to an SSO authentication status query. When code is 200, it hands the nested
 * data.authentication object to the AuthCallback. Other codes, an absent data object, an empty
 * body or any parse failure become onError calls.
 */
package app.net;

import androidx.annotation.NonNull;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SsoStatusCallback implements Callback<ResponseBody> {
    public final AuthCallback callback;

    public SsoStatusCallback(SsoClient ssoClient, final AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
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
                // A non-2xx reply has no body() in Retrofit, so its JSON is read from errorBody()
                // to reach the server's message.
                jsonData = response.errorBody().string();
            }

            if (jsonData != null) {
                JSONObject json = new JSONObject(jsonData);
                if (json.optInt("code") == 200) {
                    JSONObject data = json.optJSONObject("data");
                    // optJSONObject returns null if authentication is missing or not an object, so
                    // onSuccess can receive null even though data exists.
                    if (data != null) callback.onSuccess(data.optJSONObject("authentication"));
                    else callback.onError("Data tidak ditemukan");
                } else {
                    callback.onError(json.optString("msg", "Gagal mengecek status SSO"));
                }
            } else {
                callback.onError("Gagal mengecek status SSO (Empty response)");
            }
        } catch (Exception e) {
            callback.onError("Terjadi kesalahan sistem: " + e.getMessage());
        }
    }
}
