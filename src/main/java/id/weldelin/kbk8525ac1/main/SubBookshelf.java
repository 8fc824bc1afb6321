package id.weldelin.kbk8525ac1.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.BookshelfAdapter;
import app.account.ItemClickCallback;
import app.net.ApiClient;
import app.net.VerticalSpacingDecoration;
import app.ui.handlers.BookshelfResponseHandler;
import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;

import okhttp3.FormBody;

/**
 * The borrowed books on a screen of their own, loaded once from storeUserKonten through
 * BookshelfResponseHandler; rows read and download as on the bookshelf tab.
 */
public class SubBookshelf extends Screen implements ItemClickCallback {
    public View loadingView, emptyView, contentView, errorLayout;
    public TextView emptyText, errorText;
    /** Raw like BookShelfFragment.items: the handler reads it as a list of HashMap. */
    public final ArrayList books = new ArrayList();
    public BookshelfAdapter adapter;
    public Context context;
    /** Sent as form fields, as the bookshelf tab sends them. */
    public int page = 1;
    public final int limit = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_sub_bookshelf, R.string.nav_bookshelf);
        context = this;
        loadingView = findViewById(R.id.loadingView);
        contentView = findViewById(R.id.contentView);
        emptyView = findViewById(R.id.emptyView);
        emptyText = emptyView.findViewById(R.id.emptyText);
        emptyView.findViewById(R.id.btnEmpty).setVisibility(View.GONE);
        errorLayout = findViewById(R.id.errorLayout);
        errorText = errorLayout.findViewById(R.id.warningText);
        errorLayout.findViewById(R.id.btnWarning).setVisibility(View.GONE);

        RecyclerView list = (RecyclerView) contentView;
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookshelfAdapter(books, this, this);
        list.setAdapter(adapter);
        list.addItemDecoration(new VerticalSpacingDecoration(16, 0));

        FormBody body = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("limit", String.valueOf(limit))
                .build();
        ApiClient.getInstance(this).post("https://library.example/api/wl/storeUserKonten", body,
                new BookshelfResponseHandler(this), null);
    }

    /** A row's Return button: returning a loan is the bookshelf tab's job, so nothing here. */
    @Override
    public void onItemClick(int position) {
    }
}
