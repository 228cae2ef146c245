/*
 * Stores per-user rows of (target_id, type, user_id) in the im_extra table and reads them back as
 * IMExtra objects or as lists of target ids. Inserts go through one precompiled statement, which
 * is rebuilt whenever getWriteDB returns a different database. Updates, deletes and queries build
 * their WHERE text from keyValue and pass no selection arguments. The query methods differ only in
 * which type values they accept and whether they return full rows or just target ids. Each one
 * closes its cursor in finally and returns whatever it collected if the query throws.
 */
package com.youku.laifeng.messagesupport.rongcloud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class IMExtraTable extends BaseTable {
    private static final String TABLE_NAME = "im_extra";//表名
    public static final String ENTRY_NAME_ID = "id";
    public static final String ENTRY_NAME_TARGET_ID = "target_id";//对方用户id
    public static final String ENTRY_NAME_TYPE = "type";//类型
    public static final String ENTRY_NAME_USER_ID = "user_id";//用户id
    /**
     * These are cursor positions, not table columns. They match the column order target_id, type,
     * user_id that the full-row queries request, and getImExtra relies on that order.
     */
    private static final int INDEX_ENTRY_NAME_TARGET_ID = 0;
    private static final int INDEX_ENTRY_NAME_TYPE = INDEX_ENTRY_NAME_TARGET_ID + 1;
    private static final int INDEX_ENTRY_NAME_USER_ID = INDEX_ENTRY_NAME_TYPE + 1;
    static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * id is an INTEGER PRIMARY KEY, so SQLite fills it with the rowid and insert leaves it out. No
     * uniqueness is declared on target_id and user_id, so the same pair can be stored more than
     * once.
     */
    static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + ENTRY_NAME_ID + " INTEGER PRIMARY KEY, "
            + ENTRY_NAME_TARGET_ID + " TEXT, "
            + ENTRY_NAME_TYPE + " INTEGER, "
            + ENTRY_NAME_USER_ID + " TEXT )";
    /**
     * Compiled against the current write database and recompiled when that database changes.
     */
    private SQLiteStatement mSQLiteStatement = null;
    /**
     * The database the statement was compiled on; it is compared by identity, not by open state.
     */
    private SQLiteDatabase mStatementDB = null;
    private final String INSERT_SQL = "INSERT INTO " + TABLE_NAME
            + " (" + ENTRY_NAME_TARGET_ID + " ," + ENTRY_NAME_TYPE + " ," + ENTRY_NAME_USER_ID
            + ") VALUES (?, ?, ?)";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public SQLiteStatement getSQLiteStatement() {
        SQLiteDatabase db = getWriteDB();
        // When getWriteDB returns a different database object than the one recorded, the old
        // statement is closed and the SQL is compiled again on the new database.
        if (null == mSQLiteStatement || mStatementDB != db) {
            if (mSQLiteStatement != null) {
                mSQLiteStatement.close();
            }
            mSQLiteStatement = db.compileStatement(INSERT_SQL);
            mStatementDB = db;
        }
        return mSQLiteStatement;
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{TABLE_NAME + ":" + ENTRY_NAME_TARGET_ID,
                TABLE_NAME + ":" + ENTRY_NAME_TYPE,
                TABLE_NAME + ":" + ENTRY_NAME_USER_ID};
    }

    public boolean insert(IMExtra imExtraBean) {
        return insert(imExtraBean.getTargetId(), imExtraBean.getType(), imExtraBean.getUserId());
    }

    /**
     * The values must hold a type entry, because the Integer from getAsInteger is unboxed to int
     * for the call below.
     */
    public boolean insert(ContentValues values) {
        return insert(values.getAsString(IMExtraTable.ENTRY_NAME_TARGET_ID),
                values.getAsInteger(IMExtraTable.ENTRY_NAME_TYPE),
                values.getAsString(IMExtraTable.ENTRY_NAME_USER_ID));
    }

    public boolean insert(String targetId, int type, String userId) {
        long value = -1;
        // Each call fetches the statement again; it stays the same object unless the write
        // database changes between calls. Bindings are cleared first because one statement is
        // shared by every insert.
        getSQLiteStatement().clearBindings();
        // bindString rejects null, so targetId and userId must be non-null.
        getSQLiteStatement().bindString(1, targetId);
        getSQLiteStatement().bindLong(2, type);
        getSQLiteStatement().bindString(3, userId);
        value = getSQLiteStatement().executeInsert();
        // executeInsert gives the new rowid, or -1 on failure. Rowids start at 1, so a positive
        // value means a row was written.
        return value > 0;
    }

    /**
     * Nulling the statement makes the next getSQLiteStatement compile a fresh one, even if the
     * database is unchanged.
     */
    public void closeDB() {
        if (mSQLiteStatement != null) {
            mSQLiteStatement.clearBindings();
            mSQLiteStatement.close();
            mSQLiteStatement = null;
        }
    }

    public boolean update(String targetId, int type, String userId) {
        long value = -1;
        // Matches on both target and user. When a pair is stored more than once, every matching
        // row gets the new type, and the result is true if at least one row changed.
        String keyValue = keyValue(ENTRY_NAME_TARGET_ID, targetId) + " AND " + keyValue(ENTRY_NAME_USER_ID, userId);

        // Only the type column is written; getContentValue(int) leaves target_id and user_id
        // untouched.
        value = getWriteDB().update(
                TABLE_NAME,
                getContentValue(type),
                keyValue, null);
        return value > 0;
    }

    public boolean delete(String targetId, String userId) {
        long value = -1;
        String keyValue = keyValue(ENTRY_NAME_TARGET_ID, targetId) + " AND " + keyValue(ENTRY_NAME_USER_ID, userId);
        // Removes every row for the pair, duplicates included, and returns false when none
        // matched.
        value = getWriteDB().delete(
                TABLE_NAME,
                keyValue, null);
        return value > 0;
    }


    public List<IMExtra> queryAttentions(String userId) {
        List<IMExtra> attentions = new ArrayList<IMExtra>();
        String[] columns = new String[]{ENTRY_NAME_TARGET_ID,
                ENTRY_NAME_TYPE,
                ENTRY_NAME_USER_ID};
        Cursor cursor = null;
        // Accepts type 2 or 1 for this user. queryUnAttentions takes 3 or 0, and
        // queryAttentionAndUnAttentionIds takes all four, so rows with any other type value are
        // found only by queryUserAll and queryUserAllIds.
        String selection = keyValue(ENTRY_NAME_USER_ID, userId) + " AND " + "( " + keyValue(ENTRY_NAME_TYPE, 2) + " OR " + keyValue(ENTRY_NAME_TYPE, 1) + " )";
        try {
            cursor = getWriteDB().query(TABLE_NAME, columns, selection,
                    null, null, null, null);
            // moveToFirst is false on an empty result, so the do-while never reads a missing row
            // and the list comes back empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    IMExtra extra = getImExtra(cursor);
                    attentions.add(extra);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        // A failure is swallowed without logging, so callers receive the rows read before it,
        // possibly none.
        return attentions;
    }

    public List<String> queryAttentionIds(String userId) {
        List<String> attentions = new ArrayList<String>();
        String[] columns = new String[]{ENTRY_NAME_TARGET_ID};
        Cursor cursor = null;
        String selection = keyValue(ENTRY_NAME_USER_ID, userId) + " AND " + "( " + keyValue(ENTRY_NAME_TYPE, 2) + " OR " + keyValue(ENTRY_NAME_TYPE, 1) + " )";
        try {
            cursor = getWriteDB().query(TABLE_NAME, columns, selection,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column 0 is target_id, the only column requested.
                    attentions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return attentions;
    }

    public List<IMExtra> queryUnAttentions(String userId) {
        List<IMExtra> attentions = new ArrayList<IMExtra>();
        String[] columns = new String[]{ENTRY_NAME_TARGET_ID,
                ENTRY_NAME_TYPE,
                ENTRY_NAME_USER_ID};
        Cursor cursor = null;
        String selection = keyValue(ENTRY_NAME_USER_ID, userId) + " AND " + "( " + keyValue(ENTRY_NAME_TYPE, 3) + " OR " + keyValue(ENTRY_NAME_TYPE, 0) + " )";
        try {
            cursor = getWriteDB().query(TABLE_NAME, columns, selection,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    IMExtra extra = getImExtra(cursor);
                    attentions.add(extra);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return attentions;
    }

    public List<String> queryUnAttentionIds(String userId) {
        List<String> attentions = new ArrayList<String>();
        String[] columns = new String[]{ENTRY_NAME_TARGET_ID};
        Cursor cursor = null;
        String selection = keyValue(ENTRY_NAME_USER_ID, userId) + " AND " + "( " + keyValue(ENTRY_NAME_TYPE, 3) + " OR " + keyValue(ENTRY_NAME_TYPE, 0) + " )";
        try {
            cursor = getWriteDB().query(TABLE_NAME, columns, selection,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    attentions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return attentions;
    }

    public List<String> queryAttentionAndUnAttentionIds(String userId) {
        List<String> attentions = new ArrayList<String>();
        String[] columns = new String[]{ENTRY_NAME_TARGET_ID};
        Cursor cursor = null;
        String selection = keyValue(ENTRY_NAME_USER_ID, userId) + " AND " +
                "( " + keyValue(ENTRY_NAME_TYPE, 3) + " OR " + keyValue(ENTRY_NAME_TYPE, 0) + " OR " +
                keyValue(ENTRY_NAME_TYPE, 2) + " OR " + keyValue(ENTRY_NAME_TYPE, 1) + " )";
        try {
            cursor = getWriteDB().query(TABLE_NAME, columns, selection,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    attentions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Unlike the other type-filtered queries, this one prints a failure before returning
            // the partial list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return attentions;
    }

    public List<String> queryUserAllIds(String userId) {
        List<String> attentions = new ArrayList<String>();
        String[] columns = new String[]{ENTRY_NAME_TARGET_ID,
                ENTRY_NAME_TYPE,
                ENTRY_NAME_USER_ID};
        Cursor cursor = null;
        // Filters by user only, so rows of every type value are included.
        String selection = "" + keyValue(ENTRY_NAME_USER_ID, userId);
        try {
            cursor = getWriteDB().query(TABLE_NAME, columns, selection,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Three columns are fetched, but only position 0, target_id, is read.
                    attentions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return attentions;
    }

    public List<IMExtra> queryUserAll(String userId) {
        List<IMExtra> attentions = new ArrayList<IMExtra>();
        String[] columns = new String[]{ENTRY_NAME_TARGET_ID,
                ENTRY_NAME_TYPE,
                ENTRY_NAME_USER_ID};
        Cursor cursor = null;
        String selection = "" + keyValue(ENTRY_NAME_USER_ID, userId);
        try {
            cursor = getWriteDB().query(TABLE_NAME, columns, selection,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Each row becomes an IMExtra through getImExtra, which needs the three
                    // columns in the order listed above.
                    IMExtra extra = getImExtra(cursor);
                    attentions.add(extra);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return attentions;
    }

    //--------------------------------------------private--------------------------------------------
    private ContentValues getContentValue(int type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ENTRY_NAME_TYPE, type);
        return contentValues;
    }

    private ContentValues getContentValue(String targetId, int type, String userId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ENTRY_NAME_TARGET_ID, targetId);
        contentValues.put(ENTRY_NAME_TYPE, type);
        contentValues.put(ENTRY_NAME_USER_ID, userId);
        return contentValues;
    }

    /**
     * Reads by fixed cursor positions, so any cursor passed in must list target_id, type and
     * user_id in that order. The target id goes into the first IMExtra argument and the owning
     * user id into the third.
     */
    private IMExtra getImExtra(Cursor cursor) {
        String userId = cursor.getString(INDEX_ENTRY_NAME_TARGET_ID);
        int type = cursor.getInt(INDEX_ENTRY_NAME_TYPE);
        String imUserId = cursor.getString(INDEX_ENTRY_NAME_USER_ID);
        return new IMExtra(userId, type, imUserId);
    }

}
