/*
 * Lists the user's transactions for one status tab. newInstance stores the tab number in the
 * arguments, and onCreate turns it into the status string sent to the server. onViewCreated binds
 * the progress, warning, empty and list views, attaches TransactionAdapter over the shared items
 * list, and starts the first load. loadTransactions shows the progress view, hides the list, and
 * posts page, status and limit, with SearchResponseCallback receiving the reply; pull-to-refresh
 * goes through ReloadRefreshListener.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import app.net.ApiClient;
import app.net.VerticalSpacingDecoration;

public class TransactionsFragment extends Fragment {

    public TextView progressText, warningText;
    public View progressLayout, warningLayout, emptyLayout;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ApiClient apiClient;
    public Context context;
    /**
     * The adapter is built over this same list, so the list must be changed in place rather than
     * replaced for the rows to follow it.
     */
    public final ArrayList items = new ArrayList<>();
    public TransactionAdapter adapter;
    /**
     * Starts at 1 and is sent as the page field of each request.
     */
    public int page = 1;
    /**
     * Sent as the limit field, so each request asks for at most 50 rows.
     */
    public final int limit = 50;

    /**
     * Stays "-" when there are no arguments or the tab number is not one of those handled in
     * onCreate.
     */
    public String status = "-";

    public TransactionsFragment() {
        // Required empty public constructor
    }

    /**
     * The tab is passed through the arguments Bundle rather than a constructor, since the
     * framework recreates fragments with the empty constructor and restores their arguments.
     */
    public static TransactionsFragment newInstance(int tabType) {
        TransactionsFragment fragment = new TransactionsFragment();
        Bundle args = new Bundle();
        args.putInt("type", tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        apiClient = ApiClient.getInstance(context);

        if (getArguments() != null) {
            // Bundle.getInt returns 0 when "type" is absent, so such arguments give status "0".
            final int tabType = getArguments().getInt("type");
            // Only -1, 0, 1, 2 and 9 are mapped, each to the same number as text; a tab of 3
            // leaves status as "-".
            if (tabType == -1) {
                status = "-1";
            } else if (tabType == 0) {
                status = "0";
            } else if (tabType == 1) {
                status = "1";
            } else if (tabType == 2) {
                status = "2";
            } else if (tabType == 9) {
                status = "9";
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transactions, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout = view.findViewById(R.id.progressLayout);
        progressText = progressLayout.findViewById(R.id.progressText);

        warningLayout = view.findViewById(R.id.warningLayout);
        warningText = warningLayout.findViewById(R.id.warningText);
        Button warningButton = warningLayout.findViewById(R.id.btnWarning);

        emptyLayout = view.findViewById(R.id.emptyLayout);
        TextView emptyText = emptyLayout.findViewById(R.id.emptyText);
        Button emptyButton = emptyLayout.findViewById(R.id.btnEmpty);

        recyclerView = view.findViewById(R.id.recyclerView);

        ProgressBar progressBar = view.findViewById(R.id.progressBar);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Inisialisasi RecyclerView
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the fragment's own items list, which is why that field is final.
        adapter = new TransactionAdapter(items, context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalSpacingDecoration(16, 0));
        swipeRefreshLayout.setOnRefreshListener(new ReloadRefreshListener(this));

        // The first load runs only after the views are bound, because loadTransactions touches
        // progressLayout, progressText and swipeRefreshLayout.
        loadTransactions();
    }

    public final void loadTransactions() {
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(getString(R.string.please_wait));
        // The list container is hidden while a request is in flight; nothing in this class makes
        // it visible again.
        swipeRefreshLayout.setVisibility(View.GONE);

        // The page and limit numbers are sent as text in form fields, for example page "1", status
        // "0" and limit "50".
        FormBody params = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("status", status)
                .add("limit", String.valueOf(limit))
                .build();

        apiClient.post("https://library.example/api/wl/transactionList",
                params,
                new SearchResponseCallback(this),
                null
        );
    }

}
