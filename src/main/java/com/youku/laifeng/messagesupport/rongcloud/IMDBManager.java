/*
 * Keeps one process-wide SQLite helper for the imextra.db file and hands out cached database
 * handles that reopen on demand. getDBHelper builds the helper lazily from the application
 * context. getWriteDB and getReadDB each cache a handle and replace it when it is null or no
 * longer open. close drops both handles, so the next getter call starts over. The nested helper
 * creates the im_extra table from the SQL held by IMExtraTable and rebuilds it from scratch when
 * the schema version rises.
 */
package com.youku.laifeng.messagesupport.rongcloud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;

/**
 * IM存储数据管理器
 * <p>
 * Summary：用于存储IM数据到本地数据库
 */
public class IMDBManager {
    private static final String TAG = "IMDBManager";
    private static Object mMutex = new Object();
    private static InnerIMDBHelper mDatabaseHelper;
    private static SQLiteDatabase mWritableDB;


    private static SQLiteDatabase mReadableDB;

    /**
     * Synchronized with the getters. Each field is nulled in finally, so the next getter reopens
     * even if close threw.
     */
    public synchronized static void close() {
        if (mWritableDB != null) {
            try {
                mWritableDB.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mWritableDB = null;
            }
        }
        if (mReadableDB != null) {
            try {
                mReadableDB.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mReadableDB = null;
            }
        }

    }

    private static InnerIMDBHelper getDBHelper() {
        // Double-checked creation: the outer test skips locking once the helper exists, and the
        // inner test stops two threads that both saw null from each building a helper.
        if (null == mDatabaseHelper) {
            synchronized (mMutex) {
                if (null == mDatabaseHelper) {
                    mDatabaseHelper = new InnerIMDBHelper(AppContext.getContext());
                }
            }
        }
        return mDatabaseHelper;
    }

    public synchronized static void initDB() {
        getWriteDB();
        getReadDB();
    }

    public synchronized static SQLiteDatabase getWriteDB() {
        // A handle that was closed elsewhere is replaced as well, not only a null one.
        if (mWritableDB == null || !mWritableDB.isOpen()) {
            mWritableDB = getDBHelper().getWritableDatabase();
        }
        return mWritableDB;
    }

    public synchronized static SQLiteDatabase getReadDB() {
        if (mReadableDB == null || !mReadableDB.isOpen()) {
            // Also opened through getWritableDatabase; the helper hands back its cached database
            // while that stays open, so this usually matches the write handle.
            mReadableDB = getDBHelper().getWritableDatabase();
        }
        return mReadableDB;
    }

    public static class InnerIMDBHelper extends SQLiteOpenHelper {
        private static final String TAG = "InnerIMDBHelper";
        private static final int DB_VERSION = 2;
        private static final String DB_NAME = "imextra.db";

        public InnerIMDBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.i(TAG, "[InnerIMDBHelper]CreateDB :");
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.i(TAG, "[InnerIMDBHelper]onUpgrade :oldVersion:" + oldVersion + " newVersion:"
                    + newVersion);
            // Drop then recreate with no migration, so an upgrade from version 1 to 2 discards
            // every stored row.
            db.execSQL(IMExtraTable.DROP_TABLE_SQL);
            createTable(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The SQLiteOpenHelper default for a downgrade throws, so opening a file that has a
            // higher version fails here.
            super.onDowngrade(db, oldVersion, newVersion);
            LogUtil.i(TAG, "[InnerIMDBHelper]onDowngrade :oldVersion:" + oldVersion + " newVersion:"
                    + newVersion);
        }

        private void createTable(SQLiteDatabase db) {
            db.execSQL(IMExtraTable.CREATE_TABLE_SQL);
        }
    }
}
