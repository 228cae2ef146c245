/*
 * Entry point for posting user content: every method forwards to the PubWordPicUGC or PubMoodUGC
 * singleton, fetched with this manager's context. The shared manager is the one held by
 * LiveBaseApplication, not a static field of this class.
 */
package com.youku.crazytogether.app.modules.ugc;

import android.content.Context;

import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.ugc.pubUGCLogic.PubMoodUGC;
import com.youku.crazytogether.app.modules.ugc.pubUGCLogic.PubWordPicUGC;

import java.util.ArrayList;

public class PubMessageManager {

    private Context mContext;
    private PubWordPicUGC mWordPicUGC;
    /**
     * Returns whatever manager the application object holds; getInstance is only an alias for
     * this.
     */
    public static PubMessageManager getInstanceFromApp(){
        return LiveBaseApplication.getInstance().getPublicMessageManager();
    }

    public static PubMessageManager getInstance() {
        return getInstanceFromApp();
    }

    /** Sends again a post kept in the upload table under its key. */
    public void resend(String key, String sid) {
        repubWordPicMessageFromDB(key, sid);
    }

    public PubMessageManager(Context context) {
        mContext=context;
    }

    public void autoRepubAll(String sid) {
        PubWordPicUGC.getInstance(mContext).repubAll(sid);
    }

    public void pubWordPicMessage(String sourceWord, ArrayList<String>urlPicList,ArrayList<String> orgpicList,String sid) {
        // The second argument to pub is passed as an empty string.
        PubWordPicUGC.getInstance(mContext).pub(sourceWord,"",urlPicList,orgpicList,sid);//UGC时间线消息
    }

    /**
     * index is the key of the stored post and is passed through unchanged.
     */
    public void repubWordPicMessageFromDB(String index,String sid) {
        PubWordPicUGC.getInstance(mContext).repubFromDB(index, sid);
    }

    public void removeWordPicMessageFromDB(String index) {
        PubWordPicUGC.getInstance(mContext).removeWordPicUGC(index);
    }

    /**
     * Mood posts go to PubMoodUGC, which sends them on a background thread and reports by event.
     */
    public void pubMoodMessage(String moodcontent, long moodId,String sid) {
        PubMoodUGC.getInstance(mContext).pub(moodcontent, moodId,sid);
    }

}
