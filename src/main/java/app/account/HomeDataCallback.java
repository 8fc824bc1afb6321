/*
 * Handles the initialData reply for DonationHomeFragment, which HomeResponseHandler requests after
 * the donation list. On code 200 it rebuilds sections from scratch in a fixed order, one tagged
 * object per block that is present and non-empty: banner 1, donations 6, mitra_anak 7, top_reader
 * 3, menu categories 5, recommended 4, menu_integrasi 8, then one type-2 entry per homepage
 * category. The result replaces items, and the adapter is created on the first reply and only
 * notified on later ones. Non-200 codes show the server's msg in the warning layout, and auth
 * errors show a snackbar and broadcast logout.
 */
package app.account;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk8525ac1.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.BookAdapter;
import app.net.ApiCallback;
import app.net.ApiClient;
import app.net.VerticalSpacingDecoration;
import app.util.AppLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Builds the home sections from the initial data. Each section is a JSON object tagged with a
 * numeric "type". They are gathered in sections, optionally reordered by "sort", then handed to
 * ApiClient.fillList.
 */
public final class HomeDataCallback implements ApiCallback {

    /**
     * Every field this callback reads or writes, including sections, items, adapter, the views,
     * apiClient and the donation state, lives on this fragment.
     */
    public final DonationHomeFragment screen;
    public HomeDataCallback(DonationHomeFragment host) {
        this.screen = host;
    }

