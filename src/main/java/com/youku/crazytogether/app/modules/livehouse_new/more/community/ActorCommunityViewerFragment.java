/*
 * Shows the community tab to a room viewer: level, hot circle, coffers, daily tasks and room
 * community views laid out in one scroll container. onCreate caches the room info, and
 * onViewCreated passes a screen-derived height, that room info and the guard list into the child
 * views. It then hands the shared upstream request object to the task layout and starts loadData
 * only once the socket is known to be connected. loadData asks each section view to fetch its own
 * data. Two IM event handlers keep ActiveStageDictionaryV2 in step with server responses, and a
 * text link opens a web page.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.RoomCommunityLv;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ShowTaskLayout;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityCoffersV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityLevelV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewHotCircleLayout;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.laifeng.WebViewActivity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.ActiveStageDictionaryV2;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.utils.Logger;

public class ActorCommunityViewerFragment extends ActorCommunityBaseFragment {
    @Bind(R.id.tab_com_public_et)
    TextView mTabComPublicEt;
    @Bind(R.id.tab_com_public_iv)
    ImageView mTabComPublicIv;
    @Bind(R.id.tab_com_cv)
    CardView mTabComCv;
    @Bind(R.id.layout_community_pub_content)
    LinearLayout mLayoutCommunityPubContent;
    @Bind(R.id.community_what_is_goto)
    TextView mCommunityWhatIsGoto;
    @Bind(R.id.layout_community_level)
    ViewCommunityLevelV2 mLayoutCommunityLevel;
    @Bind(R.id.layout_community_hot_circle)
    ViewHotCircleLayout mLayoutCommunityHotCircle;
    @Bind(R.id.tab_com_diver)
    View mTabComDiver;
    @Bind(R.id.tab_task_id)
    ShowTaskLayout mTabTaskId;
    @Bind(R.id.layout_room_community)
    RoomCommunityLv mLayoutRoomCommunity;
    @Bind(R.id.layout_community_coffers)
    ViewCommunityCoffersV2 mLayoutCommunityCoffers;
    @Bind(R.id.com_parent_layout)
    LinearLayout mComParentLayout;
    @Bind(R.id.tab_com_scrollcontainer)
    ScrollView mTabComScrollcontainer;
    /**
     * Filled in onCreate and read in onViewCreated, so onCreate must run first; the anchor id
     * lookup below dereferences it without a null check.
     */
    ActorRoomInfo roomInfo2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomInfo2 = getRoomInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout attributes are not resolved against
        // the container.
        return View.inflate(getContext(), R.layout.lf_fragment_viewer_actor_community, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For example, on a 1920 px tall screen at density 3, 50 dp is 150 px, giving a height of
        // 1770 px.
        int viewPagerHeight = ViewUtils.getScreenHeight(getActivity()) - ViewUtils.dipToPx(50);
        if (mLayoutCommunityCoffers != null) {
            mLayoutCommunityCoffers.setViewPagerHeight(viewPagerHeight);
        }
        if (mLayoutCommunityLevel != null) {
            mLayoutCommunityLevel.setViewPagerHeight(viewPagerHeight);
            mLayoutCommunityLevel.setRoomInfo(roomInfo2);

            mLayoutCommunityLevel.setGuardGodList(getGuardList());
        }
        if (mLayoutCommunityLevel != null) {
            mLayoutCommunityLevel.setActorId(String.valueOf(roomInfo2.anchor.id));
        }
        mTabTaskId.initAdapter(upStreamRequest);
        // The connection flag is only queried when not already known to be true, so a true value
        // stays cached even if the client later disconnects.
        if (!socketConnected) {
            socketConnected = SocketIOClient.getInstance().isConnected();
        }
        // When the socket is not yet connected, loadData is not called here and must be triggered
        // elsewhere.
        if (socketConnected) {
            loadData();
        }
    }

    
    public void onEvent(ImUpDownEvents.ActiveStageGetEvent event) {
        // A timed-out response is ignored, leaving the dictionary with its previous contents.
        if (!event.isTimeOut) {
            Logger.debug("ActorCommunityViewerFragment", "ActiveStageGetEvent[]>>>>" +
                    ">res = " + event.responseArgs);
            // The dictionary is cleared before the new response is stored, so entries missing from
            // this response do not linger.
            ActiveStageDictionaryV2.clear();
            ActiveStageDictionaryV2.setActiveStageResponse(event.responseArgs);
        }
    }

    @Override
    public void loadData() {
        // The base class's loading runs before any section view is asked for data.
        super.loadData();
        // The level view's state is reset before getLevel, so the fresh fetch starts from its
        // initial state rather than merging with earlier results.
        mLayoutCommunityLevel.resetLevelInitStatus();
        upStreamRequest.sendQuest(false);
        mLayoutCommunityLevel.getLevel();
        mLayoutCommunityCoffers.getPondData();
        mLayoutCommunityHotCircle.getMyHotCircleData();
        mLayoutRoomCommunity.sendRequest();
    }

    
    /**
     * Unlike the get event, this update has no timeout check and is applied whenever it arrives.
     */
    public void onEvent(ImDownEvents.ActiveStageUpdateAsyncEvent event) {
        ActiveStageDictionaryV2.clear();

        ActiveStageDictionaryV2.updateActiveStage(event.responseArgs);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The host context is cast to Activity for the transition, so this fragment must be attached
     * to an Activity context.
     */
    @OnClick(R.id.community_what_is_goto)
    public void whatCommunityBtnClicked(View v) {
        MobclickAgent.onEvent(getContext(), "");
        WebViewActivity.launch(getContext(), ApiUrls.getInstance().DynamicResponseCallback);
        ((Activity) getContext()).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }
}
