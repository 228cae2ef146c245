/*
 * Holds a fixed list of eight moods, each built from a numeric ID, a string key and a display
 * label, filled once by the static block when the class loads. findMoodByID scans that list in
 * insertion order.
 */
package com.youku.laifeng.fanswall.contants;

import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;

import java.util.ArrayList;

public class MoodContant {
    public static ArrayList<UGCPublicEvents.Mood> moods = new ArrayList<>();
    static {
        moods.add(new UGCPublicEvents.Mood(1009, "lf_mood_duang", "Duang"));
        moods.add(new UGCPublicEvents.Mood(1002, "lf_mood_living", "直播"));
        moods.add(new UGCPublicEvents.Mood(1003, "lf_mood_kaixing", "开心"));
        moods.add(new UGCPublicEvents.Mood(1004L, "lf_mood_muaaa", "么么嗒"));
        moods.add(new UGCPublicEvents.Mood(1005, "lf_mood_thanks", "感谢"));
        moods.add(new UGCPublicEvents.Mood(1006, "lf_mood_baituo", "拜托"));
        moods.add(new UGCPublicEvents.Mood(1007, "lf_mood_nanguo", "难过"));
        moods.add(new UGCPublicEvents.Mood(1008, "lf_mood_suijiao", "碎觉"));
    }

    /**
     * Linear search returning the first mood whose moodID equals mood_id, or null when none does;
     * for example 1001 is not in the list and gives null.
     */
    public static UGCPublicEvents.Mood findMoodByID(long mood_id) {
        for (UGCPublicEvents.Mood mood : moods) {
            if (mood.moodID == mood_id) {
                return mood;
            }
        }
        return null;
    }
}
