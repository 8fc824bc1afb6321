/*
 * Binds transaction history rows from API string maps, all using one layout. Each bind parses four
 * money fields and formats them as rupiah text. It then maps the status code to a label and colour
 * and attaches a listener that opens the detail screen for the row's id.
 */
package app.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk8525ac1.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

// The RecyclerView adapter for the transaction history list
public final class TransactionAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final Context context;

    public TransactionAdapter(ArrayList<HashMap<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.transaction_item, parent, false);
        return new TransactionViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder abstractHolder, int position) {
        HashMap item = (HashMap) items.get(position);
        TransactionViewHolder holder = (TransactionViewHolder) abstractHolder;
        String txId = (String) item.get("id");
        // The status is compared with equals, so a null "sts" throws when the label is set below.
        String txStatus = (String) item.get("sts");
        String txNumber = (String) item.get("nomor_po");
        String txDate = (String) item.get("tgl_input");
        String txType = (String) item.get("jenis");
        // The four amounts are parsed as int, so a missing or non-numeric field throws
        // NumberFormatException during binding, as does a value above 2147483647.
        int txTotal = Integer.valueOf((String) item.get("total_harga"));
        int txDiscount = Integer.valueOf((String) item.get("diskon_rupiah"));
        int txGrandTotal = Integer.valueOf((String) item.get("grand_total"));
        int txFee = Integer.valueOf((String) item.get("kode_unik"));
        // Only "DONASI_BELI" gets the book donation label; any other type is shown as a point
        // donation. A null type throws here.
        String donationType = txType.equals("DONASI_BELI") ? context.getString(R.string.book_donation_type) : context.getString(R.string.point_donation_type);
        holder.donationType.setText(donationType);
        holder.transactionDate.setText(txDate);
        holder.invoiceNo.setText(txNumber);
        // Formats with digit grouping and no decimals, using the default locale's separator. For
        // example, 1500000 becomes "1,500,000" in an English locale and "1.500.000" in an
        // Indonesian one.
        NumberFormat nf = new DecimalFormat("#,###,###");
        holder.total.setText("Rp. " + nf.format(txTotal));
        holder.grandTotal.setText("Rp. " + nf.format(txGrandTotal));
        holder.fee.setText("Rp. " + nf.format(txFee));
        holder.discount.setText("Rp. " + nf.format(txDiscount));
        // Only "2", "0" and "9" are mapped. Any other status gets the label's empty, fresh look, so
        // a recycled row shows no earlier row's status.
        if (txStatus.equals("2")) {
            holder.paymentStatus.setText(context.getString(R.string.tab_success));
            holder.paymentStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.greenLime));
        } else if (txStatus.equals("0")) {
            holder.paymentStatus.setText(context.getString(R.string.tab_pending));
            holder.paymentStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_dark_color));
        } else if (txStatus.equals("9")) {
            holder.paymentStatus.setText(context.getString(R.string.cancelled));
            holder.paymentStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.paymentStatus.setText("");
            // Every branch sets both text and background, so a recycled row never keeps an earlier
            // row's colour.
            holder.paymentStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_dark_color));
        }
        // A new listener per bind captures this row's id and replaces any listener left on a
        // recycled view.
        PoClickListener listener = new PoClickListener(this, txId);
        holder.container.setOnClickListener(listener);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row shares one holder pool and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
