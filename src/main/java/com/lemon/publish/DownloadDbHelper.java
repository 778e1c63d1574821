/*
 * Creates and opens the freecellking.db SQLite database at version 1, with one freecellking table
 * of path, thread id and downloaded length rows.
 */
package com.lemon.publish;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        super(context, "freecellking.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement _id gives every row its own key, which DownloadProvider appends to the
        // URI it returns from insert.
        db.execSQL("create table freecellking(" +
                "_id integer primary key autoincrement," +
                "path text," +
                "threadid integer," +
                "downloadlength integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
