/*
 * First step of one batch download item. On an API reply with code 200, it requests the
 * data.stream URL through the downloader's OkHttp client. It hands itself to
 * DownloadResponseCallback, so the target file and downloadId travel with the response.
 */
package app.net;

import id.weldelin.kbk8525ac1.utilities.BatchDownloader;

import java.io.File;

import okhttp3.Request;

import org.json.JSONObject;

public final class StreamUrlResponseHandler implements ApiCallback {
    public final BatchDownloader downloader;
    public final File file;
    public final String downloadId;

    public StreamUrlResponseHandler(BatchDownloader downloader, File file, String downloadId) {
        this.downloader = downloader;
        this.file = file;
        this.downloadId = downloadId;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json.getInt("code") == 200) {
                String streamUrl = json.getJSONObject("data").getString("stream");
                final Request request = new Request.Builder().url(streamUrl).build();
                downloader.api.client.newCall(request).enqueue(new DownloadResponseCallback(this));
            } else {
                BatchDownloader.markFailed(downloader, downloadId);
            }
        } catch (Exception e) {
            // Any Exception is caught here, so a missing key or a URL that Request.Builder rejects
            // with IllegalArgumentException also marks this download id failed.
            e.printStackTrace();
            BatchDownloader.markFailed(downloader, downloadId);
        }
    }

    @Override
    public void onAuthError(JSONObject json) {
        BatchDownloader.markFailed(downloader, downloadId);
    }
}
