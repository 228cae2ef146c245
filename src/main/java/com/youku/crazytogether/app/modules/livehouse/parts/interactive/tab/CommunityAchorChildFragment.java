/*
 * Anchor-side community tab. It inflates a layout holding a coffers panel and a task panel, keeps
 * the coffers panel's pager height in step with the value it is given, and refreshes both panels
 * through the request object and room info inherited from CommunityBaseFragment. It also receives
 * active-stage responses and updates from the EventBus and stores them in the shared
 * ActiveStageDictionaryV2 singleton.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ShowTaskAnchorLayout;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityCoffersV2;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.ActiveStageDictionaryV2;
import com.youku.laifeng.baseutil.utils.MyLog;

public class CommunityAchorChildFragment extends CommunityBaseFragment{

    private static final String TAG = "CommunityAchorChildFragment";

    @Bind(R.id.layout_community_coffers)
    ViewCommunityCoffersV2 mCoffersLayout;

    @Bind(R.id.tab_task_id)
    ShowTaskAnchorLayout mTabTaskId;

    /**
     * Uses the same argument keys as ChatChildFragment, "title" and "roomInfo".
     */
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
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAG, "onCreateView");
        View view;
        view = inflater.inflate(R.layout.lf_fragment_live_tab_community_anchor, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyLog.d(TAG, "onViewCreated");
        // A height set through setViewPagerHeight before the view existed is applied here, once
        // the panel is bound.
        if (mCoffersLayout != null) {
            mCoffersLayout.setViewPagerHeight(mViewPagerHeight);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyLog.d(TAG, "onDestroyView");
    }

    @Override
    public String getTitle() {
        return "社区";
    }

    @Override
    public void setViewPagerHeight(int viewPagerHeight) {
        super.setViewPagerHeight(viewPagerHeight);
        // When the height differs from the stored one, it is saved and forwarded if the panel is
        // bound. Otherwise it waits in mViewPagerHeight until onViewCreated applies it.
        if (mViewPagerHeight!=viewPagerHeight) {
            mViewPagerHeight = viewPagerHeight;
            if (mCoffersLayout != null) {
                mCoffersLayout.setViewPagerHeight(mViewPagerHeight);
            }
        }
    }

    @Override
    public void updateDataByQuest() {
        // Uses mCoffersLayout without a null check, so call this only while the view is bound.
        mCommunitySendRequest.sendQuest(true);
        mCoffersLayout.getPondData();
    }

    @Override
    protected void onUpdateBeanRoomInfo(RoomInfo beanRoomInfo) {
        // Each room info update initialises the task panel's adapter with the shared request
        // object.
        mTabTaskId.initAdapter(mCommunitySendRequest);
    }

    @Override
    public void onNewIntent(RoomInfo roomInfo) {
        super.onNewIntent(roomInfo);
        updateBeanRoomInfo(roomInfo);
    }

    public void onEvent(ImUpDownEvents.ActiveStageGetEvent event) {
        // Timed-out replies are ignored, so the dictionary keeps its last stored response.
        if (!event.isTimeOut) {
            MyLog.i(TAG, "ActiveStageGetEvent[]>>>>>res = " + event.responseArgs);
            ActiveStageDictionaryV2.getInstance().setActiveStageResponse(event.responseArgs);
        }
    }

    /**
     * Runs on the posting thread and applies updates with no timeout check.
     */
    public void onEvent(ImDownEvents.ActiveStageUpdateAsyncEvent event){
        ActiveStageDictionaryV2.getInstance().updateActiveStage(event.responseArgs);
    }

}
