/*
 * Anchor side of the community tab, adding a coffers view and a task list to
 * CommunityBaseFragment. The views are bound inside the base onViewCreated, so mCoffersLayout and
 * mTabTaskId can only be used after super.onViewCreated returns. refreshData and bindTask fill the
 * base class's hooks using the shared upStreamRequest. The active-stage bus events reset
 * InteractiveEventHelper and then pass their payload to it.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.interactive.InteractiveEventHelper;
import com.youku.crazytogether.livehouse.module.interactive.view.ShowTaskAnchorLayout;
import com.youku.crazytogether.livehouse.module.interactive.view.ViewCommunityCoffersV2;
import com.youku.laifeng.liblivehouse.event.ActiveStageGetEvent;
import com.youku.laifeng.liblivehouse.event.ActiveStageUpdateEvent;
import com.youku.laifeng.baseutil.utils.Logger;

public class CommunityAchorChildFragment extends CommunityBaseFragment {

    @Bind(R.id.layout_community_coffers)
    ViewCommunityCoffersV2 mCoffersLayout;
    @Bind(R.id.tab_task_id)
    ShowTaskAnchorLayout mTabTaskId;

    public static CommunityAchorChildFragment newInstance(String title, RoomInfo roomInfo) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("roomInfo", roomInfo);
        CommunityAchorChildFragment fragment = new CommunityAchorChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.debug("CommunityAchorChildFragment", "onCreateView");
        // This inflate does not call the base onCreateView, so this layout alone supplies every id
        // the base and anchor binders require.
        View mView = inflater.inflate(R.layout.fragment_live_tab_community_anchor, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("CommunityAchorChildFragment", "onViewCreated");
        // Runs after super.onViewCreated, which does the ButterKnife binding, so by then the
        // coffers view has been bound.
        if (mCoffersLayout != null) {
            mCoffersLayout.setViewPagerHeight(tabType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("CommunityAchorChildFragment", "onDestroyView");
    }

    @Override
    public String getTitle() {
        return "社区";
    }

    @Override
    public void setTabType(int tabType) {
        super.setTabType(tabType);
        if (this.tabType != tabType) {
            this.tabType = tabType;
            if (mCoffersLayout != null) {
                mCoffersLayout.setViewPagerHeight(this.tabType);
            }
        }
    }

    @Override
    public void refreshData() {
        upStreamRequest.retryFailedRequests(true);
        mCoffersLayout.getPondData();
    }


    @Override
    protected void bindTask(RoomInfo roomInfo) {

        mTabTaskId.initTaskAdapter(upStreamRequest);
    }

    @Override
    public void setRoomInfo(RoomInfo roomInfo) {
        // The base setRoomInfo already calls updateNoticeIcon, so each call here updates the
        // notice icon and runs bindTask twice.
        super.setRoomInfo(roomInfo);
        updateNoticeIcon(roomInfo);
    }

    /**
     * 拿到活动信息
     */
    public void onEvent(ActiveStageGetEvent event) {
        // Failed lookups are ignored. On success, the helper state is reset before the response is
        // stored as the active stage.
        if (!event.failed) {
            Logger.info("CommunityAchorChildFragment", "ActiveStageGetEvent[]>>>>>res = " + event.response);
            InteractiveEventHelper.resetState();
            InteractiveEventHelper.setActiveStage(event.response);
        }
    }

    /**
     * 活动信息更新
     */
    public void onEvent(ActiveStageUpdateEvent event) {
        // Unlike the lookup event, updates have no failure flag. The helper is always reset and
        // then updated with event.args.
        InteractiveEventHelper.resetState();
        InteractiveEventHelper.updateStage(event.args);
    }
}
