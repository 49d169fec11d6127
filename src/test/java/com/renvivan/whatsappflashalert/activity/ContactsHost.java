/*
 * Serves contacts queries from an in-memory SQLite table of lookup key, display name and mime
 * type. Four rows are seeded: three with the PROFILE mime type and one with a phone mime type.
 * query hands projection, selection, arguments and sort order straight to that table and ignores
 * the uri; insert returns null, and delete and update return zero without touching the table.
 */
package com.renvivan.whatsappflashalert.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The host's contacts provider: rows of ContactsContract.Data in a database, queried as asked. */
public class ContactsHost extends ContentProvider {

    static final String PROFILE = "vnd.android.cursor.item/vnd.com.whatsapp.profile";

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // A null path gives a database with no file, so each provider instance starts from the
        // same four rows.
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT, mimetype TEXT)");
        // The rows are not in name order, so any name order the screen shows has to come from the
        // sort order it asks for.
        String[][] rows = {{"Carol", PROFILE}, {"Alice", PROFILE}, {"Dave", "vnd.android.cursor.item/phone_v2"}, {"Bob", PROFILE}};
        for (String[] row : rows) {
            database.execSQL("INSERT INTO data (lookup, display_name, mimetype) VALUES (?, ?, ?)",
                    new Object[] {"key-" + row[0], row[0], row[1]});
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having is applied, and the uri plays no part, so every uri under the
        // authority reads the same table.
        return database.query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
