package app.net;

import id.weldelin.kbk8525ac1.utilities.WeldelinMessagingService;

import org.json.JSONObject;

/**
 * Both outcomes are ignored, and the service argument is not kept.
 */
public final class MessagingResultHandler implements ApiCallback {
    public MessagingResultHandler(WeldelinMessagingService service) {
    }

    @Override
    public void onSuccess(JSONObject json) {
    }

    @Override
    public void onAuthError(JSONObject json) {
    }
}
