package id.weldelin.kbk8525ac1.main;

import android.os.Bundle;
import android.widget.EditText;


import app.account.SearchFragment;

import com.google.android.material.tabs.TabLayout;

import handlers.SearchActionListener;
import handlers.SearchTabListener;

import id.weldelin.kbk8525ac1.R;

/**
 * Search from the toolbar: a keyword field and two tabs, the title search ("GENERIC") and the
 * sentence search ("KALIMAT"). Each search shows its results in a new SearchFragment.
 */
public class SearchPage extends Screen {
    public EditText searchField;
    public TabLayout tabs;
    public String mode = "GENERIC";
    public SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_search_page, R.string.search);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        searchField = findViewById(R.id.searchField);
        tabs = findViewById(R.id.searchTabs);
        searchField.setOnEditorActionListener(new SearchActionListener(this));
        tabs.addOnTabSelectedListener(new SearchTabListener(this));
    }

    /** Searches the field's keyword in the current mode; an empty field searches nothing. */
    public void search() {
        String keyword = searchField.getText().toString().trim();
        if (keyword.isEmpty()) {
            return;
        }
        searchFragment = SearchFragment.newInstance(mode, keyword);
        getSupportFragmentManager().beginTransaction().replace(R.id.searchContainer, searchFragment).commit();
    }
}
