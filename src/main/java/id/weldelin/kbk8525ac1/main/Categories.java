/*
 * Parses two JSON strings from the intent, shows the chosen category's name, and collects the
 * categories of every department into categoryList. It then builds an AlertDialog whose items are
 * those names, in list order. Both listeners are handed this screen, so they reach dialog,
 * categoryName and categoryList through its public fields.
 */
package id.weldelin.kbk8525ac1.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.net.ApiClient;
import app.ui.handlers.CategoriesDialogClickListener;
import app.ui.handlers.CategoryChoiceListener;
import app.util.AppLog;
import id.weldelin.kbk8525ac1.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A category of the home menu. The extras are String JSON: "category" (the chosen one, with its
 * "nama_kategori") and "menu" (the whole menu, whose data_departemen[].data_kategori[] fill
 * categoryList). The button opens a dialog listing categoryList; a choice shows its name.
 */
public class Categories extends Screen {
    /**
     * Each row's index matches the dialog item at the same position, because names is built from
     * this list in order.
     */
    public final ArrayList<HashMap> categoryList = new ArrayList<>();
    public AlertDialog dialog;
    public TextView categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_categories, R.string.category);
        categoryName = findViewById(R.id.categoryName);
        Intent intent = getIntent();
        // One try covers both extras. If "category" fails to parse, "menu" is never read. If a
        // later department fails, categoryList keeps the departments already added, and the dialog
        // is still built, possibly empty.
        try {
            categoryName.setText(new JSONObject(intent.getStringExtra("category")).getString("nama_kategori"));
            JSONArray departments = new JSONObject(intent.getStringExtra("menu")).getJSONArray("data_departemen");
            for (int i = 0; i < departments.length(); i++) {
                ApiClient.fillList(categoryList, departments.getJSONObject(i).getJSONArray("data_kategori"));
            }
        } catch (Exception e) {
            AppLog.logException(e, "[APP]");
        }

        // These steps run after the try, so the dialog exists even when parsing failed. A row
        // without nama_kategori gives a null item.
        String[] names = new String[categoryList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) categoryList.get(i).get("nama_kategori");
        }
        // The dialog is only created here, not shown.
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.choose_category)
                .setItems(names, new CategoryChoiceListener(this))
                .create();
        findViewById(R.id.btnCategory).setOnClickListener(new CategoriesDialogClickListener(this));
    }
}
