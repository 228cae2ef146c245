/*
 * Holds app-wide switches and share and topic strings in one process-wide instance. getInstance
 * lazily creates an empty instance with double-checked locking. updateData swaps in a whole new
 * object and records the time under "last_pull_time". pullGlobalInfo first applies any JSON cached
 * under "GLOBALINFO", then requests fresh data with a GlobalInfoCallback. pullGlobalInfoInterval
 * calls pullGlobalInfo only once the given gap has passed since that recorded time.
 */
package com.youku.crazytogether.app.constants;

import android.content.Context;
import android.text.TextUtils;

import com.support.task.scheduler.DelayedTaskScheduler;
import com.youku.crazytogether.app.components.utils.PreferenceUtils;
import com.youku.laifeng.libcuteroom.http.LFHttpClientSpec;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.json.JsonParser;

import java.io.Serializable;

public class GlobalInfo implements Serializable {
    public String liveRedpack = "false"; // 直播间红包的开关
    public String liveGift = "true"; // 直播间礼物的开关
    public boolean switchVariety = false;    
    public boolean switchPhoneLive = true;
	public String liveTopic;
	public String otherCps;

	public String weixinCps;

	public String weiboCps;

	public String userShareTopic;

	public String liveTopicWithTheme;

	public String varietyUrl;
	
	public String liveTitle;

	public String ratio;

	public String sharePraiseWin;

	public String shareRedPackets;

	public String userShareTopicWithTheme;

	

	/**
	 * volatile, so a thread that sees a non-null instance also sees it fully built, which the
	 * double-checked locking in getInstance relies on.
	 */
	private static volatile GlobalInfo instance = null;

	private GlobalInfo() {
	}
	

	public static GlobalInfo getInstance() {
		if (null == instance) {
			synchronized (GlobalInfo.class) {
				if (null == instance) {
					instance = new GlobalInfo();
				}
			}
		}
		return instance;
	}
	

	// Set the data by the instance.
	public static synchronized void updateData(Context context, GlobalInfo model) {
		if(instance != null) {
			instance = null;
		}
		instance = model;
		// The time is recorded on every update, including one loaded from the cache, so the
		// interval check measures from the last applied config.
		PreferenceUtils.put(context, "last_pull_time", System.currentTimeMillis());
	}

	
	/*
	 * Pull and update global configuration information.
	 */
	public static void pullGlobalInfoInterval(final Context context, long gap) {
		// With no stored time the default is now, so the difference is about 0 and nothing is
		// pulled unless gap is 0 or less. Example: stored 1,000, now 61,000, gap 60,000 gives
		// 60,000 >= 60,000, so it pulls.
		long lastPullTime = (Long) PreferenceUtils.get(context, "last_pull_time",
				System.currentTimeMillis());
		long now = System.currentTimeMillis();
		if (now - lastPullTime >= gap) {
			pullGlobalInfo(context);
		}
	}

	
	public static void pullGlobalInfo(final Context context) {
		final String infoJson = PreferenceUtils.getString(context, "GLOBALINFO","");
		if (!TextUtils.isEmpty(infoJson)) {
			// The cached config is applied before the request, so callers see the last-known
			// values even if the request does not succeed.
			GlobalInfo formerModel = JsonParser.parse(infoJson, GlobalInfo.class);
			updateData(context, formerModel);
		}
		LFHttpClientSpec.getInstance().getSync(null, ApiUrls.getInstance().globalInfoUrl, null, new GlobalInfoCallback(context));
	}
	

	static DelayedTaskScheduler helper = new DelayedTaskScheduler();
	static int counter = 0;  
}
