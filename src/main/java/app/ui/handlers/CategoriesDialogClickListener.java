/*
 * Click handler that opens the categories dialog only when the category list holds at least one
 * entry; with an empty list the click does nothing.
 */
package app.ui.handlers;

import android.view.View;

import id.weldelin.kbk8525ac1.main.Categories;

public final class CategoriesDialogClickListener implements View.OnClickListener {
    public final Categories categories;

    public CategoriesDialogClickListener(final Categories categories) {
        this.categories = categories;
    }

    @Override
    public void onClick(final View v) {
        final int total = categories.categoryList.size();
        if (total > 0) {
            categories.dialog.show();
        }
    }
}
