package id.weldelin.kbk8525ac1.main;

import android.os.Bundle;
import android.widget.TextView;

import id.weldelin.kbk8525ac1.R;

/** One order of the transaction history: shows the "id_po" its row hands over (PoClickListener). */
public class TransactionDetail extends Screen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_transaction_detail, R.string.transaction_detail);
        TextView poText = findViewById(R.id.poText);
        poText.setText(getIntent().getStringExtra("id_po"));
    }
}
