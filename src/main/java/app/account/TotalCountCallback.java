/*
 * Handles the books-read total reply: on code 200 it writes the "total" field as text into the
 * host's booksReadView. Other codes and auth errors change nothing on screen.
 */
package app.account;

import org.json.JSONObject;

import app.net.ApiCallback;

public final class TotalCountCallback implements ApiCallback {

    public final ProfileFragment host;

    public TotalCountCallback(ProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(JSONObject responseObj) {
        try {
            int code = responseObj.getInt("code");
            if (code == 200) {
                // getString also accepts a numeric total, turning 7 into "7".
                String total = responseObj.getString("total");
                host.booksReadView.setText(total);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthError(JSONObject responseObj) {
        // Do nothing
    }

}
