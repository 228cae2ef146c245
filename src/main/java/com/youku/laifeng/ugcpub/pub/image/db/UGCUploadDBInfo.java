package com.youku.laifeng.ugcpub.pub.image.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.youku.laifeng.ugcpub.pub.video.bean.DBVideoFailedInfo;

import java.util.ArrayList;

/**
 * The posts of this device that are still publishing or failed to publish, kept in a small
 * SQLite table keyed by their index (a "temp-" index until the server gives the post an id).
 * Picture paths are kept as one comma-separated string.
 */
public class UGCUploadDBInfo {
    private static final String DB_NAME = "lf_ugc_upload.db";
    private static final String TABLE = "ugc_upload";
    private static UGCUploadDBInfo instance;

    private final Helper helper;

    /** One post waiting for or going through publishing. mState 0 publishing, 1 failed. */
    public static class UGCLocalData {
        public String mIndexS = "";
        public String mWord = "";
        public long mTime;
        public int mState;
        public String mUserid = "";
        public String mUgcUserid = "";
        public String mOrgdata = "";
        public String mExternaldata = "";
        public int mGroupId;
        public int mType;
        public int mDegree;
        public boolean mIsVideo;
        public DBVideoFailedInfo mDBVideoInfo;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (sindex TEXT PRIMARY KEY, word TEXT, time INTEGER, "
                    + "state INTEGER, userid TEXT, ugcuserid TEXT, orgdata TEXT, externaldata TEXT, "
                    + "groupid INTEGER, type INTEGER, degree INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static synchronized UGCUploadDBInfo getInstance(Context context) {
        if (instance == null) {
            instance = new UGCUploadDBInfo(context.getApplicationContext());
        }
        return instance;
    }

    private UGCUploadDBInfo(Context context) {
        helper = new Helper(context);
    }

    /** Splits a comma-separated path string; an empty string gives an empty list. */
    public static ArrayList<String> UGCWPformatToList(String data) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return list;
        }
        for (String s : data.split(",")) {
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }

    private static ContentValues toValues(UGCLocalData data) {
        ContentValues values = new ContentValues();
        values.put("sindex", data.mIndexS);
        values.put("word", data.mWord);
        values.put("time", data.mTime);
        values.put("state", data.mState);
        values.put("userid", data.mUserid);
        values.put("ugcuserid", data.mUgcUserid);
        values.put("orgdata", data.mOrgdata);
        values.put("externaldata", data.mExternaldata);
        values.put("groupid", data.mGroupId);
        values.put("type", data.mType);
        values.put("degree", data.mDegree);
        return values;
    }

    private static UGCLocalData fromCursor(Cursor c) {
        UGCLocalData data = new UGCLocalData();
        data.mIndexS = c.getString(c.getColumnIndex("sindex"));
        data.mWord = c.getString(c.getColumnIndex("word"));
        data.mTime = c.getLong(c.getColumnIndex("time"));
        data.mState = c.getInt(c.getColumnIndex("state"));
        data.mUserid = c.getString(c.getColumnIndex("userid"));
        data.mUgcUserid = c.getString(c.getColumnIndex("ugcuserid"));
        data.mOrgdata = c.getString(c.getColumnIndex("orgdata"));
        data.mExternaldata = c.getString(c.getColumnIndex("externaldata"));
        data.mGroupId = c.getInt(c.getColumnIndex("groupid"));
        data.mType = c.getInt(c.getColumnIndex("type"));
        data.mDegree = c.getInt(c.getColumnIndex("degree"));
        return data;
    }

    public synchronized void addUserInfoToDB(UGCLocalData data) {
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(data), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Records the upload of the post stored under oldIndex: its index (which may have changed), group id, type, users
     * and picture paths, as the publishers hand them after the text is posted; the post's word, time, state, original
     * pictures and rotation stay as stored (the publishers' data holds none of them then).
     */
    public synchronized void updateUGCUploadData(UGCLocalData data, String oldIndex) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues upload = toValues(data);
        for (String kept : new String[]{"word", "time", "state", "orgdata", "degree"}) {
            upload.remove(kept);
        }
        if (db.update(TABLE, upload, "sindex = ?", new String[]{oldIndex}) == 0) {
            db.insertWithOnConflict(TABLE, null, toValues(data), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public synchronized void updateUGCUploadState(int state, String index) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        helper.getWritableDatabase().update(TABLE, values, "sindex = ?", new String[]{index});
    }

    public synchronized boolean removeUGCUploadByIndexS(String index) {
        return helper.getWritableDatabase().delete(TABLE, "sindex = ?", new String[]{index}) > 0;
    }

    public synchronized UGCLocalData getUGCUploadByIndexS(String index) {
        Cursor c = helper.getReadableDatabase().query(TABLE, null, "sindex = ?", new String[]{index}, null, null, null);
        try {
            return c.moveToFirst() ? fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    /** Every stored post, oldest first. */
    public synchronized ArrayList<UGCLocalData> getUGCLocaldata() {
        ArrayList<UGCLocalData> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "time ASC");
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The stored posts of one user on one anchor's wall, oldest first. */
    public synchronized ArrayList<UGCLocalData> getUGCLocaldata(String userId, String ugcUserId) {
        ArrayList<UGCLocalData> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(TABLE, null, "userid = ? AND ugcuserid = ?",
                new String[]{userId, ugcUserId}, null, null, "time ASC");
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void closedb() {
        helper.close();
    }
}
