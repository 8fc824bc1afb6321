package id.weldelin.kbk8525ac1.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.net.ApiClient;
import app.net.KbaDownloadStreamHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.FormBody;

/**
 * Downloads one borrowed book (extras filename, id_konten) into the app's files directory: asks
 * the server for a stream URL (KbaDownloadStreamHandler), saves what it streams, broadcasts
 * BROADCAST_DOWNLOAD_COMPLETED or BROADCAST_DOWNLOAD_FAILED with id_konten and stops itself.
 */
public class KBADownloader extends Service {
    public ApiClient api;
    public String filename;
    public String idKonten;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        api = ApiClient.getInstance(this);
        filename = intent.getStringExtra("filename");
        idKonten = intent.getStringExtra("id_konten");
        FormBody body = new FormBody.Builder().add("id_konten", idKonten).build();
        api.post("https://books.example/api/wl/kontenLokal/download/request/" + idKonten, body,
                new KbaDownloadStreamHandler(this), null);
        return START_NOT_STICKY;
    }

    /** Saves the streamed book under filename; a write error reaches the caller, which marks it failed. */
    public static void saveBytes(KBADownloader downloader, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(downloader.getFilesDir(), downloader.filename))) {
            out.write(bytes);
        }
        downloader.finish("BROADCAST_DOWNLOAD_COMPLETED");
    }

    public static void markFailed(KBADownloader downloader) {
        downloader.finish("BROADCAST_DOWNLOAD_FAILED");
    }

    private void finish(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("id_konten", idKonten);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        stopSelf();
    }
}
