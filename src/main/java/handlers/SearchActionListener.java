package handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import id.weldelin.kbk8525ac1.main.SearchPage;

/** The keyboard's search action (or Enter) in SearchPage's field starts the search. */
public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final SearchPage page;

    public SearchActionListener(SearchPage page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        page.search();
        return true;
    }
}
