/*
 * Typed getters and setters for app settings and small counters kept in the default
 * SharedPreferences. Each getInstance call builds a new wrapper, but every wrapper opens the same
 * default preferences file, so a value written through one is seen by all the others. Each setter
 * opens an editor, writes one key and applies it. Each getter returns a fixed default when its key
 * was never written. A daily counter pairs a stored day string with a resume count that resets
 * whenever the day changes.
 */
package com.youku.laifeng.baselib.support.storagedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.youku.laifeng.baselib.utils.LFBaseWidget;

public class CommonSettingRecode {

	/**
	 * Assigned only by getInstance; an instance made with the public constructor has null here and
	 * fails on its first accessor call.
	 */
	private SharedPreferences mPrefs;
	private final String RECODE_SETTING_NOTIFY = "setting.notifyrecive";
	private final String RECODE_SETTING_3G_VOICE = "setting.3g.voice";
	private final String RECODE_ATTENTION_COUNT = "attention.count";
	private final String RECODE_SETTING_USERGUIDE = "setting.userguide";
	private final String RECODE_LOGINED_USERNAME = "logined.user";
	private final String RECODE_LOGIC_FIRST_RUN = "logic.firstrun";
	private final String RECODE_LOGIC_RESTAPI_INDEX = "logic.restapi.index";

	private final String RECODE_SETTING_PLAY_ANIMATION = "setting.playanimation";

	private final String RECODE_REPORT_ACTIVITYRESUME = "report.activityresume";

	private final String RECODE_REPORT_ACTIVITYRESUME_TIMES = "report.activityresumetimes";

	private final String RECODE_SETTING_WRITELOG = "setting.writelog";
	private final String RECODE_SETTING_SHOWWRITELOG = "setting.showwritelog";

	private final String RECODE_SETTING_NEW_VERSION_GUIDE = "n_v_g";
	private final String RECODE_SETTING_NEW_VERSION_VIDEO_GUIDE = "n_v_g_v";

	// 上次登录用户的user code
	private final String RECODE_LAST_LOGIN_USER_CODE = "last.login.usercode";

	private final String PRIZE_FIRST_SHOW_TIPS = "prize_first_show_tips";

	private final String RECODE_LEAK = "switch_recode_leak";

	private final String RECODE_STREAM_ONLINE = "switch_stream_online";

	private final String RECODE_CAMERA_TOUCH_FOCUS = "switch_camera_touch_focus";

	private final String RECODE_SOPCAST_MUTE = "switch_sopcast_mute";

	private final String RECODE_MEDIACODEC_DEFINITION = "switch_mediacodec_definition";

	/** 美颜 **/
	private final String RECODE_FACE_BEAUTY = "switch_face_beauty";
	/** 美白 **/
	private final String RECODE_FACE_BEAUTY_WHITEN = "face_beauty_whiten";
	/** 磨皮 **/
	private final String RECODE_FACE_BEAUTY_SOFTEN = "face_beauty_soften";
	/** 大眼 **/
	private final String RECODE_FACE_BEAUTY_BIG_EYE = "face_beauty_big_eye";
	/** 瘦脸 **/
	private final String RECODE_FACE_BEAUTY_THIN_FACE = "face_beauty_thin_face";

	public CommonSettingRecode() {
	}

	@SuppressWarnings("static-access")
	public static CommonSettingRecode getInstance(Context context) {
		// A fresh object on every call; nothing is cached, and all shared state lives in the
		// preferences file.
		CommonSettingRecode instance = new CommonSettingRecode();
		instance.mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return instance;
	}

	/**
	 * Same as getInstance(Context) but uses the application context, so LFBaseWidget must already
	 * hold one.
	 */
	public static CommonSettingRecode getInstance() {
		CommonSettingRecode instance = new CommonSettingRecode();
		instance.mPrefs = PreferenceManager
				.getDefaultSharedPreferences(LFBaseWidget.getApplicationContext());
		return instance;
	}

