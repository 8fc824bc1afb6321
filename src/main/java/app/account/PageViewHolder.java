/*
 * Holds references to one list row's cover, title, read and details buttons and page index and
 * text views. They are looked up once when the holder is created, so binding reuses them instead
 * of searching the row again.
 */
package app.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import id.weldelin.kbk8525ac1.R;

public final class PageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView cover;
    public final TextView title;
    public final MaterialButton btnRead, btnDetails;
    public final TextView pageIndex, pageText;

    public PageViewHolder(View v) {
        super(v);
        cover = v.findViewById(R.id.cover);
        title = v.findViewById(R.id.title);
        btnRead = v.findViewById(R.id.btnRead);
        btnDetails = v.findViewById(R.id.btnDetails);

        // findViewById returns null for an id missing from the row layout, so a layout without
        // pageIdx or pageText leaves that field null.
        pageIndex = v.findViewById(R.id.pageIdx);
        pageText = v.findViewById(R.id.pageText);
    }
}
