package handlers;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import id.weldelin.kbk8525ac1.main.Main;
import id.weldelin.kbk8525ac1.utilities.WeldelinMessagingService;

/**
 * Takes the FCM token and hands it to the server, as the messaging service does with a new one.
 * Without messaging (no Play services or project id) the task fails and the failure is only logged.
 */
public final class FcmTokenListener implements OnCompleteListener<String> {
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
        WeldelinMessagingService.sendToken(main, task.getResult());
    }
}
