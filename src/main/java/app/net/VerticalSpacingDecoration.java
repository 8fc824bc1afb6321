/*
 * Adds vertical gaps to RecyclerView items: top spacing for each item, and bottom spacing as well
 * for the last one.
 */
package app.net;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public VerticalSpacingDecoration(int spacing, int orientation) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state
    ) {
        int position = parent.getChildAdapterPosition(view);
        int last = parent.getAdapter().getItemCount() - 1;

        // With 3 items, last is 2: positions 0 and 1 get only top spacing, while position 2 gets
        // both top and bottom.
        if (position == last) {
            outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.top = spacing;
        }
    }
}
