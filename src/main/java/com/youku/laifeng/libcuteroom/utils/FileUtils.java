/*
 * Resolves the app's folders under external storage, creates them when missing, and reads and
 * writes small text files there and in the app's private storage. Each directory getter uses a
 * name set through a setter if there is one, or else a fixed default. It builds that folder under
 * the main folder returned by getMainDirPath, creates it with mkdirs if needed, stores the path in
 * an instance field and returns it. Login data, the key/token pair and history are kept in private
 * files opened through LibAppApplication, and only the key file is guarded by the read-write lock.
 * Medal, advert and anchor-report JSON are written as whole files and read back by joining their
 * lines. parseFileByStream saves a downloaded stream under a hashed name by way of a temporary
 * file.
 */
package com.youku.laifeng.libcuteroom.utils;

import com.youku.laifeng.baseutil.utils.SecurityMD5;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.sword.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
* 文件系统
 */
public class FileUtils {
	private final static String TAG = FileUtils.class.getSimpleName();

	/**
	 * 日志文件名
	 */
	private static String mLogFileName = null;

	/**
	 * Computed once, when the class is initialised, so every path below is rooted at the external
	 * storage directory that existed at that moment.
	 */
	public static final String PATH_SD_CARD = Environment
			.getExternalStorageDirectory().toString();

	/**
	 * Guards only the private "key" file: writekey takes the write lock and readkey takes the read
	 * lock, so a reader never sees a half-written pair. The other files use no lock, or rely only
	 * on the synchronized keyword of their methods.
	 */
	private static final ReadWriteLock mLock = new ReentrantReadWriteLock();

	/**
	 * Created lazily by getInstance; the static helpers also call getInstance() to reach
	 * closeQuietly.
	 */
	private static FileUtils mInstance = null;
	private static final Object mMutex = new Object();

	// 根目录
	private static final String MAIN_DIR_NAME = "garbeto";

	// 子目录
	private static final String IMAGE_DIR_NAME = "image";
	private static final String UPDATE_DIR_NAME = "update";
	private static final String HEAD_DIR_NAME = "head";
	private static final String GARBETO_LOG_DIR_NAME = "GarbetoLog";
	private static final String GIFTS_DIR_NAME = "gifts";
	private static final String GIFT_RESOURCES_NAME = "Resources";
	private static final String GIFT_ZIP_RESOURCES_NAME = "ZipResources";
	private static final String UGCCOMPRESS_RESOURCES_NAME = "UgcCompressFile";
	private static final String SPLASH_DIR_NAME = "splash";
	private static final String ANCHOR_REPORT_SET_NAME = "AnchorReport";
	private static final String LEVEL_NAME = "levelSource";
	private static final String SPLASH_SET_NAME = "advert";

	// 勋章
	private static final String MEDAL_DIR_NAME = "Medal";
	private static final String GOLD_MASTER_MEDAL_FILE_NAME = "GoldMasterMedal";
	private static final String ACTIVE_MEDAL_FILE_NAME = "ActiveMedal";
	private static final String GOLD_MASTER_MEDAL_SIGN_FILE_NAME = "GoldMasterMedalSign";
	private static final String ACTIVE_MEDAL_SIGN_FILE_NAME = "ActiveMedalSign";

	// 粉丝墙
	private static final String FANS_WALL_DIR_NAME = "fans_wall";
	private static final String FANS_WALL_SHOW_DIR_NAME = "GarbetoShow";

	/**
	 * Static and shared by every caller. It is null by default, which means getMainDirPath falls
	 * back to MAIN_DIR_NAME. The medal methods replace it with "Crazy Together" when it is empty,
	 * and that also moves the folder that getMainDirPath returns from then on.
	 */
	private static String CustomMainDirName = null;
	/**
	 * These fields hold the last path each getter returned. Every getter rebuilds and overwrites
	 * its field on each call, so the stored values are never read back to build a path.
	 */
	private String CustomMainDir = null;

	private String CustomImageDir = null;
	private String CustomUpdateDir = null;
	private String CustomHeadDir = null;

	private String CustomGiftsDir = null;
	private String CustomGiftResourcesDir = null;
	private String CustomGiftZipResourcesDir = null;
	private String CustomUGCCompressResourcesDir = null;
	private String CustomSplashsDir = null;
	private String CustomAnchorReportDir = null;
	private String CustomLevelResourcesDir = null;
	private String CustomLogDir = null;

