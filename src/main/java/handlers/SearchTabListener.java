package handlers;

import com.google.android.material.tabs.TabLayout;

import id.weldelin.kbk8525ac1.main.SearchPage;

/** SearchPage's tabs: the first is the title search, the second the sentence search. */
public final class SearchTabListener implements TabLayout.OnTabSelectedListener {
    public final SearchPage page;

    public SearchTabListener(SearchPage page) {
        this.page = page;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        page.mode = tab.getPosition() == 0 ? "GENERIC" : "KALIMAT";
        page.search();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
