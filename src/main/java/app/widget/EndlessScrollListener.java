package app.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore on a downward scroll once the last visible row is within threshold rows of the
 * end of the list.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final int threshold;
    public final LinearLayoutManager layoutManager;

    public EndlessScrollListener(int threshold, LinearLayoutManager layoutManager) {
        this.threshold = threshold;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() + threshold >= layoutManager.getItemCount()) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
