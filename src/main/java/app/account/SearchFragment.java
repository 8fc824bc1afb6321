/*
 * Shows paged search results for a keyword in one of two modes. newInstance stores mode and
 * keyword as arguments, and onCreate reads them back. onViewCreated binds the views, picks an
 * adapter by mode, and attaches scroll, refresh and retry listeners built with this fragment
 * before the first fetchPage. fetchPage posts page, limit and keyword to an endpoint chosen by
 * mode and marks loading. setKeyword starts a fresh search by resetting the counters and clearing
 * items before fetching.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import app.net.ApiClient;
import app.net.VerticalSpacingDecoration;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchFragment extends Fragment {
    public ApiClient apiClient;
    /**
     * This one list instance is handed to whichever adapter is created, so filling or clearing it
     * changes what that adapter shows.
     */
    public final ArrayList items = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /**
     * fetchPage sets this to true as each request starts.
     */
    public boolean loading = false;
    public SearchBookAdapter genericAdapter;
    public SearchWordAdapter kalimatAdapter;
    public int page = 1;
    /**
     * The number of rows requested per page; it is also passed to ScrollPaginationListener.
     */
    public final int limit = 50;
    public int totalRows = 0, shownCount = 0;
    public ProgressBar progressBar;
    public String keyword, mode;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public View progressLayout, warningLayout, emptyLayout;
    public TextView progressText, warningText;
    public Context context;
    public Button retryButton;

    /**
     * The framework recreates fragments through this constructor, so mode and keyword must travel
     * in the arguments Bundle.
     */
    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Mode "GENERIC" uses the searching endpoint and SearchBookAdapter; any other value uses
     * searchingKalimat and SearchWordAdapter.
     */
    public static SearchFragment newInstance(final String mode, final String searchTerm) {
        final SearchFragment fragment = new SearchFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putString("keyword", searchTerm);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This starts a new search from page 1 with zero counters and an empty list. It needs
     * onViewCreated to have run first, since fetchPage touches view fields.
     */
    public final void setKeyword(@NonNull final String keyword) {
        this.keyword = keyword;
        totalRows = 0;
        shownCount = 0;
        page = 1;
        items.clear();
        fetchPage();
    }

    /**
     * Example: page 3 posts page=3, limit=50 and the keyword, and shows only the footer progress
     * bar, so the current rows stay visible. Page 1 instead replaces the list with the full-screen
     * progress layout.
     */
    public final void fetchPage() {
        final FormBody body = new FormBody.Builder()
                                    .add("page", String.valueOf(page))
                                    .add("limit", String.valueOf(limit))
                                    .add("keyword", keyword)
                                    .build();
        loading = true;
        if (page == 1) {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText(context.getString(R.string.searching_data));
            swipeRefresh.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // mode must be non-null here; if the fragment had no arguments, mode is null and equals
        // throws.
        if (mode.equals("GENERIC")) {
            apiClient.post("https://library.example/api/wl/searching", body, new GenericBookListCallback(this), null);
        } else {
            apiClient.post("https://library.example/api/wl/searchingKalimat", body, new BookListCallback(this), null);
        }
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        apiClient = ApiClient.getInstance(context);
        // Without arguments, mode and keyword stay null.
        if (getArguments() != null) {
            mode = getArguments().getString("mode");
            keyword = getArguments().getString("keyword");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout = view.findViewById(R.id.progressLayout);
        warningLayout = view.findViewById(R.id.warningLayout);
        emptyLayout = view.findViewById(R.id.emptyLayout);

        progressText = progressLayout.findViewById(R.id.progressText);
        warningText = warningLayout.findViewById(R.id.warningText);
        emptyLayout.findViewById(R.id.emptyText);
        retryButton = warningLayout.findViewById(R.id.btnWarning);
        emptyLayout.findViewById(R.id.btnEmpty);

        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = view.findViewById(R.id.progressBar);

        // The warning's retry button gets its label in code, and ResetClickListener is attached to
        // it below.
        retryButton.setText(context.getString(R.string.retry));
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);

        // Mode picks the adapter once per view. Both branches add the same 16-pixel spacing
        // decoration and share the items list.
        if (mode.equals("GENERIC")) {
            genericAdapter = new SearchBookAdapter(items, context);
            recyclerView.addItemDecoration(new VerticalSpacingDecoration(16, 0));
            recyclerView.setAdapter(genericAdapter);
        } else {
            kalimatAdapter = new SearchWordAdapter(items, context, keyword);
            recyclerView.addItemDecoration(new VerticalSpacingDecoration(16, 0));
            recyclerView.setAdapter(kalimatAdapter);
        }

        // The scroll listener receives the page size and layout manager along with the fragment.
        recyclerView.addOnScrollListener(new ScrollPaginationListener(this, limit, layoutManager));
        swipeRefresh.setOnRefreshListener(new RecyclerRefreshListener(this));
        retryButton.setOnClickListener(new ResetClickListener(this));
        // The first page is fetched as soon as the view is ready, using the keyword read from the
        // arguments in onCreate.
        fetchPage();
    }
}
