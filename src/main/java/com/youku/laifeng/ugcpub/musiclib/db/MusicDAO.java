/*
 * Stores and reads per-user track records in the SQLite table that MusicDBHelper creates. Every
 * read, write and delete is limited to the current user through the userId column, whose value is
 * taken from UserInfo at call time, so a user switch changes which rows each method sees. Writes
 * use REPLACE keyed on the (musicId, userId) primary key. List queries order rows newest first by
 * the CreatedTime column the table fills in itself. Methods catch their own exceptions and return
 * an empty list or false instead of throwing, except where getWritableDatabase is called outside a
 * try.
 */
package com.youku.laifeng.ugcpub.musiclib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;

import java.util.ArrayList;

public class MusicDAO {
    /**
     * Created once in the constructor; SQLiteOpenHelper opens the database file only on the first
     * get...Database call.
     */
    private MusicDBHelper musicDBHelper;
    private static MusicDAO instance;

    private MusicDAO() {
        init();
    }

    private void init() {
        musicDBHelper = new MusicDBHelper();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a DAO and a helper.
     */
    public static MusicDAO getInstance() {
        if (instance == null) {
            synchronized (MusicDAO.class) {
                if (instance == null) {
                    instance = new MusicDAO();
                }
            }
        }

        return instance;
    }

    /**
     * These names are also used by MusicDBHelper's CREATE TABLE, so queries and schema stay in
     * step only while both read them from here.
     */
    public static class MusicDataField implements BaseColumns {
        public static final String ID = "musicId";
        public static final String CATEGORYID = "categoryId";
        public static final String ICON = "icon";
        public static final String IMAGE = "image";
        public static final String NAME = "name";
        public static final String SINGER = "singer";
        public static final String TRACKLENGTH = "trackLength";
        public static final String URL = "url";
        public static final String ISDOWNLOADED = "isDownLoaded";
        public static final String PROGRESS = "progress";
        public static final String UID = "userId";
    }

    /**
     * REPLACE deletes any row with the same (musicId, userId) key and inserts a fresh one.
     * CreatedTime is not in the column list, so it is reset to now and the track moves to the
     * front of both query methods' newest-first order.
     */
    public void insertOrUpdate(MusicBean musicBean) {
        try {
            SQLiteDatabase db = musicDBHelper.getWritableDatabase();

            String sql = "REPLACE INTO musics (" + MusicDataField.ID + "," + MusicDataField.CATEGORYID + ","
                    + MusicDataField.ICON + "," + MusicDataField.IMAGE + "," + MusicDataField.NAME + ","
                    + MusicDataField.SINGER + "," + MusicDataField.TRACKLENGTH + "," + MusicDataField.URL + ","
                    + MusicDataField.ISDOWNLOADED + "," + MusicDataField.PROGRESS + "," + MusicDataField.UID
                    + ") VALUES (?,?,?,?,?,?,?,?,?,?,?);";

            // The eleven values follow the column order of the statement; userId comes from the
            // current user, not from the bean.
            db.execSQL(sql, new Object[]{musicBean.id, musicBean.categoryId, musicBean.icon, musicBean.image, musicBean.name,
                    musicBean.singer, musicBean.trackLength, musicBean.url, musicBean.isDownLoaded, musicBean.progress, UserInfo.getInstance().getUserID()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only the current user's rows whose isDownLoaded is 1, newest first. The result is an
     * empty list, not null, when nothing matches or the query fails.
     */
    public ArrayList<MusicBean> queryMusicList() {
        Cursor cursor = null;
        ArrayList<MusicBean> musicBeans = new ArrayList<>();
        try {
            SQLiteDatabase db = musicDBHelper.getWritableDatabase();
            //query
            cursor = db.query(MusicDBHelper.TABLE_NAME, new String[]{MusicDAO.MusicDataField.ID, MusicDAO.MusicDataField.CATEGORYID
                            , MusicDAO.MusicDataField.ICON, MusicDAO.MusicDataField.IMAGE, MusicDAO.MusicDataField.NAME
                            , MusicDAO.MusicDataField.SINGER, MusicDAO.MusicDataField.TRACKLENGTH, MusicDAO.MusicDataField.URL
                            , MusicDAO.MusicDataField.ISDOWNLOADED, MusicDAO.MusicDataField.PROGRESS}
                    , MusicDAO.MusicDataField.UID + "=?" + " and " + MusicDAO.MusicDataField.ISDOWNLOADED + "=?"
                    , new String[]{UserInfo.getInstance().getUserID(), "1"}
                    , null, null, "CreatedTime desc");

            // Indexes 0 to 9 follow the projection order above, so reordering the projection means
            // reordering these reads too.
            while (cursor.moveToNext()) {
                MusicBean musicBean = new MusicBean();
                musicBean.id = cursor.getLong(0);
                musicBean.categoryId = cursor.getLong(1);
                musicBean.icon = cursor.getString(2);
                musicBean.image = cursor.getString(3);
                musicBean.name = cursor.getString(4);
                musicBean.singer = cursor.getString(5);
                musicBean.trackLength = cursor.getLong(6);
                musicBean.url = cursor.getString(7);
                musicBean.isDownLoaded = cursor.getInt(8);
                musicBean.progress = cursor.getLong(9);
                musicBeans.add(musicBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return musicBeans;
    }

    /**
     * Returns every musicId stored for the current user, newest first, whatever its isDownLoaded
     * value.
     */
    public ArrayList<Long> queryMusicIDList() {
        Cursor cursor = null;
        ArrayList<Long> musicIDs = new ArrayList<>();
        try {
            SQLiteDatabase db = musicDBHelper.getReadableDatabase();

            //query
            cursor = db.query(MusicDBHelper.TABLE_NAME, new String[]{MusicDAO.MusicDataField.ID}
                    , MusicDAO.MusicDataField.UID + "=?"
                    , new String[]{UserInfo.getInstance().getUserID()}
                    , null, null, "CreatedTime desc");

            while (cursor.moveToNext()) {
                long musicID = cursor.getLong(0);
                musicIDs.add(musicID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return musicIDs;
    }

    /**
     * Returns true when any row exists for this id and the current user, whether or not its
     * isDownLoaded flag is 1. Returns false when there is no such row or the query fails.
     */
    public boolean isDownload(long muiscID) {
        Cursor cursor = null;
        boolean isLoading = false;

        try {
            SQLiteDatabase db = musicDBHelper.getWritableDatabase();
            //query
            cursor = db.query(MusicDBHelper.TABLE_NAME, new String[]{MusicDataField.ID}
                    , MusicDataField.ID + "=? and " + MusicDataField.UID + "=?"
                    , new String[]{String.valueOf(muiscID), UserInfo.getInstance().getUserID()}
                    , null, null, null);

            while (cursor.moveToNext()) {
                long musicID = cursor.getLong(0);
                if (musicID == muiscID) {
                    isLoading = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isLoading;
    }

    /**
     * SQLiteDatabase.delete returns the number of rows removed, so a bean with no matching row
     * still yields true. False comes only from an exception inside the try; one thrown by
     * getWritableDatabase above it reaches the caller.
     */
    public boolean delete(MusicBean musicBean) {
        boolean isDelSuccess = false;
        SQLiteDatabase database = musicDBHelper.getWritableDatabase();
        try {
            long flag = database.delete(MusicDBHelper.TABLE_NAME
                    , MusicDataField.ID + "=?" + " and " + MusicDataField.UID + "=?"
                    , new String[]{String.valueOf(musicBean.id), UserInfo.getInstance().getUserID()});
            if (flag != -1) {
                isDelSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDelSuccess;
    }

    /**
     * Deletes the given beans for the current user inside one transaction, rebinding one compiled
     * statement per bean. Returning false from the loop or the catch skips
     * setTransactionSuccessful, so endTransaction in finally rolls back every delete already run.
     * True means the whole batch was committed.
     */
    public boolean delete(ArrayList<MusicBean> musicBeans) {
        SQLiteDatabase db = null;
        SQLiteStatement stat = null;
        try {
            db = musicDBHelper.getWritableDatabase();
            String sql = "delete from " + MusicDBHelper.TABLE_NAME + " where " + MusicDataField.ID + "=?"
                    + " and " + MusicDataField.UID + "=?" + ";";
            stat = db.compileStatement(sql);
            db.beginTransaction();

            for (MusicBean musicBean : musicBeans) {
                // Both parameters are rebound on each pass. executeUpdateDelete returns the
                // affected row count, so a bean with no matching row gives 0 and does not abort
                // the batch.
                stat.bindLong(1, musicBean.id);
                stat.bindString(2, UserInfo.getInstance().getUserID());
                long result = stat.executeUpdateDelete();
                if (result < 0) {
                    return false;
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                }
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
