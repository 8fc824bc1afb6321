/*
 * Tests the news tab. Once it has loaded as many rows as the server has news, the first row is the
 * highlight (type 1) and the next is type 2. Tapping row 1 opens NewsDetail with that item's
 * content.
 */
package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.account.NewsFragment;
import app.account.NewsViewHolder;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;
import id.weldelin.kbk8525ac1.main.NewsDetail;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends MainScreenTest {

    @Test
    public void rowsShowTheNewsAndATapOpensIt() throws Exception {
        Main main = launch("reader");
        main.bottomNav.setSelectedItemId(R.id.menuNews);
        NewsFragment news = main.newsFragment;
        waitUntil(() -> news.items.size() == server.news.size());
        // the first row of page 1 is the highlight
        assertEquals("1", ((Map) news.items.get(0)).get("type"));
        assertEquals("2", ((Map) news.items.get(1)).get("type"));

        // idle lays out the list, so the view holder at position 1 exists.
        idle();
        NewsViewHolder row = (NewsViewHolder) news.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals(server.news.get(1).title, row.newsTitle.getText().toString());
        // The tap goes to container, the row view whose click opens the detail.
        row.container.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.news.get(1).content, detail.getStringExtra("content"));
    }
}
