/*
 * Looks up a home section's title and inner list once per inflated layout and gives the list a
 * horizontal LinearLayoutManager, so binding only has to set an adapter.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk8525ac1.R;

/** One home section: its title (none on the banner) and its horizontal list. */
public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final RecyclerView list;

    public SectionViewHolder(View view) {
        super(view);
        // Null on layouts without sectionTitle, and BookAdapter checks for that before setting
        // text.
        title = view.findViewById(R.id.sectionTitle);
        list = view.findViewById(R.id.sectionList);
        list.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }
}
