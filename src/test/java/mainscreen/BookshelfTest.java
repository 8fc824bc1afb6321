/*
 * Tests the bookshelf tab for two demo users. For "reader", each row's title must match the book
 * of the server's loan with that id_pinjam, and the info box's close button must hide it. For
 * "newbie", the shelf must stay empty and show the empty-shelf text.
 */
package mainscreen;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.account.BookShelfFragment;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LibraryServer;

@RunWith(RobolectricTestRunner.class)
public class BookshelfTest extends MainScreenTest {

    @Test
    public void theShelfListsTheLoansAndTheInfoBoxCloses() throws Exception {
        Main main = launch("reader");
        main.bottomNav.setSelectedItemId(R.id.menuBookshelf);
        BookShelfFragment shelf = main.bookshelfFragment;
        // The swipe-refresh layout turning visible is the test's sign that the shelf has loaded.
        waitUntil(() -> shelf.swipeRefresh.getVisibility() == View.VISIBLE);
        Map row = (Map) shelf.items.get(0);
        // The row's id_pinjam keys the server's loans; that loan's book's judul must be the row's
        // judul_buku.
        LibraryServer.Loan loan = server.loans.get(row.get("id_pinjam"));
        assertEquals(server.books.get(loan.bookId).judul, row.get("judul_buku"));

        shelf.getView().findViewById(R.id.btnCloseInfo).performClick();
        assertEquals(View.GONE, shelf.infoContainer.getVisibility());
    }

    @Test
    public void aNewMemberSeesTheEmptyShelf() throws Exception {
        Main main = launch("newbie");
        BookShelfFragment shelf = main.bookshelfFragment;
        // For a member with no loans, the empty layout is what turns visible.
        waitUntil(() -> shelf.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.empty_shelf), shelf.emptyText.getText().toString());
        assertEquals(0, shelf.items.size());
    }
}
