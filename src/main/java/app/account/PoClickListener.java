/*
 * Opens the transaction detail screen for one purchase order. It passes the order's id under the
 * "id_po" extra and starts the screen from the adapter's context.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.TransactionDetail;

// Handles clicks on transaction history items.
public final class PoClickListener implements View.OnClickListener {
    public final TransactionAdapter adapter;
    public final String poId;

    public PoClickListener(TransactionAdapter adapter, String poId) {
        this.adapter = adapter;
        this.poId = poId;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, TransactionDetail.class);
        intent.putExtra("id_po", poId);
        adapter.context.startActivity(intent);
    }
}
