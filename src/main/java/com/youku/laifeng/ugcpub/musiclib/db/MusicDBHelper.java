/*
 * Opens musicdata.db with the application context and creates the single musics table that
 * MusicDAO reads and writes. The composite primary key on (musicId, userId) stores a track once
 * per user and gives MusicDAO's REPLACE its per-user update behaviour. CreatedTime is filled with
 * local time on insert and drives the DAO's newest-first ordering.
 */
package com.youku.laifeng.ugcpub.musiclib.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.MyLog;

public class MusicDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "MusicDownLoadDBHelper";
    private static final String DATABASE_NAME = "musicdata.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "musics";

    /**
     * The application context keeps this helper from holding on to any Activity, since the
     * MusicDAO singleton keeps it for the life of the process.
     */
    public MusicDBHelper() {
        super(LFBaseWidget.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 该函数是在第一次创建的时候执行，实际上是第一次得到SQLiteDatabase对象的时候才会调用这个方法
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //第一次运行的时候需要创建数据库
        StringBuilder createDB = new StringBuilder();
        // No insert lists CreatedTime, so its DEFAULT of the current local time applies on each
        // insert, including the re-insert done by REPLACE.
        createDB.append("create table ").append(TABLE_NAME).append(" (")
                .append(MusicDAO.MusicDataField.ID).append(" long,")
                .append(MusicDAO.MusicDataField.CATEGORYID).append(" long,")
                .append(MusicDAO.MusicDataField.ICON).append(" text,")
                .append(MusicDAO.MusicDataField.IMAGE).append(" text,")
                .append(MusicDAO.MusicDataField.NAME).append(" text,")
                .append(MusicDAO.MusicDataField.SINGER).append(" text,")
                .append(MusicDAO.MusicDataField.TRACKLENGTH).append(" long,")
                .append(MusicDAO.MusicDataField.URL).append(" text,")
                .append(MusicDAO.MusicDataField.ISDOWNLOADED).append(" int,")
                .append(MusicDAO.MusicDataField.PROGRESS).append(" long,")
                .append(MusicDAO.MusicDataField.UID).append(" long, [CreatedTime] TimeStamp NOT NULL DEFAULT (datetime('now','localtime')) , primary key (")
                .append(MusicDAO.MusicDataField.ID).append(",").append(MusicDAO.MusicDataField.UID)
                .append(")").append(");");
        db.execSQL(createDB.toString());
        MyLog.i(TAG, "****** onCreate ******  " + DATABASE_NAME);
    }

    /**
     * 如果DATABASE_VERSION值被改为2,系统发现现有数据库版本不同,即会调用onUpgrade
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
