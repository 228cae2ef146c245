package com.youku.laifeng.ugc.mood;

import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;

import java.util.ArrayList;

/**
 * The moods a mood post can carry (the same ids, pictures and names as the fans wall's mood list)
 * and the lookup of one by its id.
 */
public class MoodIconUtil {

    public static final ArrayList<UGCPublicEvents.Mood> MOODS = new ArrayList<>();

    static {
        MOODS.add(new UGCPublicEvents.Mood(1009, "lf_mood_duang", "Duang"));
        MOODS.add(new UGCPublicEvents.Mood(1002, "lf_mood_living", "直播"));
        MOODS.add(new UGCPublicEvents.Mood(1003, "lf_mood_kaixing", "开心"));
        MOODS.add(new UGCPublicEvents.Mood(1004, "lf_mood_muaaa", "么么嗒"));
        MOODS.add(new UGCPublicEvents.Mood(1005, "lf_mood_thanks", "感谢"));
        MOODS.add(new UGCPublicEvents.Mood(1006, "lf_mood_baituo", "拜托"));
        MOODS.add(new UGCPublicEvents.Mood(1007, "lf_mood_nanguo", "难过"));
        MOODS.add(new UGCPublicEvents.Mood(1008, "lf_mood_suijiao", "碎觉"));
    }

    /** The mood with this id, or null when none is listed under it. */
    public static UGCPublicEvents.Mood findMood(long moodId) {
        for (UGCPublicEvents.Mood mood : MOODS) {
            if (mood.moodID == moodId) {
                return mood;
            }
        }
        return null;
    }
}
