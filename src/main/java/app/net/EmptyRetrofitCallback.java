/*
 * Retrofit callback that takes no action on either outcome. A received response and a transport
 * failure both end here with nothing done, and the SsoClient passed in is not kept.
 */
package app.net;

import androidx.annotation.NonNull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EmptyRetrofitCallback implements Callback<ResponseBody> {
    public EmptyRetrofitCallback(SsoClient ssoClient) {}

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        // Do nothing
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        // Do nothing
    }
}
