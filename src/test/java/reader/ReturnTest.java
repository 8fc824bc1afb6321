/*
 * Tests returning a book from BookShelfFragment against the stub server. Before each test, the
 * fragment is attached to a plain activity, its three loans are waited for, and a local file for
 * book 101 is written. After each test, loan 501 is put back on the server, because one test
 * removes it. Both tests tap loan 501's row and then check the shelf, the file and the stored
 * filename.
 */
package reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.account.BookShelfFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LibraryServer;
import support.AppTest;

/** Returning a book from the shelf (LoanReturnListener, BorrowReturnResponseHandler). */
@RunWith(RobolectricTestRunner.class)
public class ReturnTest extends AppTest {
    private LibraryServer.Loan loan;
    private BookShelfFragment shelf;
    private File file;

    @Before
    public void openShelf() throws Exception {
        // Saved before any change, so restoreLoan can put back the same object.
        loan = server.loans.get("501");
        login("reader", "reader123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shelf = new BookShelfFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
        waitUntil(() -> shelf.items.size() == 3);
        // The file a successful return should delete. It is written here so the tests can check
        // both outcomes.
        file = new File(shelf.context.getFilesDir(), "book-101.html");
        Files.writeString(file.toPath(), "<html></html>");
    }

    @After
    public void restoreLoan() {
        server.loans.put("501", loan);
    }

    /**
     * Finds the row whose id_pinjam is "501", returning -1 when there is none. Rows are raw
     * HashMaps.
     */
    private int row501() {
        for (int i = 0; i < shelf.items.size(); i++) {
            if ("501".equals(((HashMap) shelf.items.get(i)).get("id_pinjam"))) return i;
        }
        return -1;
    }

    @Test
    public void returnDeletesFileAndRecordAndReloadsTheShelf() {
        // After the tap, the shelf reloads with two rows, the file is gone and the stored filename
        // reads "-".
        shelf.adapter.itemClickListener.onItemClick(row501());
        waitUntil(() -> shelf.items.size() == 2);
        assertEquals(-1, row501());
        assertFalse(file.exists());
        assertEquals("-", shelf.client.getBorrowFilename(new String[]{"501"}));
    }

    @Test
    public void refusedReturnShowsTheMessageAndKeepsFileAndRecord() {
        // The server no longer knows loan 501, so the return is refused and its message is shown,
        // while the file and record stay.
        server.loans.remove("501");
        shelf.adapter.itemClickListener.onItemClick(row501());
        waitUntil(() -> shelf.warningLayout.getVisibility() == View.VISIBLE);
        assertEquals("Peminjaman tidak ditemukan", shelf.warningText.getText().toString());
        assertTrue(file.exists());
        assertEquals("book-101.html", shelf.client.getBorrowFilename(new String[]{"501"}));
    }
}
