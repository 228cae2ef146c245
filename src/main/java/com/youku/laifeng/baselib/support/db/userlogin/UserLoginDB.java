/*
 * Keeps the logged-in user's record in one SQLite table and moves older copies of that table
 * forward to the newest schema. onCreate builds the full table from the 28 names in FILEDS,
 * pairing each index with a column type. onUpgrade runs stepwise migrations in ascending order,
 * and each step adds only the columns its version introduced. FILEDS indices tie the create
 * statement and the migration steps together, so the array and those two paths must change
 * together. A failing SQL statement is logged and swallowed rather than thrown.
 */
package com.youku.laifeng.baselib.support.db.userlogin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 保存用户登录信息的数据库帮助类
 */
public class UserLoginDB extends SQLiteOpenHelper {

    private String TAG = "UserLoginDB";

    /**
     * The one table name used by the create statement and by every ALTER step; an older install
     * keeps its table under whatever name it was created with.
     */
    public final static String TABLE_NAMELOGIN_WAY_YOUKU = "userdbyouku";

    /**
     * Columns are addressed only by index: onCreate pairs each index with a type, and each
     * updateto step adds fixed indices, so inserting or reordering an entry shifts every later
     * column. A new column goes at the end, with its type in onCreate and a new step in onUpgrade;
     * for example index 27 is an int both in the create statement and in updateto7.
     */
    public final static String[] FILEDS = {
            "uid",//用户ID
            "usertype",//用户类型、身份
            "token", //token
            "secretKey", //key
            "username",//用户名
            "isanchor",//主播标识
            "userlevel",//用户等级
            "anchorlevel",//主播等级
            "faceurl",
            "coins",//金币数量
            "gender",
            "birthday",
            "hasexp",//已有经验
            "city",
            "needexp",//距离下次升级经验
            "telnum",//电话号码
            "fwurcount",
            "roomid",//房间ID
            "nextshow",
            "posturl",
            "logined",//是否已登陆
            "banspeak",//禁言
            "kickout", //踢出
            "attention",//关注的id
            "logintype",//登录方式
            "yktk",//优酷token
            "isSvideo",
            "firstCharge"
    };

    /**
     * The version passed here decides whether SQLiteOpenHelper runs onCreate for a new file or
     * runs onUpgrade with the stored and requested versions.
     */
    public UserLoginDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
        try {
            // One CREATE TABLE with all 28 columns in FILEDS order, so a fresh install starts at
            // the newest layout and runs no upgrade step. SQLite accepts type names such as long
            // and varchar[256] as written and applies its own type affinity to them.
            String sql = "create table " + TABLE_NAMELOGIN_WAY_YOUKU + " ("
                    + FILEDS[0] + " long, "  + FILEDS[1] + " int, "
                    + FILEDS[2] + " varchar[256], "  + FILEDS[3] + " varchar[256], "
                    + FILEDS[4] + " varchar[256], "  + FILEDS[5] + " int, "
                    + FILEDS[6] + " int, "+ FILEDS[7] + " int, "
                    + FILEDS[8] + " varchar[256], "  + FILEDS[9]  + " long, "
                    + FILEDS[10]+ " int, "   + FILEDS[11] + " varchar[256], "
                    + FILEDS[12]+ " long, "  + FILEDS[13] + " int, "
                    + FILEDS[14]+ " long, "  + FILEDS[15] + " varchar[256], "
                    + FILEDS[16]+ " int, "   + FILEDS[17] + " int, "
                    + FILEDS[18]+ " long, "  + FILEDS[19] + " varchar[256], "
                    + FILEDS[20]+ " int, "   + FILEDS[21] + " int, "
                    + FILEDS[22]+ " int, "   + FILEDS[23] + " varchar[256], "
                    + FILEDS[24]+ " int, "   + FILEDS[25] + " varchar[512], "
                    + FILEDS[26]+ " int, "   + FILEDS[27] + " int)";
            db.execSQL(sql);
        } catch (Exception ex) {
            // A failed create is only logged, so the helper carries on without the table.
            Log.e(TAG, ex.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch runs, in ascending order, every step above oldVersion up to newVersion. For
        // example, going from 3 to 6 runs updateto4, updateto5 and updateto6, which add indices
        // 24, 25 and 26. Any other pair, such as an old version below 2 or a target above 7,
        // matches no branch and only logs.
        if (oldVersion == 2 && newVersion == 3) {
            updateto3(db);
        } else if (oldVersion == 2 && newVersion == 4) {
            updateto3(db);
            updateto4(db);
        } else if (oldVersion == 3 && newVersion == 4) {
            updateto4(db);
        } else if (oldVersion == 2 && newVersion == 5) {
            updateto3(db);
            updateto4(db);
            updateto5(db);
        } else if (oldVersion == 3 && newVersion == 5) {
            updateto4(db);
            updateto5(db);
        } else if (oldVersion == 4 && newVersion == 5) {
            updateto5(db);
        } else if (oldVersion == 2 && newVersion == 6) {
            updateto3(db);
            updateto4(db);
            updateto5(db);
            updateto6(db);
        } else if (oldVersion == 3 && newVersion == 6) {
            updateto4(db);
            updateto5(db);
            updateto6(db);
        } else if (oldVersion == 4 && newVersion == 6) {
            updateto5(db);
            updateto6(db);
        } else if (oldVersion == 5 && newVersion == 6) {
            updateto6(db);
        } else if (oldVersion == 2 && newVersion == 7) {
            updateto3(db);
            updateto4(db);
            updateto5(db);
            updateto6(db);
            updateto7(db);
        } else if (oldVersion == 3 && newVersion == 7) {
            updateto4(db);
            updateto5(db);
            updateto6(db);
            updateto7(db);
        } else if (oldVersion == 4 && newVersion == 7) {
            updateto5(db);
            updateto6(db);
            updateto7(db);
        } else if (oldVersion == 5 && newVersion == 7) {
            updateto6(db);
            updateto7(db);
        }else if (oldVersion == 6 && newVersion == 7) {
            updateto7(db);
        }
        Log.d(TAG, "onUpgrade");
    }

    /**
     * Adds index 27 as an int. An error, such as the column already existing, is logged and the
     * upgrade goes on.
     */
    private void updateto7(SQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " +  FILEDS[27] + " int");
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }


    private void updateto6(SQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " +  FILEDS[26] + " int");
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Brings a version-2 table, which has only indices 0 to 4, up to version 3 with nineteen
     * ALTERs. They share one try, so the first ALTER that fails skips every later one in this
     * step. Index 23 is added before indices 20 to 22.
     */
    private void updateto3(SQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[5] + " int");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[6] + " int");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[7] + " int");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[8] + " varchar[256]");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[9] + " long");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[10] + " int");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[11] + " varchar[256]");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[12] + " long");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[13] + " int");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[14] + " long");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[15] + " varchar[256]");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[16] + " int");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[17] + " int");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[18] + " long");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[19] + " varchar[256]");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[23] + " varchar[256]");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[20] + " int");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[21] + " int");
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[22] + " int");
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    private void updateto4(SQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[24] + " int");
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Adds index 25 as varchar[512], the one wider text column, matching its type in onCreate.
     */
    private void updateto5(SQLiteDatabase db) {
        try {
            db.execSQL("alter table " + TABLE_NAMELOGIN_WAY_YOUKU + " add " + FILEDS[25] + " varchar[512]");
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

}
