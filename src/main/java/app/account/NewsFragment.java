/*
 * Shows a paged news list fetched by POST, with page and limit sent as form fields. onCreate
 * stores the context and API client. onViewCreated wires the views and adapter, then starts the
 * first fetch, and the reply goes to a response callback that holds this fragment. The items list
 * is given to the adapter by reference, so changes to it appear once the adapter is notified.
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

import app.net.ApiClient;

import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;

import okhttp3.FormBody;

// Fragment for the news screen, retrieves news items from remote API
public class NewsFragment extends Fragment {

    /**
     * Page number sent with each request. Page 1 uses the full-screen progress layout, and later
     * pages use the small progress bar.
     */
    public int page = 1;
    public final int limit = 50;
    public Context context;
    public NewsAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public ApiClient apiClient;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public View progressLayout;
    public TextView progressText;
    public View warningLayout;
    public TextView warningText;
    public final ArrayList items = new ArrayList();

    public NewsFragment() {}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        apiClient = ApiClient.getInstance(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Fetches the client again on every resume instead of keeping the one obtained in
        // onCreate.
        apiClient = ApiClient.getInstance(context);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        warningLayout = view.findViewById(R.id.warningLayout);
        progressLayout = view.findViewById(R.id.progressLayout);
        Button warningButton = view.findViewById(R.id.btnWarning);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The progress and warning texts are looked up inside their own layouts, so those layouts
        // must be found first.
        progressText = progressLayout.findViewById(R.id.progressText);
        warningText = warningLayout.findViewById(R.id.warningText);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        progressBar = view.findViewById(R.id.progressBar);
        adapter = new NewsAdapter(items, context);
        recyclerView.setAdapter(adapter);

        // The SwipeRefreshLayout refresh callback
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // Both the pull-to-refresh gesture and the warning button get a RefreshListener bound to
        // this fragment.
        warningButton.setOnClickListener(new RefreshListener(this));
        // Get the news items
        getNews();
    }

    private void getNews() {
        // Page 1 hides the list and any warning behind the full-screen progress layout, while
        // later pages keep the list visible.
        if (page == 1) {
            progressLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            warningLayout.setVisibility(View.GONE);
            progressText.setText(context.getString(R.string.please_wait));
        } else progressBar.setVisibility(View.VISIBLE);
        FormBody formBody = new FormBody.Builder().add("page", String.valueOf(page)).add("limit", String.valueOf(limit)).build();
        apiClient.post("https://app.example/api/wl/news", formBody, new DonationResponseCallback(this), null);
    }

    /**
     * Static entry point so other classes can start a fetch, since getNews is private.
     */
    public static void refreshNews(NewsFragment fragment) {
        fragment.getNews();
    }
}