	/**
	 * Per-subfolder name overrides. When a field is null, its getter uses the matching constant. A
	 * name set later only changes the result of later getter calls.
	 */
	private String CustomImageDirName = null;
	private String CustomUpdateDirName = null;
	private String CustomHeadDirName = null;

	private String CustomGiftsDirName = null;
	private String CustomGiftResourcesDirName = null;
	private String CustomGiftZipResourcesDirName = null;
	private String CustomUGCCompressResourcesDirName = null;
	private String CustomSplashDirName = null;
	private String CustomAnchorReportDirName = null;
	private String CustomLevelResourcesDirName = null;
	private String CustomFansWallDirName = null;
	private String CustomLogDirName = null;

	public void setCustomLevelResourcesDirName(String customLevelResourcesDirName) {
		CustomLevelResourcesDirName = customLevelResourcesDirName;
	}

	/* Singleton */
	private FileUtils() {

	}

	/**
	 * Checks the instance, then checks again inside the mMutex block, so two threads that race on
	 * the first call still end up sharing a single instance.
	 */
	public static FileUtils getInstance() {
		if (mInstance == null) {
			synchronized (mMutex) {
				if (mInstance == null) {
					mInstance = new FileUtils();
				}
			}
		}
		return mInstance;
	}

	public void setCustomMainDirName(String mainDirName) {
		CustomMainDirName = mainDirName;
	}

	public void setCustomImageDirName(String imageDirName) {
		CustomImageDirName = imageDirName;
	}

	public void setCustomUpdateDirName(String updateDirName) {
		CustomUpdateDirName = updateDirName;
	}

	public void setCustomHeadDirName(String headDirName) {
		CustomHeadDirName = headDirName;
	}

	public void setCustomGiftsDirName(String giftsDirName) {
		CustomGiftsDirName = giftsDirName;
	}

	public void setGiftResourcesDirName(String giftResourcesDirName) {
		CustomGiftResourcesDirName = giftResourcesDirName;
	}

	public void setGiftZipResourcesDirName(String giftZipResourcesDirName) {
		CustomGiftZipResourcesDirName = giftZipResourcesDirName;
	}

	/**
	 * Returns whatever getSplashDirPath or setCustomSplashsDir last stored there, and null before
	 * either has run.
	 */
	public String getCustomSplashsDir() {
		return CustomSplashsDir;
	}

	/**
	 * Whatever is stored here is overwritten the next time getSplashDirPath runs.
	 */
	public void setCustomSplashsDir(String customSplashsDir) {
		CustomSplashsDir = customSplashsDir;
	}

	public String getCustomSplashDirName() {
		return CustomSplashDirName;
	}

	public void setCustomSplashDirName(String customSplashDirName) {
		CustomSplashDirName = customSplashDirName;
	}

	public void setCustomAnchorReportDirName(String customAnchorReportDirName) {
		CustomAnchorReportDirName = customAnchorReportDirName;
	}

	/**
	 * 获取根目录,返回绝对路径
	 */
	public synchronized String getMainDirPath() {
		// The shared base of most getters below. Because it is synchronized on the instance, the
		// other synchronized instance getters can call it while already holding that same monitor.
		File file;

		if (CustomMainDirName == null)
			file = new File(PATH_SD_CARD + File.separator + MAIN_DIR_NAME);
		else
			file = new File(PATH_SD_CARD + File.separator + CustomMainDirName);

		// A plain file that already sits at this path fails the check, and mkdirs then fails
		// quietly; the path is returned either way, with no sign of the failure.
		if (file.exists() && file.isDirectory()) {
			CustomMainDir = file.getPath();
			return CustomMainDir;
		} else {
			file.mkdirs();
			CustomMainDir = file.getPath();
			return CustomMainDir;
		}

	}

	/**
	 * 获取粉丝墙图片存储路径,返回绝对路径
	 */
	public synchronized String getFansWallDirPath() {
		// Always built from MAIN_DIR_NAME, so unlike getMainDirPath this folder stays under the
		// default root even after setCustomMainDirName.
		File file = new File(PATH_SD_CARD + File.separator + MAIN_DIR_NAME + File.separator + FANS_WALL_DIR_NAME);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getPath();
	}

