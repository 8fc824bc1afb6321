/*
 * Shows one news item entirely from intent extras, with no request of its own. It sets three plain
 * text views, renders the content from HTML, and loads the header image through the shared
 * ApiClient's Picasso instance.
 */
package id.weldelin.kbk8525ac1.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import app.net.ApiClient;
import id.weldelin.kbk8525ac1.R;

/**
 * One news item, from the row's String extras (NewsDetailClickListener, TransactionClickListener):
 * "pic_header", "title", "tgl", "nama" and "content".
 */
public class NewsDetail extends Screen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_news_detail, R.string.nav_news);
        Intent intent = getIntent();
        TextView title = findViewById(R.id.newsTitle);
        title.setText(intent.getStringExtra("title"));
        TextView date = findViewById(R.id.newsDate);
        date.setText(intent.getStringExtra("tgl"));
        TextView owner = findViewById(R.id.newsOwner);
        owner.setText(intent.getStringExtra("nama"));
        String content = intent.getStringExtra("content");
        TextView contentText = findViewById(R.id.newsContent);
        // A null content becomes an empty string before parsing, so a missing extra shows an empty
        // body. Compact mode separates block elements with single line breaks.
        contentText.setText(HtmlCompat.fromHtml(content == null ? "" : content, HtmlCompat.FROM_HTML_MODE_COMPACT));

        String header = intent.getStringExtra("pic_header");
        // Both a null and an empty address skip loading, so the cover keeps what the layout gives
        // it. Otherwise the placeholder shows until the image arrives.
        if (header != null && !header.isEmpty()) {
            ImageView cover = findViewById(R.id.newsCover);
            ApiClient.getInstance(this).getPicasso().load(header)
                    .placeholder(R.drawable.ic_news_placeholder).into(cover);
        }
    }
}
