/*
 * Plugin that requests pop info once for a room entered from a fate card. initWithData reads
 * isFromFateCard, targetRoomId, roomid and anchorId from the engine options. didAppear checks a
 * HomePopInfoConfig flag and these options, then after one second hands the request to the
 * live-room thread pool. didDisappear sets that flag, so later appearances skip the request.
 */
package com.youku.live.laifengcontainer.wkit.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.laifenginterface.utils.GarbetoLogUtil;
import com.youku.laifeng.lib.diff.service.common.IUser;
import com.youku.live.laifengcontainer.wkit.container.HomePopInfoConfig;
import com.youku.live.laifengcontainer.wkit.helper.HomePopInfoHelper;
import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPluginData;
import com.youku.live.widgets.protocol.IProps;

/**
 * 首页pop.info接口通用Plugin
 */
public class HomePopInfoPlugin extends BasePlugin {
    public static final String PLUGIN_NAME = "HomePopInfo";

    private Context mContext;
    private String mTargetRoomId;
    private String mRoomId;
    private String mAnchorId;

    /**
     * True only for the exact option string "true"; values such as "TRUE" or "1" give false.
     */
    private boolean isFromFateCard;

    @Override
    public void initWithData(IEngineInstance engine, IPluginData plugin) {
        super.initWithData(engine, plugin);
        GarbetoLogUtil.logd(PLUGIN_NAME, "首页pop.info接口通用Plugin");

        mContext = engine.getContext();

        IProps props = engine.getOptions();

        String fromFateCard = props.getString("isFromFateCard", "false");
        isFromFateCard = fromFateCard.equals("true");

        mTargetRoomId = props.getString("targetRoomId", "");
        mRoomId = props.getString("roomid", "");
        mAnchorId = props.getString("anchorId", "");
    }

    @Override
    public void didAppear() {
        super.didAppear();

        GarbetoLogUtil.logd(PLUGIN_NAME, "didAppear");

        // Once didDisappear has set this flag, every later appearance returns here.
        if (HomePopInfoConfig.isAlreadyRequestFateCardMsg()) {
            return;
        }

        if (!isFromFateCard) {
            GarbetoLogUtil.loge(PLUGIN_NAME, "非缘分卡进入直播间");
            return;
        }

        if (TextUtils.isEmpty(mTargetRoomId)) {
            GarbetoLogUtil.loge(PLUGIN_NAME, "targetRoomId为空");
            return;
        }

        // Exact string match: targetRoomId "123" with roomid "123" proceeds, while roomid "456"
        // stops.
        if (!mTargetRoomId.equals(mRoomId)) {
            GarbetoLogUtil.loge(PLUGIN_NAME, "当前直播间和目标直播间不一致");
            return;
        }

        try {
            // Waits 1000 ms on the root view's handler, then moves the request off the main thread
            // to the pool.
            getEngineInstance().getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                        @Override
                        public void run() {
                            // The user id is read when the pooled task runs, not when didAppear
                            // was called.
                            HomePopInfoHelper.requestPopInfo("ROOM_UNICAST", mTargetRoomId, ServiceLocator
                                    .getService(IUser.class).getUserId(), mAnchorId);
                        }
                    });
                }
            }, 1000);
        } catch (Exception e) {
            // Failures while scheduling, such as a null root view, are printed and no request is
            // made.
            e.printStackTrace();
        }
    }

    @Override
    public void didDisappear() {
        super.didDisappear();

        HomePopInfoConfig.setAlreadyRequestFateCardMsg(true);
    }
}
