/*
 * Finds the loading, content and error views, then posts the book id as a form field to the detail
 * endpoint. DetailBookResponseHandler receives this screen and works on its public view fields, so
 * these fields are what it writes to. Which of the three views ends up visible is left to that
 * handler.
 */
package id.weldelin.kbk8525ac1.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ApiClient;
import app.ui.handlers.DetailBookResponseHandler;
import id.weldelin.kbk8525ac1.R;

import okhttp3.FormBody;

/**
 * One book's details: loads the book named by the "id_konten" extra from detailKonten and shows
 * its cover, title, author, publisher and synopsis (DetailBookResponseHandler).
 */
public class DetailBook extends Screen {
    public View loadingView, contentView, errorLayout;
    public TextView errorText, title, author, publisher, synopsis;
    public ImageView cover;
    public ApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_detail_book, R.string.detail_book);
        client = ApiClient.getInstance(this);
        loadingView = findViewById(R.id.loadingView);
        contentView = findViewById(R.id.contentView);
        errorLayout = findViewById(R.id.errorLayout);
        // The text view is looked up inside errorLayout, because the warning text belongs to that
        // included layout.
        errorText = errorLayout.findViewById(R.id.warningText);
        // Hiding the error layout's button means an error here offers no retry.
        errorLayout.findViewById(R.id.btnWarning).setVisibility(View.GONE);
        title = findViewById(R.id.title);
        author = findViewById(R.id.author);
        publisher = findViewById(R.id.publisher);
        synopsis = findViewById(R.id.synopsis);
        cover = findViewById(R.id.cover);

        FormBody body = new FormBody.Builder().add("id_konten", getIntent().getStringExtra("id_konten")).build();
        // The handler is built with this screen, so it keeps a reference to the activity until it
        // is called.
        client.post("https://library.example/api/wl/detailKonten", body, new DetailBookResponseHandler(this), null);
    }
}
