/*
 * Turns a tap on a bookshelf row into a loan-return request. It reads the row's "id_pinjam", hides
 * the list behind the progress view and posts the id, giving the reply handler the id too.
 */
package app.account;

import android.view.View;

import java.util.HashMap;

import okhttp3.FormBody;

import app.util.AppLog;

// Sends a return request for the loan of the clicked item
public final class LoanReturnListener implements ItemClickCallback {
    public final BookShelfFragment fragment;

    public LoanReturnListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int pos) {
        try {
            HashMap item = (HashMap) fragment.items.get(pos);
            String id = (String) item.get("id_pinjam");
            FormBody formBody = new FormBody.Builder().add("id_pinjam", id).build();
            fragment.swipeRefresh.setVisibility(View.GONE);
            fragment.progressLayout.setVisibility(View.VISIBLE);
            fragment.client.post("https://app.example/api/wl/returnPinjam", formBody, new BorrowReturnResponseHandler(fragment, id), null);
        } catch (Exception e) {
            // A bad position, a row that is not a map, or a failed request setup is logged and
            // swallowed.
            AppLog.logException(e, "[APP]");
        }
    }
}
