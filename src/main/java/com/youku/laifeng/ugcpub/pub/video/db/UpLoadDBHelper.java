/*
 * Keeps a local SQLite record of failed video uploads, one row per vid, so they can be listed for
 * a user, looked up, and removed later. One lazily built instance wraps a single open helper.
 * Every public method is synchronized on that instance, so callers on different threads run these
 * operations one at a time. Each operation opens the database, does its work and closes the helper
 * again. The private existence check does the same, so insert and delete reopen the database after
 * calling it. Rows are read back by column position, which ties the readers to the column order in
 * the table's create statement.
 */
package com.youku.laifeng.ugcpub.pub.video.db;

import static com.youku.laifeng.ugcpub.pub.video.db.UpLoadVideoFailedSQLiteOpenHelper.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.ugcpub.pub.video.bean.DBVideoFailedInfo;

import java.util.ArrayList;

public class UpLoadDBHelper {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference before construction has finished.
     */
    private static volatile UpLoadDBHelper instance;

    private UpLoadVideoFailedSQLiteOpenHelper mHelper;

    private UpLoadDBHelper() {
        // Built from the application-wide context, so the singleton does not keep a shorter-lived
        // context alive.
        mHelper = new UpLoadVideoFailedSQLiteOpenHelper(
                LFBaseWidget.getApplicationContext());
    }

    public static UpLoadDBHelper getInstance() {
        if (instance == null) {
            synchronized (UpLoadDBHelper.class) {
                if (instance == null) {
                    instance = new UpLoadDBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without writing when a row with the same vid already exists for any uid, since
     * the existence check matches vid alone. Otherwise it returns true only when insert reports a
     * row id rather than -1.
     */
    public synchronized boolean insertVideoFailed(DBVideoFailedInfo info) {
        boolean isSuccess = false;
        if (!isVideoExist(info)) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FILED_VID, info.vid);
            values.put(FILED_UID, info.uid);
            values.put(FILED_PATH, info.path);
            values.put(FILED_DURATION, info.duration);
            values.put(FILED_FAILED_TIME, info.failed_time);
            values.put(FILED_TYPE, info.type);
            values.put(FILED_PROGRESS, info.progress);
            values.put(FILED_STATUE, info.statue);
            values.put(FILED_THUMBNAIL, info.thumbnail);
            values.put(FILED_CONTENT, info.content);
            values.put(FILED_MUSICID, info.musicId);
            values.put(FILED_TOPICNAME, info.topicName);
            values.put(FILED_TOPICID, info.topicId);
            values.put(FILED_FILESIZE, info.fileSize);
            values.put(FILED_WIDTH, info.videoWidth);
            values.put(FILED_HEIGHT, info.videoHeight);
            values.put(FILED_EFFECT, info.effectStr);
            values.put(FILED_COVER_TIME, info.coverTime);
            // Both flags are stored as text, "true" or "false", and the query methods turn them
            // back into booleans with Boolean.parseBoolean.
            values.put(FILED_ISUPLOADSERVER, String.valueOf(info.isUploadServer));
            values.put(FILED_ISDELETESOURCE, String.valueOf(info.isDeleteSource));
            long row = db.insert(UpLoadVideoFailedSQLiteOpenHelper.TABLE_UPLOAD_VIDEO, null,
                    values);
            if (row > -1)
                isSuccess = true;
            mHelper.close();
        }

        return isSuccess;
    }

    public synchronized boolean deleteVideoFailed(String upVid) {
        // a record that does not exist counts as deleted
        boolean isSuccess = true;
        DBVideoFailedInfo info = new DBVideoFailedInfo();
        info.vid = upVid;
        if (isVideoExist(info)) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // Deletes every row whose vid matches. A count of zero or less is reported as a
            // failure.
            int effect = db
                    .delete(UpLoadVideoFailedSQLiteOpenHelper.TABLE_UPLOAD_VIDEO, "vid=?  ",
                            new String[]{
                                    info.vid
                            });
            if (effect <= 0)
                isSuccess = false;
            mHelper.close();
        }
        return isSuccess;
    }

    /**
     * Lists every failed upload stored for the given uid. An unknown uid gives an empty list
     * rather than null.
     */
    public synchronized ArrayList<DBVideoFailedInfo> queryAllVideoFailed(String uid) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db
                .query(UpLoadVideoFailedSQLiteOpenHelper.TABLE_UPLOAD_VIDEO, null, "uid=?",
                        new String[]{
                                uid
                        }, null, null, null);
        ArrayList<DBVideoFailedInfo> infos = new ArrayList<>();
        while (cursor.moveToNext()) {
            DBVideoFailedInfo info = new DBVideoFailedInfo();
            // Indexes 0 to 19 follow the column order of the create statement in the open helper.
            // Adding or moving a column there means changing these indexes and the ones in
            // queryVideoFailed.
            info.vid = cursor.getString(0);
            info.uid = cursor.getString(1);
            info.path = cursor.getString(2);
            info.duration = cursor.getLong(3);
            info.failed_time = cursor.getLong(4);
            info.type = cursor.getInt(5);
            info.progress = cursor.getInt(6);
            info.statue = cursor.getInt(7);
            info.thumbnail = cursor.getString(8);
            info.content = cursor.getString(9);
            info.musicId = cursor.getString(10);
            info.topicName = cursor.getString(11);
            info.topicId = cursor.getString(12);
            info.fileSize = cursor.getString(13);
            info.videoWidth = cursor.getString(14);
            info.videoHeight = cursor.getString(15);
            info.effectStr = cursor.getString(16);
            info.coverTime = cursor.getString(17);
            // parseBoolean gives false for null or for any text other than "true" (case ignored),
            // so a missing flag reads as false.
            info.isUploadServer = Boolean.parseBoolean(cursor.getString(18));
            info.isDeleteSource = Boolean.parseBoolean(cursor.getString(19));

            infos.add(info);
        }

        cursor.close();
        mHelper.close();
        return infos;
    }

