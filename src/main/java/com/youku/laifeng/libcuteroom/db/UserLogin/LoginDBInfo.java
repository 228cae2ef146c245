/*
 * Keeps the logged-in account in one SQLite table, reached through a UserLoginDB helper that the
 * singleton's constructor opens. Reads walk the whole table and copy the 24 columns of each row
 * into a UserInfo by position, so UserLoginDB.FILEDS must list the columns in the order these
 * getters use. Writes go by uid: addUserInfoToDB updates a known uid or else clears the table
 * before inserting, and the update methods change single columns picked by their index in FILEDS.
 * Apart from closedb and Init, the database methods catch their own exceptions, log them and
 * report failure as false or a partly filled result.
 */
package com.youku.laifeng.libcuteroom.db.UserLogin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class LoginDBInfo {
	static final String TAG = "DATABASE LoginDBInfo";
	
	public static final int LOGIN_TYEP_CUSTOM = 1;   //用户手动退出之后，视为用自定义的id进入
	public static final int LOGIN_TYEP_USER = 2;  //表示用户用连接中的手机客户端帐号
	
	private static volatile LoginDBInfo instance = null;
	
	/**
	 * Schema version passed to UserLoginDB together with the database file name.
	 */
	static final int mversion = 3 ;
	
	private String DATABASE_NAME = "laifenguserlogin.db";;
	
	
	private UserLoginDB mUserDataDB ;
	
	/**
	 * @return 获取本类单例对象
	 */
	public static LoginDBInfo getInstance(Context context) {
		// Only the first call's context is used to build the database helper; contexts passed to
		// later calls are ignored.
		if (instance == null) {
			synchronized (LoginDBInfo.class) {
				if (instance == null) {
					instance = new LoginDBInfo(context) ;
				}
			}
		}
		return instance ;
	}
	
	/**
	 * Private, so instances come only from getInstance, and building one opens the database.
	 */
	private LoginDBInfo (Context context) {
		Init(context);
	}
	
	/**
	 * Closes the database object obtained from the helper; later calls still ask the helper for a
	 * database.
	 */
	public void closedb() {
		SQLiteDatabase db = mUserDataDB.getReadableDatabase() ;
		db.close();
	}
	
	
	/**
	 * @return 返回已登录的账号信息；若没有，返回最后读到的一条记录或null
	 */
	public UserInfo isAnyLoginInfo()
	{
		UserInfo userinfo = null;
		
		SQLiteDatabase db = mUserDataDB.getReadableDatabase();
		try {
			String tabname = UserLoginDB.TABLE_NAMELOGIN_WAY_YOUKU;
			Cursor cursor = db.query(tabname, UserLoginDB.FILEDS, null, null, null, null, null);
			while (cursor.moveToNext()) {
					// Each row gets a new UserInfo. For example, rows (uid 0, type 1) then (uid 7,
					// type 2) return the second row at once, while a table holding only type-1
					// rows falls through to its last row.
					userinfo = new UserInfo();
					userinfo.mUserID = cursor.getLong(0);
					userinfo.mUserType = cursor.getInt(1);
					userinfo.mToken = cursor.getString(2);
					userinfo.mSecretKey = cursor.getString(3);
					userinfo.mUserName = cursor.getString(4);
					userinfo.mIsAnchor = cursor.getInt(5);
					userinfo.mUserLevel = cursor.getInt(6);
					userinfo.mAnchorLevel = cursor.getInt(7);
					userinfo.mFaceUrl = cursor.getString(8);
					userinfo.mCoins = cursor.getLong(9);
					userinfo.mGender = cursor.getInt(10);
					userinfo.mBirthDay = cursor.getString(11);
					userinfo.mHasExp = cursor.getLong(12);
					userinfo.mCity = cursor.getInt(13);
					userinfo.mNeedExp = cursor.getLong(14);
					userinfo.mTeliphoneNum = cursor.getString(15);
					userinfo.mNewFanWallUnreadCount = cursor.getInt(16);
					userinfo.mRoomID = cursor.getInt(17);
					userinfo.mNextShow = cursor.getLong(18);
					userinfo.mPostUrl = cursor.getString(19);
					userinfo.mLogined = cursor.getInt(20);
					userinfo.mBanSpeak = cursor.getInt(21);
					userinfo.mKickOut = cursor.getInt(22);
					userinfo.mAttention = cursor.getString(23);
					
					if (userinfo.mUserID != 0 && userinfo.mUserType == LOGIN_TYEP_USER) {
						cursor.close();
						return userinfo;
					}
			}
			cursor.close();

		}catch (Exception e) {
			// On an exception the object built so far is returned, which may be only partly
			// filled.
			Log.e(TAG, "isAnyLoginInfo crashed:" + e.getMessage());
		}
		return userinfo;
	};
	
	public boolean isLogin() {
		UserInfo info = isAnyLoginInfo();
		// True only for a type-2 row; a custom-id row or an empty table gives false.
		if (info != null && info.mUserType == LOGIN_TYEP_USER) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * @return 获取账号的信息（读取全表，取最后一条记录）
	 */
	public UserInfo getUserInfoByID(long uid, int loginway)
	{
		// Starts from defaults, so an empty table yields uid 0 and empty strings rather than null;
		// each row overwrites the same object, leaving the last row's values.
		UserInfo userinfo = new UserInfo();
		
		
		SQLiteDatabase db = mUserDataDB.getReadableDatabase();
		try {
			String tabname = UserLoginDB.TABLE_NAMELOGIN_WAY_YOUKU;
			Cursor cursor = db.query(tabname, UserLoginDB.FILEDS, null, null, null, null, null);
			while (cursor.moveToNext()) {
				userinfo.mUserID = cursor.getLong(0);
				userinfo.mUserType = cursor.getInt(1);
				userinfo.mToken = cursor.getString(2);
				userinfo.mSecretKey = cursor.getString(3);
				userinfo.mUserName = cursor.getString(4);
				userinfo.mIsAnchor = cursor.getInt(5);
				userinfo.mUserLevel = cursor.getInt(6);
				userinfo.mAnchorLevel = cursor.getInt(7);
				userinfo.mFaceUrl = cursor.getString(8);
				userinfo.mCoins = cursor.getLong(9);
				userinfo.mGender = cursor.getInt(10);
				userinfo.mBirthDay = cursor.getString(11);
				userinfo.mHasExp = cursor.getLong(12);
				userinfo.mCity = cursor.getInt(13);
				userinfo.mNeedExp = cursor.getLong(14);
				userinfo.mTeliphoneNum = cursor.getString(15);
				userinfo.mNewFanWallUnreadCount = cursor.getInt(16);
				userinfo.mRoomID = cursor.getInt(17);
				userinfo.mNextShow = cursor.getLong(18);
				userinfo.mPostUrl = cursor.getString(19);
				userinfo.mLogined = cursor.getInt(20);
				userinfo.mBanSpeak = cursor.getInt(21);
				userinfo.mKickOut = cursor.getInt(22);
				userinfo.mAttention = cursor.getString(23);
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "getUserInfoByID crashed:" + e.getMessage());
		}
		
		return userinfo;
	}
	
	
	public boolean addUserInfoToDB (UserInfo userinfo)
	{
		boolean bres = false;
		
		
		
		// A known uid is updated in place, skipping the type, token and secret key where they hold
		// -1 or empty. A new uid first clears the table, so after a successful insert the table
		// holds just this account.
		boolean isexist = isUserExistByID(userinfo.mUserID);
		if (isexist) {
			bres = updateUserInfoByID(userinfo.mUserID, userinfo, false);
		}
		else {
			removeAllUserInfo();
			bres = insertData(userinfo);
		}
		
		return bres;
	}
	

	/**
	 * @return 移除某一账号的信息
	 */
	public boolean removeUserInfoByID (long uid, int loginway)
	{
		boolean bres = false;
		
		SQLiteDatabase db = mUserDataDB.getWritableDatabase() ;
		
		try {
			String tabname = UserLoginDB.TABLE_NAMELOGIN_WAY_YOUKU;
			
			String[] args = {String.valueOf(uid)};
			
			// db.delete returns the number of rows removed, so removing an unknown uid (0 rows)
			// still gives true.
			long icow = db.delete(tabname, "uid=?", args);
			
			if (icow != -1) {
				bres = true;
			}
			else {
				Log.e(TAG, "delete failed");
			}
			
		}
		catch (Exception e) {
			Log.e(TAG, "removeUserInfoByID crashed:" + e.getMessage());
		}
		
		return bres;
		
	}
	/**
	 * @return 清除数据库中所有账号信息
	 */
	public boolean removeAllUserInfo ()
	{
		// addUserInfoToDB calls this before inserting a new uid, so the previous account is wiped
		// at that point.
		boolean bres = false;
		
		SQLiteDatabase db = mUserDataDB.getWritableDatabase() ;
		
		try {
			String tabname = UserLoginDB.TABLE_NAMELOGIN_WAY_YOUKU;
			
			// A null where clause deletes every row.
			long icow = db.delete(tabname, null, null);
			
			if (icow != -1) {
				bres = true;
			}
			else {
				Log.e(TAG, "delete failed");
			}
			
		}
		catch (Exception e) {
			Log.e(TAG, "removeUserInfoByID crashed:" + e.getMessage());
		}
		
		return bres;
		
	}
	
	public boolean updateUserInfoByID (long uid, UserInfo userinfo, boolean forceupdateall)
	{
		boolean bres = false;
		
		SQLiteDatabase db = mUserDataDB.getWritableDatabase() ;
		
		try {
			String tabname = UserLoginDB.TABLE_NAMELOGIN_WAY_YOUKU;
			
			ContentValues values = new ContentValues();
			values.put(UserLoginDB.FILEDS[0], userinfo.mUserID);
			// A type of -1, or an empty token or secret key, leaves that stored column as it is; a
			// null token or key throws inside the try and gives false.
			if (userinfo.mUserType != -1) {
				values.put(UserLoginDB.FILEDS[1], userinfo.mUserType);
			}
			if (!userinfo.mToken.equals("")) {
				values.put(UserLoginDB.FILEDS[2], userinfo.mToken);
			}
			if (!userinfo.mSecretKey.equals("")) {
				values.put(UserLoginDB.FILEDS[3], userinfo.mSecretKey);
			}

			// The remaining columns are always overwritten, nulls included; for example, a
			// UserInfo with the default mBirthDay writes null there.
			values.put(UserLoginDB.FILEDS[4], userinfo.mUserName);
			values.put(UserLoginDB.FILEDS[5], userinfo.mIsAnchor);
			values.put(UserLoginDB.FILEDS[6], userinfo.mUserLevel);
			values.put(UserLoginDB.FILEDS[7], userinfo.mAnchorLevel);
			values.put(UserLoginDB.FILEDS[8], userinfo.mFaceUrl);
			values.put(UserLoginDB.FILEDS[9], userinfo.mCoins);
			values.put(UserLoginDB.FILEDS[10], userinfo.mGender);
			values.put(UserLoginDB.FILEDS[11], userinfo.mBirthDay);
			values.put(UserLoginDB.FILEDS[12], userinfo.mHasExp);
			values.put(UserLoginDB.FILEDS[13], userinfo.mCity);
			values.put(UserLoginDB.FILEDS[14], userinfo.mNeedExp);
			values.put(UserLoginDB.FILEDS[15], userinfo.mTeliphoneNum);
			values.put(UserLoginDB.FILEDS[16], userinfo.mNewFanWallUnreadCount);
			values.put(UserLoginDB.FILEDS[17], userinfo.mRoomID);
			values.put(UserLoginDB.FILEDS[18], userinfo.mNextShow);
			values.put(UserLoginDB.FILEDS[19], userinfo.mPostUrl);
			values.put(UserLoginDB.FILEDS[20], userinfo.mLogined);
			values.put(UserLoginDB.FILEDS[21], userinfo.mBanSpeak);
			values.put(UserLoginDB.FILEDS[22], userinfo.mKickOut);
			values.put(UserLoginDB.FILEDS[23], userinfo.mAttention);
			
			String[] args = {String.valueOf(userinfo.mUserID)};
			
			// update returns the number of rows changed, so a uid with no row still yields true.
			long icow = db.update(tabname, values, "uid=?", args);
			
			if (icow != -1) {
				bres = true;
			}
			else {
				Log.e(TAG, "update failed");
			}
			
		}
		catch (Exception e) {
			Log.e(TAG, "updateUserInfoByID crashed:" + e.getMessage());
		}
		
		return bres;
		
	}
	
	public boolean updateUserName(long uid, String username){
		// Column positions are indexes into UserLoginDB.FILEDS and match the reads: 2 token, 3
		// secret key, 4 name, 8 face url, 9 coins, 10 gender, 11 birthday, 13 city, 15 phone, 16
		// fan wall unread count.
		return updateValue(uid, 4, username);
	}

	public boolean updateToken(long uid, String token){
		return updateValue(uid, 2, token);
	}
	
	public boolean updateSecretKey(long uid, String secretKey){
		return updateValue(uid, 3, secretKey);
	}
	
	public boolean updateGender(long uid, Integer gender){
		// The boxed argument unboxes into the int overload of updateValue (updateCoins uses the
		// long one), so a null throws NullPointerException here, before the try.
		return updateValue(uid, 10, gender);
	}
	
	public boolean updateBirthDay(long uid, String day){
		return updateValue(uid, 11, day);
	}
	
	public boolean updateCity(long uid, Integer city){
		return updateValue(uid, 13, city);
	}
	
	public boolean updateTel(long uid, String tel){
		return updateValue(uid, 15, tel);
	}

	public boolean updateCoins(long uid, Long coins){
		return updateValue(uid, 9, coins);
	}

	public boolean updateFaceUrl(long uid, String faceUrl){
		return updateValue(uid, 8, faceUrl);
	}
	
	public boolean updateFansWallUnreadNumber(long uid, String number){
		return updateValue(uid, 16, number);
	}
	
	public static class UserInfo
	{
		/**
		 * Numbers start at zero and most strings start empty; mBirthDay, mPostUrl and mAttention
		 * start null.
		 */
		public long mUserID = 0;
		/**
		 * Stored login type, LOGIN_TYEP_CUSTOM or LOGIN_TYEP_USER; updateUserInfoByID treats -1 as
		 * "leave unchanged".
		 */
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
		public int mLogined;
		public int mBanSpeak;
		public int mKickOut;
		public String mAttention;
	};
	
	private void Init(Context context)
	{
	
		mUserDataDB = new UserLoginDB(context, DATABASE_NAME , null, mversion);
		
		// Opens the database right away so it is ready before the first read or write.
		mUserDataDB.getWritableDatabase() ;
	}
	
	private boolean isUserExistByID (long uid)
	{
		boolean bres = false ;
		
		SQLiteDatabase db = mUserDataDB.getReadableDatabase() ;
		try {
			String tabname = UserLoginDB.TABLE_NAMELOGIN_WAY_YOUKU;
			
			String[] fileds = {"uid"};
			
			// Reads every uid and compares them in Java; an exception counts as not found.
			Cursor cursor = db.query(tabname, fileds, null, null, null, null, null);
			while (cursor.moveToNext()) {
				long coluid=cursor.getLong(0);
				if (uid == coluid) {
					cursor.close();
					return true;
				}
			}
			cursor.close();
		}catch (Exception e) {
			Log.e(TAG, "isUserExistByID crashed:" + e.getMessage());
		}
		
		return bres;
	}
	
	private boolean insertData (UserInfo userinfo)
	{
		boolean bres = false;
		
		SQLiteDatabase db = mUserDataDB.getWritableDatabase() ;
		
		
		try {
			// Unlike updateUserInfoByID, this writes every column as given, empty and null strings
			// included.
			ContentValues cv = new ContentValues();
			cv.put(UserLoginDB.FILEDS[0], userinfo.mUserID);
			cv.put(UserLoginDB.FILEDS[1], userinfo.mUserType);
			cv.put(UserLoginDB.FILEDS[2], userinfo.mToken);
			cv.put(UserLoginDB.FILEDS[3], userinfo.mSecretKey);
			cv.put(UserLoginDB.FILEDS[4], userinfo.mUserName);
			cv.put(UserLoginDB.FILEDS[5], userinfo.mIsAnchor);
			cv.put(UserLoginDB.FILEDS[6], userinfo.mUserLevel);
			cv.put(UserLoginDB.FILEDS[7], userinfo.mAnchorLevel);
			cv.put(UserLoginDB.FILEDS[8], userinfo.mFaceUrl);
			cv.put(UserLoginDB.FILEDS[9], userinfo.mCoins);
			cv.put(UserLoginDB.FILEDS[10], userinfo.mGender);
			cv.put(UserLoginDB.FILEDS[11], userinfo.mBirthDay);
			cv.put(UserLoginDB.FILEDS[12], userinfo.mHasExp);
			cv.put(UserLoginDB.FILEDS[13], userinfo.mCity);
			cv.put(UserLoginDB.FILEDS[14], userinfo.mNeedExp);
			cv.put(UserLoginDB.FILEDS[15], userinfo.mTeliphoneNum);
			cv.put(UserLoginDB.FILEDS[16], userinfo.mNewFanWallUnreadCount);
			cv.put(UserLoginDB.FILEDS[17], userinfo.mRoomID);
			cv.put(UserLoginDB.FILEDS[18], userinfo.mNextShow);
			cv.put(UserLoginDB.FILEDS[19], userinfo.mPostUrl);
			cv.put(UserLoginDB.FILEDS[20], userinfo.mLogined);
			cv.put(UserLoginDB.FILEDS[21], userinfo.mBanSpeak);
			cv.put(UserLoginDB.FILEDS[22], userinfo.mKickOut);
			cv.put(UserLoginDB.FILEDS[23], userinfo.mAttention);
			
			
			
			
			String tabname = UserLoginDB.TABLE_NAMELOGIN_WAY_YOUKU;

			// insert returns the new row id, or -1 on failure; the log line prints that row id.
			long icow = db.insert(tabname, null, cv);
			if (icow != -1) {
				Log.d(TAG, "insert data success. in colnum:" + icow + ".");
				bres = true;
			}
			else {
				Log.e(TAG, "insert data failed.");
			}
		}
		catch ( Exception e){
			Log.e(TAG, "insertData crashed:" + e.getMessage());
		}
		
	
		
		return bres;
	}
	

	public boolean updateValue(long uid, int pos, long newValue) {
		boolean bres = false;

		SQLiteDatabase db = mUserDataDB.getWritableDatabase();

		try {
			String tabname = UserLoginDB.TABLE_NAMELOGIN_WAY_YOUKU;
			ContentValues values = new ContentValues();
			// pos indexes UserLoginDB.FILEDS; a value outside it throws inside the try, is logged
			// and gives false.
			values.put(UserLoginDB.FILEDS[pos], newValue);
			String[] args = { String.valueOf(uid) };

			long icow = db.update(tabname, values, "uid=?", args);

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
	 * Same as the long overload, but for int columns.
	 */
	public boolean updateValue(long uid, int pos, int newValue) {
		boolean bres = false;

		SQLiteDatabase db = mUserDataDB.getWritableDatabase();

		try {
			String tabname = UserLoginDB.TABLE_NAMELOGIN_WAY_YOUKU;
			ContentValues values = new ContentValues();
			values.put(UserLoginDB.FILEDS[pos], newValue);
			String[] args = { String.valueOf(uid) };

			long icow = db.update(tabname, values, "uid=?", args);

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
	 * String version; a null newValue writes NULL into the column.
	 */
	public boolean updateValue(long uid, int pos, String newValue) {
		boolean bres = false;

		SQLiteDatabase db = mUserDataDB.getWritableDatabase();

		try {
			String tabname = UserLoginDB.TABLE_NAMELOGIN_WAY_YOUKU;
			ContentValues values = new ContentValues();
			values.put(UserLoginDB.FILEDS[pos], newValue);
			String[] args = { String.valueOf(uid) };

			long icow = db.update(tabname, values, "uid=?", args);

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
	 * Writes only the type, token and secret key of the row with userInfo.mUserID, with no check
	 * for -1 or empty values, so empty strings replace the stored ones.
	 */
	public boolean updateUserInfoToDB(UserInfo userInfo) {
		boolean ret = false;
		SQLiteDatabase db = mUserDataDB.getWritableDatabase();

		try {
			String tabName = UserLoginDB.TABLE_NAMELOGIN_WAY_YOUKU;
			ContentValues values = new ContentValues();
			values.put(UserLoginDB.FILEDS[1], userInfo.mUserType);
			values.put(UserLoginDB.FILEDS[2], userInfo.mToken);
			values.put(UserLoginDB.FILEDS[3], userInfo.mSecretKey);
			String[] args = { String.valueOf(userInfo.mUserID) };

			long icow = db.update(tabName, values, "uid=?", args);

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
