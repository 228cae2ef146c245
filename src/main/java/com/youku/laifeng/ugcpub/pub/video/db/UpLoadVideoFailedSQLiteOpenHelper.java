/*
 * Defines the schema of the local failed-upload table and the column-name constants that the DB
 * helper uses for its writes. The table is created through onCreate the first time the database
 * file is opened. Whenever DB_VERSION is raised, the table is dropped and recreated, and all saved
 * rows are discarded.
 */
package com.youku.laifeng.ugcpub.pub.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UpLoadVideoFailedSQLiteOpenHelper extends SQLiteOpenHelper {

   /**
    * Raising this number makes the platform call onUpgrade on the next open, which wipes the
    * table.
    */
   private static final int DB_VERSION = 5;
   private static final String DB_NAME = "upload_video.db";
   public static final String TABLE_UPLOAD_VIDEO = "upload_video";
   public static final String FILED_VID = "vid";          //视频vid
   public static final String FILED_UID = "uid";          //当前用户uid
   public static final String FILED_PATH = "path";         //视频存储sdcard路径
   public static final String FILED_DURATION = "duration";     //视频时长
   public static final String FILED_FAILED_TIME = "failed_time";  //失败时间
   public static final String FILED_TYPE = "type";         //应用场景（接口设计）
   public static final String FILED_PROGRESS = "progress";     //上传进度
   public static final String FILED_STATUE = "statue";       //上传状态
   public static final String FILED_THUMBNAIL = "thumbnail";    //视频首图存储sdcard路径
   public static final String FILED_CONTENT = "content";      //视频描述
   public static final String FILED_MUSICID = "music_id";   //音乐ID
   public static final String FILED_TOPICNAME = "topic_name";      //话题名称
   public static final String FILED_TOPICID = "topic_id";       //话题ID
   public static final String FILED_FILESIZE = "filesize";
   public static final String FILED_WIDTH = "width";
   public static final String FILED_HEIGHT = "height";
   public static final String FILED_EFFECT = "effect";
   public static final String FILED_COVER_TIME = "cover_time";
   public static final String FILED_ISUPLOADSERVER = "isUploadServer";
   public static final String FILED_ISDELETESOURCE = "isDeleteSource";

   public UpLoadVideoFailedSQLiteOpenHelper(Context context) {
      super(context, DB_NAME, null, DB_VERSION);
   }

   @Override
   public void onCreate(SQLiteDatabase pSqLiteDatabase) {
      // The column order here fixes the cursor indexes 0 to 19 used when rows are read back.
      // Because vid is the primary key, the database rejects a second row with the same vid.
      pSqLiteDatabase.execSQL("create table " + TABLE_UPLOAD_VIDEO + "(" + FILED_VID + " integer primary key ,"
            + FILED_UID + " varchar," + FILED_PATH + " varchar," + FILED_DURATION + " long,"
            + FILED_FAILED_TIME + " long," + FILED_TYPE + " integer," + FILED_PROGRESS
            + " integer," + FILED_STATUE + " integer," + FILED_THUMBNAIL + " varchar,"
            + FILED_CONTENT + " varchar," + FILED_MUSICID + " varchar," + FILED_TOPICNAME
            + " varchar," + FILED_TOPICID + " varchar," + FILED_FILESIZE + " varchar,"
            + FILED_WIDTH + " varchar," + FILED_HEIGHT + " varchar,"
            + FILED_EFFECT + " varchar," + FILED_COVER_TIME + " varchar,"
            + FILED_ISUPLOADSERVER + " varchar," + FILED_ISDELETESOURCE + " varchar" + " );");

   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Every older version is handled the same way. Stored rows are not migrated; the table is
      // rebuilt empty with the current schema.
      db.beginTransaction();
      db.execSQL("DROP TABLE if EXISTS " + TABLE_UPLOAD_VIDEO);
      this.onCreate(db);
      db.setTransactionSuccessful();
      db.endTransaction();
   }
}
