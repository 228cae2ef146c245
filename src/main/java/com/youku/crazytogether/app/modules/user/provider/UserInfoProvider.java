/*
 * Content provider over one SQLite table, "person", reached through two URI shapes: the whole
 * table, or a single row addressed by numeric _id. onCreate builds the database helper, and each
 * later call opens a readable or writable database from it. For row URIs, query, delete and update
 * put "_id=?" in front of the caller's selection and use prependArg to place the path id first
 * among the arguments, so the placeholders line up. Insert, delete and update notify the content
 * resolver after writing; query does not.
 */
package com.youku.crazytogether.app.modules.user.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class UserInfoProvider extends ContentProvider {
    /**
     * Same dispatch hook as the model classes: when it supports a method's key, it takes over that
     * method's call and result.
     */
    private static transient IpChange $ipChange;

    /**
     * Created in onCreate, which Android runs before any query, insert, update or delete reaches
     * the provider.
     */
    private UserDatabaseHelper dbHelper;
    private static final UriMatcher URI_MATCHER;
    /**
     * Maps each exposed column name to itself, covering _id and the user columns.
     */
    private static HashMap<String, String> PROJECTION_MAP;

    /**
     * Assigned in both delete and update just before it is used to notify, so it holds the
     * resolver from the latest such call.
     */
    private ContentResolver contentResolver;

    static {
        // 0: whole "person" table, 1: a single row addressed by its _id
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // "#" matches one numeric segment, so "person/12" gives code 1, while "person/abc" matches
        // nothing and falls to the exception.
        URI_MATCHER.addURI("com.youku.crazytogether.app.modules.user.provider", "person",
                0);
        URI_MATCHER.addURI("com.youku.crazytogether.app.modules.user.provider", "person/#",
                1);

        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put(BaseColumns._ID, "_id");
        PROJECTION_MAP.put("id", "id");
        PROJECTION_MAP.put("name", "name");
        PROJECTION_MAP.put("faceUrl", "faceUrl");
        PROJECTION_MAP.put("nobleLevel", "nobleLevel");
        PROJECTION_MAP.put("anchorLevel", "anchorLevel");
        PROJECTION_MAP.put("isAnchor", "isAnchor");
        PROJECTION_MAP.put("coins", "coins");
        PROJECTION_MAP.put("banSpeak", "banSpeak");
        PROJECTION_MAP.put("kickOut", "kickOut");
    }

    @Override
    public boolean onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15695")) {
            return (Boolean) change.ipc$dispatch("15695", new Object[]{this});
        }
        dbHelper = new UserDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15697")) {
            return (Cursor) change.ipc$dispatch("15697", new Object[]{this, uri, projection, selection, selectionArgs, sortOrder});
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        switch (URI_MATCHER.match(uri)) {
            case 0:
                break;
            case 1:
                // Path segment 0 is "person", so segment 1 is the row id.
                String uriId = uri.getPathSegments().get(1);
                String restructions = BaseColumns._ID + "=?";

                // A null or whitespace-only selection is replaced outright by the _id clause.
                if (selection == null || "".equals(selection.trim())) {
                    selection = restructions;
                } else {
                    // The parentheses keep an OR in the caller's clause bound: "a=? or b=?" with
                    // args [x, y] becomes "_id=? and (a=? or b=?)" with args [id, x, y].
                    selection = restructions + " and (" + selection + ')';
                }
                selectionArgs = prependArg(uriId, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("this is Unknown Uri" + uri);
        }
        // A null projection returns every column; no grouping or having is applied.
        return db.query("person", projection, selection, selectionArgs, null,
                null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15704")) {
            return (Uri) change.ipc$dispatch("15704", new Object[]{this, uri, values});
        }
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        ContentResolver resolver = this.getContext().getContentResolver();
        // "id" is the null-column hack: it lets an empty ContentValues still insert a row, with id
        // set to NULL; insert returns -1 on error.
        long rowId = sqlDb.insert("person", "id", values);
        // On failure the method returns null and sends no notification.
        if (rowId > 0) {
            // The id is appended to the incoming URI, so ".../person" becomes ".../person/5" for
            // row 5.
            Uri userUri = ContentUris.withAppendedId(uri, rowId);
            resolver.notifyChange(userUri, null);
            return userUri;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15705")) {
            return (Integer) change.ipc$dispatch("15705", new Object[]{this, uri, selection, selectionArgs});
        }
        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        contentResolver = getContext().getContentResolver();
        switch (URI_MATCHER.match(uri)) {
            case 0:
                // With a null selection, SQLite deletes every row in the table.
                count = db.delete("person", selection, selectionArgs);
                break;
            case 1:
                String uriId = uri.getPathSegments().get(1);
                // Combines the clauses the same way query does, but a non-empty selection is
                // detected with TextUtils.isEmpty rather than by trimming.
                count = db.delete("person", BaseColumns._ID
                        + "=?"
                        + (!TextUtils.isEmpty(selection) ? " and (" + selection
                        + ')' : ""), prependArg(uriId, selectionArgs));
                break;
            default:
                throw new IllegalArgumentException("this is Unknown Uri\ufffd\ufffd" + uri);
        }
        // Notification goes to the request URI even when no row was removed.
        contentResolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15701")) {
            return (String) change.ipc$dispatch("15701", new Object[]{this, uri});
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15708")) {
            return (Integer) change.ipc$dispatch("15708", new Object[]{this, uri, values, selection, selectionArgs});
        }
        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        contentResolver = getContext().getContentResolver();
        switch (URI_MATCHER.match(uri)) {
            case 0:
                // A null selection updates every row with the given values.
                count = db.update("person", values, selection, selectionArgs);
                break;
            case 1:
                String uriId = uri.getPathSegments().get(1);
                count = db.update("person", values, BaseColumns._ID
                                + "=?"
                                + (!TextUtils.isEmpty(selection) ? " and (" + selection
                                + ')' : ""),
                        prependArg(uriId, selectionArgs));
                break;
            default:
                throw new IllegalArgumentException("this is Unknown Uri" + uri);
        }
        // As with delete, this notifies on the request URI whatever the count.
        contentResolver.notifyChange(uri, null);
        return count;
    }

    /**
     * Returns a new array with arg at index 0 and leaves the input array unchanged: arg "7" with
     * ["x"] gives ["7", "x"], and null or empty args give ["7"].
     */
    private static String[] prependArg(String arg, String[] args) {
        if (args == null || args.length == 0) {
            return new String[]{arg};
        }
        String[] result = new String[args.length + 1];
        result[0] = arg;
        System.arraycopy(args, 0, result, 1, args.length);
        return result;
    }
}
