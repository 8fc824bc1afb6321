/*
 * Loads the next search page as the list nears its end. onLoadMore advances the fragment's page
 * and calls fetchPage only while shownCount is below totalRows and loading is false.
 */
package app.account;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.widget.EndlessScrollListener;

public final class ScrollPaginationListener extends EndlessScrollListener {

        private final SearchFragment fragment;

        public ScrollPaginationListener(SearchFragment fragment, int visibleThreshold, LinearLayoutManager layoutManager) {

            super(visibleThreshold, layoutManager);

            this.fragment = fragment;
        }

        @Override
        public final void onLoadMore() {

            boolean hasMore =
                    fragment.shownCount < fragment.totalRows;

            // loading is cleared by the list callbacks once a reply is handled. While it stays
            // true, further scroll events leave page unchanged.
            if (hasMore && !fragment.loading) {

                fragment.page++;
                fragment.fetchPage();
            }
        }
    }
