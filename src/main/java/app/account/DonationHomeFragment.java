/*
 * Shows the donation home list and reloads it on request. onCreate registers a local receiver for
 * the BROADCAST_REFRESH_HOME action, and onDestroy unregisters it. onViewCreated binds the views
 * and wires pull-to-refresh, the warning button and a scroll listener. For one institution it also
 * posts a study-program request, then starts the first loadDonations. loadDonations switches the
 * screen to its loading state and sends a GET whose response goes to HomeResponseHandler. The
 * receiver, the listeners and the handler are each constructed with this fragment.
 */
package app.account;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;

import app.net.ApiClient;
import app.config.AppConfig;
import app.adapter.BookAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class DonationHomeFragment extends Fragment {
    public View warningLayout;
    public View progressLayout;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public BookAdapter adapter;
    public TextView progressText;
    public TextView warningText;

    public JSONArray donationData;
    public JSONArray sections;
    public Context context;

    public ApiClient apiClient;
    /**
     * The final list is created with the fragment and cleared in place by HomeRefreshReceiver, so
     * every holder of this reference sees the same instance.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * HomeRefreshReceiver resets this flag to false before each broadcast-triggered reload.
     */
    public boolean hasDonations = false;

    /**
     * The receiver is built once so the instance registered in onCreate is the same one
     * unregistered in onDestroy; a new instance would not match the registration.
     */
    public final HomeRefreshReceiver refreshReceiver = new HomeRefreshReceiver(this);

    /**
     * Precondition: onViewCreated must have bound the views, since this touches progressLayout,
     * progressText, swipeRefresh and warningLayout directly. It shows the progress, hides the list
     * and warning, then sends the GET.
     */
    public final void loadDonations() {
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(getString(R.string.please_wait));
        swipeRefresh.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);
        apiClient.get("https://library.example/api/wl/donasiBeranda", new HomeResponseHandler(this), null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured once and reused by onDestroy and onResume, so unregistering uses
        // the same Context the receiver was registered with.
        context = getContext();
        // Any local broadcast with this action reloads the list through HomeRefreshReceiver until
        // onDestroy removes the registration.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("BROADCAST_REFRESH_HOME"));
        apiClient = ApiClient.getInstance(context);

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        apiClient = ApiClient.getInstance(context);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        warningLayout = view.findViewById(R.id.warningLayout);
        progressLayout = view.findViewById(R.id.progressLayout);
        final Button btnReset = view.findViewById(R.id.btnWarning);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        progressText = progressLayout.findViewById(R.id.progressText);
        warningText = warningLayout.findViewById(R.id.warningText);

        // Pull-to-refresh and the warning button each get their own ListRefreshListener, both
        // bound to this fragment.
        swipeRefresh.setOnRefreshListener(new ListRefreshListener(this));
        btnReset.setOnClickListener(new ListRefreshListener(this));

        // extra study-program request for one specific institution
        if (AppConfig.institutionId == 1191){
            // The form carries a single field, nim, whose value comes from the API client;
            // ProdiLogCallback receives the reply.
            FormBody data = new FormBody.Builder()
                    .add("nim", apiClient.getNIM())
                    .build();
            apiClient.post("https://library.example/api/wl/generateProdi", data, new ProdiLogCallback(this), null);
        }

        recyclerView.addOnScrollListener(new RefreshScrollListener(this));
        // The first load runs last, after every view and listener is bound, and it runs again each
        // time the view is recreated.
        loadDonations();
    }
}
