package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.net.ApiClient;

import id.weldelin.kbk8525ac1.main.Categories;

import org.json.JSONObject;

/**
 * A category of the home categories: opens Categories with that category ("category") and the
 * home menu ("menu"), both JSON text. The all-category entry carries the menu as its "data";
 * the others take the menu that the client cached.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final Context context;
    public final JSONObject category;

    public CategoryClickListener(Context context, JSONObject category) {
        this.context = context;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        JSONObject menu = category.optJSONObject("data");
        if (menu == null) {
            menu = ApiClient.getInstance(context).menu;
        }
        Intent intent = new Intent(context, Categories.class);
        intent.putExtra("category", category.toString());
        intent.putExtra("menu", String.valueOf(menu));
        context.startActivity(intent);
    }
}
