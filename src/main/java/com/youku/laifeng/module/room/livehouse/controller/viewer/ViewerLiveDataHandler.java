/*
 * Holds the viewer room's launch data as one shared instance. attach copies the activity's intent
 * extras into a default RecommendRoomInfo and also stores the out-args, topic id, tab list and tab
 * type, which the getters expose to other callers. The values stay until the next attach
 * overwrites them, and clear drops only the default room info.
 */
package com.youku.laifeng.module.room.livehouse.controller.viewer;

import android.content.Intent;
import android.os.Bundle;

import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.module.room.livehouse.controller.base.LFViewController;
import com.youku.laifeng.module.room.livehouse.controller.base.LiveHouseBaseDataHandler;

import java.util.ArrayList;

public class ViewerLiveDataHandler extends LiveHouseBaseDataHandler {

    /**
     * Created on the first getInstance call and reused afterwards, so any caller reads the values
     * from the latest attach.
     */
    private static ViewerLiveDataHandler mInstance;

    private RecommendRoomInfo mDefaultRoomInfo;
    private String mOutArgs = "";
    private String mTopicId = "";

    private ViewerLiveDataHandler() {
    }

    //外部通过这个方法获取默认的RoomInfo
    public RecommendRoomInfo getRecommendRoomInfo() {
        return mDefaultRoomInfo;
    }

    public String getOutArgs() {
        return mOutArgs;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public static ViewerLiveDataHandler getInstance() {
        if (mInstance == null) {
            mInstance = new ViewerLiveDataHandler();
        }
        return mInstance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(LFViewController viewController) {
        // Nothing is read when the controller has no activity or the intent has no extras, and
        // earlier values stay in place.
        if (viewController.getActivity() != null) {
            Intent intent = viewController.getActivity().getIntent();
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    RecommendRoomInfo info = new RecommendRoomInfo();
                    info.roomId = StringUtils.parse2Int(bundle.getString("intent.room.id"));
                    info.coverSourceUrl = bundle.getString("intent.data.come.in.room.anchor.url");
                    info.url_list = bundle.getString("intent.data.come.in.room.video.list");
                    info.definition = bundle.getInt("intent.data.come.in.room.video.definition");
                    info.outArgs = bundle.getString("intent.data.room.outargs");
                    // Bundle.getString returns null for a missing key, so in that case these
                    // fields lose their empty-string defaults and become null.
                    mOutArgs = bundle.getString("intent.data.room.outargs");
                    mTopicId = bundle.getString("intent.data.room.live_topic_id");
                    // The small face image reuses the cover URL.
                    info.faceUrlSmall = info.coverSourceUrl;

                    info.isActor = isActor();

                    mDefaultRoomInfo = info;
                    tabList = (ArrayList<RecommendRoomInfo>) bundle.getSerializable("intent.data.come.in.room.tabdata");
                    // The tab type falls back to 1 when the extra is missing; the tab list is null
                    // if it is absent.
                    tabType = bundle.getInt("intent.data.come.in.room.tabtype", 1);
                }
            }

        }
    }

    private int tabType;

    @Override
    public void detach(LFViewController viewController) {

    }

    private ArrayList<RecommendRoomInfo> tabList;

    public ArrayList<RecommendRoomInfo> getTabList() {
        return tabList;
    }

    public int getTabType() {
        return tabType;
    }

    @Override
    public void clear() {
        if (mDefaultRoomInfo != null) {
            mDefaultRoomInfo = null;
        }

    }
}
