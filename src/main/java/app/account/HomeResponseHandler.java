/*
 * First step of the home load. It handles the donation-list reply, stores on DonationHomeFragment
 * whether there are donations along with their data, then requests initialData with a
 * HomeDataCallback, which reads those two fields. Failures show the server's msg in the warning
 * layout, and auth errors show a snackbar and broadcast logout.
 */
package app.account;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk8525ac1.R;

import org.json.JSONObject;

import app.net.ApiCallback;
import app.util.AppLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class HomeResponseHandler implements ApiCallback {

    public final DonationHomeFragment screen;
    public HomeResponseHandler(DonationHomeFragment host) {
        this.screen = host;
    }

    @Override
    public void onSuccess(JSONObject responseObj) {

        DonationHomeFragment _this = screen;
        try {
            int code = responseObj.getInt("code");
            if (code == 200) {

                int total = responseObj.getInt("total");
                // hasDonations is true only when total > 0. HomeDataCallback adds the donation
                // section only in that case.
                _this.hasDonations = total > 0;
                if (_this.hasDonations) {
                    // donationData is replaced only when total > 0. With a total of 0 it keeps any
                    // earlier array, which HomeDataCallback skips because hasDonations is false.
                    _this.donationData = responseObj.getJSONArray("data");
                }

                // Progress stays on screen through the second request; HomeDataCallback hides it
                // when that request succeeds.
                _this.progressLayout.setVisibility(View.VISIBLE);
                _this.progressText.setText(_this.getString(R.string.please_wait));

                String url = "https://library.example/api/wl/initialData";
                _this.apiClient.get(url,new HomeDataCallback(_this),null);
            } else {
                _this.progressLayout.setVisibility(View.GONE);
                _this.warningLayout.setVisibility(View.VISIBLE);

                String msg = responseObj.getString("msg");
                _this.warningText.setText(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthError(JSONObject responseObj) {

        DonationHomeFragment _this = screen;
        Snackbar.make(_this.swipeRefresh,_this.getString(R.string.error_authentication),Snackbar.LENGTH_SHORT).show();

        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(_this.context);
        AppLog.sendBroadcast("BROADCAST_LOGOUT",localManager);
    }

}
