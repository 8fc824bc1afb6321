/*
 * Tests the home tab, DonationHomeFragment, against the test server: an error answer and its
 * retry, a menu with no departments, and the order of the sections and where their taps lead. The
 * section and click helpers scroll to a position and idle the main looper first, because
 * findViewHolderForAdapterPosition gives null for a row not yet laid out.
 */
package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.account.DonationHomeFragment;
import app.account.HomeDataCallback;
import app.adapter.SectionViewHolder;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Categories;
import id.weldelin.kbk8525ac1.main.DetailBook;
import id.weldelin.kbk8525ac1.main.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends MainScreenTest {

    /** The section at position, scrolled into view. */
    static SectionViewHolder section(DonationHomeFragment home, int position) {
        home.recyclerView.scrollToPosition(position);
        idle();
        // The cast holds only for rows built with SectionViewHolder, such as the categories and
        // recommended rows used below.
        return (SectionViewHolder) home.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * A broken record makes the first load fail, showing the warning with the exception text and
     * hiding the list. The warning's button then reloads, and the good answer of nine rows
     * replaces the warning.
     */
    @Test
    public void theErrorsReloadShowsTheNextGoodAnswer() throws Exception {
        // a broken donation record makes donasiBeranda answer HTTP 500 with its message
        synchronized (server) {
            // The server's lists are changed under its lock, here and below, so a request being
            // answered meanwhile never sees them half-changed.
            server.donations.add(null);
        }
        DonationHomeFragment home = launch("reader").homeFragment;
        try {
            waitUntil(() -> home.warningLayout.getVisibility() == View.VISIBLE);
        } finally {
            synchronized (server) {
                server.donations.remove(null);
            }
        }
        assertEquals(View.GONE, home.swipeRefresh.getVisibility());
        assertTrue(home.warningText.getText().toString().contains("NullPointerException"));

        home.getView().findViewById(R.id.btnWarning).performClick();
        // The test takes a non-null adapter as the sign that a good answer arrived.
        waitUntil(() -> home.adapter != null);
        // These are the same nine rows that the sort test below lists.
        assertEquals(9, home.items.size());
        assertEquals(View.GONE, home.warningLayout.getVisibility());
        assertEquals(View.VISIBLE, home.swipeRefresh.getVisibility());
    }

    @Test
    public void aMenuWithoutDepartmentsKeepsTheOtherSections() throws Exception {
        DonationHomeFragment home = launch("reader").homeFragment;
        waitUntil(() -> home.adapter != null);
        // Feeds HomeDataCallback an answer directly: a menu with an empty data_departemen, and
        // recommended with total 1 but no data.
        new HomeDataCallback(home).onSuccess(new JSONObject("{\"code\":200,\"menu\":{\"data_departemen\":[]},"
                + "\"recommended\":{\"total\":1,\"data\":[]}}"));
        // the sections after the menu still come: recommended (type 4) is the last
        assertEquals("4", ((Map) home.items.get(home.items.size() - 1)).get("type"));
    }

    @Test
    public void sectionsFollowSortAndOpenWhatTheyName() throws Exception {
        Main main = launch("reader");
        DonationHomeFragment home = main.homeFragment;
        waitUntil(() -> home.adapter != null);
        List<Object> types = new ArrayList<>();
        for (Object row : home.items) {
            types.add(((Map) row).get("type"));
        }
        // sort 1,6,5,4,3,2,7,8: banner, donations, categories, recommended, top readers, one
        // section per category; mitra anak and the integration menu are empty
        assertEquals(List.of("1", "6", "5", "4", "3", "2", "2", "2", "2"), types);

        // Row 3 is recommended (type 4); its data is a JSON array held as a string, and its first
        // book's id_konten must reach DetailBook.
        JSONObject book = new JSONArray((String) ((Map) home.items.get(3)).get("data")).getJSONObject(0);
        click(section(home, 3).list, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailBook.class.getName(), detail.getComponent().getClassName());
        assertEquals(book.getString("id_konten"), detail.getStringExtra("id_konten"));

        // Row 2 is the categories section (type 5), whose inner list holds one entry per category
        // plus the final all-categories entry.
        RecyclerView categories = section(home, 2).list;
        click(categories, 0);
        Intent one = shadowOf(main).getNextStartedActivity();
        assertEquals(Categories.class.getName(), one.getComponent().getClassName());
        // The first category, Teknologi, is sent with a menu holding one department.
        assertEquals("Teknologi", new JSONObject(one.getStringExtra("category")).getString("nama_kategori"));
        assertEquals(1, new JSONObject(one.getStringExtra("menu")).getJSONArray("data_departemen").length());

        // the last entry is all categories, carrying the whole menu
        click(categories, categories.getAdapter().getItemCount() - 1);
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.all_category),
                new JSONObject(all.getStringExtra("category")).getString("nama_kategori"));
        // Both taps carry the same menu text.
        assertEquals(one.getStringExtra("menu"), all.getStringExtra("menu"));
    }
}
