/*
 * Keeps the signed-in account in one SQLite table, userdbyouku, and maps each row to and from
 * UserInfo by column position in UserLoginDB.FILEDS. Writes go through addUserInfoToDB, which
 * updates an existing uid or else clears the table and inserts. Reads go through isAnyLoginInfo,
 * which the login checks and getUID build on. Name, birthday and phone (positions 4, 11 and 15)
 * are encrypted with DESUtils when written and decrypted when read. getUID caches the id in a
 * static field that insert and delete keep in step, and coin updates also change the in-memory
 * user model and may post a balance event.
 */
package com.youku.laifeng.baselib.support.db.userlogin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.youku.laifeng.baselib.event.user.UserBalanceChangeEvent;
import com.youku.laifeng.baselib.utils.DESUtils;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

/**
 * database to save user Info
 */
public class LoginDBInfo {

    /**
     * One table row: each field is read from and written to the FILEDS column at its matching
     * index, mUserID at 0 through mFirstCharge at 27. Adding a column therefore means changing
     * every cursor read and ContentValues block together. Defaults are zeros and empty strings,
     * except that mBirthDay, mPostUrl and mAttention start null.
     */
    public static class UserInfo {
        public long mUserID = 0;
        public int mUserType = 0;
        public String mToken = "";
        public String mSecretKey = "";
        public String mUserName = "";
        public int mIsAnchor = 0;
        public int mUserLevel = 0;
        public int mAnchorLevel = 0;
        public String mFaceUrl = "";
        public long mCoins = 0;
        public int mGender = 0;
        public String mBirthDay;
        public long mHasExp = 0;
        public int mCity = 0;
        public long mNeedExp = 0;
        public String mTeliphoneNum = "";
        public int mNewFanWallUnreadCount = 0;
        public int mRoomID = 0;
        public long mNextShow = 0;
        public String mPostUrl;
        public int mLogined = 0;
        public int mBanSpeak = 0;
        public int mKickOut = 0;
        public String mAttention;
        public int mThirdLogintype = 0;
        public String mYKTK = "";
        public int mIsSvideo = 0;
        public int mFirstCharge = 0;
        public long mRegTime = 0;
    }

    /**
     * Value stored in column 1. Only LOGIN_TYEP_USER (2) counts as signed in for isLogin, ends the
     * scan in isAnyLoginInfo, and gets re-saved by updateUnencryptedData.
     */
    public static final int LOGIN_TYEP_CUSTOM = 1;
    public static final int LOGIN_TYEP_USER = 2;

    static final String TAG = "DATABASE LoginDBInfo";
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile LoginDBInfo instance = null;
    /**
     * Cached uid string, where empty means not yet read, so getUID queries again. insertData sets
     * it and both delete methods clear it.
     */
    private static String sUID = "";

    private UserLoginDB mUserDataDB;
    private String DATABASE_NAME = "laifenguserlogin.db";

