/*
 * Holds one chapter's progress: ids, whether and when it finished, a count, and its list of
 * achievements. The display name is looked up by sid in the mission config, and addAchievements
 * turns config entries into Achievement objects appended to that list.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Chapter implements Serializable {
    public int id;//id
    public int sid;
    public boolean finished;
    public int fnum;
    public long startT;
    public long finishT;
    /**
     * Starts empty; addAchievements appends to it, while setAchUs replaces it outright.
     */
    public List<Achievement> achUs = new ArrayList<>();
    public String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getFnum() {
        return fnum;
    }

    public void setFnum(int fnum) {
        this.fnum = fnum;
    }

    public boolean isFinished() {
        return finished;
    }

    public List<Achievement> getAchUs() {
        return achUs;
    }

    public void setAchUs(List<Achievement> achUs) {
        this.achUs = achUs;
    }

    /**
     * Ignores the name field and looks up the mission name by sid in MissionConfig on each call.
     */
    public String getName() {
        return MissionConfig.getInstance().getMissionNameById(sid);
    }

    /**
     * add an unfinished achievement of this chapter for each given config entry.
     * @param achs
     */
    public void addAchievements(List<MissionConfig.BeanAchievement> achs){
        // achs must not be null, and an empty list adds nothing. Entries are appended, not merged,
        // so passing the same list twice gives duplicate achievements.
        final int size = achs.size();
        final List<Achievement> as = new ArrayList<>();
        for (int j = 0; j < size; j++) {
            final MissionConfig.BeanAchievement beanAchivevment = achs.get(j);
            Achievement ach = new Achievement();
            ach.status = 0;
            ach.achId = beanAchivevment.getId();
            ach.rewardId = beanAchivevment.getRwId();
            as.add(ach);
        }
        this.achUs.addAll(as);
    }

}
