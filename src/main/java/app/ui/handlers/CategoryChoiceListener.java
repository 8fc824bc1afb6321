package app.ui.handlers;

import android.content.DialogInterface;

import id.weldelin.kbk8525ac1.main.Categories;

/** Shows the name of the category chosen in the categories dialog. */
public final class CategoryChoiceListener implements DialogInterface.OnClickListener {
    public final Categories categories;

    public CategoryChoiceListener(Categories categories) {
        this.categories = categories;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        categories.categoryName.setText((String) categories.categoryList.get(which).get("nama_kategori"));
    }
}
