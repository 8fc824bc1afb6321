/*
 * First stage of a single download: reads the API reply for a stream URL and, on code 200, fetches
 * that URL with the downloader's OkHttp client. The response then goes to KbaDownloadCallback. Any
 * other code, a missing JSON key or an auth error marks the download failed.
 */
package app.net;

import id.weldelin.kbk8525ac1.utilities.KBADownloader;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class KbaDownloadStreamHandler implements ApiCallback {
    public final KBADownloader downloader;

    public KbaDownloadStreamHandler(KBADownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json.getInt("code") == 200) {
                String streamUrl = json.getJSONObject("data").getString("stream");

                final Request request = new Request.Builder().url(streamUrl).build();
                // enqueue runs asynchronously, so this method returns before any bytes are saved.
                downloader.api.client.newCall(request).enqueue(new KbaDownloadCallback(downloader));
            } else {
                KBADownloader.markFailed(downloader);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            KBADownloader.markFailed(downloader);
        }
    }

    @Override
    public void onAuthError(JSONObject json) {
        KBADownloader.markFailed(downloader);
    }
}
