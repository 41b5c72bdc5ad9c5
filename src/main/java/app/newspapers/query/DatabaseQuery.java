package app.newspapers.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.di3.PressReaderApp;

/**
 * Base of the app's table helpers: reads from a given database, or SQL run on the app's own.
 */
public abstract class DatabaseQuery {

    public static Cursor query(SQLiteDatabase database, String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public static Cursor rawQuery(String sql, String[] selectionArgs) {
        return PressReaderApp.getInstance().dataStore.openDatabase().rawQuery(sql, selectionArgs);
    }

    public static Cursor query(String sql, String[] selectionArgs) {
        return rawQuery(sql, selectionArgs);
    }
}
