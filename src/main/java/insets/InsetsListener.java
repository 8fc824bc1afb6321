package insets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the view by the system bars, so an edge-to-edge screen keeps its content clear of them.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    /**
     * The case number the caller passes (26), in the way the first commit numbers its lambdas
     * (22, 24); this listener has the one case, so the number selects nothing.
     */
    public final int id;

    public InsetsListener(int id) {
        this.id = id;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
