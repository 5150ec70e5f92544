/*
 * Stores each translation as a row in one SQLite table, and reads or removes rows by their id. One
 * helper serves the whole process and is built on the application context. insert returns the new
 * row id, getAll turns each row into a History in id order, and delete removes the row whose id a
 * History carries.
 */
package com.bramerel.phototranslator.cameratranslator.controller.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bramerel.phototranslator.cameratranslator.model.History;

import java.util.ArrayList;

/**
 * The saved translations, one row each, in the order they were made.
 */
public class HistoryHelper extends SQLiteOpenHelper {

    private static HistoryHelper instance;

    /**
     * It is synchronized so that two first callers on different threads still share one helper.
     */
    public static synchronized HistoryHelper getInstance(Context context) {
        if (instance == null) {
            // It keeps the application context, so the helper does not hold on to any single
            // activity.
            instance = new HistoryHelper(context.getApplicationContext());
        }
        return instance;
    }

    private HistoryHelper(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAll reads the columns by index, so it relies on this order: id, in_code, out_code,
        // in_text, out_text as indexes 0 to 4.
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, in_code TEXT,"
                + " out_code TEXT, in_text TEXT, out_text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(String inCode, String outCode, String inText, String outText) {
        ContentValues values = new ContentValues();
        values.put("in_code", inCode);
        values.put("out_code", outCode);
        values.put("in_text", inText);
        values.put("out_text", outText);
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert("history", null, values);
    }

    // Oldest first
    public ArrayList<History> getAll() {
        ArrayList<History> list = new ArrayList<>();
        // Null columns select every column, and ordering by the AUTOINCREMENT id gives insert
        // order.
        Cursor cursor = getReadableDatabase().query("history", null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new History(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return list;
    }

    // True when a row was deleted
    public boolean delete(History history) {
        // delete returns the number of rows removed; that is 0 when no row has this id, for
        // example after the row was already deleted.
        return getWritableDatabase().delete("history", "id = ?",
                new String[]{String.valueOf(history.getId())}) > 0;
    }
}