	public static synchronized String getFansWallShowDirName() {
		// Static synchronized, so it locks the class object and not the singleton. It therefore
		// does not exclude the instance getters from running at the same time.
		File file = new File(PATH_SD_CARD + File.separator + MAIN_DIR_NAME + File.separator + FANS_WALL_SHOW_DIR_NAME);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getPath();
	}

	/**
	 * 获取图片存放目录,返回绝对路径
	 */
	public synchronized String getImageDirPath() {
		File file;
		// Same pattern as every other getter: custom name or default, under getMainDirPath(),
		// created if missing, cached, returned. Example: with no custom names set, the result is
		// PATH_SD_CARD/garbeto/image.
		if (CustomImageDirName == null)
			file = new File(getMainDirPath() + File.separator + IMAGE_DIR_NAME);
		else
			file = new File(getMainDirPath() + File.separator
					+ CustomImageDirName);

		if (file.exists() && file.isDirectory()) {
			CustomImageDir = file.getPath();
			return CustomImageDir;
		} else {
			file.mkdirs();
			CustomImageDir = file.getPath();
			return CustomImageDir;
		}
	}

	/**
	 * 获取更新存放apk目录,返回绝对路径
	 */
	public synchronized String getUpdateDirPath() {
		File file;
		if (CustomUpdateDirName == null)
			file = new File(getMainDirPath() + File.separator + UPDATE_DIR_NAME);
		else
			file = new File(getMainDirPath() + File.separator
					+ CustomUpdateDirName);

		if (file.exists() && file.isDirectory()) {
			CustomUpdateDir = file.getPath();
			return CustomUpdateDir;
		} else {
			file.mkdirs();
			CustomUpdateDir = file.getPath();
			return CustomUpdateDir;
		}

	}

	/**
	 * 获取头像存放目录,返回绝对路径
	 */
	public synchronized String getHeadDirPath() {
		File file;
		if (CustomHeadDirName == null)
			file = new File(getMainDirPath() + File.separator + HEAD_DIR_NAME);
		else
			file = new File(getMainDirPath() + File.separator
					+ CustomHeadDirName);

		if (file.exists() && file.isDirectory()) {
			CustomHeadDir = file.getPath();
			return CustomHeadDir;
		} else {
			file.mkdirs();
			CustomHeadDir = file.getPath();
			return CustomHeadDir;
		}

	}

