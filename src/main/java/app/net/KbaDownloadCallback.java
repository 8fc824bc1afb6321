/*
 * Second stage of a single download: handles the HTTP response for the stream URL. It saves the
 * body bytes on a 200 status and otherwise marks the downloader failed.
 */
package app.net;

import android.util.Log;

import androidx.annotation.NonNull;

import id.weldelin.kbk8525ac1.utilities.KBADownloader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class KbaDownloadCallback implements Callback {
    public final KBADownloader downloader;

    public KbaDownloadCallback(KBADownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        KBADownloader.markFailed(downloader);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {
            // Only exactly 200 counts as success, so other 2xx codes such as 204 fail too. On that
            // path the response is closed because its body is never read.
            if (response.code() == 200) {
                byte[] buffer = response.body().bytes();
                KBADownloader.saveBytes(downloader, buffer);
            } else {
                response.close();
                KBADownloader.markFailed(downloader);
            }
        } catch (Exception e) {
            Log.e("[READER]", "ERROR: " + e.getMessage());
            e.printStackTrace();
            KBADownloader.markFailed(downloader);
        }
    }
}
