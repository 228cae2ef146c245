/*
 * Loads a mission configuration of rewards, missions with their achievements, and tasks from a
 * JSON body, keeps it in memory and persists the latest body with its sign in SharedPreferences.
 * fetchConfig sends the saved sign; a "SUCCESS" reply is parsed through
 * updateMissionConfigSuccess, and any other reply or an exception falls back to the saved copy,
 * but only when nothing is loaded yet. parseResponse stores the raw JSON sections and then
 * rebuilds the lists that every lookup method scans linearly. Most lookups return the last match
 * or a blank bean rather than null, so "not found" usually shows up as id 0 or "".
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;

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
     * One achievement from a mission's achs array; rwId is matched against BeanReward ids by
     * getRewardByAchievementId.
     */
    public static class BeanAchievement implements java.io.Serializable {
        private int id;
        private String n;
        private String icon;
        private int gnum;
        private int rwId;

        public BeanAchievement(int id, String n, String icon, int gnum, int rwId) {
            this.id = id;
            this.n = n;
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
            return n;
        }

        public void setN(String n) {
            this.n = n;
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
     * One element of the "conf" array; rebuildMissions copies its achs into the flat achievements
     * list.
     */
    public static class BeanMission implements Serializable {
        private int id;
        private int level;
        private String n;
        private String descr;
        private int gnum;
        private List<BeanAchievement> achs;

        public BeanMission(int id, int level, String n, String descr, int gnum, List<BeanAchievement> achs) {
            this.id = id;
            this.level = level;
            this.n = n;
            this.descr = descr;
            this.gnum = gnum;
            this.achs = achs;
        }

        public BeanMission() {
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
            return n;
        }

        public void setN(String n) {
            this.n = n;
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
            return achs;
        }

        public void setAchs(List<BeanAchievement> achs) {
            this.achs = achs;
        }
    }


    /**
     * One element of the "reward" array, looked up through BeanAchievement.rwId.
     */
    public static class BeanReward implements Serializable {
        private int id;
        private List<BeanRewardDesc> descr;

        public BeanReward() {
        }

        public BeanReward(int id, List<BeanRewardDesc> descr) {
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

    /**
     * One key/value pair of the "task" object, where id is the key as text.
     */
    public static class BeanTask implements Serializable {
        private String id;
        private String descr;

        public BeanTask(String id, String descr) {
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

    /**
     * Double-checked locking: volatile makes a fully constructed instance visible to threads that
     * read it outside the synchronized block.
     */
    private static final Object mMutex = new Object();
    private static volatile MissionConfig instance;

    public static MissionConfig getInstance() {
        if (instance == null) {
            synchronized (mMutex) {
                if (null == instance) {
                    instance = new MissionConfig();

                }
            }
        }
        return instance;
    }

    private String pendingSign = "";
    private String mMessage = "";
    private String mSign = "";

    /**
     * Null means no config is loaded, which notUpdateMissionConfigSuccess checks before falling
     * back to the saved copy.
     */
    private JSONObject missionData = null;

    private JSONArray rewardArray = null;
    private JSONArray missionArray = null;
    private JSONObject taskJson = null;

    /**
     * Rebuilt in place on every parse; getAllMissionList hands out the missions list itself, so
     * callers see it cleared and refilled.
     */
    private List<BeanReward> rewards = new ArrayList<>();
    private List<BeanMission> missions = new ArrayList<>();
    private List<BeanAchievement> achievements = new ArrayList<>();
    private List<BeanTask> tasks = new ArrayList<>();
    private MissionListener listener = null;

    /**
     * Guards only the SharedPreferences reads and writes; the rebuild methods synchronize on this
     * object instead.
     */
    private ReentrantReadWriteLock lock;

    public MissionConfig() {
        lock = new ReentrantReadWriteLock();
    }

    /**
     * Nulls the raw sections but leaves the built lists, so lookups keep answering from the
     * previous parse until a new one rebuilds them.
     */
    public void clearCache() {
        missionData = null;
        rewardArray = null;
        missionArray = null;
        taskJson = null;
    }

    /**
     * Expects {"response":{"data":{"sign":…,"reward":[…],"conf":[…],"task":{…}}}}; it returns
     * without change when NumberUtil.isNotEmpty rejects the text or when response or data is
     * missing. A malformed string throws in the JSONObject constructor before any field is
     * assigned, so the state stays as it was.
     */
    public void parseResponse(String jsonString) {
        if (NumberUtil.isNotEmpty(jsonString)) {
            try {
                JSONObject response = (new JSONObject(jsonString)).optJSONObject("response");
                JSONObject data = response == null ? null : response.optJSONObject("data");
                if (data == null) {
                    return;
                }
                // From here the body is taken as current, even if some sections are absent.
                missionData = data;
                mSign = missionData.optString("sign");
                // The whole string is saved, not just data, so getSavedConfig returns text that
                // parseResponse accepts again.
                saveToPrefs(mSign, jsonString);
                // The opt getters give null for a missing or mistyped key, and each rebuild treats
                // null as an empty list.
                rewardArray = missionData.optJSONArray("reward");
                missionArray = missionData.optJSONArray("conf");
                taskJson = missionData.optJSONObject("task");
                rebuildRewards();
                rebuildMissions();
                rebuildTasks();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Achievements are appended in mission order, so when two missions share an achievement id,
     * the "last match" lookups return the one from the later mission.
     */
    private synchronized void rebuildMissions() {
        missions.clear();
        achievements.clear();
        if (null != missionArray) {
            for (int i = 0; i < missionArray.length(); i++) {
                BeanMission mission = FastJsonTools.deserialize(missionArray.optJSONObject(i).toString(), BeanMission.class);
                missions.add(mission);
                if (mission.getAchs() != null) {
                    achievements.addAll(mission.getAchs());
                }
            }
        }
    }

    /**
     * Deserializes the whole array in one call instead of element by element.
     */
    private synchronized void rebuildRewards() {
        rewards.clear();
        if (null != rewardArray) {
            rewards.addAll(FastJsonTools.deserializeList(rewardArray.toString(), BeanReward.class));
        }
    }

    /**
     * Creates one task per key, in the order JSONObject iterates its keys; values read with
     * optString are kept as text.
     */
    private synchronized void rebuildTasks() {
        tasks.clear();
        if (null != taskJson) {
            Iterator<String> iterator = taskJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String desc = taskJson.optString(key);
                BeanTask task = new BeanTask(key, desc);
                tasks.add(task);
            }
        }
    }


    /**
     * Does not stop at the first hit, so a duplicated id yields the icon of the last one; "" when
     * no id matches.
     */
    public String getAchievementIcon(int id) {
        String ret = "";
        for (BeanAchievement achievement : achievements) {
            if (achievement.getId() == id) {
                ret = achievement.getIcon();
            }
        }
        return ret;
    }

    /**
     * Not a copy: the next parse clears and refills this same list.
     */
    public List<BeanMission> getAllMissionList() {
        return missions;
    }

    /**
     * The last mission with this id, or a blank one (id 0) when none matches.
     */
    public BeanMission getMissionById(int missionId) {
        BeanMission ret = new BeanMission();
        for (BeanMission mission : missions) {
            if (mission.getId() == missionId) {
                ret = mission;
            }
        }
        return ret;
    }

    /**
     * Returns the name of the last mission with this id; "" when none matches.
     */
    public String getMissionNameById(int missionId) {
        String ret = "";
        for (BeanMission mission : missions) {
            if (mission.getId() == missionId) {
                ret = mission.getN();
            }
        }
        return ret;
    }

    /**
     * {name, descr} of the last mission at this level; both null when no mission has it.
     */
    public String[] getMissionDescAndNameByLevel(int level) {
        String[] ret = new String[2];
        for (BeanMission mission : missions) {
            if (mission.getLevel() == level) {
                ret[0] = mission.getN();
                ret[1] = mission.getDescr();
            }
        }
        return ret;
    }

    /**
     * The mission whose achievements hold this id, or a blank one (id 0).
     */
    public BeanMission getMissionByAchievementId(int achievementId) {
        BeanMission ret = new BeanMission();
        for (BeanMission mission : missions) {
            for (BeanAchievement achievement : mission.getAchs()) {
                if (achievement.getId() == achievementId) {
                    ret = mission;
                }
            }
        }
        return ret;
    }

    /**
     * The last achievement with this id, or a blank one (id 0).
     */
    public BeanAchievement getAchievementById(int id) {
        BeanAchievement ret = new BeanAchievement();
        for (BeanAchievement achievement : achievements) {
            if (achievement.getId() == id) {
                ret = achievement;
            }
        }
        return ret;
    }

    /**
     * Same result as getAchievementIcon.
     */
    public String getAchievementIconById(int achievementId) {
        return getAchievementIcon(achievementId);
    }

    /**
     * The last reward with this id, or a blank one (id 0, null descr).
     */
    public BeanReward getRewardById(int id) {
        BeanReward ret = new BeanReward();
        for (BeanReward reward : rewards) {
            if (reward.getId() == id) {
                ret = reward;
            }
        }
        return ret;
    }

    /**
     * The reward of the first achievement with this id, or null when no achievement has it.
     */
    public BeanReward getRewardByAchievementId(int achievementId) {
        for (BeanAchievement achievement : achievements) {
            if (achievement.getId() == achievementId) {
                // getRewardById never returns null, so an achievement whose rwId matches no reward
                // gives a blank BeanReward. For example, achievement 5 with rwId 9 and no reward 9
                // gives id 0 with a null descr. A null result therefore only means that no
                // achievement has this id.
                return getRewardById(achievement.getRwId());
            }
        }
        return null;
    }

    /**
     * The reward descriptions of the first achievement with this id; empty when none.
     */
    public List<BeanRewardDesc> getRewardDescListByAchievementId(int achievementId) {
        // A new list on each call, so callers can change it without touching the cached reward.
        List<BeanRewardDesc> ret = new ArrayList<>();
        BeanReward reward = getRewardByAchievementId(achievementId);
        if (reward != null && reward.getDescr() != null) {
            ret.addAll(reward.getDescr());
        }
        return ret;
    }

    /**
     * Task keys are achievement ids as text; "" when no task has this one.
     */
    public String getTaskDescByAchievementId(int achievementId) {
        String ret = "";
        for (BeanTask task : tasks) {
            // The comparison is textual: achievement 12 matches the key "12" but not "012".
            if (String.valueOf(achievementId).equals(task.getId())) {
                ret = task.getDescr();
            }
        }
        return ret;
    }

    /**
     * Sends the saved sign, which is "" before anything has been saved, so the server can tell
     * whether the client's copy is current.
     */
    public void fetchConfig() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("sign", getSavedSign());
        LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().missionConfigUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Every code other than "SUCCESS" takes the fallback path.
                if (response.responseCode.equals("SUCCESS")) {
                    updateMissionConfigSuccess(response);
                } else {
                    notUpdateMissionConfigSuccess();
                }
                if (null != MissionConfig.this.listener) {
                    // the listener interface declares no callback to invoke
                    MissionListener currentListener = MissionConfig.this.listener;
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                // Network or parsing exceptions fall back the same way as an unsuccessful reply
                // code.
                notUpdateMissionConfigSuccess();
            }
        });
    }

    /** A fresh body replaces the in-memory config (the older discovery page asks the config itself). */
    public void updateMissionConfigSuccess(LFHttpClient.OkHttpResponse<String> response) {
        // After clearCache, a body without response.data leaves missionData null while the old
        // lists remain, so a later failure reloads the saved copy.
        if (null != missionData) {
            clearCache();
        }
        parseResponse(response.responseBody);
    }

    /** "C304" (not changed) or a failure: the saved copy is parsed only when nothing is loaded yet. */
    public void notUpdateMissionConfigSuccess() {
        // getSavedConfig gives "" when nothing has been saved, and parseResponse ignores it, so
        // the first run with no network leaves the lists empty.
        if (null == missionData) {
            parseResponse(getSavedConfig());
        }
    }

    /**
     * Writes the sign and the body in one editor so the saved pair always describes the same
     * response; apply commits in memory at once and writes to disk in the background.
     */
    private void saveToPrefs(String mSign, String jsonString) {
        lock.writeLock().lock();
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(
                "mission_sign",
                Context.MODE_PRIVATE).edit();
        editor.putString("mission_sign", mSign);
        editor.putString("mission_config", jsonString);
        editor.apply();
        lock.writeLock().unlock();
    }

    /**
     * The stored sign is read from the "mission_sign" file under the key "mission_sign"; "" when
     * none has been saved yet.
     */
    public String getSavedSign() {
        lock.readLock().lock();
        String s = AppContext.getContext().getSharedPreferences("mission_sign",
                Context.MODE_PRIVATE).getString("mission_sign", "");
        lock.readLock().unlock();
        return s;
    }

    /**
     * Reads the same preferences file as getSavedSign, but under the key "mission_config".
     */
    private String getSavedConfig() {
        lock.readLock().lock();
        String s = AppContext.getContext().getSharedPreferences("mission_sign",
                Context.MODE_PRIVATE).getString("mission_config", "");
        lock.readLock().unlock();
        return s;
    }

    public interface MissionListener {
    }

}
