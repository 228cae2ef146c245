/*
 * Owner-side community fragment. It inflates the owner layout and lets the base class bind and
 * register. It then sizes the coffers pager, attaches the task adapter and, if the IM socket is
 * already up, loads data at once. loadData sends the upstream request, fetches pond data and asks
 * the community list to refresh, and two active-stage events feed the shared
 * ActiveStageDictionaryV2.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ShowTaskAnchorLayout;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityCoffersV2;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.ActiveStageDictionaryV2;
import com.youku.laifeng.baseutil.utils.Logger;

/**
 * 主播社区Fragment
 */
public class ActorCommunityOwnerFragment extends ActorCommunityBaseFragment{
    @Bind(R.id.tab_task_id)
    ShowTaskAnchorLayout mTabTaskId;
    @Bind(R.id.layout_community_coffers)
    ViewCommunityCoffersV2 mLayoutCommunityCoffers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.lf_fragment_owner_actor_community, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mLayoutCommunityCoffers != null) {
            // Example: with a screen height of 1920 and dp2px(50) returning 150, the pager height
            // is 1770.
            mLayoutCommunityCoffers.setViewPagerHeight(ViewUtils.getScreenHeight(getContext()) - ViewUtils.dp2px(50));
        }
        // The task adapter gets the upstream request only when room info was set before the
        // fragment was shown.
        if (getRoomInfo() != null) {
            mTabTaskId.initAdapter(upStreamRequest);
        }
        // A connection made before registration in super.onViewCreated would otherwise leave
        // loading waiting for a connect event, so the client's current state is read here instead.
        if (!socketConnected) {
            socketConnected = SocketIOClient.getInstance().isConnected();
        }
        if (socketConnected) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        upStreamRequest.sendQuest(true);
        mLayoutCommunityCoffers.getPondData();
        mLayoutRoomCommunity.sendRequest();
    }

    /**
     * 活动设置的回调方法
     */
    public void onEvent(ImUpDownEvents.ActiveStageGetEvent event) {
        if (!event.isTimeOut) {
            Logger.debug("ActorCommunityOwnerFragment", "ActiveStageGetEvent[]>>>>>res = "+event.responseArgs);
            ActiveStageDictionaryV2.getInstance();
            ActiveStageDictionaryV2.setActiveStageResponse(event.responseArgs);
        }
    }

    /**
     * 互动回包的回调方法
     */
    public void onEvent(ImDownEvents.ActiveStageUpdateAsyncEvent event) {
        // Updates are applied with no timeout check, also on the posting thread.
        ActiveStageDictionaryV2.getInstance();
        ActiveStageDictionaryV2.updateActiveStage(event.responseArgs);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
