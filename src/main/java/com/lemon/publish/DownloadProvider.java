/*
 * Exposes the freecellking table of DownloadDbHelper through a ContentProvider, where only URIs
 * with authority freecellking and path freecellking reach the database. Each operation opens the
 * database through the helper built in onCreate and passes the selection, arguments and values
 * straight to SQLite. URIs that do not match get 0 rows or null.
 */
package com.lemon.publish;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DownloadProvider extends ContentProvider {
    /**
     * Shared by all instances and filled once in the static block below, so the match code is
     * fixed before any call arrives.
     */
    private static UriMatcher uriMatcher;
    private SQLiteOpenHelper dbHelper;
    public static String authority = "freecellking";
    public static String table = "freecellking";

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 10 is the only registered match; every switch below tests for it.
        uriMatcher.addURI(authority, table, 10);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 10:
                // Returns the number of rows SQLite deleted; a null selection deletes every row.
                return db.delete(table, selection, selectionArgs);

            default:
                break;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 10:
                long id = db.insert(table, "_id", values);
                // SQLiteDatabase.insert returns -1 on failure, which becomes null; otherwise the
                // new row id is appended, so row 7 gives the caller's URI ending in /7.
                return id == -1 ? null : ContentUris.withAppendedId(uri, id);

            default:
                break;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // The helper is built here, and the database opens only when the first query or write asks
        // for it.
        dbHelper = new DownloadDbHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // A read-only database is enough here because query never changes rows.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        switch (uriMatcher.match(uri)) {
            case 10:
                return db.query(table, projection, selection,
                        selectionArgs, null, null, sortOrder);

            default:
                break;
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 10:
                return db.update(table, values, selection, selectionArgs);

            default:
                break;
        }
        return 0;
    }

}
