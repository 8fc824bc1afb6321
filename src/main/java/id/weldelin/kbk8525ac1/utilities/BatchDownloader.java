package id.weldelin.kbk8525ac1.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.net.ApiClient;
import app.net.StreamUrlResponseHandler;
import app.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads every book of a shelf answer (extra data, the storeUserKonten JSON) that has a
 * filename not yet in the app's files directory, each through StreamUrlResponseHandler; every book
 * broadcasts BROADCAST_DOWNLOAD_COMPLETED or BROADCAST_DOWNLOAD_FAILED with its id_konten, and the
 * service stops when none is left.
 */
public class BatchDownloader extends Service {
    public ApiClient api;
    /** Books asked for and not yet saved or failed. */
    public int pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        api = ApiClient.getInstance(this);
        try {
            JSONArray rows = new JSONObject(intent.getStringExtra("data")).getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String filename = row.optString("filename"), id = row.optString("id");
                File file = new File(getFilesDir(), filename);
                if (filename.isEmpty() || filename.equals("null") || file.exists()) {
                    continue;
                }
                synchronized (this) {
                    pending++;
                }
                api.post("https://books.example/api/wl/kontenLokal/download/request/" + id,
                        new FormBody.Builder().add("id_konten", id).build(),
                        new StreamUrlResponseHandler(this, file, id), null);
            }
        } catch (JSONException e) {
            AppLog.logException(e, "[DOWNLOAD]");
        }
        synchronized (this) {
            if (pending == 0) {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    /** Saves one book; a write error reaches the caller, which marks it failed. */
    public static void saveFile(BatchDownloader downloader, byte[] bytes, File file, String id) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        downloader.done("BROADCAST_DOWNLOAD_COMPLETED", id);
    }

    public static void markFailed(BatchDownloader downloader, String id) {
        downloader.done("BROADCAST_DOWNLOAD_FAILED", id);
    }

    private synchronized void done(String action, String id) {
        Intent intent = new Intent(action);
        intent.putExtra("id_konten", id);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (--pending == 0) {
            stopSelf();
        }
    }
}
