/*
 * OkHttp interceptor that copies each outgoing request and sets fixed identification headers on it
 * before passing it down the chain. The client id comes from AppConfig, and the UUID comes from
 * the ApiClient given at construction.
 */
package app.net;

import app.config.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class BaseHeaderInterceptor implements Interceptor {
    public final ApiClient client;

    public BaseHeaderInterceptor(ApiClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        // header() replaces any value already set under the same name instead of adding a second
        // one.
        final Request newRequest = chain.request().newBuilder()
                .header("CLIENTID", String.valueOf(AppConfig.clientId))
                .header("UUID", client.getUUID())
                .header("OS", "ANDROID")
                .header("VERSIONCODE", "93")
                .build();
        return chain.proceed(newRequest);
    }
}
