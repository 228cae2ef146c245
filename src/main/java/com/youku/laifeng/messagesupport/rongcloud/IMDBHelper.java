/*
 * Keeps a local SQLite table of per-user records, each pairing a target id with an integer type,
 * and offers insert, update, delete and query calls on it. Each method opens the database through
 * getWritableDatabase or getReadableDatabase, so the first call creates the file and runs
 * onCreate, and a changed version runs onUpgrade. Updates and deletes match rows on the pair of
 * target id and user id. The query methods share one cursor loop that turns each row into an
 * IMExtra through parseIMExtra, and they return an empty list rather than null when nothing
 * matches.
 */
package com.youku.laifeng.messagesupport.rongcloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class IMDBHelper extends SQLiteOpenHelper {


    /**
     * 表名称:
     */
    private final static String TABLE_NAME = "im_extra";

    private static final String DB_NAME = "imextra.db";

    /**
     * Raising this number makes the next open of an older file run onUpgrade, which drops the
     * table and every stored row.
     */
    private static final int DB_VERSION = 2;

    private static final String TAG = IMDBHelper.class.getSimpleName();

    /**
     * id，自增主键
     */
    public static final String ENTRY_NAME_ID = "id";

    /**
     * 对方userId
     */
    public static final String ENTRY_NAME_TARGET_ID = "target_id";

    /**
     * 类型
     */
    public static final String ENTRY_NAME_TYPE = "type";


    /**
     * 所处用户
     */
    public static final String ENTRY_NAME_USER_ID = "user_id";

    /**
     * Opening is lazy: nothing touches the disk until the first getWritableDatabase or
     * getReadableDatabase call in the methods below.
     */
    public IMDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so an insert that leaves id out
        // gets the next number assigned. Nothing in the schema makes the pair of target_id and
        // user_id unique, so inserting the same pair twice keeps two rows.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ( ").append(ENTRY_NAME_ID).append(" INTEGER PRIMARY KEY, ").append(ENTRY_NAME_TARGET_ID).append(" TEXT, ").append(ENTRY_NAME_TYPE).append(" INTEGER, ").append(ENTRY_NAME_USER_ID).append(" TEXT )");

        MyLog.i(TAG, "onCreate[]>>>>sql = " + sql.toString());
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder sql = new StringBuilder();
        // The upgrade keeps no data: the table is dropped and rebuilt empty by onCreate.
        sql.append("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL(sql.toString());

        onCreate(db);
    }

    /**
     * 插入
     */
    public long insert(ContentValues values) {
        //获得一个可写数据库
        SQLiteDatabase db = getWritableDatabase();
        // SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails, and the caller
        // receives that value unchanged.
        long id = db.insert(TABLE_NAME, null, values);
        MyLog.i(TAG, "insert[]>>>>>>id = " + id);
        return id;
    }

    /**
     * 更新
     */
    public int updateRelationShip(ContentValues values, String targetId, String userId) {
        SQLiteDatabase db = getWritableDatabase();
        //更新数据
        String where = ENTRY_NAME_TARGET_ID + " = ? AND " + ENTRY_NAME_USER_ID + " = ? ";
        String[] wheres = {targetId, userId};
        // The returned value is the number of rows changed. It is 0 when no row has this target
        // and user pair, and it can be above 1 because the pair is not unique.
        int id = db.update(TABLE_NAME, values, where, wheres);
        MyLog.i(TAG, "updateRelationShip[]>>>>>>id = " + id);
        return id;
    }

    /**
     * 删除
     */
    public int delete(String targetId, String userId) {
        SQLiteDatabase db = getWritableDatabase();
        String where = ENTRY_NAME_TARGET_ID + " = ? AND " + ENTRY_NAME_USER_ID + " = ? ";
        String[] id = {targetId, userId};
        // Removes every row with this pair and returns how many went. For example, two duplicate
        // rows give 2, and no match gives 0.
        int count = db.delete(TABLE_NAME, where, id);

        MyLog.i(TAG, "delete[]>>>>>>id = " + count);
        return count;
    }

    /**
     * 查询关注类型
     */
    public List<IMExtra> queryAttentions(String userId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        String[] columns = {ENTRY_NAME_TARGET_ID, ENTRY_NAME_TYPE, ENTRY_NAME_USER_ID};
        // Only type values 1 and 2 are selected here; queryUnAttentions takes 0 and 3.
        String selection = ENTRY_NAME_USER_ID + " = ? AND ( " + ENTRY_NAME_TYPE + " = 2 OR " + ENTRY_NAME_TYPE + " = 1" + " )";
        MyLog.i(TAG, "queryAttentions[]>>>>>selection = " + selection);
        String[] args = {userId};
        cursor = db.query(TABLE_NAME, columns, selection, args, null, null, null);
        // The do-while below reads the current row before moving on, so the cursor must first be
        // placed on row one. That is done here, and the count check keeps the loop from running on
        // an empty cursor.
        cursor.moveToFirst();
        MyLog.i(TAG, "queryAttentions[]>>>>>>cursor count = " + cursor.getCount());
        List<IMExtra> userInfos = null;
        // With no match, the cursor is still closed and an empty list is returned, so callers can
        // iterate without a null check.
        if (cursor.getCount() > 0) {
            userInfos = new ArrayList<>(cursor.getCount());
            do {
                IMExtra imExtra = parseIMExtra(cursor);
                userInfos.add(imExtra);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            userInfos = new ArrayList<>();
        }
        return userInfos;
    }

    private IMExtra parseIMExtra(Cursor cursor) {
        // The column lookups by name work because each query asks for exactly these three columns.
        String targetId = cursor.getString(cursor.getColumnIndex(ENTRY_NAME_TARGET_ID));
        int type = cursor.getInt(cursor.getColumnIndex(ENTRY_NAME_TYPE));
        String userId = cursor.getString(cursor.getColumnIndex(ENTRY_NAME_USER_ID));
        return new IMExtra(targetId, type, userId);
    }

    /**
     * 查询未关注类型
     */
    public List<IMExtra> queryUnAttentions(String userId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        String[] columns = {ENTRY_NAME_TARGET_ID, ENTRY_NAME_TYPE, ENTRY_NAME_USER_ID};
        // Picks the other two type values, 0 and 3, for the same user.
        String selection = ENTRY_NAME_USER_ID + " = ? AND ( " + ENTRY_NAME_TYPE + " = 0 OR " + ENTRY_NAME_TYPE + " = 3" + " )";
        MyLog.i(TAG, "queryUnAttentions[]>>>>>selection = " + selection);
        String[] args = {userId};
        cursor = db.query(TABLE_NAME, columns, selection, args, null, null, null);
        cursor.moveToFirst();
        MyLog.i(TAG, "queryUnAttentions[]>>>>>>cursor count = " + cursor.getCount());
        List<IMExtra> userInfos = null;
        if (cursor.getCount() > 0) {
            userInfos = new ArrayList<>(cursor.getCount());
            do {
                IMExtra imExtra = parseIMExtra(cursor);
                userInfos.add(imExtra);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            userInfos = new ArrayList<>();
        }
        return userInfos;
    }

    /**
     * 查询关于自己的关注、取关数据
     */
    public List<IMExtra> queryUserAll(String userId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        String[] columns = {ENTRY_NAME_TARGET_ID, ENTRY_NAME_TYPE, ENTRY_NAME_USER_ID};
        // No type filter here, so every row stored under this user comes back, whatever its type.
        String selection = ENTRY_NAME_USER_ID + " = ? ";
        String[] args = {userId};
        cursor = db.query(TABLE_NAME, columns, selection, args, null, null, null);
        cursor.moveToFirst();
        MyLog.i(TAG, "queryUserAll[]>>>>>>cursor count = " + cursor.getCount());
        List<IMExtra> userInfos = null;
        if (cursor.getCount() > 0) {
            userInfos = new ArrayList<>(cursor.getCount());
            do {
                IMExtra imExtra = parseIMExtra(cursor);
                userInfos.add(imExtra);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            userInfos = new ArrayList<>();
        }
        return userInfos;
    }

    /**
     * 查询所有
     */
    public List<IMExtra> queryAll() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        String[] columns = {ENTRY_NAME_TARGET_ID, ENTRY_NAME_TYPE, ENTRY_NAME_USER_ID};
        // With no selection, rows for every user are returned.
        cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
        cursor.moveToFirst();
        MyLog.i(TAG, "queryAll[]>>>>>>cursor count = " + cursor.getCount());
        List<IMExtra> userInfos = null;
        if (cursor.getCount() > 0) {
            userInfos = new ArrayList<>(cursor.getCount());
            do {
                IMExtra imExtra = parseIMExtra(cursor);
                userInfos.add(imExtra);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            userInfos = new ArrayList<>();
        }
        return userInfos;
    }
}
