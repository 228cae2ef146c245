package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.im.CommunityEvents;
import com.youku.crazytogether.app.events.im.RoomEvents;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.InteractiveManager;
import com.youku.crazytogether.app.modules.livehouse_new.more.community.widget.ShowTaskAnchorLayoutV2;
import com.youku.crazytogether.app.modules.livehouse_new.more.community.widget.ViewCommunityCoffersV3;
import com.youku.laifeng.baseutil.utils.Logger;

/**
 * 主播社区Fragment
 */
public class ActorCommunityOwnerFragment extends ActorCommunityBaseFragment{
    /**
     * These owner-only views are bound in addition to the base fragment's views.
     */
    @Bind(R.id.tab_task_id)
    ShowTaskAnchorLayoutV2 mTabTaskId;
    @Bind(R.id.layout_community_coffers)
    ViewCommunityCoffersV3 mLayoutCommunityCoffers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must also contain every base fragment view id, because binding requires all
        // of them.
        return View.inflate(getContext(), R.layout.lf_fragment_owner_actor_community, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mLayoutCommunityCoffers != null) {
            // The coffers pager height is the screen height minus 50dp; for example, 1920 px at 3x
            // density gives 1920 - 150 = 1770.
            mLayoutCommunityCoffers.setViewPagerHeight(ViewUtils.getScreenHeight(getContext()) - ViewUtils.dp2px(50));
        }
        // The task adapter is set up only when room info was supplied, and it shares the base
        // request object.
        if (getRoomInfo() != null) {
            mTabTaskId.initAdapter(upStreamRequest);
        }
        // Reads the IM manager only if no connected event has arrived yet. When connected, data
        // loads immediately; otherwise it waits for the event.
        if (!socketConnected) {
            socketConnected = ImManager.getInstance().isConnected();
        }
        if (socketConnected) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Runs on every connected event or tab selection, refetching pending requests, coffers and
        // level each time.
        upStreamRequest.requestPendingData(true);
        mLayoutCommunityCoffers.getPondData();
        mLayoutRoomCommunity.loadLevel();
    }

    /**
     * 活动设置的回调方法
     */
    public void onEvent(CommunityEvents.ActiveStageGetEvent event) {
        if (!event.failed) {
            Logger.debug("ActorCommunityOwnerFragment", "ActiveStageGetEvent[]>>>>>res = "+event.response);
            // init runs before every handle call. Failed stage responses are ignored, and handling
            // runs on the posting thread.
            InteractiveManager.init();
            InteractiveManager.handleActiveStage(event.response);
        }
    }

    /**
     * 互动回包的回调方法
     */
    public void onEvent(RoomEvents.InteractiveEvent event) {
        // Unlike stage events, interactive responses are handled without checking a failure flag.
        InteractiveManager.init();
        InteractiveManager.handleInteractive(event.response);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
