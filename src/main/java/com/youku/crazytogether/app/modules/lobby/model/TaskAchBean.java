/*
 * Keeps a player's mission chapters and their achievements, with chapters indexed by sid in
 * chapterMap. Achievements with status 2 are also tracked in alreadyCompletedWaitAchs, counted by
 * waitReceivedNum. The constructor seeds all three from a chapter list. updateAchInChapter and
 * reduceWaitReceivedAch add to and remove from the waiting list. checkChapterStatus marks a
 * chapter finished once every achievement is status 3. allChapterIsFinished compares that state
 * against the configured missions captured at construction.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAchBean extends BaseRecoveryBean {
    /**
     * Snapshot of the configured missions, taken once in the constructor; allChapterIsFinished
     * checks chapters against it.
     */
    private List<MissionConfig.BeanMission> beanMissions;
    public List<Chapter> chapters;
    public List<Achievement> alreadyCompletedWaitAchs;
    /**
     * Kept equal to the size of alreadyCompletedWaitAchs: the constructor, updateAchInChapter and
     * reduceWaitReceivedAch each change both together.
     */
    public int waitReceivedNum = 0;
    public int defaultSec;
    /**
     * Keyed by chapter sid. If the constructor gets two chapters with one sid, both stay in
     * chapters but the later one wins here.
     */
    public Map<Integer, Chapter> chapterMap;

    public TaskAchBean() {
        this(null);
    }

    public TaskAchBean(List<Chapter> secs) {
        beanMissions = MissionConfig.getInstance().getAllMissionList();
        chapters = new ArrayList<>();
        alreadyCompletedWaitAchs = new ArrayList<>();
        chapterMap = new HashMap<>();
        if (secs != null) {
            chapters.addAll(secs);
            int size = chapters.size();
            for (int i = 0; i < size; i++) {
                Chapter sec = chapters.get(i);
                List<Achievement> achUs = sec.achUs;
                int achSize = achUs.size();
                for (int j = 0; j < achSize; j++) {
                    Achievement achment = achUs.get(j);
                    // Each status-2 achievement is counted and queued, so the counter starts equal
                    // to the list size.
                    if (achment.status == 2) {
                        waitReceivedNum++;
                        alreadyCompletedWaitAchs.add(achment);
                    }
                }
                chapterMap.put(sec.sid, sec);
            }
        }
    }

    public int getAchievementsToBeReceivedNum() {
        return waitReceivedNum;
    }

    public void addChapter(Chapter chapter) {
        int sid = chapter.sid;
        // A chapter whose sid is already known is ignored, which keeps chapters and chapterMap in
        // step.
        if (!chapterMap.containsKey(sid)) {
            chapters.add(chapter);
            chapterMap.put(sid, chapter);
        }
    }

    public boolean allChapterIsFinished() {
        boolean result = false;
        int allConfigMissionSize = beanMissions.size();
        int showMissonSize = chapterMap.size();
        // Needs a non-empty config and at least as many known chapters as configured missions;
        // with 5 configured and 4 known it returns false without looping.
        if (allConfigMissionSize != 0 && allConfigMissionSize <= showMissonSize) {
            for (int i = 0; i < allConfigMissionSize; i++) {
                MissionConfig.BeanMission config = beanMissions.get(i);
                int missionId = config.getId();
                Chapter c = chapterMap.get(missionId);
                if (c != null) {
                    if (!c.finished) {
                        return result;
                    }
                } else {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Finds the mission owning achId, then the first chapter with that sid, and sets the
     * achievement's status. Each call with status 2 stamps finishT and queues it. The mission id
     * is returned even when no chapter or achievement matched.
     */
    public int updateAchInChapter(int achId, int status) {
        MissionConfig.BeanMission bm = MissionConfig.getInstance().getMissionByAchievementId(achId);
        int missionId = bm.getId();
        int chapterSize = chapters.size();
        for (int i = 0; i < chapterSize; i++) {
            Chapter chapter = chapters.get(i);
            if (chapter.sid == missionId) {
                List<Achievement> achUs = chapter.achUs;
                int achsSize = achUs.size();
                for (int j = 0; j < achsSize; j++) {
                    Achievement ach = achUs.get(j);
                    if (ach.achId == achId) {
                        ach.status = status;
                        if (ach.status == 2) {
                            ach.finishT = System.currentTimeMillis();
                            waitReceivedNum++;
                            alreadyCompletedWaitAchs.add(ach);
                        }
                        break;
                    }
                }
                break;
            }
        }
        return missionId;
    }

    //检查章节是否已经完成，完成则返回true，否则返回false；
    public boolean checkChapterStatus(int missionId) {
        // An unknown missionId gives false, and a chapter already flagged finished gives true
        // without rechecking. A chapter with no achievements counts as complete.
        boolean result = false;
        Chapter ca = chapterMap.get(missionId);
        if (ca != null) {
            if (!ca.finished) {
                List<Achievement> achs = ca.achUs;
                for (int j = 0; j < achs.size(); j++) {
                    Achievement as = achs.get(j);
                    if (as.status != 3) {
                        return result;
                    }
                }
                // Setting finished here is what later lets allChapterIsFinished count this
                // chapter.
                ca.finished = true;
                result = true;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Removes only the first entry with this id; an absent id returns false and leaves the counter
     * untouched.
     */
    public boolean reduceWaitReceivedAch(int achievementId) {
        boolean result = false;
        for (int i = 0; i < alreadyCompletedWaitAchs.size(); i++) {
            Achievement ah = alreadyCompletedWaitAchs.get(i);
            if (ah.achId == achievementId) {
                alreadyCompletedWaitAchs.remove(i);
                waitReceivedNum--;
                result = true;
                break;
            }
        }
        return result;
    }
}
