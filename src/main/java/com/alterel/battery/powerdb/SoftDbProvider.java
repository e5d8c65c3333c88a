/*
 * Exposes one SQLite table, "soft", through a content provider with authority
 * com.alterel.battery.soft. URIs match either the whole table (code 1) or one row by numeric id
 * (code 2). The database helper is created in onCreate, and each operation opens a writable
 * database from it. Query registers the result cursor for change notifications on the request URI;
 * insert, delete and update call notifyChange on that URI only when a row was added or affected.
 * Delete and update pass their URI and selection through UpdateSelection and use its selection and
 * arguments against the table.
 */
package com.alterel.battery.powerdb;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import unnamed.SoftDbOpenHelper;
import unnamed.UpdateSelection;

public class SoftDbProvider extends ContentProvider {

    /**
     * NO_MATCH makes match return -1 for any URI not registered below, which sends it to the
     * default branches.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static final Uri CONTENT_URI;

    private SQLiteOpenHelper dbHelper;

    static {
        // "soft" maps to code 1 (whole table) and "soft/#" to code 2, where # accepts only a
        // numeric last segment, e.g. .../soft/42.
        uriMatcher.addURI("com.alterel.battery.soft", "soft", 1);
        uriMatcher.addURI("com.alterel.battery.soft", "soft/#", 2);
        CONTENT_URI = Uri.parse("content://com.alterel.battery.soft/soft");
    }

    public static Uri getRecordUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Unlike CONTENT_URI, this builds the table URI with a trailing slash and parses it again on
     * every call.
     */
    public static final Uri getContentUri() {
        return Uri.parse("content://com.alterel.battery.soft/soft/");
    }

    @Override
    public boolean onCreate() {
        dbHelper = new SoftDbOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[]
            selectionArgs, String sortOrder) {
        Cursor c = null;
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        Log.d("SoftDbProvider", "sqlDb :" + sqlDb);
        switch (uriMatcher.match(uri)) {
            case 1:
                Log.d("SoftDbProvider", "query item");
                c = sqlDb.query("soft", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 2:
                // Segment 0 is "soft" and segment 1 is the numeric id that the "#" pattern
                // guarantees.
                String id = uri.getPathSegments().get(1);
                Log.d("SoftDbProvider", "query item id : " + id);
                // The id clause is joined to any caller selection with AND, and the caller's part
                // is wrapped in parentheses so its own OR terms stay grouped; an empty or null
                // selection leaves just "_id=<id>".
                c = sqlDb.query("soft", projection, "_id=" + id
                        + (!TextUtils.isEmpty(selection) ? " AND(" + selection + ")" : ""),
                        selectionArgs, null, null, sortOrder);
                break;
            // An unmatched URI is only logged and c stays null, so callers get null rather than
            // the exception getType throws.
            default:
                Log.d("!!!!!!", "Unknown URI" + uri);
        }
        Log.d("SoftDbProvider", "c:" + c);
        if (c != null) {
            // Ties the cursor to the request URI so a later notifyChange on it lets the cursor's
            // observers reload.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.soft";
            case 2:
                return "vnd.android.cursor.item/vnd.soft";
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        // Insert does not check the URI pattern and always writes to "soft"; SQLiteDatabase.insert
        // returns -1 on failure, so only a positive row id counts as success.
        long id = sqlDb.insert("soft", null, values);
        if (id > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            // The result is the request URI with the new id appended, e.g. .../soft with id 12
            // gives .../soft/12.
            return ContentUris.withAppendedId(uri, id);
        }
        return null;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        UpdateSelection deleteSelection = new UpdateSelection(uri, selection, selectionArgs);
        int count = sqlDb.delete("soft", deleteSelection.selection, deleteSelection.selectionArgs);
        // When nothing was deleted, no notification is sent, so observers are not woken for a
        // no-op.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UpdateSelection updateSelection = new UpdateSelection(uri, selection, selectionArgs);
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        int count = sqlDb.update("soft", values, updateSelection.selection,
                updateSelection.selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