	public void setOpenNotify(boolean isopen) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_NOTIFY, isopen);
		// apply() updates the in-memory map at once and writes to disk in the background, so a
		// read right after this already sees the new value.
		editor.apply();
	}

	public boolean isOpenWriteLog() {
		return mPrefs.getBoolean(RECODE_SETTING_WRITELOG, false);
	}

	public void setOpenWriteLog(boolean isopen) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_WRITELOG, isopen);
		editor.apply();
	}

	public boolean isShowWriteLog() {
		return mPrefs.getBoolean(RECODE_SETTING_SHOWWRITELOG, false);
	}

	public void setShowWriteLog(boolean isopen) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_SHOWWRITELOG, isopen);
		editor.apply();
	}

	public boolean isOpenNotify() {
		// Notifications count as on until the user turns them off.
		return mPrefs.getBoolean(RECODE_SETTING_NOTIFY, true);
	}

	public void setOpenLeak(boolean isopen) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_LEAK, isopen);
		editor.apply();
	}

	public boolean isOpenLeak() {
		return mPrefs.getBoolean(RECODE_LEAK, false);
	}
	
	public void setStreamOnline(boolean isOnline){
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_STREAM_ONLINE, isOnline);
		editor.apply();
	}
	public boolean isStreamOnline(){
		// Defaults to true, unlike the other switches here, which default to false.
		return mPrefs.getBoolean(RECODE_STREAM_ONLINE, true);
	}

	public void setCameraTouchFocus(boolean touchFocus) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_CAMERA_TOUCH_FOCUS, touchFocus);
		editor.apply();
	}

	public boolean isCameraTouchFocus() {
		return mPrefs.getBoolean(RECODE_CAMERA_TOUCH_FOCUS, false);
	}

	public void setSopCastMult(boolean mute) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SOPCAST_MUTE, mute);
		editor.apply();
	}

	public boolean isSopCastMute() {
		return mPrefs.getBoolean(RECODE_SOPCAST_MUTE, false);
	}
	
	public int getMediaCodecDefinition() {
		// 1 is returned until a definition has been stored.
		return mPrefs.getInt(RECODE_MEDIACODEC_DEFINITION, 1);
	}

	public void setMediaCodecDefinition(int definition) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt(RECODE_MEDIACODEC_DEFINITION, definition);
		editor.apply();
	}

	public void set3gVoice(boolean isopen) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_3G_VOICE, isopen);
		editor.apply();
	}

	public boolean is3gVoice() {
		return mPrefs.getBoolean(RECODE_SETTING_3G_VOICE, false);
	}

	public void setAttentionCount(int count) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt(RECODE_ATTENTION_COUNT, count);
		editor.apply();
	}

	public int getAttentionCount() {
		return mPrefs.getInt(RECODE_ATTENTION_COUNT, 0);
	}

	/** Whether an attention count is kept from an earlier run. */
	public boolean hasCache() {
		// Unlike getAttentionCount, this tells a stored 0 apart from a key that was never written.
		return mPrefs.contains(RECODE_ATTENTION_COUNT);
	}

	/** The attention count kept from an earlier run. */
	public int loadCache() {
		return getAttentionCount();
	}

	/** The splash (privacy consent and init) is shown until the first run has been marked over. */
	public boolean shouldShowSplash() {
		// Mirrors isFirstRun, so the splash stops showing once setRunnedMark has stored false.
		return isFirstRun();
	}

	public void setUserGuideOvered() {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_USERGUIDE, true);
		editor.apply();
	}

	public boolean isUserGuideOvered() {
		return mPrefs.getBoolean(RECODE_SETTING_USERGUIDE, false);
	}

	public void setLoginedUser(String user) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(RECODE_LOGINED_USERNAME, user);
		// commit() writes synchronously and blocks this thread until the disk write ends, unlike
		// the apply() calls elsewhere.
		editor.commit();
	}

	public String getLoginedUser() {
		// Returns the empty string, not null, when no user was stored.
		return mPrefs.getString(RECODE_LOGINED_USERNAME, "");
	}

	public void setRunnedMark() {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_LOGIC_FIRST_RUN, false);
		editor.apply();
	}

	public boolean isFirstRun() {
		// An absent key reads as true, so a new install counts as a first run until setRunnedMark
		// stores false.
		return mPrefs.getBoolean(RECODE_LOGIC_FIRST_RUN, true);
	}

	public void setLoginInfo(String userId) {
		SharedPreferences.Editor editor = mPrefs.edit();
		// The raw user id is the preference key, so it shares one namespace with the fixed keys
		// above, and any id string becomes a new key.
		editor.putBoolean(userId, false);
		editor.apply();
	}

	public boolean isFirstLogin(String userId) {
		// True for any id that setLoginInfo has not yet marked.
		return mPrefs.getBoolean(userId, true);
	}

	public void setLastLoginUserCode(String userCode) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(RECODE_LAST_LOGIN_USER_CODE, userCode);
		editor.apply();
	}
	
	public String getLastLoginUserCode(){
		return mPrefs.getString(RECODE_LAST_LOGIN_USER_CODE, "");
	}

	public void setRestApiIndex(int index) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt(RECODE_LOGIC_RESTAPI_INDEX, index);
		editor.apply();
	}

	public int getRestApiIndex() {
		// 100 is returned until an index has been stored.
		return mPrefs.getInt(RECODE_LOGIC_RESTAPI_INDEX, 100);
	}

	public void setPlayAnimation(boolean isPlay) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_PLAY_ANIMATION, isPlay);
		editor.apply();
	}

	public boolean isPlayAnimation() {
		return mPrefs.getBoolean(RECODE_SETTING_PLAY_ANIMATION, true);
	}

	/**
	 * Reports how many times addTodayUpdateCount has run today. On a day matching the stored one
	 * it returns the stored count plus one, so one add gives 1 and three adds give 3. On any other
	 * day it returns 0. It never writes.
	 */
	public int getTodayUpdateCount() {
		int times = 0;
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		// Year, month and day are joined with no separators or padding, and Time.month counts from
		// 0; this key must be built exactly as in addTodayUpdateCount for the two to match.
		String day = "" + year + month + date;
		String lastday = mPrefs.getString(RECODE_REPORT_ACTIVITYRESUME, "");
		if (day.equals(lastday)) {
			int daytimes = mPrefs.getInt(RECODE_REPORT_ACTIVITYRESUME_TIMES, 0);
			daytimes++;
			times = daytimes;
		}
		return times;
	}

	public void addTodayUpdateCount() {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		String day = "" + year + month + date;
		String lastday = mPrefs.getString(RECODE_REPORT_ACTIVITYRESUME, "");
		// Same day: the stored count goes up by one.
		if (day.equals(lastday)) {
			int daytimes = mPrefs.getInt(RECODE_REPORT_ACTIVITYRESUME_TIMES, 0);
			daytimes++;
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putInt(RECODE_REPORT_ACTIVITYRESUME_TIMES, daytimes);
			editor.apply();
		} else {

			// New day or first use: the day is stored and the count reset to 0. This counts the
			// first call, because getTodayUpdateCount adds one on read.
			SharedPreferences.Editor editorday = mPrefs.edit();
			editorday.putString(RECODE_REPORT_ACTIVITYRESUME, day);
			editorday.apply();

			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putInt(RECODE_REPORT_ACTIVITYRESUME_TIMES, 0);
			editor.apply();
		}
	}

	public void setNewVersionGuideState(boolean isGuided) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_NEW_VERSION_GUIDE, isGuided);
		editor.apply();
	}

	public boolean getNewVersionGuideState() {
		return mPrefs.getBoolean(RECODE_SETTING_NEW_VERSION_GUIDE, false);
	}

	public void setNewVersionVideoGuideState(boolean isGuided) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_SETTING_NEW_VERSION_VIDEO_GUIDE, isGuided);
		editor.apply();
	}

	public boolean getNewVersionVideoGuideState() {
		return mPrefs.getBoolean(RECODE_SETTING_NEW_VERSION_VIDEO_GUIDE, false);
	}

	public boolean isFirstTips() {
		return mPrefs.getBoolean(PRIZE_FIRST_SHOW_TIPS, true);
	}
	
	public void setPrizeTips(){
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(PRIZE_FIRST_SHOW_TIPS, false);
		editor.apply();
	}

	public void setFaceBeauty(boolean faceBeauty) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(RECODE_FACE_BEAUTY, faceBeauty);
		editor.apply();
	}

	public boolean isFaceBeauty() {
		return mPrefs.getBoolean(RECODE_FACE_BEAUTY, false);
	}
	
	public void setFaceWhiten(float whiten) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putFloat(RECODE_FACE_BEAUTY_WHITEN, whiten);
		editor.apply();
	}

	public float getFaceWhiten() {
		// -1 stands for no stored value, since the setter writes whatever float it receives. The
		// other three face getters use the same convention.
		return mPrefs.getFloat(RECODE_FACE_BEAUTY_WHITEN, -1);
	}

	public void setFaceSoften(float soften) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putFloat(RECODE_FACE_BEAUTY_SOFTEN, soften);
		editor.apply();
	}

	public float getFaceSoften() {
		return mPrefs.getFloat(RECODE_FACE_BEAUTY_SOFTEN, -1);
	}

	public void setFaceBigEye(float bigEye) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putFloat(RECODE_FACE_BEAUTY_BIG_EYE, bigEye);
		editor.apply();
	}

	public float getFaceBigEye() {
		return mPrefs.getFloat(RECODE_FACE_BEAUTY_BIG_EYE, -1);
	}

	public void setFaceThinFace(float thinFace) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putFloat(RECODE_FACE_BEAUTY_THIN_FACE, thinFace);
		editor.apply();
	}

	public float getFaceThinFace() {
		return mPrefs.getFloat(RECODE_FACE_BEAUTY_THIN_FACE, -1);
	}
}
