/*
 * Singleton that owns networking, the stored session and settings, and a small SQLite table of
 * borrowed items. Requests go through one OkHttpClient and are answered on the main thread by
 * ResponseDispatcher, while images use a separate Picasso client built on first use. Session and
 * settings live in the "kba" SharedPreferences, and the two feature flags are mirrored in fields
 * so callers can read them without going to prefs.
 */
package app.net;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.config.AppConfig;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's one client: requests to the server, the session and settings (prefs) and the local
 * borrow table (database "kba.db").
 */
public class ApiClient extends SQLiteOpenHelper {
    /** Lazily created singleton; tests may set it to null to start afresh. */
    public static ApiClient instance;
    /**
     * Always the application context, because getInstance passes only that, so the singleton holds
     * no activity.
     */
    public final Context context;
    public final SharedPreferences prefs;
    public final OkHttpClient client;
    /**
     * Bound to the main looper, so ResponseDispatcher can post itself here and callbacks may touch
     * views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * CategoryClickListener falls back to this when a category carries no "data" menu.
     */
    public JSONObject menu;
    /**
     * Loaded from prefs in the constructor and overwritten by saveSettings, which also writes them
     * back.
     */
    public boolean donationEnabled, transactionEnabled;
    /** Set by a transport failure; the next answer clears it and broadcasts BROADCAST_ONLINE. */
    public boolean offline;
    /** The file handed to the camera by the last createImageFile(). */
    public File imageFile;
    public Picasso picasso;