    /**
     * Returns the first row that matches both uid and vid. It returns null when nothing matches or
     * when any exception is thrown; the exception is printed and not rethrown.
     */
    public synchronized DBVideoFailedInfo queryVideoFailed(String uid, String upVid) {
        DBVideoFailedInfo info = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            cursor = db
                    .query(UpLoadVideoFailedSQLiteOpenHelper.TABLE_UPLOAD_VIDEO, null,
                            "uid=? and vid=? ", new String[]{
                                    uid, upVid
                            }, null, null, null);

            if (cursor.moveToNext()) {
                info = new DBVideoFailedInfo();
                info.vid = cursor.getString(0);
                info.uid = cursor.getString(1);
                info.path = cursor.getString(2);
                info.duration = cursor.getLong(3);
                info.failed_time = cursor.getLong(4);
                info.type = cursor.getInt(5);
                info.progress = cursor.getInt(6);
                info.statue = cursor.getInt(7);
                info.thumbnail = cursor.getString(8);
                info.content = cursor.getString(9);
                info.musicId = cursor.getString(10);
                info.topicName = cursor.getString(11);
                info.topicId = cursor.getString(12);
                info.fileSize = cursor.getString(13);
                info.videoWidth = cursor.getString(14);
                info.videoHeight = cursor.getString(15);
                info.effectStr = cursor.getString(16);
                info.coverTime = cursor.getString(17);
                info.isUploadServer = Boolean.parseBoolean(cursor.getString(18));
                info.isDeleteSource = Boolean.parseBoolean(cursor.getString(19));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is still null here if opening the database or running the query threw.
            if (cursor != null)
                cursor.close();
            mHelper.close();
        }
        return info;
    }

    /**
     * Matches on vid only, ignoring uid, and only checks whether a row comes back. It closes the
     * helper before returning, so callers get a fresh connection from getWritableDatabase.
     */
    private boolean isVideoExist(DBVideoFailedInfo info) {
        boolean isExist = false;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db
                .query(UpLoadVideoFailedSQLiteOpenHelper.TABLE_UPLOAD_VIDEO, null, "vid=? ",
                        new String[]{
                                info.vid
                        }, null, null, null);

        if (cursor.moveToNext()) {
            isExist = true;
        }
        cursor.close();
        mHelper.close();
        return isExist;

    }

}
