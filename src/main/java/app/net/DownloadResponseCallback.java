package app.net;

import androidx.annotation.NonNull;

import id.weldelin.kbk8525ac1.utilities.BatchDownloader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Second step of a batch download: it stores the stream response under the handler's file and
 * download id.
 */
public final class DownloadResponseCallback implements Callback {
    public final StreamUrlResponseHandler handler;

    public DownloadResponseCallback(StreamUrlResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        BatchDownloader.markFailed(handler.downloader, handler.downloadId);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {
            if (response.code() == 200) {
                // The whole body is read into memory before saving. A non-200 status, a transport
                // failure or any read or save error marks this download id failed.
                byte[] buffer = response.body().bytes();
                BatchDownloader.saveFile(handler.downloader, buffer, handler.file, handler.downloadId);
            } else {
                response.close();
                BatchDownloader.markFailed(handler.downloader, handler.downloadId);
            }
        } catch (Exception e) {
            BatchDownloader.markFailed(handler.downloader, handler.downloadId);
        }
    }
}
