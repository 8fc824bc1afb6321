/*
 * Fragment that lists the results of the storeUserKonten request through a BookshelfAdapter built
 * over its items list. onCreate takes the context and the shared ApiClient, and registers one
 * local receiver for shelf and download broadcasts. onViewCreated then binds the views and wires
 * the list, refresh and button listeners before starting the first load. getBookshelfData switches
 * the screen to its loading state and posts the page and limit, and BorrowListResponseHandler
 * handles the reply. The receiver is unregistered in onDestroy.
 */
package app.account;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import app.net.ApiClient;
import app.net.VerticalSpacingDecoration;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BookShelfFragment extends Fragment {

    /**
     * Set in onCreate from getContext(). onViewCreated and getBookshelfData rely on it, which
     * works because the fragment lifecycle runs onCreate before the view callbacks.
     */
    public Context context;
    public ApiClient client;
    public BookshelfAdapter adapter;
    /**
     * The same instance is handed to BookshelfAdapter, so the adapter reads exactly what is stored
     * here.
     */
    public final ArrayList items = new ArrayList<>();
    public static final int ZERO = 0;
    /**
     * Sent as the "page" and "limit" form fields, so with these values the body carries page=1 and
     * limit=100.
     */
    public int page = 1;
    public final int limit = 100;

    public Button warningButton;
    public RecyclerView recyclerView;
    public View emptyLayout, warningLayout, progressLayout;
    public TextView  progressText,  warningText, emptyText;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Built with this fragment so that it can call back into it. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    public final DownloadStatusReceiver shelfReceiver = new DownloadStatusReceiver(this);
    public RelativeLayout infoContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_shelf, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        warningLayout =  view.findViewById(R.id.warningLayout);
        progressLayout =  view.findViewById(R.id.progressLayout);
        emptyLayout =  view.findViewById(R.id.emptyLayout);

        warningButton = view.findViewById(R.id.btnWarning);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        progressText = progressLayout.findViewById(R.id.progressText);
        warningText = warningLayout.findViewById(R.id.warningText);

        emptyText = emptyLayout.findViewById(R.id.emptyText);
        Button btnEmpty = emptyLayout.findViewById(R.id.btnEmpty);
        // The empty-state button is hidden, so the empty layout shows only its text.
        btnEmpty.setVisibility(View.GONE);

        warningButton.setOnClickListener(new ShowProgressClickListener(this));

        infoContainer = view.findViewById(R.id.infoContainer);
        MaterialButton btnCloseInfo = view.findViewById(R.id.btnCloseInfo);
        btnCloseInfo.setOnClickListener(new HideViewClickListener(this));

        // Uses the context captured in onCreate, which is already set by the time the view is
        // created.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new BookshelfAdapter(items, context, new LoanReturnListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalSpacingDecoration(16, ZERO));

        // A view keeps a single click listener, so ListResetListener is the one the warning button
        // ends up using.
        warningButton.setOnClickListener(new ListResetListener(this));
        swipeRefresh.setOnRefreshListener(new BorrowRefreshListener(this));

        // The first load runs only once the views exist, because getBookshelfData touches
        // progressLayout, progressText, swipeRefresh and warningLayout.
        getBookshelfData();
    }

    // Lets the fragment's listeners reload the shelf.
    public static void reload(BookShelfFragment fragment) {
        fragment.getBookshelfData();
    }

    /**
     * Shows progress and hides both the list and the warning before posting. The null last
     * argument means no dialog is passed to the client for this request.
     */
    private void getBookshelfData() {
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(context.getString(R.string.please_wait));

        swipeRefresh.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);

        FormBody formBody = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("limit", String.valueOf(limit))
                .build();

        String url = "https://library.example/api/wl/storeUserKonten";

        BorrowListResponseHandler callback = new BorrowListResponseHandler(this);
        client.post(url, formBody, callback,null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        client = ApiClient.getInstance(context);

        // One filter carries all three actions, so the single shelfReceiver gets the shelf
        // refreshes as well as the download completion and failure broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_SHELF");
        intentFilter.addAction("BROADCAST_DOWNLOAD_COMPLETED");
        intentFilter.addAction("BROADCAST_DOWNLOAD_FAILED");

        LocalBroadcastManager.getInstance(context)
                .registerReceiver(shelfReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Uses the same context-based LocalBroadcastManager as the registration in onCreate, so
        // the receiver stops getting broadcasts once the fragment is destroyed.
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(shelfReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the ApiClient again from getInstance on every resume, so later loads use whatever
        // instance it returns at that time.
        client = ApiClient.getInstance(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