    /**
     * The context is used only on the first call, to open the database; later calls return the
     * same instance whatever context they pass.
     */
    public static LoginDBInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginDBInfo.class) {
                if (instance == null) {
                    instance = new LoginDBInfo(context);
                }
            }
        }

        return instance;
    }

    private LoginDBInfo(Context context) {
        Init(context);
    }

    /**
     * Closes the database held by the helper; the other methods fetch it again from mUserDataDB on
     * each call.
     */
    public void closedb() {
        SQLiteDatabase db = mUserDataDB.getReadableDatabase();
        db.close();
    }

    public static String getUID() {
        // With an empty table, isAnyLoginInfo returns null and the field access throws. The catch
        // leaves uid as "", so the cache stays empty and the next call queries again. A stored row
        // is cached as its id, so a row with uid 0 caches "0".
        if (TextUtils.isEmpty(sUID)) {
            String uid = "";
            try {
                UserInfo dbinfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
                uid = String.valueOf(dbinfo.mUserID);
            } catch (Exception e) {
            }
            sUID = uid;
            return uid;
        } else {
            return sUID;
        }
    }

    /**
     * Schema version handed to UserLoginDB; the helper compares it with the version stored in the
     * file to decide whether to create or upgrade.
     */
    static final int mversion = 7;

    /**
     * Rewrites each row with a nonzero uid and type 2 through addUserInfoToDB, so positions 4, 11
     * and 15 come out encrypted. The values are read without decrypting, so this assumes those
     * columns still hold plain text. Because the uid already exists, each write takes the update
     * path, not the wipe-and-insert path.
     */
    public void updateUnencryptedData(){
        MyLog.i(TAG, "updateUnencryptedData");
        SQLiteDatabase db = mUserDataDB.getReadableDatabase();
        Cursor cursor = null;
        try {
            String tabname = "userdbyouku";
            // Cursor columns follow FILEDS order, which is why every getter below uses a fixed
            // index.
            cursor = db.query(tabname, UserLoginDB.FILEDS, null, null, null, null, null);
            // select * from tabname

            while (cursor.moveToNext()) {
                UserInfo info = new UserInfo();

                info.mUserID = cursor.getLong(0);
                info.mUserType = cursor.getInt(1);
                info.mToken = cursor.getString(2);
                info.mSecretKey = cursor.getString(3);
                info.mUserName = cursor.getString(4);
                info.mIsAnchor = cursor.getInt(5);
                info.mUserLevel = cursor.getInt(6);
                info.mAnchorLevel = cursor.getInt(7);
                info.mFaceUrl = cursor.getString(8);
                info.mCoins = cursor.getLong(9);
                info.mGender = cursor.getInt(10);
                info.mBirthDay = cursor.getString(11);
                info.mHasExp = cursor.getLong(12);
                info.mCity = cursor.getInt(13);
                info.mNeedExp = cursor.getLong(14);
                info.mTeliphoneNum = cursor.getString(15);
                info.mNewFanWallUnreadCount = cursor.getInt(16);
                info.mRoomID = cursor.getInt(17);
                info.mNextShow = cursor.getLong(18);
                info.mPostUrl = cursor.getString(19);
                info.mLogined = cursor.getInt(20);
                info.mBanSpeak = cursor.getInt(21);
                info.mKickOut = cursor.getInt(22);
                info.mAttention = cursor.getString(23);

                info.mThirdLogintype = cursor.getInt(24);

                // Null becomes "" because both write paths call mYKTK.equals(""), which would
                // throw on null.
                String yktk = cursor.getString(25);
                if (null == yktk)
                    yktk = "";
                info.mYKTK = yktk;

                info.mIsSvideo = cursor.getInt(26);

                info.mFirstCharge = cursor.getInt(27);

                // Rows of any other type, or with uid 0, are read but left untouched.
                if (info.mUserID != 0 && info.mUserType == LOGIN_TYEP_USER) {
                    //再次加密
                    MyLog.i(TAG, "add new User Info To DB ");
                    addUserInfoToDB(info);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isAnyLoginInfo crashed:" + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * True when the table has at least one row of any user type. False when it is empty or when
     * the query throws.
     */
    public boolean hasAnyLoginInfo() {
        SQLiteDatabase db = mUserDataDB.getReadableDatabase();
        Cursor cursor = null;
        try {
            String tabname = "userdbyouku";
            cursor = db.query(tabname, UserLoginDB.FILEDS, null, null, null, null, null);
            // select * from tabname

            return cursor.moveToNext();
        } catch (Exception e) {
            Log.e(TAG, "isAnyLoginInfo crashed:" + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Reads rows in order, overwriting info each time, and stops at the first row with a nonzero
     * uid and type 2; otherwise it returns the last row read. Example: rows (uid 0, type 1) then
     * (uid 42, type 2) give uid 42, while the first row alone gives that row. Null means the table
     * is empty or the query failed before any row was read.
     */
    public UserInfo isAnyLoginInfo() {
        UserInfo info = null;
        SQLiteDatabase db = mUserDataDB.getReadableDatabase();
        Cursor cursor = null;
        try {
            String tabname = "userdbyouku";
            cursor = db.query(tabname, UserLoginDB.FILEDS, null, null, null, null, null);
            // select * from tabname

            while (cursor.moveToNext()) {
                info = new UserInfo();

                info.mUserID = cursor.getLong(0);
                info.mUserType = cursor.getInt(1);
                info.mToken = cursor.getString(2);
                info.mSecretKey = cursor.getString(3);

                // Positions 4, 11 and 15 are decrypted, the same positions listed in encryptPos
                // and encrypted on the write side.
                info.mUserName = DESUtils.decrypt(cursor.getString(4));

                info.mIsAnchor = cursor.getInt(5);
                info.mUserLevel = cursor.getInt(6);
                info.mAnchorLevel = cursor.getInt(7);
                info.mFaceUrl = cursor.getString(8);
                info.mCoins = cursor.getLong(9);
                info.mGender = cursor.getInt(10);

                info.mBirthDay = DESUtils.decrypt(cursor.getString(11));

                info.mHasExp = cursor.getLong(12);
                info.mCity = cursor.getInt(13);
                info.mNeedExp = cursor.getLong(14);

                info.mTeliphoneNum = DESUtils.decrypt(cursor.getString(15));

                info.mNewFanWallUnreadCount = cursor.getInt(16);
                info.mRoomID = cursor.getInt(17);
                info.mNextShow = cursor.getLong(18);
                info.mPostUrl = cursor.getString(19);
                info.mLogined = cursor.getInt(20);
                info.mBanSpeak = cursor.getInt(21);
                info.mKickOut = cursor.getInt(22);
                info.mAttention = cursor.getString(23);

                info.mThirdLogintype = cursor.getInt(24);

                String yktk = cursor.getString(25);
                if (null == yktk)
                    yktk = "";
                info.mYKTK = yktk;

                info.mIsSvideo = cursor.getInt(26);

                info.mFirstCharge = cursor.getInt(27);

                if (info.mUserID != 0 && info.mUserType == LOGIN_TYEP_USER) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isAnyLoginInfo crashed:" + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return info;
    }

    /**
     * The account as isAnyLoginInfo reads it; a guest gets an info with no user (uid 0) instead of null.
     */
    public UserInfo getUserInfo() {
        // isAnyLoginInfo returns null only for an empty table or a failed read. In that case a
        // fresh UserInfo with default fields, uid 0, comes back, so callers need no null check.
        UserInfo info = isAnyLoginInfo();
        return info != null ? info : new UserInfo();
    }

    public boolean isLogin() {
        UserInfo info = isAnyLoginInfo();
        boolean isLogin = false;
        // Only the user type is checked: a returned row of type 2 counts as signed in, and any
        // other type or a null result counts as not.
        if (info != null && info.mUserType == LOGIN_TYEP_USER) {
            isLogin = true;
        }
        return isLogin;
    }

    public boolean addUserInfoToDB( UserInfo userinfo) {
        boolean iret = false;

        // An existing uid is updated in place. A new uid first wipes every row and then inserts,
        // so this path never leaves two accounts in the table. The wipe clears sUID, and a
        // successful insert sets it again.
        boolean isexist = isUserExistByID(userinfo.mUserID);
        if (isexist) {
            MyLog.i(TAG, "update User Info To DB ");
            iret = updateUserInfoByID(userinfo.mUserID, userinfo, false);
        } else {
            removeAllUserInfo();
            iret = insertData( userinfo);
        }

        return iret;
    }

    /**
     * True means the delete ran without throwing. It is also true when no row had this uid,
     * because delete returns a row count, not -1.
     */
    public boolean removeUserInfoByID( long uid, int loginway) {
        boolean bres = false;

        SQLiteDatabase db = mUserDataDB.getWritableDatabase();
        try {
            String tabname = "userdbyouku";
            long icow = db.delete(
                    tabname,
                    "uid=?",
                    new String[] { String.valueOf(uid) });
            if (icow != -1) {
                bres = true;
                // Clearing the cache makes the next getUID read the table again.
                sUID = "";
            } else {
                Log.e(TAG, "delete failed");
            }
        } catch (Exception e) {
            Log.e(TAG, "removeUserInfoByID crashed:" + e.getMessage());
        }

        return bres;
    }

    public boolean removeAllUserInfo() {
        boolean bres = false;

        SQLiteDatabase db = mUserDataDB.getWritableDatabase();
        try {
            String tabname = "userdbyouku";
            // A null where clause deletes every row.
            long icow = db.delete(
                    tabname,
                    null,
                    null);

            if (icow != -1) {
                bres = true;
                sUID = "";
            } else {
                Log.e(TAG, "delete failed");
            }
        } catch (Exception e) {
            Log.e(TAG, "removeUserInfoByID crashed:" + e.getMessage());
        }

        return bres;
    }

    /**
     * The row is matched by userinfo.mUserID. A mUserType of -1 keeps the stored type, and a
     * mThirdLogintype of 0 or less or an empty mYKTK keeps those stored values. Every other column
     * is overwritten, empty strings included. A null mYKTK makes equals throw; the catch logs it
     * and false is returned.
     */
    public boolean updateUserInfoByID( long uid, UserInfo userinfo, boolean forceupdateall) {
        boolean bres = false;

        SQLiteDatabase db = mUserDataDB.getWritableDatabase();
        try {
            String tabname = "userdbyouku";
            ContentValues values = new ContentValues();
            values.put(UserLoginDB.FILEDS[0], userinfo.mUserID);
            if (userinfo.mUserType != -1) {
                values.put(UserLoginDB.FILEDS[1], userinfo.mUserType);
            }
            values.put(UserLoginDB.FILEDS[2], userinfo.mToken);
            values.put(UserLoginDB.FILEDS[3], userinfo.mSecretKey);

            // Name, birthday and phone go in encrypted, at the same positions isAnyLoginInfo
            // decrypts.
            values.put(UserLoginDB.FILEDS[4], DESUtils.encrypt(userinfo.mUserName));

            values.put(UserLoginDB.FILEDS[5], userinfo.mIsAnchor);
            values.put(UserLoginDB.FILEDS[6], userinfo.mUserLevel);
            values.put(UserLoginDB.FILEDS[7], userinfo.mAnchorLevel);
            values.put(UserLoginDB.FILEDS[8], userinfo.mFaceUrl);
            values.put(UserLoginDB.FILEDS[9], userinfo.mCoins);
            values.put(UserLoginDB.FILEDS[10], userinfo.mGender);

            values.put(UserLoginDB.FILEDS[11], DESUtils.encrypt(userinfo.mBirthDay));

            values.put(UserLoginDB.FILEDS[12], userinfo.mHasExp);
            values.put(UserLoginDB.FILEDS[13], userinfo.mCity);
            values.put(UserLoginDB.FILEDS[14], userinfo.mNeedExp);

            values.put(UserLoginDB.FILEDS[15], DESUtils.encrypt(userinfo.mTeliphoneNum));

            values.put(UserLoginDB.FILEDS[16], userinfo.mNewFanWallUnreadCount);
            values.put(UserLoginDB.FILEDS[17], userinfo.mRoomID);
            values.put(UserLoginDB.FILEDS[18], userinfo.mNextShow);
            values.put(UserLoginDB.FILEDS[19], userinfo.mPostUrl);
            values.put(UserLoginDB.FILEDS[20], userinfo.mLogined);
            values.put(UserLoginDB.FILEDS[21], userinfo.mBanSpeak);
            values.put(UserLoginDB.FILEDS[22], userinfo.mKickOut);
            values.put(UserLoginDB.FILEDS[23], userinfo.mAttention);

            if (userinfo.mThirdLogintype > 0)
                values.put(UserLoginDB.FILEDS[24], userinfo.mThirdLogintype);

            if (!userinfo.mYKTK.equals(""))
                values.put(UserLoginDB.FILEDS[25], userinfo.mYKTK);

            values.put(UserLoginDB.FILEDS[26], userinfo.mIsSvideo);

            values.put(UserLoginDB.FILEDS[27], userinfo.mFirstCharge);

            // update returns the number of matched rows, so a uid with no row still yields true.
            long icow = db.update(tabname,
                    values,
                    "uid=?",
                    new String[] { String.valueOf(userinfo.mUserID) });
            if (icow != -1) {
                bres = true;
            } else {
                Log.e(TAG, "update failed");
            }
        } catch (Exception e) {
            Log.e(TAG, "updateUserInfoByID crashed:" + e.getMessage());
        }

        return bres;
    }


    /**
     * The Integer unboxes to the int overload of updateValue. A null argument throws here at the
     * call, outside updateValue's catch.
     */
    public boolean updateFirstCharge(long uid,Integer firstCharge){
        return updateValue(uid,27,firstCharge);
    }

    public boolean updateUserName(long uid, String username) {
        // Position 4 is in encryptPos, so the String overload encrypts the name; updateBirthDay
        // (11) and updateTel (15) are encrypted the same way.
        return updateValue(uid, 4, username);
    }

    public boolean updateGender(long uid, Integer gender) {
        return updateValue(uid, 10, gender);
    }

    public boolean updateBirthDay(long uid, String day) {
        return updateValue( uid, 11, day);
    }

    public boolean updateCity(long uid, Integer city) {
        return updateValue( uid, 13, city);
    }

    public boolean updateTel(long uid, String tel) {
        return updateValue( uid, 15, tel);
    }

    public boolean updateyktk(long uid, String yktk) {
        // Position 25 is not in encryptPos, so the token is stored as given, and a null clears the
        // column.
        return updateValue( uid, 25, yktk);
    }

    public boolean updateCoins(long uid, Long coins) {
        // The balance is read before the update because the long overload of updateValue
        // overwrites the in-memory coins on success. The Long argument unboxes to that overload,
        // so a null throws here.
        long userBalance = Long.valueOf(com.youku.laifeng.baselib.support.model.UserInfo.getInstance().getUserInfo().getCoins());
        //金币数量改变
        boolean result = updateValue( uid, 9, coins);
        // Example: 500 in memory and 320 passed in gives 180 spent, so UserBalanceChangeEvent(180)
        // is posted. Going from 500 to 800 gives -300, and no event is posted.
        long coinCount = userBalance - coins;
        if (result && coinCount > 0) {
            //发送消费乐豆的事件，目前只在有消费乐豆的时候发送
            EventBus.getDefault().post(new UserBalanceChangeEvent(coinCount));
        }
        return result;
    }

    public boolean updateFaceUrl(long uid, String faceurl) {
        return updateValue( uid, 8, faceurl);
    }

    public boolean updateFansWallUnreadNumber(long uid, String number) {
        // Goes through the String overload; position 16 is not encrypted, so the text is stored as
        // given.
        return updateValue( uid, 16, number);
    }

    private void Init(Context context) {
        mUserDataDB = new UserLoginDB(
                context,
                DATABASE_NAME,
                null,
                mversion);
        // Opening the writable database now makes the helper create or upgrade the file when the
        // singleton is built, not on the first query.
        mUserDataDB.getWritableDatabase();
    }

    /**
     * Scans every uid instead of filtering in SQL. Any exception is logged and reported as not
     * found, which sends addUserInfoToDB down its wipe-and-insert path.
     */
    private boolean isUserExistByID( long uid) {
        boolean bres = false;

        SQLiteDatabase db = mUserDataDB.getReadableDatabase();
        try {
            String tabname = "userdbyouku";
            Cursor cursor = db.query(tabname,
                    new String[]{"uid"},
                    null, null, null, null,
                    null);
            while (cursor.moveToNext()) {
                long fuid = cursor.getLong(0);
                if (uid == fuid) {
                    bres = true;
                    break;
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, "isUserExistByID crashed:" + e.getMessage());
        }

        return bres;
    }

    /**
     * Writes every column, encrypting positions 4, 11 and 15. Columns 24 and 25 are left out when
     * unset, so they take the table's default. A null mYKTK throws in equals, is logged, and gives
     * false.
     */
    private boolean insertData( UserInfo userinfo) {
        boolean bres = false;
        SQLiteDatabase db = mUserDataDB.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(UserLoginDB.FILEDS[0], userinfo.mUserID);
            values.put(UserLoginDB.FILEDS[1], userinfo.mUserType);
            values.put(UserLoginDB.FILEDS[2], userinfo.mToken);
            values.put(UserLoginDB.FILEDS[3], userinfo.mSecretKey);
            values.put(UserLoginDB.FILEDS[4], DESUtils.encrypt(userinfo.mUserName));
            values.put(UserLoginDB.FILEDS[5], userinfo.mIsAnchor);
            values.put(UserLoginDB.FILEDS[6], userinfo.mUserLevel);
            values.put(UserLoginDB.FILEDS[7], userinfo.mAnchorLevel);
            values.put(UserLoginDB.FILEDS[8], userinfo.mFaceUrl);
            values.put(UserLoginDB.FILEDS[9], userinfo.mCoins);
            values.put(UserLoginDB.FILEDS[10], userinfo.mGender);

            values.put(UserLoginDB.FILEDS[11], DESUtils.encrypt(userinfo.mBirthDay));

            values.put(UserLoginDB.FILEDS[12], userinfo.mHasExp);
            values.put(UserLoginDB.FILEDS[13], userinfo.mCity);
            values.put(UserLoginDB.FILEDS[14], userinfo.mNeedExp);

            values.put(UserLoginDB.FILEDS[15], DESUtils.encrypt(userinfo.mTeliphoneNum));

            values.put(UserLoginDB.FILEDS[16], userinfo.mNewFanWallUnreadCount);
            values.put(UserLoginDB.FILEDS[17], userinfo.mRoomID);
            values.put(UserLoginDB.FILEDS[18], userinfo.mNextShow);
            values.put(UserLoginDB.FILEDS[19], userinfo.mPostUrl);
            values.put(UserLoginDB.FILEDS[20], userinfo.mLogined);
            values.put(UserLoginDB.FILEDS[21], userinfo.mBanSpeak);
            values.put(UserLoginDB.FILEDS[22], userinfo.mKickOut);
            values.put(UserLoginDB.FILEDS[23], userinfo.mAttention);

            if (userinfo.mThirdLogintype > 0)
                values.put(UserLoginDB.FILEDS[24], userinfo.mThirdLogintype);

            if (!userinfo.mYKTK.equals(""))
                values.put(UserLoginDB.FILEDS[25], userinfo.mYKTK);

            values.put(UserLoginDB.FILEDS[26], userinfo.mIsSvideo);

            values.put(UserLoginDB.FILEDS[27], userinfo.mFirstCharge);

            String tabname = "userdbyouku";
            long icow = db.insert(tabname, null, values);
            // insert returns the new row id, or -1 on failure. On success the cache takes this
            // uid, so getUID needs no query.
            if (icow != -1) {
                Log.d(TAG, "insert data success. in colnum:" + icow + ".");
                sUID = String.valueOf(userinfo.mUserID);
                bres = true;
            } else {
                Log.e(TAG, "insert data failed.");
            }
        } catch (Exception e) {
            Log.e(TAG, "insertData crashed:" + e.getMessage());
        }

        return bres;
    }

    /**
     * On success this also sets the in-memory model's coins to newValue whatever pos is, so only
     * the coin column belongs here; updateCoins reaches it through Long unboxing.
     */
    public boolean updateValue( long uid, int pos, long newValue) {
        boolean bres = false;
        SQLiteDatabase db = mUserDataDB.getWritableDatabase();
        try {
            String tabname = "userdbyouku";
            ContentValues values = new ContentValues();
            // A pos outside FILEDS throws inside the try, so it is logged and false comes back;
            // the same holds in the other two overloads.
            values.put(UserLoginDB.FILEDS[pos], newValue);
            long icow = db.update(tabname,
                    values,
                    "uid=?",
                    new String[] { String.valueOf(uid) });
            if (icow != -1) {
                com.youku.laifeng.baselib.support.model.UserInfo.getInstance().getUserInfo().setCoins(newValue);
                bres = true;
            } else {
                Log.e(TAG, "update failed");
            }
        } catch (Exception e) {
            Log.e(TAG, "updateValue crashed:" + e.getMessage());
        }

        return bres;
    }

    /**
     * Reached by the Integer setters. The value is stored unencrypted, and nothing in memory
     * changes.
     */
    public boolean updateValue( long uid, int pos, int newValue) {
        boolean bres = false;
        SQLiteDatabase db = mUserDataDB.getWritableDatabase();
        try {
            String tabname = "userdbyouku";
            ContentValues values = new ContentValues();
            values.put(UserLoginDB.FILEDS[pos], newValue);
            long icow = db.update(tabname,
                    values,
                    "uid=?",
                    new String[] { String.valueOf(uid) });
            if (icow != -1) {
                bres = true;
            } else {
                Log.e(TAG, "update failed");
            }
        } catch (Exception e) {
            Log.e(TAG, "updateValue crashed:" + e.getMessage());
        }

        return bres;
    }

    public boolean updateValue( long uid, int pos, String newValue) {
        boolean bres = false;
        SQLiteDatabase db = mUserDataDB.getWritableDatabase();
        try {

            String tabname = "userdbyouku";
            ContentValues values = new ContentValues();
            // Only positions 4, 11 and 15 are encrypted, so the stored form matches what
            // isAnyLoginInfo decrypts.
            if (belongEncryptPos(pos)) {
                values.put(UserLoginDB.FILEDS[pos], DESUtils.encrypt(newValue));
            } else {
                values.put(UserLoginDB.FILEDS[pos], newValue);
            }

            long icow = db.update(tabname,
                    values,
                    "uid=?",
                    new String[] { String.valueOf(uid) });
            if (icow != -1) {
                bres = true;
            } else {
                Log.e(TAG, "update failed");
            }
        } catch (Exception e) {
            Log.e(TAG, "updateValue crashed:" + e.getMessage());
        }

        return bres;
    }

    /**
     * Must list the same positions that insertData and updateUserInfoByID encrypt and
     * isAnyLoginInfo decrypts.
     */
    private int[] encryptPos = {4, 11, 15};

    private boolean belongEncryptPos(int pos){
        boolean ret = false;
        for (int i = 0;i<encryptPos.length;i++){
            if (pos == encryptPos[i]){
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Refreshes only the type and credential columns (1, 2, 3 and 25) of the row for
     * userInfo.mUserID. Unlike updateUserInfoByID, it writes mYKTK even when empty and writes a
     * mUserType of -1 as is.
     */
    public boolean updateUserInfoToDB(UserInfo userInfo){
        boolean ret = false;
        SQLiteDatabase db = mUserDataDB.getWritableDatabase();
        try {
            String tabName = "userdbyouku";
            ContentValues values = new ContentValues();
            values.put(UserLoginDB.FILEDS[1], userInfo.mUserType);
            values.put(UserLoginDB.FILEDS[2], userInfo.mToken);
            values.put(UserLoginDB.FILEDS[3], userInfo.mSecretKey);
            values.put(UserLoginDB.FILEDS[25], userInfo.mYKTK);

            long icow = db.update(tabName,
                    values,
                    "uid=?",
                    new String[] { String.valueOf(userInfo.mUserID) });
            if (icow != -1) {
                ret = true;
            } else {
                Log.e(TAG, "update failed");
            }

        } catch (Exception e) {
            Log.e(TAG, "updateValue crashed:" + e.getMessage());
        }

        return ret;
    }
}
