/*
 * Exposes the person table from UserInfoDBHelper through a ContentProvider under the
 * com.youku.crazytogether.provider authority. The matcher splits URIs into the whole table (code
 * 0) and one row picked by _id (code 1). query, update and delete throw IllegalArgumentException
 * for any other URI. For code 1 the id from the path is joined with any caller selection. insert
 * notifies observers of the new row's URI only on success, while update and delete notify the
 * given URI every time.
 */
package com.youku.crazytogether.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class UserInfoProvider extends ContentProvider {

    private static final UriMatcher uriMatcher;
    static {
	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	uriMatcher.addURI("com.youku.crazytogether.provider", "person", 0);//添加一个URI,匹配时返回0
	// The # matches one numeric segment, so person/7 gives 1 while person/abc matches nothing.
	uriMatcher.addURI("com.youku.crazytogether.provider", "person/#", 1);
    }
    private static HashMap<String, String> projectionMap;

    static {
	projectionMap = new HashMap<String, String>();
	projectionMap.put("_id", "_id");
	projectionMap.put("id", "id");
	projectionMap.put("name", "name");
	projectionMap.put("faceUrl", "faceUrl");
	projectionMap.put("nobleLevel", "nobleLevel");
	projectionMap.put("anchorLevel", "anchorLevel");
	projectionMap.put("isAnchor", "isAnchor");
	projectionMap.put("coins", "coins");
	projectionMap.put("banSpeak", "banSpeak");
	projectionMap.put("kickOut", "kickOut");
    }

    private UserInfoDBHelper dbHelper;
    private ContentResolver contentResolver;

    @Override
    public boolean onCreate() {
	dbHelper = new UserInfoDBHelper(getContext());
	return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
	SQLiteDatabase db = dbHelper.getReadableDatabase();
	Cursor c = null;
	switch (uriMatcher.match(uri)) {
	case 0:
	    c = db.query("person", projection, selection, selectionArgs, null, null, sortOrder);
	    break;
	case 1:
	    // Path segment 0 is person, so segment 1 is the row id. For .../person/7 with selection
	    // name=?, the final clause is _id=7 and (name=?); the parentheses keep any OR in the
	    // caller's clause inside the id filter.
	    String where = "_id=" + uri.getPathSegments().get(1);
	    if (selection != null && !"".equals(selection.trim())) {
		where += " and (" + selection + ")";
	    }
	    c = db.query("person", projection, where, selectionArgs, null, null, sortOrder);
	    break;
	default:
	    throw new IllegalArgumentException("this is Unknown Uri" + uri);
	}
	return c;
    }

    @Override
    public String getType(Uri uri) {
	// No MIME type is reported for any URI.
	return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	ContentResolver resolver = this.getContext().getContentResolver();
	long rowId;
	// The URI is not matched here, so any URI inserts into person. Passing id as the null-column
	// hack lets empty values still insert a row.
	rowId = db.insert("person", "id", values);
	// A failed insert gives -1, which returns null without notifying anyone.
	if (rowId > 0) {
	    Uri personUri = ContentUris.withAppendedId(uri, rowId);//此处字段后面要加上rowId,组装成最终的Uri
	    resolver.notifyChange(personUri, null);//因为所有放在uri中的那些id在该表中都是主键,所以,在改变就某一条数据时，只需通知该Uri即可
	    return personUri;
	}
	return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	// The resolver is fetched again on each call and stored in the shared field.
	contentResolver = this.getContext().getContentResolver();
	int count;
	switch (uriMatcher.match(uri)) {
	case 0:
	    count = db.delete("person", selection, selectionArgs);
	    break;
	case 1:
	    String id = uri.getPathSegments().get(1);
	    count = db.delete("person", "_id=" + id
		    + (!TextUtils.isEmpty(selection) ? (" and (" + selection + ")") : ""), selectionArgs);
	    break;
	default:
	    throw new IllegalArgumentException("this is Unknown Uri\ufffd\ufffd" + uri);
	}
	// Observers are notified even when count is 0.
	contentResolver.notifyChange(uri, null);//因为所有放在uri中的那些id在该表中都是主键,所以,在改变就某一条数据时，只需通知该Uri即可
	return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	contentResolver = this.getContext().getContentResolver();
	int count;
	switch (uriMatcher.match(uri)) {
	case 0:
	    count = db.update("person", values, selection, selectionArgs);
	    break;
	case 1:
	    // This is the same id-and-selection join as in delete; a null or empty selection adds
	    // nothing, so .../person/7 updates only _id=7.
	    String id = uri.getPathSegments().get(1);
	    count = db.update("person", values, "_id=" + id
		    + (!TextUtils.isEmpty(selection) ? (" and (" + selection + ")") : ""), selectionArgs);
	    break;
	default:
	    throw new IllegalArgumentException("this is Unknown Uri" + uri);
	}
	contentResolver.notifyChange(uri, null);//因为所有放在uri中的那些id在该表中都是主键,所以,在改变就某一条数据时，只需通知该Uri即可
	return count;
    }
}
