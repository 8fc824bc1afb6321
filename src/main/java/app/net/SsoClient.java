/*
 * Process-wide holder of the SsoApi proxy, built on first use by Retrofit over ApiClient's OkHttp
 * client.
 */
package app.net;

import android.content.Context;

import retrofit2.Retrofit;

public final class SsoClient {
    public static SsoClient instance;
    public final SsoApi api;

    private SsoClient(Context context) {
        final ApiClient apiClient = ApiClient.getInstance(context);
        final Retrofit retrofit = new Retrofit.Builder().baseUrl("https://books.example/api/sso/").client(apiClient.client).build();
        api = retrofit.create(SsoApi.class);
    }

    public static synchronized SsoClient getInstance(Context context) {
        if (instance == null) {
            // The application context avoids keeping an activity alive, and synchronized stops two
            // threads from both building an instance.
            instance = new SsoClient(context.getApplicationContext());
        }
        return instance;
    }
}
