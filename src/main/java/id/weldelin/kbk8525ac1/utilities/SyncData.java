package id.weldelin.kbk8525ac1.utilities;

import android.database.sqlite.SQLiteOpenHelper;

/** Holds the database whose borrow table LocalDatabaseCleaner empties. */
public class SyncData {
    public SQLiteOpenHelper dbHelper;
}
