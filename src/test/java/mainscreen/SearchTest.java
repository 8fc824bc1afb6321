/*
 * Drives the search screen against the stub server. It adds extra titles to the server's shared
 * book map, opens SearchPage from Main's menu, and checks two things: title results load in pages
 * as the list scrolls, and a sentence search with no match shows the not-found warning and can be
 * retried. The added books are put in and taken out while holding the server's lock, and the
 * finally block removes them so later tests see the catalogue as it was.
 */
package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.account.SearchFragment;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;
import id.weldelin.kbk8525ac1.main.SearchPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LibraryServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends MainScreenTest {

    /**
     * Sets the keyword and then fires the IME search action, the same route a keyboard's search
     * key takes into the page's editor-action handling.
     */
    static void search(SearchPage page, String keyword) {
        page.searchField.setText(keyword);
        page.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void titleSearchPagesOnScrollAndSentenceSearchSaysNotFound() throws Exception {
        // 55 matching books: a page of 50, then the rest
        synchronized (server) {
            // Ids s1 to s55 all match the lowercase query used below, so page 1 holds 50 books and
            // page 2 the remaining 5.
            for (int i = 1; i <= 55; i++) {
                LibraryServer.Book b = new LibraryServer.Book();
                b.id = "s" + i;
                b.judul = "Seri Halaman " + i;
                // The chained assignment gives author, publisher and year the same "-" value.
                b.penulis = b.penerbit = b.tahun = "-";
                b.kategori = "Teknologi";
                b.pages = new String[] {"-"};
                server.books.put(b.id, b);
            }
        }
        try {
            Main main = launch("reader");
            shadowOf(main).clickMenuItem(R.id.searchMenu);
            Intent open = shadowOf(main).getNextStartedActivity();
            SearchPage page = Robolectric.buildActivity(SearchPage.class, open).setup().get();

            search(page, "seri halaman");
            SearchFragment results = page.searchFragment;
            waitUntil(() -> results.items.size() == 50);
            // Idling lets the first 50 rows lay out before the scroll. Scrolling 3000 pixels then
            // reaches the end of the list, which loads page 2, giving 55 items and page 2.
            idle();
            results.recyclerView.scrollBy(0, 3000);
            waitUntil(() -> results.items.size() == 55);
            assertEquals(2, results.page);

            // The second tab selects sentence mode, and the fragment made for the next search
            // carries "KALIMAT" as its mode argument.
            page.tabs.getTabAt(1).select();
            search(page, "tidak ada di buku mana pun");
            SearchFragment none = page.searchFragment;
            assertEquals("KALIMAT", none.getArguments().getString("mode"));
            // warningLayout is checked for null first, because polling may start before the new
            // fragment's views exist.
            waitUntil(() -> none.warningLayout != null && none.warningLayout.getVisibility() == View.VISIBLE);
            assertEquals(page.getString(R.string.search_not_found), none.warningText.getText().toString());

            // retry searches again
            none.retryButton.performClick();
            // Right after the click, before the server answers, the warning is hidden and progress
            // is shown. The same query then fails again, so the warning comes back.
            assertEquals(View.GONE, none.warningLayout.getVisibility());
            assertEquals(View.VISIBLE, none.progressLayout.getVisibility());
            waitUntil(() -> none.warningLayout.getVisibility() == View.VISIBLE);
        } finally {
            synchronized (server) {
                // removeIf on the key set removes the entries from the map itself. It drops every
                // id starting with "s", which covers all 55 added ids.
                server.books.keySet().removeIf(id -> id.startsWith("s"));
            }
        }
    }
}
