/*
 * Caches the views of one transaction row so binding does not search the layout again. Each field
 * is looked up once by id in the constructor.
 */
package app.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk8525ac1.R;

// View holder class for transaction history items
public final class TransactionViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final TextView transactionDate;
    public TextView paymentStatus;
    public final TextView invoiceNo;
    public final TextView total;
    public final TextView discount;
    public final TextView fee;
    public final TextView grandTotal;
    public final TextView donationType;

    public TransactionViewHolder(TransactionAdapter adapter, View v) {
        super(v);
        // findViewById returns null for an id absent from the row layout, so a field is null if
        // its id is missing.
        container = v.findViewById(R.id.container);
        transactionDate = v.findViewById(R.id.transactionDate);
        paymentStatus = v.findViewById(R.id.paymentStatus);
        invoiceNo = v.findViewById(R.id.invoiceNo);
        total = v.findViewById(R.id.total);
        discount = v.findViewById(R.id.discount);
        fee = v.findViewById(R.id.fee);
        grandTotal = v.findViewById(R.id.grandTotal);
        paymentStatus = v.findViewById(R.id.paymentStatus);
        donationType = v.findViewById(R.id.donationType);
    }
}
