/*
 * Opens NewsDetail for a tapped news item. It copies every entry of the extras map into the intent
 * and starts the activity from the adapter's context.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.NewsDetail;

import java.util.HashMap;

public final class NewsDetailClickListener implements View.OnClickListener {
    public final NewsAdapter adapter;
    public final HashMap extras;

    public NewsDetailClickListener(NewsAdapter adapter, HashMap extras) {
        this.adapter = adapter;
        this.extras = extras;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, NewsDetail.class);
        for (final Object o : extras.keySet()) {
            // Keys and values are cast to String, so any non-String entry throws
            // ClassCastException at click time.
            final String key = (String) o;
            final String data = (String) extras.get(key);
            intent.putExtra(key, data);
        }
        adapter.context.startActivity(intent);
    }
}
