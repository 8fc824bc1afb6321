/*
 * Handles the book-detail answer: the loading view is hidden in every case, then code 200 fills
 * title, author, publisher and synopsis from "data", shows the content and loads the cover through
 * the client's Picasso with a placeholder, while any other code shows "msg" in the error layout;
 * an auth error broadcasts BROADCAST_LOGOUT locally.
 */
package app.ui.handlers;

import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.net.ApiCallback;
import app.util.AppLog;
import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.DetailBook;

import org.json.JSONObject;

/** Fills the book detail screen from detailKonten; another code shows the server's message. */
public final class DetailBookResponseHandler implements ApiCallback {
    public final DetailBook detail;

    public DetailBookResponseHandler(DetailBook detail) {
        this.detail = detail;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            detail.loadingView.setVisibility(View.GONE);
            if (json.getInt("code") == 200) {
                JSONObject book = json.getJSONObject("data");
                detail.title.setText(book.getString("judul"));
                detail.author.setText(book.getString("penulis"));
                detail.publisher.setText(book.getString("penerbit"));
                detail.synopsis.setText(book.getString("sinopsis"));
                // The content appears before the cover request starts, so the text shows while the
                // image is still on its placeholder.
                detail.contentView.setVisibility(View.VISIBLE);
                detail.client.getPicasso().load(book.getString("cover_file"))
                        .placeholder(R.drawable.ic_image_placeholder).into(detail.cover);
            } else {
                detail.errorText.setText(json.getString("msg"));
                detail.errorLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A missing key makes getString throw, so fields set before it stay filled and the
            // rest are not, and nothing but the log shows it.
            AppLog.logException(e, "[APP]");
        }
    }

    @Override
    public void onAuthError(JSONObject json) {
        AppLog.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(detail));
    }
}