    @Override
    public void onSuccess(JSONObject responseObj) {

        DonationHomeFragment _this = screen;

        try {
            int code = responseObj.getInt("code");
            if (code == 200) {

                // Progress is hidden and the list shown before parsing starts, so a JSON exception
                // further down is only printed and leaves this visible state in place.
                _this.progressLayout.setVisibility(View.GONE);
                _this.swipeRefresh.setVisibility(View.VISIBLE);

                // A fresh array each time, so sections from an earlier load never mix into this
                // one.
                _this.sections = new JSONArray();

                // Banner
                if (responseObj.has("banner")) {
                    JSONObject iBanner = responseObj.getJSONObject("banner");
                    // getInt throws if "total" is missing, which ends the whole build in the
                    // catch. Items then keep their previous content, because the clear happens
                    // later.
                    int iTotal = iBanner.getInt("total");
                    if (iTotal > 0) {
                        iBanner.put("type", 1);
                        _this.sections.put(iBanner);
                    }
                }

                // hasDonations and donationData are set by HomeResponseHandler before it requests
                // this data. The donation section needs both the flag and a non-empty array.
                if (_this.hasDonations) {
                    JSONObject itemProg = new JSONObject();
                    if (_this.donationData.length() > 0) {
                        itemProg.put("type", 6);
                        itemProg.put("data", _this.donationData);
                        _this.sections.put(itemProg);
                    }
                }

                // Mitra anak
                if (responseObj.has("mitra_anak")) {
                    JSONArray dataInfographics = responseObj.getJSONArray("mitra_anak");
                    if (dataInfographics.length() > 0) {
                        JSONObject itemProg = new JSONObject();
                        itemProg.put("type", 7);
                        itemProg.put("data", dataInfographics);
                        _this.sections.put(itemProg);
                    }
                }

                // Top readers
                if (responseObj.has("top_reader")) {
                    JSONObject iTop = responseObj.getJSONObject("top_reader");
                    int iTotal = iTop.getInt("total");
                    if (iTotal > 0) {
                        iTop.put("type", 3);
                        _this.sections.put(iTop);
                    }
                }

                // Menu
                if (responseObj.has("menu")) {
                    JSONObject iMenu = responseObj.getJSONObject("menu");
                    // Cache the menu on the client
                    _this.apiClient.menu = iMenu;

                    JSONArray deptArray = iMenu.getJSONArray("data_departemen");
                    // An empty "data_departemen" gives no categories, so no category section.
                    JSONObject firstDepartemen = deptArray.length() > 0 ? deptArray.getJSONObject(0) : null;
                    // Only the first department's categories are used; any later departments are
                    // not read.
                    JSONArray catCategories = firstDepartemen != null
                            ? firstDepartemen.getJSONArray("data_kategori") : new JSONArray();

                    JSONObject itemCat = new JSONObject();
                    itemCat.put("type", 5);

                    JSONArray justData = new JSONArray();
                    if (catCategories.length() > 0) {

                        for (int i = 0; i < catCategories.length(); i++) {
                            JSONObject cat = catCategories.getJSONObject(i);
                            justData.put(cat);
                        }

                        // The extra all-categories entry goes last and carries the whole menu
                        // object as its data. For example, three categories give a four-entry
                        // section.
                        JSONObject getAllCat = new JSONObject();
                        getAllCat.put("nama_kategori", _this.getString(R.string.all_category));
                        getAllCat.put("data", iMenu);
                        justData.put(getAllCat);

                        itemCat.put("data", justData);
                        _this.sections.put(itemCat);
                    }
                }

                // Recommended
                if (responseObj.has("recommended")) {
                    JSONObject iPopuler = responseObj.getJSONObject("recommended");
                    int iTotal = iPopuler.getInt("total");
                    if (iTotal > 0) {
                        iPopuler.put("type", 4);
                        _this.sections.put(iPopuler);
                    }
                }

                // Integration menu
                if(responseObj.has("menu_integrasi")){
                    JSONArray dataInfographics = responseObj.getJSONArray("menu_integrasi");
                    JSONObject itemProg = new JSONObject();
                    if(dataInfographics.length()>0){
                        itemProg.put("type", 8);
                        itemProg.put("data", dataInfographics);
                        _this.sections.put(itemProg);
                    }
                }

                if (responseObj.has("homepage")) {
                    JSONObject homepage = responseObj.getJSONObject("homepage");
                    int iTotal = homepage.getInt("total");
                    if (iTotal > 0) {
                        // Each homepage category becomes its own section, so two categories in
                        // "data" add two type-2 entries.
                        JSONArray deptArray = homepage.getJSONArray("data");
                        for (int i = 0; i < deptArray.length(); i++) {
                            JSONObject theKategori = deptArray.getJSONObject(i);
                            theKategori.put("type", 2);
                            _this.sections.put(theKategori);
                        }
                    }
                }

                // Cleared so the list holds only this reply's sections; the adapter is notified
                // afterwards.
                _this.items.clear();
                // Order the sections by the types listed in "sort"
                if (responseObj.has("sort")) {

                    JSONArray sortData = responseObj.getJSONArray("sort");
                    JSONArray gearData = new JSONArray();

                    if (sortData.length() > 0) {

                        // The output follows the order of "sort", and sections of one type keep
                        // their built order. A type missing from "sort" is dropped, and a type
                        // listed twice is added twice. Example: sort [4, 1] with built sections
                        // [banner 1, recommended 4] gives [recommended, banner].
                        for (int s = 0; s < sortData.length(); s++) {
                            JSONObject itemSort = sortData.getJSONObject(s);
                            int sortId = itemSort.getInt("type");

                            for (int p = 0; p < _this.sections.length(); p++) {
                                JSONObject itemProd = _this.sections.getJSONObject(p);
                                int typeId = itemProd.getInt("type");
                                if(typeId == sortId){
                                    gearData.put(itemProd);
                                }
                            }
                        }
                        // fillList receives the sorted copy, while _this.sections stays in built
                        // order.
                        ApiClient.fillList(_this.items, gearData);
                    } else {
                        // An empty "sort" array counts the same as no "sort": the built order is
                        // used.
                        ApiClient.fillList(_this.items, _this.sections);
                    }
                } else {
                    ApiClient.fillList(_this.items, _this.sections);
                }

                // The adapter and the spacing decoration are added only once. Later loads just
                // notify, so refreshes do not stack more decorations.
                if (_this.adapter == null) {
                    _this.adapter = new BookAdapter(_this.items, _this.context);
                    _this.recyclerView.setAdapter(_this.adapter);
                    _this.recyclerView.addItemDecoration(new VerticalSpacingDecoration(22,0));
                } else {
                    _this.adapter.notifyDataSetChanged();
                }
            } else {
                _this.progressLayout.setVisibility(View.GONE);
                _this.warningLayout.setVisibility(View.VISIBLE);

                // getString throws if "msg" is missing. The exception is then only printed, and
                // the warning layout shows its previous text.
                String msg = responseObj.getString("msg");
                _this.warningText.setText(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthError(JSONObject responseObj) {

        // The snackbar is anchored on swipeRefresh. The progress layout is left as it is while
        // logout is broadcast.
        DonationHomeFragment _this = screen;
        Snackbar.make(_this.swipeRefresh,_this.getString(R.string.error_authentication),Snackbar.LENGTH_SHORT).show();
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(_this.context);
        AppLog.sendBroadcast("BROADCAST_LOGOUT",localManager);
    }

}
