/*
 * Tests Main's bottom navigation. Selecting a tab shows its fragment and hides the others. Back
 * from another tab returns to home, and back on home finishes Main. A recreated Main keeps the
 * selected fragment and still switches tabs.
 */
package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends MainScreenTest {

    @Test
    public void tabsShowTheirFragmentAndBackReturnsHomeThenLeaves() throws Exception {
        Main main = launch("reader");
        // the demo setting has no donations
        assertFalse(main.bottomNav.getMenu().findItem(R.id.menuDonation).isVisible());

        main.bottomNav.setSelectedItemId(R.id.menuProfile);
        // idle runs the pending fragment transaction, so the hidden states checked next are final.
        idle();
        assertSame(main.profileFragment, main.currentFragment);
        assertFalse(main.profileFragment.isHidden());
        assertTrue(main.homeFragment.isHidden());

        // Back from the profile tab selects home instead of leaving.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.menuHome, main.bottomNav.getSelectedItemId());
        assertFalse(main.homeFragment.isHidden());
        assertTrue(main.profileFragment.isHidden());
        assertFalse(main.isFinishing());

        // Back on home finishes the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedMainStillSwitchesTabs() throws Exception {
        login("reader", "reader123");
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        controller.get().bottomNav.setSelectedItemId(R.id.menuProfile);
        idle();
        // the restore branch finds the fragments by tag and makes no transaction of its own
        controller.recreate();
        Main main = controller.get();
        // After recreation, currentFragment is the restored profile fragment; switching to news
        // must hide both it and home.
        assertSame(main.profileFragment, main.currentFragment);
        main.bottomNav.setSelectedItemId(R.id.menuNews);
        idle();
        assertSame(main.newsFragment, main.currentFragment);
        assertFalse(main.newsFragment.isHidden());
        assertTrue(main.homeFragment.isHidden());
        assertTrue(main.profileFragment.isHidden());
    }
}
