package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.NewsDetail;

import java.util.HashMap;

// Handles clicks on news items, opens the news detail with the item's values as extras.
public final class TransactionClickListener implements View.OnClickListener {
    public final NewsAdapter adapter;
    public final HashMap extras;

    public TransactionClickListener(NewsAdapter adapter, HashMap extras) {
        this.adapter = adapter;
        this.extras = extras;
    }

    @Override
    public final void onClick(View v) {
        // The intent is built fresh on each click from the current map contents.
        Intent intent = new Intent(adapter.context, NewsDetail.class);
        // Every key and value is cast to String, so a non-String entry throws ClassCastException
        // on click.
        for (Object key: extras.keySet()) intent.putExtra((String) key, (String) extras.get(key));
        adapter.context.startActivity(intent);
    }
}