    private ApiClient(Context context) {
        // Version 1 of "kba.db"; raising the version runs onUpgrade, which drops all borrow rows.
        super(context, "kba.db", null, 1);
        this.context = context;
        prefs = context.getSharedPreferences("kba", Context.MODE_PRIVATE);
        client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(this))
                .addInterceptor(new ServerInterceptor())
                .build();
        donationEnabled = prefs.getBoolean("DONATION", false);
        transactionEnabled = prefs.getBoolean("TRANSACTION", false);
    }

    /**
     * Synchronized so two threads cannot each build a client. The first caller's context is
     * reduced to its application context, and contexts passed in later calls are ignored.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE borrow (id_pinjam TEXT, id TEXT, filename TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards the borrow rows instead of migrating them, and the next saveItems
        // refills the table.
        db.execSQL("DROP TABLE IF EXISTS borrow");
        onCreate(db);
    }

    /**
     * Asynchronous: returns at once, and the dialog, if given, is dismissed on the main thread
     * when the answer or the failure arrives.
     */
    public void post(String url, RequestBody body, ApiCallback callback, AlertDialog dialog) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new ResponseDispatcher(this, callback, dialog));
    }

    public void get(String url, ApiCallback callback, AlertDialog dialog) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new ResponseDispatcher(this, callback, dialog));
    }

    /** Appends each object of the array as a HashMap of strings (nested values as JSON text). */
    public static void fillList(ArrayList list, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not objects, such as a bare string or number, are skipped.
            if (object == null) {
                continue;
            }
            HashMap<String, String> row = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value becomes text, so {"a":1,"b":{"c":2}} gives a -> "1" and b ->
                // "{"c":2}", and a JSON null becomes "null".
                row.put(key, String.valueOf(object.opt(key)));
            }
            list.add(row);
        }
    }

    /** Picasso on its own OkHttp client, with the device headers only. */
    public synchronized Picasso getPicasso() {
        if (picasso == null) {
            OkHttpClient imageClient = new OkHttpClient.Builder()
                    .addInterceptor(new BaseHeaderInterceptor(this))
                    .addInterceptor(new ServerInterceptor())
                    .build();
            picasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(imageClient)).build();
        }
        return picasso;
    }

    /**
     * These getters return "-" when the value was never stored or clearSession removed it.
     */
    public String getKeyToken() {
        return prefs.getString("KEY", "-");
    }

    public String getUID() {
        return prefs.getString("USERID", "-");
    }

    public String getUsername() {
        return prefs.getString("USERNAME", "-");
    }

    public void setName(String name) {
        prefs.edit().putString("NAME", name).apply();
    }

    public String getNIM() {
        return prefs.getString("NIM", "-");
    }

    /** A random id made on first use and kept. */
    public String getUUID() {
        // The id survives clearSession, because that method does not remove "UUID".
        String uuid = prefs.getString("UUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("UUID", uuid).apply();
        }
        return uuid;
    }

    public String getProfileImageURL() {
        return prefs.getString("PHOTO", "-");
    }

    public void setProfileImageUrl(String url) {
        prefs.edit().putString("PHOTO", url).apply();
    }

    /** Removes the session keys; the settings stay. */
    public void clearSession() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : new String[]{"USERNAME", "USERID", "KEY", "USERLEVEL", "NAME", "NIM", "PHOTO"}) {
            editor.remove(key);
        }
        editor.apply();
    }

    /** Stores a login answer's "data". */
    public void saveSession(JSONObject data) {
        // Missing fields are stored as "-", except level, which defaults to "0". apply updates the
        // in-memory prefs at once, so a getter called right after already sees the new values.
        prefs.edit()
                .putString("USERID", data.optString("id", "-"))
                .putString("USERNAME", data.optString("username", "-"))
                .putString("KEY", data.optString("key", "-"))
                .putString("USERLEVEL", data.optString("level", "0"))
                .putString("NAME", data.optString("nama", "-"))
                .putString("NIM", data.optString("nim", "-"))
                .putString("PHOTO", data.optString("foto", "-"))
                .apply();
    }

    /** Stores a login answer's "setting". */
    public void saveSettings(JSONObject setting) {
        // The fields are set before the prefs write, so the flags are current even before apply
        // reaches disk.
        donationEnabled = setting.optBoolean("donation", false);
        transactionEnabled = setting.optBoolean("transaction", false);
        JSONObject logos = setting.optJSONObject("logos");
        // A missing "logos" object stores null, which removes the LOGOS key and makes getLogos
        // fall back to its dash defaults.
        prefs.edit()
                .putString("MAXCONTENT", setting.optString("max_content", "0"))
                .putString("MAXDAY", setting.optString("max_day", "0"))
                .putBoolean("ALLOW_SCREENSHOT", setting.optBoolean("allow_screenshot", false))
                .putBoolean("DONATION", donationEnabled)
                .putBoolean("TRANSACTION", transactionEnabled)
                .putBoolean("SSO_AVAILABLE", setting.optBoolean("sso", false))
                .putBoolean("GOOGLE_SIGN_IN", setting.optBoolean("google", false))
                .putString("APP_CODE", setting.optString("app_code", AppConfig.appCode))
                .putString("LOGIN_LABEL", setting.optString("login_label", "Username"))
                .putString("LOGOS", logos == null ? null : logos.toString())
                .apply();
    }

    /** {"head": url or "-", "splash": url or "-"}. */
    public JSONObject getLogos() {
        try {
            // A stored string that is not valid JSON throws and is answered with the same dash
            // defaults.
            return new JSONObject(prefs.getString("LOGOS", "{\"head\":\"-\",\"splash\":\"-\"}"));
        } catch (Exception e) {
            return new JSONObject(Map.of("head", "-", "splash", "-"));
        }
    }

    public String getLoginUsernameLabel() {
        return prefs.getString("LOGIN_LABEL", "Username");
    }

    public String getAppCode() {
        return prefs.getString("APP_CODE", AppConfig.appCode);
    }

    public Boolean getKontenLokalAllowScreenshoot() {
        return prefs.getBoolean("ALLOW_SCREENSHOT", false);
    }

    /**
     * Returned as the string the server sent, or "0" when no settings were ever saved.
     */
    public static String maxContent(ApiClient client) {
        return client.prefs.getString("MAXCONTENT", "0");
    }

    public static String maxDay(ApiClient client) {
        return client.prefs.getString("MAXDAY", "0");
    }

    /** Replaces the stored borrow rows with the shelf rows (id_pinjam, id, filename). */
    public void saveItems(ArrayList items) {
        // One transaction, so readers never see a half-replaced table; an exception before
        // setTransactionSuccessful also rolls back the delete.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("borrow", null, null);
            for (Object item : items) {
                Map row = (Map) item;
                ContentValues values = new ContentValues();
                // Each item must be a Map whose values are Strings, like the rows fillList builds;
                // any other value type throws ClassCastException.
                values.put("id_pinjam", (String) row.get("id_pinjam"));
                values.put("id", (String) row.get("id"));
                values.put("filename", (String) row.get("filename"));
                db.insert("borrow", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored filename of the loan whose id_pinjam is args[0], "-" when none. */
    public String getBorrowFilename(String[] args) {
        // args must hold exactly one value for the single placeholder, and when several rows share
        // that id_pinjam only the first one returned is used.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT filename FROM borrow WHERE id_pinjam = ?", args)) {
            // A row whose filename is null counts as no row and also gives "-".
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        return "-";
    }

    /** A new JPEG file in the app's pictures folder, kept in imageFile for the capture result. */
    public File createImageFile() throws IOException {
        // App-specific external storage, which needs no storage permission. createTempFile adds a
        // random part, so two calls in the same millisecond still get different files.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        imageFile = File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", dir);
        return imageFile;
    }
}
