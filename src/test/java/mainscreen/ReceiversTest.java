/*
 * Tests Main's reactions to broadcasts and listeners. The offline warning shows while the server
 * is gone and hides when it answers again. The warning's reload button rebuilds the bookshelf. The
 * FCM token reaches the server. BROADCAST_RETURN_BOOK reloads the shelf, and BROADCAST_CART sets
 * the cart badge.
 */
package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.BookShelfFragment;
import app.account.BorrowRefreshListener;

import com.google.android.gms.tasks.Tasks;

import handlers.FcmTokenListener;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LibraryServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends MainScreenTest {

    @Test
    public void aLostServerShowsTheWarningUntilItAnswersAgain() throws Exception {
        Main main = launch("reader");
        waitUntil(() -> main.homeFragment.adapter != null);
        // Loads donations while the server is gone, until Main's warning turns visible.
        whileServerGone(() -> main.homeFragment.loadDonations(),
                () -> main.warningLayout.getVisibility() == View.VISIBLE);
        TextView text = main.warningLayout.findViewById(R.id.warningText);
        assertEquals(main.getString(R.string.offline_warning), text.getText().toString());

        // The next answered request hides the warning again.
        main.homeFragment.loadDonations();
        waitUntil(() -> main.warningLayout.getVisibility() == View.GONE);
    }

    @Test
    public void theWarningsReloadBringsTheShelfOnceTheServerIsBack() throws Exception {
        Main main = launch("reader");
        main.bottomNav.setSelectedItemId(R.id.menuBookshelf);
        BookShelfFragment shelf = main.bookshelfFragment;
        waitUntil(() -> shelf.swipeRefresh.getVisibility() == View.VISIBLE);
        whileServerGone(() -> {
            // Refreshing is set first, as a pull would set it, then onRefresh sends the request
            // that fails.
            shelf.swipeRefresh.setRefreshing(true);
            new BorrowRefreshListener(shelf).onRefresh();
        }, () -> main.warningLayout.getVisibility() == View.VISIBLE);
        // After the failure, the shelf's progress layout is still showing.
        assertEquals(View.VISIBLE, shelf.progressLayout.getVisibility());

        main.warningLayout.findViewById(R.id.btnWarning).performClick();
        // The click hides the warning at once, before any answer arrives.
        assertEquals(View.GONE, main.warningLayout.getVisibility());
        waitUntil(() -> main.bookshelfFragment.items.size() == 3);
        // The shelf is read again from main, because the reload may put a new fragment in place;
        // that fragment must be visible and registered under the "bookshelf" tag.
        BookShelfFragment fresh = main.bookshelfFragment;
        assertEquals(View.VISIBLE, fresh.swipeRefresh.getVisibility());
        assertTrue(fresh.isVisible());
        assertEquals(fresh, main.getSupportFragmentManager().findFragmentByTag("bookshelf"));
    }

    @Test
    public void theFcmTokenReachesTheServer() throws Exception {
        Main main = launch("reader");
        // Calls the listener with an already finished task whose result is the token.
        new FcmTokenListener(main).onComplete(Tasks.forResult("token-42"));
        waitUntil(() -> "token-42".equals(server.users.get("1").fcmToken));
    }

    @Test
    public void aReturnedBookLeavesTheShelf() throws Exception {
        Main main = launch("reader");
        BookShelfFragment shelf = main.bookshelfFragment;
        waitUntil(() -> shelf.items.size() > 1);
        String id = (String) ((Map) shelf.items.get(0)).get("id_pinjam");
        LibraryServer.Loan loan;
        synchronized (server) {
            // The loan is removed so the server's next shelf answer lacks it; the finally block
            // puts it back for later tests.
            loan = server.loans.remove(id);
        }
        try {
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("BROADCAST_RETURN_BOOK"));
            // The shelf has reloaded once its first row is a different loan.
            waitUntil(() -> !shelf.items.isEmpty() && !id.equals(((Map) shelf.items.get(0)).get("id_pinjam")));
        } finally {
            synchronized (server) {
                server.loans.put(id, loan);
            }
        }
    }

    @Test
    public void theCartBadgeShowsTheCartTotal() throws Exception {
        Main main = launch("reader");
        // A total of 3 must show the badge with the text "3".
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("BROADCAST_CART").putExtra("total", 3));
        idle();
        assertEquals(View.VISIBLE, main.cartBadge.getVisibility());
        assertEquals("3", main.cartBadge.getText().toString());
    }
}
