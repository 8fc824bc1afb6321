/*
 * OkHttp interceptor that rebuilds each request with the same fixed identity headers as the base
 * interceptor, plus per-user headers. Content and day limits come from ApiClient, and the user
 * fields are read from the client's stored preferences on every request.
 */
package app.net;

import app.config.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    public final ApiClient client;

    public HeaderInterceptor(ApiClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        // Each user preference falls back to "-" when unset, and USERLEVEL falls back to "0", so
        // every header is sent even when nothing is stored.
        final Request newRequest = chain.request().newBuilder()
                .header("CLIENTID", String.valueOf(AppConfig.clientId))
                .header("UUID", client.getUUID())
                .header("OS", "ANDROID")
                .header("VERSIONCODE", "93")
                .header("MAXCONTENT", ApiClient.maxContent(client))
                .header("MAXDAY", ApiClient.maxDay(client))
                .header("USERNAME", client.prefs.getString("USERNAME", "-"))
                .header("USERID", client.prefs.getString("USERID", "-"))
                .header("KEY", client.prefs.getString("KEY", "-"))
                .header("USERLEVEL", client.prefs.getString("USERLEVEL", "0"))
                .build();
        return chain.proceed(newRequest);
    }
}
