/*
 * Exposes one SQLite table, message_cache, through Android's ContentProvider interface, routing
 * each query, insert, delete and update by matching the request URI against the single registered
 * authority and path. Each operation asks the helper created in onCreate for a writable database
 * and passes the selection and its arguments straight to SQLiteDatabase. A URI that does not match
 * yields null or 0; insert, delete and update also log it. Only insert notifies content observers.
 */
package com.draralor.message.cache;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public class MessageContentProvider extends ContentProvider {
    MessageCacheOpenHelper dbHelper;
    /**
     * Match code 1 is the only route registered; any other URI gives NO_MATCH (-1), which each
     * switch below skips or sends to its default branch.
     */
    private final static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table path matches, so a URI with a row id appended (…/message_cache/5)
        // does not; callers pick rows through the selection instead.
        uriMatcher.addURI("com.youku.android", "message_cache", 1);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; the database itself is opened on each call through
        // getWritableDatabase.
        dbHelper = new MessageCacheOpenHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Reads also use the writable database; an unmatched URI returns null without logging.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                cursor = db.query("message_cache", projection, selection, selectionArgs, null, null, sortOrder);
                break;
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri ret = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                // db.insert returns the new row id, or -1 when the insert fails, and that value is
                // appended to the request URI, e.g. id 7 gives …/message_cache/7.
                ret = ContentUris.withAppendedId(uri, db.insert("message_cache", null, values));
                // Observers of the table URI hear about inserts; delete and update send no such
                // notification.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                Log.e("MessageCache", "Unkwon Uri:" + uri.toString());
                break;
        }
        return ret;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int ret = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                // Returns the number of rows removed; a null selection removes every row.
                ret = db.delete("message_cache", selection, selectionArgs);
                break;
            default:
                Log.e("MessageCache", "Unkwon Uri:" + uri.toString());
                break;
        }
        return ret;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int ret = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                // Returns the number of rows changed by the given values.
                ret = db.update("message_cache", values, selection, selectionArgs);
                break;
            default:
                Log.e("MessageCache", "Unkwon Uri:" + uri.toString());
                break;
        }
        return ret;
    }
}
