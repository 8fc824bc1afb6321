package app.net;

import org.json.JSONObject;

/**
 * The answer of ApiClient.post and get, given on the main thread. The callbacks read "code"
 * themselves.
 */
public interface ApiCallback {
    /** Any JSON answer except HTTP 401. */
    void onSuccess(JSONObject json);

    /** HTTP 401 (missing or wrong KEY): the parsed body, or an empty object. */
    void onAuthError(JSONObject json);
}
