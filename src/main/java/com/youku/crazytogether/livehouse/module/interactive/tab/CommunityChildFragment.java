/*
 * Shows a room's community tab: a task list, hot circle, coffers and level panels, a help link and
 * a login prompt. The base class holds roomInfo, tabType and upStreamRequest, and this class
 * overrides its bindTask, refreshData and setTabType hooks. bindTask fills the panels from room
 * data, and refreshData reloads them without a loading display. setTabType resizes the coffers and
 * level pagers. Bus events hide the login prompt once a chat message arrives and pass active-stage
 * results to a shared helper.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.WebViewActivity;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.interactive.InteractiveEventHelper;
import com.youku.crazytogether.livehouse.module.interactive.view.ShowTaskLayout;
import com.youku.crazytogether.livehouse.module.interactive.view.ViewCommunityCoffersV2;
import com.youku.crazytogether.livehouse.module.interactive.view.ViewCommunityLevelV2;
import com.youku.crazytogether.livehouse.module.interactive.view.ViewHotCircleLayout;
import com.youku.laifeng.libcuteroom.data.account.UserInfoManager;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.event.ActiveStageGetEvent;
import com.youku.laifeng.liblivehouse.event.ActiveStageUpdateEvent;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.util.LoginHelper;

public class CommunityChildFragment extends CommunityBaseFragment implements View.OnClickListener {
    @Bind(R.id.tab_task_id)
    ShowTaskLayout mTabTaskId;

    @Bind(R.id.layout_community_hot_circle)
    ViewHotCircleLayout mHotCircleLayout;
    @Bind(R.id.layout_community_coffers)
    ViewCommunityCoffersV2 mCoffersLayout;

    @Bind(R.id.layout_community_level)
    ViewCommunityLevelV2 mLevelLayout;
    @Bind(R.id.community_what_is_goto)
    View mCommunityWhatView;
    @Bind(R.id.login_btn)
    Button mLoginBtn;
    @Bind(R.id.login_btn_layout)
    LinearLayout mLoginLayout;

    /**
     * Captured in onAttach. bindTask reads login state through it, so bindTask must run after the
     * fragment is attached.
     */
    private Context mContext;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("CommunityChildFragment", "onCreateView");
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.fragment_live_tab_community, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("CommunityChildFragment", "onViewCreated");
        // mLoginBtn is used straight after super.onViewCreated, so the bound fields must already
        // be set by then. The login button goes through onClick, while the help view uses
        // @OnClick.
        mLoginBtn.setOnClickListener(this);
        if(null!=mCoffersLayout){
            // tabType is passed as a height. LiveHouseAudienceChildFragment also uses it as a
            // layout height in pixels.
            mCoffersLayout.setViewPagerHeight(tabType);
        }
        if(null!=mLevelLayout){
            mLevelLayout.setViewPagerHeight(tabType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("CommunityChildFragment", "onDestroyView");
    }

    @Override
    public String getTitle() {
        return "社区";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            // The room id is passed as text, e.g. id 1234 becomes "1234". roomInfo and its room
            // must be non-null.
            LoginHelper.startLogin(String.valueOf(roomInfo.room.id));
        }
    }

    @Override
    public void setTabType(int tabType) {
        super.setTabType(tabType);
        // The pagers are resized only when the value changes, so repeated calls with the same
        // value do nothing here.
        if(this.tabType != tabType){
            this.tabType = tabType;
            if(null!=mCoffersLayout){
                mCoffersLayout.setViewPagerHeight(this.tabType);
            }
            if(null!=mLevelLayout){
                mLevelLayout.setViewPagerHeight(this.tabType);
            }
        }
    }

    @Override
    protected void bindTask(RoomInfo roomInfo) {
        // setGone(view, true) hides the view. The login prompt is hidden for logged-in users and
        // shown otherwise.
        if (UserInfoManager.getInstance(mContext).isLogin()) {
            ViewUtil.setGone(mLoginLayout, true);
        } else {
            ViewUtil.setGone(mLoginLayout, false);
        }
        // The level panel is always made visible. It takes the anchor id from the fragment's
        // roomInfo field, not from the parameter.
        ViewUtil.setGone(mLevelLayout, false);
        if (null!=mLevelLayout){
            mLevelLayout.setActorId(String.valueOf(this.roomInfo.anchor.id));
        }
        // The task list's adapter is built over the upStreamRequest shared with the base class.
        mTabTaskId.initAdapter(upStreamRequest);
    }

    @Override
    public void setRoomInfo(RoomInfo roomInfo) {
        super.setRoomInfo(roomInfo);
    }

    /**
     * Title and room info travel in the arguments Bundle under the keys "title" and "roomInfo".
     * Room info is stored as a Parcelable, so it survives the fragment being re-created.
     */
    public static CommunityChildFragment newInstance(String title, RoomInfo roomInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelable("roomInfo", roomInfo);
        CommunityChildFragment fragment = new CommunityChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // hides the login prompt
    public void onEventMainThread(final ChatMessageEvent chatMessageEvent) {
        // Any chat message hides the prompt, whatever its content or the login state.
        ViewUtil.setGone(mLoginLayout, true);
    }

    @Override
    public void refreshData() {
        // The level loader is reset before it fetches again. Turning off the request's loading
        // display makes this refresh run without a loading indicator.
        mLevelLayout.resetLoadState();
        upStreamRequest.setShowLoading(false);
        mLevelLayout.getLevel();
        mCoffersLayout.getPondData();
        mHotCircleLayout.getMyHotCircleData();
    }

    public void onEvent(ActiveStageGetEvent e) {
        // Results that carry an error are dropped without logging. Only successful results reach
        // the helper.
        if(!e.hasError){
            Logger.info("CommunityChildFragment", "ActiveStageGetEvent[]>>>>>res = " + e.result);
            InteractiveEventHelper.getInstance().handleActiveStageGet(e.result);
        }
    }

    public void onEvent(ActiveStageUpdateEvent e){
        // Updates are forwarded without any error check.
        InteractiveEventHelper.getInstance().handleActiveStageUpdate(e.data);
    }
    @OnClick(R.id.community_what_is_goto)
    public void whatCommunityBtnClicked(View view) {
        // The analytics event is recorded before the help page opens. The cast to Activity for the
        // transition requires the host context to be an Activity.
        MobclickAgent.onEvent(getContext(), "community_help");
        WebViewActivity.launch(getContext(), UrlConfig.getInstance().communityHelpUrl);
        ((Activity) getContext()).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

}
