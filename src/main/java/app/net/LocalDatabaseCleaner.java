/*
 * On a successful API reply, deletes every row of the local borrow table, whatever the reply
 * contains; an auth error changes nothing.
 */
package app.net;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import id.weldelin.kbk8525ac1.utilities.SyncData;

import org.json.JSONObject;

public final class LocalDatabaseCleaner implements ApiCallback {
    public final SyncData syncData;

    public LocalDatabaseCleaner(SyncData syncData) {
        this.syncData = syncData;
    }

    @Override
    public void onSuccess(JSONObject json) {
        SQLiteOpenHelper dbHelper = syncData.dbHelper;
        // An SQLiteException is only printed, so on failure the rows remain and no caller is told.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("DELETE FROM borrow");
            // The database is closed once the delete has run.
            db.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthError(JSONObject json) {
    }
}
