package app.account;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
        private final SearchFragment fragment;

        public ResetClickListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Clears the results, rewinds paging to page 1 and searches again without the warning. Only
         * the adapter for the current mode is refreshed, and a null adapter is skipped.
         */
        @Override
        public final void onClick(View v) {
            fragment.items.clear();
            fragment.page = 1;
            fragment.totalRows = 0;
            fragment.shownCount = 0;
            fragment.warningLayout.setVisibility(View.GONE);
            fragment.fetchPage();

            if (fragment.mode.equals("GENERIC")) {
                if (fragment.genericAdapter != null) {
                    fragment.genericAdapter.notifyDataSetChanged();
                }
                return;
            }
            if (fragment.kalimatAdapter != null) {
                fragment.kalimatAdapter.notifyDataSetChanged();
            }
        }
    }
