/*
 * Persists two per-version values in the one private preferences file named by KEY_NAME_IGNORE:
 * the don't-remind flag and the DownloadManager id of the queued update. Keys join a prefix with
 * the version code; for example, versionCode 120 gives "ignore_120" and "downloadId_120". Writes
 * use apply, which saves in the background.
 */
package com.youku.laifeng.usercontent.versionupdate;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionUpdateSPUtil {
	public static final String KEY_NAME_IGNORE = "lf_sp_new_version";
	private Context context;

	public VersionUpdateSPUtil(Context context) {
		this.context = context;
	}

	/**
	 * 记录新版本信息不再提示
	 * @param versionCode
	 * @param ignore
     */
	public void writeIgnore(int versionCode, boolean ignore) {
		SharedPreferences mPreferences = context.getSharedPreferences(KEY_NAME_IGNORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean("ignore_" + versionCode, ignore).apply();
	}

	/**
	 * 下次启动程序，是否显示新版本更新
	 * @param versionCode
	 * @return
     */
	public boolean readIgnore(int versionCode){
		SharedPreferences mPreferences = context.getSharedPreferences(KEY_NAME_IGNORE, Context.MODE_PRIVATE);
		// Defaults to false, so a version never ticked is always offered.
		return mPreferences.getBoolean("ignore_"+versionCode,false);
	}
	/**
	 * 记录下载到下载队列的Id
	 * @param versionCode
	 * @param downloadId
     */
	public void writeDownloadId(int versionCode, long downloadId) {
		SharedPreferences mPreferences = context.getSharedPreferences(KEY_NAME_IGNORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putLong("downloadId_" + versionCode, downloadId).apply();
	}

	/**
	 * 获得下载队列的Id
	 * @param versionCode
	 * @return
     */
	public long readDownloadId(int versionCode) {
		SharedPreferences mPreferences = context.getSharedPreferences(KEY_NAME_IGNORE, Context.MODE_PRIVATE);
		// -1 marks that no download id is stored; callers test for it.
		return mPreferences.getLong("downloadId_" + versionCode, -1);
	}
}
