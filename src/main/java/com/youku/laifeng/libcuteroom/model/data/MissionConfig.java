/*
 * Holds the process-wide mission configuration. parseConfig takes the server's JSON, keeps its raw
 * parts, saves the sign and the full text to SharedPreferences, and rebuilds typed lists of
 * rewards, missions, achievements and tasks. The lookup methods then scan those lists by id or
 * level. Most of them return a copy, or an empty default when nothing matches. fetchConfig sends
 * the stored sign with the config request, so the sign saved by the last successful parse is the
 * one the next request carries. The nested Bean classes are the plain records the lists hold.
 */
package com.youku.laifeng.libcuteroom.model.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionConfig {
	/**
	 * Volatile, so the double-checked lazy creation in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private static volatile MissionConfig instance = null;
	private static final Object lock = new Object();
	private String unusedText = "", unusedTextTwo = "", sign = "";
	/**
	 * The last parsed response data object; reset clears it together with the three raw parts
	 * below.
	 */
	JSONObject data = null;

	private JSONArray rewardArray = null;
	private JSONArray confArray = null;
	private JSONObject taskObject = null;

	private List<BeanReward> rewards = new ArrayList<BeanReward>();
	private List<BeanMission> missions = new ArrayList<BeanMission>();
	/**
	 * Flattened from every mission's own achievement list in rebuildMissions, so achievement
	 * lookups need not walk the missions.
	 */
	private List<BeanAchievement> achievements = new ArrayList<BeanAchievement>();
	private List<BeanTask> tasks = new ArrayList<BeanTask>();
	OnConfigUpdateListener listener = null;
	/**
	 * Guards the SharedPreferences access below: one writer in saveConfig, and any number of
	 * readers in getSign and getConfigJson.
	 */
	private ReentrantReadWriteLock configLock = new ReentrantReadWriteLock();

	public static MissionConfig getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new MissionConfig();
				}
			}
		}
		return instance;
	}

	/**
	 * Drops only the raw JSON parts. The typed lists keep their contents until the next
	 * parseConfig rebuilds them.
	 */
	public void reset() {
		data = null;
		rewardArray = null;
		confArray = null;
		taskObject = null;
	}

	/**
	 * Does nothing for an empty string, for a body without response.data, or for malformed JSON,
	 * which is only logged; in each case the previous config stays in place. Otherwise the sign
	 * and the full original text are saved before the lists are rebuilt.
	 */
	public void parseConfig(String jsonStr) {
		if (StringUtils.isNotEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				JSONObject response = jsonObject.optJSONObject("response");
				JSONObject newData = response == null ? null : response
						.optJSONObject("data");
				if (newData == null) {
					return;
				}
				data = newData;
				sign = data.optString("sign");
				saveConfig(sign, jsonStr);
				rewardArray = data.optJSONArray("reward");
				confArray = data.optJSONArray("conf");
				taskObject = data.optJSONObject("task");

				// Each rebuild clears its list first, so a new config replaces the old one rather
				// than adding to it.
				rebuildRewards();
				rebuildMissions();
				rebuildTasks();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized on this instance, like the other rebuilds. Each conf element becomes a mission,
	 * and its achievements are appended to the flat list in mission order.
	 */
	private synchronized void rebuildMissions() {
		missions.clear();
		achievements.clear();
		if (confArray != null) {
			BeanMission entity;
			for (int i = 0; i < confArray.length(); i++) {
				entity = JsonParser.parseObject(confArray.optJSONObject(i)
						.toString(), BeanMission.class);
				missions.add(entity);
				if (entity.getAchs() != null) {
					achievements.addAll(entity.getAchs());
				}
			}
		}
	}

	private synchronized void rebuildRewards() {
		rewards.clear();
		if (rewardArray != null) {
			rewards.addAll(JsonParser.parseList(rewardArray.toString(),
					BeanReward.class));
		}
	}

	/**
	 * Makes one task per key of the task object, with the key as a string id and its value as the
	 * description. The order follows the object's key iterator.
	 */
	private synchronized void rebuildTasks() {
		tasks.clear();
		if (taskObject != null) {
			Iterator<String> iterator = taskObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = taskObject.optString(key);
				BeanTask entity = new BeanTask(key, value);
				tasks.add(entity);
			}
		}
	}

	public List<BeanMission> getMissions() {
		return missions;
	}

	/**
	 * Returns a fresh copy of the last mission whose id matches. With no match the result is a
	 * default mission with id 0 and null fields. The achievement list is shared with the stored
	 * mission, not copied.
	 */
	public BeanMission getMissionById(int missionId) {
		BeanMission temp = new BeanMission();
		for (BeanMission entity : missions) {
			if (entity.getId() == missionId) {
				temp.setId(entity.getId());
				temp.setLevel(entity.getLevel());
				temp.setN(entity.getN());
				temp.setDescr(entity.getDescr());
				temp.setGnum(entity.getGnum());
				temp.setAchs(entity.getAchs());
			}
		}
		return temp;
	}

	/**
	 * The last match wins; returns an empty string when no mission has the id.
	 */
	public String getMissionNameById(int missionId) {
		String temp = "";
		for (BeanMission entity : missions) {
			temp = (entity.getId() == missionId) ? entity.getN() : temp;
		}
		return temp;
	}

	/**
	 * Element 0 is the name and element 1 the description of the last mission at that level. Both
	 * stay null when no mission matches.
	 */
	public String[] getMissionNameAndDescByLevel(int level) {
		String[] arr = new String[2];
		for (BeanMission entity : missions) {
			if(entity.getLevel() == level) {
				arr[0] = entity.getN();
				arr[1] = entity.getDescr();
			}
		}
		return arr;
	}

	/**
	 * Walks each mission's achievement list and copies the last mission that contains the id. When
	 * none does, it returns a default mission.
	 */
	public BeanMission getMissionByAchievementId(int achiId) {
		BeanMission temp = new BeanMission();
		for (BeanMission entity : missions) {
			for (BeanAchievement each : entity.getAchs()) {
				if (each.getId() == achiId) {
					temp.setId(entity.getId());
					temp.setLevel(entity.getLevel());
					temp.setN(entity.getN());
					temp.setDescr(entity.getDescr());
					temp.setGnum(entity.getGnum());
					temp.setAchs(entity.getAchs());
				}
			}
		}
		return temp;
	}

	/**
	 * Copies the id and description list of the last matching reward. An unknown id gives a reward
	 * with id 0 and a null description.
	 */
	public BeanReward getRewardById(int id) {
		BeanReward temp = new BeanReward();
		for (BeanReward each : rewards) {
			if (each.getId() == id) {
				temp.setId(each.getId());
				temp.setDescr(each.getDescr());
			}
		}
		return temp;
	}

	/**
	 * Joins the description lists of every reward with this id into a new list, which is empty
	 * when none matches.
	 */
	public List<BeanRewardDesc> getRewardDescsById(int id) {
		List<BeanRewardDesc> descs = new ArrayList<MissionConfig.BeanRewardDesc>();
		for (BeanReward each : rewards) {
			if (each.getId() == id) {
				descs.addAll(each.getDescr());
			}
		}
		return descs;
	}

	public BeanAchievement getAchievementById(int id) {
		BeanAchievement temp = new BeanAchievement();
		for (BeanAchievement each : achievements) {
			if (each.getId() == id) {
				temp.setId(each.getId());
				temp.setGnum(each.getGnum());
				temp.setN(each.getN());
				temp.setIcon(each.getIcon());
				temp.setRwId(each.getRwId());
			}
		}
		return temp;
	}

	public String getAchievementIconById(int achievementId) {
		String temp = "";
		for (BeanAchievement entity : achievements) {
			temp = (entity.getId() == achievementId) ? entity.getIcon() : temp;
		}
		return temp;
	}

	/**
	 * Unlike the other lookups, this returns null when no achievement has the id. A found
	 * achievement whose reward id is unknown yields the id-0 default from getRewardById.
	 */
	public BeanReward getRewardByAchievementId(int achievementId) {
		BeanReward temp = null;
		for (BeanAchievement each : achievements) {
			if (each.getId() == achievementId) {
				temp = getRewardById(each.getRwId());
				break;
			}
		}
		return temp;
	}

	/**
	 * Task ids are strings, so the int is compared by its decimal form: 7 matches the key "7" but
	 * not "07".
	 */
	public String getTaskDescById(int id) {
		String temp = "";
		for (BeanTask entity : tasks) {
			temp = String.valueOf(id).equals(entity.getId()) ? entity
					.getDescr() : temp;
		}
		return temp;
	}

	/**
	 * Stops at the first achievement with the id and returns its reward's descriptions, or an
	 * empty list.
	 */
	public List<BeanRewardDesc> getRewardDescsByAchievementId(int achievementId) {
		List<BeanRewardDesc> temp = new ArrayList<BeanRewardDesc>();
		for (BeanAchievement entity : achievements) {
			if (entity.getId() == achievementId) {
				temp.addAll(getRewardDescsById(entity.getRwId()));
				break;
			}
		}
		return temp;
	}

	// ========= Communication ===========
	public void fetchConfig() {
		// The response is handed to a MissionConfigCallback that is given this instance.
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.put("sign", getSign());
		LFHttpClient client = LFHttpClient.getInstance();
		ApiUrls.getInstance();
		client.request(null, ApiUrls.getInstance().missionConfigUrl, builder.build(),
				new MissionConfigCallback(this));
	}

	// ========= POJO ============
	public static class BeanMission implements Serializable {
		private int id;
		private int level;
		private String name;
		private String descr;
		private int gnum;
		private List<BeanAchievement> achievements;

		public BeanMission() {
		}

		public BeanMission(int id, int level, String name, String desrc,
				int gnum, List<BeanAchievement> achievements) {
			super();
			this.id = id;
			this.level = level;
			this.name = name;
			this.descr = desrc;
			this.gnum = gnum;
			this.achievements = achievements;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String getN() {
			return name;
		}

		public void setN(String name) {
			this.name = name;
		}

		public String getDescr() {
			return descr;
		}

		public void setDescr(String descr) {
			this.descr = descr;
		}

		public int getGnum() {
			return gnum;
		}

		public void setGnum(int gnum) {
			this.gnum = gnum;
		}

		public List<BeanAchievement> getAchs() {
			return achievements;
		}

		public void setAchs(List<BeanAchievement> achievements) {
			this.achievements = achievements;
		}

	}

	public static class BeanAchievement implements Serializable {
		private int id;
		private String name;
		private String icon;
		private int gnum;
		/**
		 * The reward id that getRewardByAchievementId and getRewardDescsByAchievementId look up in
		 * the rewards list.
		 */
		private int rwId;

		public BeanAchievement(int id, String name, String icon, int gnum,
				int rwId) {
			super();
			this.id = id;
			this.name = name;
			this.icon = icon;
			this.gnum = gnum;
			this.rwId = rwId;
		}

		public BeanAchievement() {
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getN() {
			return name;
		}

		public void setN(String name) {
			this.name = name;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public int getGnum() {
			return gnum;
		}

		public void setGnum(int gnum) {
			this.gnum = gnum;
		}

		public int getRwId() {
			return rwId;
		}

		public void setRwId(int rwId) {
			this.rwId = rwId;
		}
	}

	/**
	 * Built by JsonParser.parseList in rebuildRewards, and matched by id against an achievement's
	 * reward id.
	 */
	public static class BeanReward implements Serializable {
		private int id;
		private List<BeanRewardDesc> descr;

		public BeanReward() {
		}

		public BeanReward(int id, List<BeanRewardDesc> descr) {
			super();
			this.id = id;
			this.descr = descr;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public List<BeanRewardDesc> getDescr() {
			return descr;
		}

		public void setDescr(List<BeanRewardDesc> descr) {
			this.descr = descr;
		}
	}

	public static class BeanRewardDesc implements Serializable {
		private String icon;
		private int num;

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}

	public static class BeanTask implements Serializable {
		private String id;
		private String descr;

		public BeanTask(String id, String descr) {
			super();
			this.id = id;
			this.descr = descr;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDescr() {
			return descr;
		}

		public void setDescr(String descr) {
			this.descr = descr;
		}
	}

	public static interface OnConfigUpdateListener {
		public void onConfigUpdated();
	}

	// ======= SharePreferences =========
	private void saveConfig(String sign, String config) {
		// Writes the sign and the full config text in one editor under the write lock. apply
		// commits to memory at once and writes to disk asynchronously.
		configLock.writeLock().lock();
		// The preferences file is named by the same constant as the sign key, and the config text
		// lives in that same file under CONFIG.
		SharedPreferences sp = LibAppApplication.getAppContext()
				.getSharedPreferences(SIGN, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SIGN, sign);
		editor.putString(CONFIG, config);
		editor.apply();
		configLock.writeLock().unlock();
	}

	/**
	 * Read from preferences under the read lock, so the value survives restarts. It stays at the
	 * empty default until a config has been saved.
	 */
	public String getSign() {
		configLock.readLock().lock();
		SharedPreferences sp = LibAppApplication.getAppContext()
				.getSharedPreferences(SIGN, Context.MODE_PRIVATE);
		String sign = sp.getString(SIGN, "");
		configLock.readLock().unlock();
		return sign;
	}

	/**
	 * Returns the raw JSON text last passed to a successful parseConfig, as stored in preferences.
	 */
	final String getConfigJson() {
		configLock.readLock().lock();
		SharedPreferences sp = LibAppApplication.getAppContext()
				.getSharedPreferences(SIGN, Context.MODE_PRIVATE);
		String config = sp.getString(CONFIG, "");
		configLock.readLock().unlock();
		return config;
	}

	// ========= SharedPreferences keys =============
	private static final String SIGN = "mission_sign";
	private static final String CONFIG = "mission_config";
}
