package app.net;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.e1_2;
import androidx.recyclerview.widget.x1_2;

/**
 * Adds spacing above every item and also below the last one.
 */
public final class VerticalSpacingDecoration extends e1_2 {
    public final int spacing;

    public VerticalSpacingDecoration(int spacing, int orientation) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            x1_2 state
    ) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with 3 items and spacing 8, items 0 and 1 get top 8, and item 2 gets top 8 and
        // bottom 8.
        int last = parent.getAdapter().getItemCount() - 1;

        if (position == last) {
            outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.top = spacing;
        }
    }
}
