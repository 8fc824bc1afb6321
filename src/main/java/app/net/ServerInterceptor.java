package app.net;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The server setting: when the system property "server.url" is set, requests to the app's three
 * hosts go to that scheme, host and port instead. Without it the addresses stay as they are.
 */
public final class ServerInterceptor implements Interceptor {
    public static final List<String> HOSTS = Arrays.asList("library.example", "books.example", "app.example");

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Request request = chain.request();
        final String server = System.getProperty("server.url");
        final HttpUrl url = request.url();
        if (server != null && HOSTS.contains(url.host())) {
            final HttpUrl to = HttpUrl.get(server);
            request = request.newBuilder()
                    .url(url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build())
                    .build();
        }
        return chain.proceed(request);
    }
}
