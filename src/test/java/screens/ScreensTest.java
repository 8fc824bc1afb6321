/*
 * Covers several screens against the stub server: DetailBook for a found book, a missing book and
 * a session-less request, plus UserQuotes, Categories opened from a category click, and
 * TransactionList with its tabs. Each screen is built with Robolectric, and the tests poll until
 * server data arrives before comparing views with the server's records. RecyclerView rows exist as
 * child views only after layout, so rowText measures and lays lists out by hand before reading
 * them.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.TransactionViewHolder;
import app.account.TransactionsFragment;
import app.adapter.CategoryClickListener;
import app.net.ApiClient;
import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Categories;
import id.weldelin.kbk8525ac1.main.DetailBook;
import id.weldelin.kbk8525ac1.main.TransactionList;
import id.weldelin.kbk8525ac1.main.UserQuotes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LibraryServer;
import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens DetailBook for the book id passed as id_konten.
     */
    DetailBook detail(String id) {
        Intent intent = new Intent(app, DetailBook.class).putExtra("id_konten", id);
        return Robolectric.buildActivity(DetailBook.class, intent).setup().get();
    }

    /** Lays the list out and returns the text of the view `id` in row `row`. */
    static String rowText(RecyclerView list, int row, int id) {
        // Exact specs of 1080 by 4000 make the RecyclerView create the rows that fit. With no
        // scroll, child index equals item index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void detailBookShowsTheBookOrTheServersMessage() throws Exception {
        login("reader", "reader123");
        DetailBook book = detail("102");
        waitUntil(() -> book.contentView.getVisibility() == View.VISIBLE);
        LibraryServer.Book expected = server.books.get("102");
        assertEquals(expected.judul, book.title.getText().toString());
        assertEquals(expected.penulis, book.author.getText().toString());
        assertEquals(expected.penerbit, book.publisher.getText().toString());
        assertEquals(expected.sinopsis, book.synopsis.getText().toString());
        assertEquals(View.GONE, book.loadingView.getVisibility());

        // Id 999 is unknown to the server, so the error layout shows its message and the content
        // stays hidden.
        DetailBook missing = detail("999");
        waitUntil(() -> missing.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals("Buku tidak ditemukan", missing.errorText.getText().toString());
        assertEquals(View.GONE, missing.contentView.getVisibility());
    }

    @Test
    public void detailBookWithoutSessionBroadcastsLogout() {
        boolean[] loggedOut = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loggedOut[0] = true;
            }
        }, new IntentFilter("BROADCAST_LOGOUT"));
        // No one is logged in, so DetailBook's request leads to BROADCAST_LOGOUT.
        detail("101");
        waitUntil(() -> loggedOut[0]);
    }

    @Test
    public void userQuotesListsTheQuotesWithTheirBooks() throws Exception {
        login("reader", "reader123");
        UserQuotes quotes = Robolectric.buildActivity(UserQuotes.class).setup().get();
        // Two quotes load: row 0 shows the first quote's text and row 1 the title of book 104.
        waitUntil(() -> quotes.items.size() == 2);
        RecyclerView list = (RecyclerView) quotes.contentView;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(server.quotes.get(0).text, rowText(list, 0, R.id.quote));
        assertEquals(server.books.get("104").judul, rowText(list, 1, R.id.title));
    }

    @Test
    public void categoriesOpenedFromHomeShowTheChoiceOfTheDialog() throws Exception {
        // Puts the menu into ApiClient's shared instance: two departments whose categories add up
        // to three entries (1 + 2), which Categories lists together.
        ApiClient.getInstance(app).menu = new JSONObject("{\"data_departemen\":["
                + "{\"data_kategori\":[{\"id\":\"1\",\"nama_kategori\":\"Fiksi\"}]},"
                + "{\"data_kategori\":[{\"id\":\"2\",\"nama_kategori\":\"Sains\"},{\"id\":\"3\",\"nama_kategori\":\"Sejarah\"}]}]}");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The click carries category 2, and the intent it starts opens Categories showing that
        // category's name.
        new CategoryClickListener(home, new JSONObject("{\"id\":\"2\",\"nama_kategori\":\"Sains\"}")).onClick(null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        Categories categories = Robolectric.buildActivity(Categories.class, intent).setup().get();
        assertEquals("Sains", categories.categoryName.getText().toString());
        assertEquals(3, categories.categoryList.size());

        categories.findViewById(R.id.btnCategory).performClick();
        assertTrue(categories.dialog.isShowing());
        // Position 2 of the dialog's list is the third category, which becomes the shown name and
        // closes the dialog.
        categories.dialog.getListView().performItemClick(null, 2, 2);
        assertEquals("Sejarah", categories.categoryName.getText().toString());
        assertFalse(categories.dialog.isShowing());
    }

    @Test
    public void transactionListShowsEachTabsTransactions() throws Exception {
        login("reader", "reader123");
        TransactionList list = Robolectric.buildActivity(TransactionList.class).setup().get();
        // There are four tabs, and index 3 is the cancelled one.
        assertEquals(4, list.tabLayout.getTabCount());
        assertEquals(app.getString(R.string.cancelled), list.tabLayout.getTabAt(3).getText().toString());
        TransactionsFragment all = shown(list);
        waitUntil(() -> all.items.size() == 4);
        assertEquals("PO/2025/1", rowText(all.recyclerView, 0, R.id.invoiceNo));
        // a row recycled from the cancelled one (sts 9) for the paid one (sts 1) keeps no old status
        TransactionViewHolder holder = (TransactionViewHolder) all.adapter.createViewHolder(all.recyclerView, 0);
        all.adapter.bindViewHolder(holder, 3);
        all.adapter.bindViewHolder(holder, 1);
        assertEquals("", holder.paymentStatus.getText().toString());

        list.tabLayout.getTabAt(3).select();
        // Selecting the tab replaces the fragment in tabContainer, so polling waits for a new
        // instance holding its single row.
        waitUntil(() -> shown(list) != all && shown(list).items.size() == 1);
        assertEquals(app.getString(R.string.cancelled), rowText(shown(list).recyclerView, 0, R.id.paymentStatus));
    }

    /**
     * Returns whatever fragment tabContainer holds at the moment of the call.
     */
    static TransactionsFragment shown(TransactionList list) {
        return (TransactionsFragment) list.getSupportFragmentManager().findFragmentById(R.id.tabContainer);
    }
}
