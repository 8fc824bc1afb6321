package handlers;

import android.util.Log;

import androidx.annotation.NonNull;

import app.net.ApiCallback;
import app.net.ApiClient;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import id.weldelin.kbk8525ac1.main.Main;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * Takes the FCM token and hands it to the server; it also takes the server's answer. Without
 * messaging (no Play services or project id) the task fails and the failure is only logged.
 */
public final class FcmTokenListener implements OnCompleteListener<String>, ApiCallback {
    public final Main main;

    public FcmTokenListener(Main main) {
        this.main = main;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("[FCM]", "no token: " + task.getException());
            return;
        }
        FormBody body = new FormBody.Builder().add("token", task.getResult()).build();
        ApiClient.getInstance(main).post("https://library.example/api/wl/updateFcmToken", body, this, null);
    }

    @Override
    public void onSuccess(JSONObject json) {
        Log.d("[FCM]", json.toString());
    }

    @Override
    public void onAuthError(JSONObject json) {
        Log.d("[FCM]", json.toString());
    }
}
