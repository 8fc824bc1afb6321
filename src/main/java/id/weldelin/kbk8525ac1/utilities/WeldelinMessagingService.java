package id.weldelin.kbk8525ac1.utilities;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.ApiClient;
import app.net.MessagingResultHandler;

import com.google.firebase.messaging.FirebaseMessagingService;

import okhttp3.FormBody;

/** Firebase messaging: a new token goes to the server for the signed-in user. */
public class WeldelinMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String token) {
        sendToken(this, token);
    }

    /** Hands the token to the server for the signed-in user; the answer is ignored. */
    public static void sendToken(Context context, String token) {
        FormBody body = new FormBody.Builder().add("token", token).build();
        ApiClient.getInstance(context).post("https://library.example/api/wl/updateFcmToken", body,
                new MessagingResultHandler(null), null);
    }
}
