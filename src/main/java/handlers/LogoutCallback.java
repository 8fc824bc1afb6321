package handlers;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.net.ApiCallback;

import id.weldelin.kbk8525ac1.main.Login;

import org.json.JSONObject;

/**
 * Answer of the logout that Login sends when it opens with a stored session: whether the server
 * ends the session or no longer knows it, the local session and the borrow table are cleared.
 */
public final class LogoutCallback implements ApiCallback {
    public final Login login;

    public LogoutCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onSuccess(JSONObject json) {
        clear();
    }

    @Override
    public void onAuthError(JSONObject json) {
        clear();
    }

    public void clear() {
        login.mApiClient.clearSession();
        try {
            SQLiteDatabase writableDatabase = login.mApiClient.getWritableDatabase();
            writableDatabase.execSQL("DELETE FROM borrow");
            writableDatabase.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
}