	/**
	 * 在根目录下创建szlm.txt文件
	 */
	public synchronized void createSZLMFile() {

		try {
			// createNewFile returns false and leaves an existing file untouched, so repeated calls
			// are harmless; any exception is printed and swallowed.
			new File(getMainDirPath() + File.separator + "szlm.txt").createNewFile();
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	/**
	 * 判断（createSZLMFile）文件是否存在
	 */
	public synchronized boolean isSZLMFileExist() {
		try {
			// True only for a regular file; a folder named szlm.txt counts as absent.
			File file = new File(getMainDirPath(), "szlm.txt");
			if (file.exists() && !file.isDirectory()) {
				return true;
			} else {
				return false;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;

	}

	// 得到log日志文件路径
	public synchronized String getLogFilePath() {
		// The file name is fixed on the first call and reused for the whole process. For example,
		// currentTimeMillis 123456789 gives ".../GarbetoLog/log_123456789.txt". The file itself is
		// not created here.
		if (StringUtils.isEmpty(mLogFileName)) {
			File file = new File(getLogDirPath(), "log_"
					+ System.currentTimeMillis() + ".txt");
			mLogFileName = file.getAbsolutePath();

		}
		return mLogFileName;
	}

	// 获取日志目录
	private synchronized String getLogDirPath() {
		File file;
		// Private and used only by getLogFilePath. CustomLogDirName has no setter in this class,
		// so the default GarbetoLog name is the one used here.
		if (CustomLogDirName == null)
			file = new File(getMainDirPath(), GARBETO_LOG_DIR_NAME);
		else
			file = new File(getMainDirPath(), CustomLogDirName);

		if (file.exists() && file.isDirectory()) {
			CustomLogDir = file.getPath();
			return CustomLogDir;
		} else {
			file.mkdirs();
			CustomLogDir = file.getPath();
			return CustomLogDir;
		}

	}


	/**
	 * 获取礼物图片存放目录
	 */
	public synchronized String getGiftsDirPath() {
		File file;
		if (CustomGiftsDirName == null)
			file = new File(getMainDirPath(), GIFTS_DIR_NAME);
		else
			file = new File(getMainDirPath(), CustomGiftsDirName);

		if (file.exists() && file.isDirectory()) {
			CustomGiftsDir = file.getPath();
			return CustomGiftsDir;
		} else {
			file.mkdirs();
			CustomGiftsDir = file.getPath();
			return CustomGiftsDir;
		}

	}

	/**
	 * 获取用户及主播等级信息存放目录
	 */
	private synchronized String getLevelResourcesDirPath() {
		File file;
		// Parent folder for getUserlevelDirPath and getAnchorlevelDirPath. For example, with the
		// defaults this resolves to PATH_SD_CARD/garbeto/levelSource/UserLevel.
		if (CustomLevelResourcesDirName == null)
			file = new File(getMainDirPath() + File.separator + LEVEL_NAME);
		else
			file = new File(getMainDirPath() + File.separator
					+ CustomLevelResourcesDirName);
		if (file.exists() && file.isDirectory()) {
			CustomLevelResourcesDir = file.getPath();
			return CustomLevelResourcesDir;
		} else {
			file.mkdirs();
			CustomLevelResourcesDir = file.getPath();
			return CustomLevelResourcesDir;
		}
	}

	public synchronized String getUserlevelDirPath() {
		// Creates the whole chain if needed, because getLevelResourcesDirPath has already made its
		// parent.
		File file = new File(getLevelResourcesDirPath() + File.separator + "UserLevel");
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		return file.getPath();
	}

	public synchronized String getAnchorlevelDirPath() {
		File file = new File(getLevelResourcesDirPath() + File.separator + "AnchorLevel");
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		return file.getPath();
	}

	/**
	 * 获取礼物资源存放目录
	 */
	public synchronized String getGiftResourcesDirPath() {
		File file;
		if (CustomGiftResourcesDirName == null)
			file = new File(getMainDirPath() + File.separator
					+ GIFT_RESOURCES_NAME);
		else
			file = new File(getMainDirPath() + File.separator
					+ CustomGiftResourcesDirName);
		if (file.exists() && file.isDirectory()) {
			CustomGiftResourcesDir = file.getPath();
			return CustomGiftResourcesDir;
		} else {
			file.mkdirs();
			CustomGiftResourcesDir = file.getPath();
			return CustomGiftResourcesDir;
		}

	}

	/**
	 * 获取礼物资源压缩存放目录
	 */
	public synchronized String getGiftZipResourcesDirPath() {
		File file;
		if (CustomGiftZipResourcesDirName == null)
			file = new File(getMainDirPath() + File.separator
					+ GIFT_ZIP_RESOURCES_NAME);
		else
			file = new File(getMainDirPath() + File.separator
					+ CustomGiftZipResourcesDirName);
		if (file.exists() && file.isDirectory()) {
			CustomGiftZipResourcesDir = file.getPath();
			return CustomGiftZipResourcesDir;
		} else {
			file.mkdirs();
			CustomGiftZipResourcesDir = file.getPath();
			return CustomGiftZipResourcesDir;
		}

	}

	/**
	 * 获取录制Ugc压缩中间文件目录
	 */
	public synchronized String getUGCCompressResourcesDirPath() {
		File file;
		if (CustomUGCCompressResourcesDirName == null)
			file = new File(getMainDirPath() + File.separator
					+ UGCCOMPRESS_RESOURCES_NAME);
		else
			file = new File(getMainDirPath() + File.separator
					+ CustomUGCCompressResourcesDirName);
		if (file.exists() && file.isDirectory()) {
			CustomUGCCompressResourcesDir = file.getPath();
			return CustomUGCCompressResourcesDir;
		} else {
			file.mkdirs();
			CustomUGCCompressResourcesDir = file.getPath();
			return CustomUGCCompressResourcesDir;
		}

	}

	/**
	 * Runs a ContentResolver query with no projection and reads column index 1 of the first row as
	 * the path. The result is null when the query returns no cursor, the cursor has no rows, or it
	 * has only one column. The cursor is closed in finally on every path.
	 */
	public synchronized String UriToPath(Uri uri) {
		ContentResolver resolver = LibAppApplication.getInstance()
				.getContentResolver();
		Cursor cursor = resolver.query(uri, null, null, null, null);
		if (cursor == null) {
			return null;
		}
		String strRingPath = null;
		try {
			// moveToFirst must come first; without it getString would read from before the first
			// row.
			if (cursor.moveToFirst() && cursor.getColumnCount() > 1) {
				strRingPath = cursor.getString(1);
			}
		} finally {
			cursor.close();
		}
		return strRingPath;
	}

	/**
	 * 获取开屏广告表数据存放目录
	 */
	public synchronized String getSplashDirPath() {
		File file;
		if (CustomSplashDirName == null)
			file = new File(getMainDirPath() + File.separator + SPLASH_DIR_NAME);
		else
			file = new File(getMainDirPath() + File.separator
					+ CustomSplashDirName);
		if (file.exists() && file.isDirectory()) {
			CustomSplashsDir = file.getPath();
			return CustomSplashsDir;
		} else {
			file.mkdirs();
			CustomSplashsDir = file.getPath();
			return CustomSplashsDir;
		}

	}

	/**
	 * 获取主播数据表数据存放目录
	 */
	public synchronized String getAnchorReportDirPath() {
		File file;

		if (CustomAnchorReportDirName == null)
			file = new File(getMainDirPath() + File.separator
					+ ANCHOR_REPORT_SET_NAME);
		else
			file = new File(getMainDirPath() + File.separator
					+ CustomAnchorReportDirName);

		if (file.exists() && file.isDirectory()) {
			CustomAnchorReportDir = file.getPath();
			return CustomAnchorReportDir;
		} else {
			file.mkdirs();
			CustomAnchorReportDir = file.getPath();
			return CustomAnchorReportDir;
		}

	}


	/**
	 * A zero-length file is reported as missing, so an empty leftover counts as "not there yet".
	 */
	public boolean isFileExists(String path) {
		File file = new File(path);
		return file.exists() && file.isFile() && file.length() != 0;
	}

	// 写入本地文件data登录信息保存
	public static void writeData(String DATA_ID, String DATA_NICKNAME,
			String DATA_FACE_URL, String DATA_NOBLE_LEVEL,
			String DATA_HAS_EXP, String DATA_NEED_EXP,
			String DATA_ANCHOR_LEVEL, String DATA_IS_ANCHOR,
			String DATA_LOGINED, String DATA_COINS, 
			String DATA_BAN_SPEAK,String DATA_KICK_OUT, 
			String DATA_GENDER, String DATA_CITY,
			String DATA_BIRTHDAY, String DATA_POST_URL,
			String DATA_ATTENTION, String DATA_NEW_FEEDS,
			String DATA_TEL_PHONE, String DATA_ROOM_ID,
			String DATA_NEXT_SHOW)
	{
		// Overwrites the private file "data" with all 21 values joined by commas, in exactly the
		// order readData's callers index them. A value that itself contains a comma shifts every
		// later index by one, and a null argument is written as the text "null".
		FileOutputStream outStream = null;
		try {
			outStream = LibAppApplication.getInstance().openFileOutput("data",Context.MODE_PRIVATE);

			outStream.write((DATA_ID + "," + DATA_NICKNAME	
					+ "," + DATA_FACE_URL + "," + DATA_NOBLE_LEVEL
					+ "," + DATA_HAS_EXP + "," + DATA_NEED_EXP 
					+ "," + DATA_ANCHOR_LEVEL + "," + DATA_IS_ANCHOR 
					+ "," + DATA_LOGINED + "," + DATA_COINS 
					+ "," + DATA_BAN_SPEAK + "," + DATA_KICK_OUT
					+ "," + DATA_GENDER + "," + DATA_CITY 
					+ "," + DATA_BIRTHDAY + "," + DATA_POST_URL 
					+ "," + DATA_ATTENTION + "," + DATA_NEW_FEEDS
					+ "," + DATA_TEL_PHONE + "," + DATA_ROOM_ID
					+ "," + DATA_NEXT_SHOW).getBytes());
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is already closed on success; closing again here covers the case where
			// write threw before the close call.
			getInstance().closeQuietly(outStream);
		}

	}

	// 清除本地文件data中的登录信息
	public static void clearData() {
		try {
			// Truncates "data" to zero bytes instead of deleting it. After this call, readData
			// returns a one-element array holding an empty string rather than null.
			FileOutputStream outStream = LibAppApplication.getInstance().openFileOutput("data",Context.MODE_PRIVATE);

			outStream.write("".getBytes());
			outStream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 读取登录信息
	public static String[] readData() {
		// Returns null if the file is missing, because openFileInput's FileNotFoundException is an
		// IOException and is caught below. Otherwise the whole file is read in 1024-byte chunks
		// and split on commas.
		String[] DATA = null;
		FileInputStream inStream = null;
		try {
			inStream = LibAppApplication.getInstance()
					.openFileInput("data");
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}


			byte[] content_byte = outStream.toByteArray();
			String content = new String(content_byte);
			// String.split drops trailing empty strings, so a record whose last fields are empty
			// comes back shorter than 21 entries.
			DATA = content.split(",");

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			getInstance().closeQuietly(inStream);
		}

		return DATA;

	}

	public void writekey(String key,String token){
		try {
			// The lock is acquired inside try; the finally unlock is reached only after lock() has
			// succeeded, since that is the first statement.
			mLock.writeLock().lock();
			FileOutputStream outStream = LibAppApplication.getInstance()
					.openFileOutput("key", Context.MODE_PRIVATE);
			outStream.write((key + "," + token).getBytes());
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			mLock.writeLock().unlock();
		}
	}

	public String getToken(){
		String[] data = readkey();
		// Valid only when the file split into exactly two parts. For example, "abc,xyz" gives
		// token "xyz", but a token that contains a comma yields three parts and so "".
		if(data != null && data.length == 2){
			return data[1];
		}else {
			return "";
		}
	}
	public String getSecretKey(){
		String[] data = readkey();
		// Uses the same two-part rule as getToken, returning the part before the comma.
		if(data != null && data.length == 2){
			return data[0];
		}else {
			return "";
		}
	}
	/**
	 * 读取当前保存的密钥和token
	 */
	public String[] readkey() {
		String[] content = null;
		FileInputStream inStream = null;
		ByteArrayOutputStream outStream = null;
		try {
			// Read lock, so several readers may run together but never alongside writekey.
			mLock.readLock().lock();
			File file = LibAppApplication.getInstance().getFileStreamPath("key");
			// A missing file returns null here, and finally still releases the read lock and
			// closes both streams. Both are null at that point, which closeQuietly ignores.
			if (!file.exists()) {
				return null;
			} else {
				inStream = LibAppApplication.getInstance()
						.openFileInput("key");
				outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}


				byte[] content_byte = outStream.toByteArray();
				String str =  new String(content_byte);
				// Not length-checked here; getToken and getSecretKey reject anything but two
				// parts.
				content = str.split(",");
				return content;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			closeQuietly(inStream);
			closeQuietly(outStream);
			// Released last, after both streams are closed, so the file is not rewritten while
			// this read is still using it.
			mLock.readLock().unlock();
		}
		return content;
	}

	/**
	 * A null argument is a no-op, which lets callers pass streams that were never opened. Close
	 * failures are printed and not rethrown.
	 */
	public void closeQuietly(Closeable c) {
		try {
			if(c != null){
				c.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	public static void updateHistory(String updatedHistory){
		
		try {
			// Replaces the private "history" file with the given text; the inner finally closes
			// the stream even when write fails.
			FileOutputStream outStream = LibAppApplication.getInstance().openFileOutput("history",Context.MODE_PRIVATE);
			
			try {
				outStream.write(updatedHistory.getBytes());
			} finally {
				outStream.close();
			}
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String getHistory(){
		try {
			// Returns the full file contents, or null when the file has never been written or
			// reading fails.
			FileInputStream inStream = LibAppApplication.getInstance()
					.openFileInput("history");
			try {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				
				
				byte[] content_byte = outStream.toByteArray();
				return new String(content_byte);
			} finally {
				inStream.close();
			}
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean saveAdvertJsonDataToSd(String dirPath,
			String jsonSrc) {
		// An empty or null jsonSrc returns false without touching the disk.
		if (!TextUtils.isEmpty(jsonSrc)) {
			boolean flag = false;
			File f = new File(dirPath);
			if (!f.exists()) {
				f.mkdirs();
			}
			// Always overwrites the single file "advert" in dirPath, because the stream is opened
			// with append set to false.
			File file = new File(f.getAbsolutePath(), SPLASH_SET_NAME);
			try {
				FileOutputStream fos = new FileOutputStream(file, false);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				bos.write(jsonSrc.getBytes());
				bos.flush();
				bos.close();
				fos.close();
				flag = true;
			} catch (IOException e) {
			}
			return flag;

		}
		return false;
	}

	public static String readAdvertJsonDataFromSd(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		StringBuffer sb = new StringBuffer("");
		File file = new File(dir.getAbsolutePath(), SPLASH_SET_NAME);
		if (file.exists()) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)));
				String s = null;
				// readLine strips line breaks, so multi-line content comes back joined into one
				// line; a missing file yields "".
				while ((s = br.readLine()) != null) {
					sb.append(s);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				getInstance().closeQuietly(br);
			}

		}
		return sb.toString();
	}
	
	public static boolean saveAnchorReportJsonDataToSd(String dirPath,
			String anchorID, String jsonSrc) {
		if (!TextUtils.isEmpty(jsonSrc)) {
			boolean flag = false;
			File f = new File(dirPath);
			if (!f.exists()) {
				f.mkdirs();
			}
			// One file per anchor. For example, anchorID "42" writes AnchorReport_42 inside
			// dirPath.
			File file = new File(f.getAbsolutePath(), ANCHOR_REPORT_SET_NAME
					+ "_" + anchorID);
			try {
				FileOutputStream fos = new FileOutputStream(file, false);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				bos.write(jsonSrc.getBytes());
				bos.flush();
				bos.close();
				fos.close();
				flag = true;
			} catch (IOException e) {

			}
			return flag;

		}
		return false;
	}

	public static String loadAnchorReportJsonDataFromSd(String dirPath,
			String anchorID) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		StringBuffer sb = new StringBuffer("");
		File file = new File(dir.getAbsolutePath(), ANCHOR_REPORT_SET_NAME
				+ "_" + anchorID);
		if (file.exists()) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)));
				String s = null;
				while ((s = br.readLine()) != null) {
					sb.append(s);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				getInstance().closeQuietly(br);
			}

		}
		return sb.toString();
	}

    public static synchronized boolean saveGoldMasterMedalJsonDataToSd(String jsonSrc) {
        if (!TextUtils.isEmpty(jsonSrc)) {
            boolean flag = false;
            File f;
            // Built from PATH_SD_CARD and CustomMainDirName directly rather than getMainDirPath().
            // Setting the default name here changes the static field for every later call.
            if (TextUtils.isEmpty(CustomMainDirName)) {
                CustomMainDirName = "Crazy Together";
            }
            f = new File(PATH_SD_CARD + File.separator + CustomMainDirName
                    + File.separator + "Medal");
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(f.getAbsolutePath(), GOLD_MASTER_MEDAL_FILE_NAME);
            // Writes only when the file does not exist yet. If it is already there, the new JSON
            // is not written and the method returns false.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    flag = write2File(file, jsonSrc);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return flag;
        }
        return false;
    }

    public static synchronized String getGoldMasterMedalJsonDataFromSd() {
        File f;
        if (TextUtils.isEmpty(CustomMainDirName)) {
            CustomMainDirName = "Crazy Together";
        }
        f = new File(PATH_SD_CARD + File.separator + CustomMainDirName
                + File.separator + "Medal");
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(f.getAbsolutePath(), GOLD_MASTER_MEDAL_FILE_NAME);
        // Returns "" when nothing has been saved, as readFromFile does for a missing file.
        return readFromFile(file);
    }

    public static synchronized boolean saveActiveMedalJsonDataToSd(String jsonSrc) {
        if (!TextUtils.isEmpty(jsonSrc)) {
            boolean flag = false;
            File f;
            if (TextUtils.isEmpty(CustomMainDirName)) {
                CustomMainDirName = "Crazy Together";
            }
            f = new File(PATH_SD_CARD + File.separator + CustomMainDirName
                    + File.separator + "Medal");
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(f.getAbsolutePath(), ACTIVE_MEDAL_FILE_NAME);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    flag = write2File(file, jsonSrc);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return flag;
        }
        return false;
    }

    public static synchronized String getActiveMasterMedalJsonDataFromSd() {
        File f;
        if (TextUtils.isEmpty(CustomMainDirName)) {
            CustomMainDirName = "Crazy Together";
        }
        f = new File(PATH_SD_CARD + File.separator + CustomMainDirName
                + File.separator + "Medal");
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(f.getAbsolutePath(), ACTIVE_MEDAL_FILE_NAME);
        return readFromFile(file);
    }


    public static synchronized boolean saveMedalSignDataToSd(String jsonSrc, int type) {
        if (!TextUtils.isEmpty(jsonSrc)) {
            boolean flag = false;
            File f;
            if (TextUtils.isEmpty(CustomMainDirName)) {
                CustomMainDirName = "Crazy Together";
            }
            f = new File(PATH_SD_CARD + File.separator + CustomMainDirName
                    + File.separator + "Medal");
            if (!f.exists()) {
                f.mkdirs();
            }
            String fileName;
            // Type 1 selects the gold master sign file, and any other value selects the active
            // one. The getter below uses the same choice.
            if (type == 1) {
                fileName = GOLD_MASTER_MEDAL_SIGN_FILE_NAME;
            } else {
                fileName = ACTIVE_MEDAL_SIGN_FILE_NAME;
            }
            File file = new File(f.getAbsolutePath(), fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    flag = write2File(file, jsonSrc);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return flag;
        }
        return false;
    }

    public static synchronized String getMedalSignDataFromSd(int type) {
        File f;
        if (TextUtils.isEmpty(CustomMainDirName)) {
            CustomMainDirName = "Crazy Together";
        }
        String fileName;
        if (type == 1) {
            fileName = GOLD_MASTER_MEDAL_SIGN_FILE_NAME;
        } else {
            fileName = ACTIVE_MEDAL_SIGN_FILE_NAME;
        }
        f = new File(PATH_SD_CARD + File.separator + CustomMainDirName
                + File.separator + "Medal");
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(f.getAbsolutePath(), fileName);
        return readFromFile(file);
    }

    /**
     * Overwrites the file; true only if writing and both closes complete without an IOException.
     */
    private static boolean write2File(File file, String jsonSrc) {
        boolean flag = false;
        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bos.write(jsonSrc.getBytes());
            bos.flush();
            bos.close();
            fos.close();
            flag = true;
        } catch (IOException e) {

        }
        return flag;
    }

    /**
     * Joins the lines without separators. A missing file, or a read failure after some lines,
     * returns whatever was gathered so far, possibly "".
     */
    private static String readFromFile(File file) {

        StringBuffer sb = new StringBuffer("");
        if (file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file)));
                String s = null;
                while ((s = br.readLine()) != null) {
                    sb.append(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                getInstance().closeQuietly(br);
            }

        }
        return sb.toString();
    }



	/**
	 * Streams the input to a temporary file named after a hash of the URL and then renames it, so
	 * a partly downloaded file never appears under its final name. Both the input stream and the
	 * output stream are closed here, even when the copy throws.
	 */
	public File parseFileByStream(InputStream in, String url, String savePath) throws IOException {
		byte[] buffer = new byte[2048];
		// Takes the part after the last slash and keeps its last extension. For example,
		// ".../a/b.png" gives postFix ".png", while ".../file" gives "". A URL with no slash uses
		// the whole string.
		String lastSegment = url.substring(url.lastIndexOf("/") + 1);
		String postFix = lastSegment.lastIndexOf(".") >= 0
				? lastSegment.substring(lastSegment.lastIndexOf(".")) : "";
		// Hashing the full URL means the same URL always maps to the same file name, so a second
		// download replaces the first.
		String fileName = SecurityMD5.ToMD5(url) + postFix;
		File dir = new File(savePath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		// 先写入临时文件,写完后再重命名
		File tmpFile = new File(dir,fileName + ".tmp");
		File realFile = new File(dir,fileName);
		// Opened outside try, so if it cannot be created the exception propagates and the input
		// stream is left for the caller to close.
		FileOutputStream fos = new FileOutputStream(tmpFile);
		try {
			int len = 0;
			while((len = in.read(buffer)) != -1){
				fos.write(buffer,0,len);
			}
			fos.flush();
		} finally {
			getInstance().closeQuietly(in);
			getInstance().closeQuietly(fos);
		}
		// The returned File points at the final name either way; callers should check that it
		// exists before using it.
		tmpFile.renameTo(realFile);
		return realFile;
	}
}
