/*
 * Shows the user's quotes in a list. onCreate builds the loading, content and error views and a
 * QuotesAdapter over items. It then posts page and limit as a form to the userQuotes endpoint,
 * with a QuotesResponseHandler given this screen. The public fields are the state that handler can
 * read and change through the screen. The request is sent once, on creation, and nothing here
 * changes page afterwards.
 */
package id.weldelin.kbk8525ac1.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.QuotesAdapter;
import app.net.ApiClient;
import app.ui.handlers.QuotesResponseHandler;
import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

/** The user's quotes, loaded once from userQuotes through QuotesResponseHandler. */
public class UserQuotes extends Screen {
    public View loadingView, contentView, errorLayout;
    public TextView errorText;
    public final ArrayList<HashMap> items = new ArrayList<>();
    public QuotesAdapter adapter;
    public Context context;
    /** Sent as form fields: the first page, of up to limit quotes. */
    public int page = 1;
    /**
     * With page 1 and this limit, the form body carries page=1 and limit=50.
     */
    public final int limit = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_user_quotes, R.string.quotes);
        context = this;
        loadingView = findViewById(R.id.loadingView);
        contentView = findViewById(R.id.contentView);
        errorLayout = findViewById(R.id.errorLayout);
        errorText = errorLayout.findViewById(R.id.warningText);
        // The warning's button is hidden, so an error shown on this screen offers no retry.
        errorLayout.findViewById(R.id.btnWarning).setVisibility(View.GONE);

        // contentView must be the RecyclerView itself in activity_user_quotes, or this cast throws
        // ClassCastException.
        RecyclerView list = (RecyclerView) contentView;
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuotesAdapter(items, this);
        list.setAdapter(adapter);

        FormBody body = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("limit", String.valueOf(limit))
                .build();
        // The request goes out last, after every view and the adapter are in place.
        ApiClient.getInstance(this).post("https://library.example/api/wl/userQuotes", body,
                new QuotesResponseHandler(this), null);
    }
}
