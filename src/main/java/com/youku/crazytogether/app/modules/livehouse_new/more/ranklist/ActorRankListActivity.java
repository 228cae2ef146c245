/*
 * Shows an anchor's guard slots above three rank-list pages, together with the viewer's coin
 * balance. onCreate registers for bus and component events, then readIntent loads the room and
 * guard list. updateGuardSlots appends an empty placeholder slot while fewer than 32 guards exist,
 * and initViews builds the guard strip, the three fragments and the coin text before asking the
 * socket for pond data. Socket events later replace the guard list or the coin count.
 * Pull-to-refresh reloads the fragment at pageIndex, and the fragment's completion event 41 ends
 * the refresh.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.activity.BaseActivity;
import com.youku.crazytogether.app.base.fragment.BaseFragment;
import com.youku.crazytogether.app.components.event.ComponentLifecycle;
import com.youku.crazytogether.app.components.event.ComponentRegistry;
import com.youku.crazytogether.app.components.event.EventData;
import com.youku.crazytogether.app.components.event.EventId;
import com.youku.crazytogether.app.components.utils.GuardListManager;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.crazytogether.app.modules.livehouse_new.more.community.ActorCommunityActivity;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter.GuardListAdapter;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter.RankPagerAdapter;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.widget.RefreshView;
import com.youku.laifeng.lib.gift.redpacket.model.RedPacket4Actor;
import com.youku.crazytogether.app.modules.livehouse_new.widget.guard.SquareImageView;
import com.youku.laifeng.ugc.widget.StickyNavLayout;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.utils.JsonParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorRankListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener, ComponentLifecycle {
    @Bind(R.id.id_toolbar)
    CommonToolBarLayout mToolBar;
    @Bind(R.id.pagerTabStrip)
    PagerSlidingTabStrip mPagerTabStrip;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.anchorInfo)
    RelativeLayout mAnchorInfo;
    @Bind(R.id.anchorName)
    TextView mAnchorName;
    @Bind(R.id.onlineNum)
    TextView mOnlineNum;
    @Bind(R.id.imageGrab)
    SquareImageView mImageGrab;
    @Bind(R.id.leftGuardGrob)
    PercentRelativeLayout mLeftGuardGrob;
    @Bind(R.id.leftGuardInstruction)
    TextView mLeftGuardInstruction;
    @Bind(R.id.recyclerGuardList)
    RecyclerView mRecyclerGuardList;
    @Bind(R.id.ll_ActorCommunity)
    LinearLayout ll_ActorCommunity;
    @Bind(R.id.tv_count_star)
    TextView tv_count_star;
    @Bind(R.id.stickRefreshView)
    RefreshView mRefreshView;
    @Bind(R.id.sticky_nav_layout)
    StickyNavLayout mStickyNavLayout;
    /**
     * Guard slots shown in the strip; after updateGuardSlots it is non-null, and below 32 real
     * guards it has a placeholder with isEmpty set appended at its end.
     */
    private List<GuardGodModel> guardList;

    private GuardListAdapter guardAdapter;
    private RankPagerAdapter pagerAdapter;
    /**
     * Pages in tab order: week, show, total; pageIndex indexes into this list.
     */
    private List<BaseFragment> fragments;
    /**
     * Pond data parsed from the PondData reply; while it is null the coin text keeps showing 0 and
     * PondRemainChangeEvent is ignored.
     */
    private RedPacket4Actor redPacket=null;
    private ActorRoomInfo roomInfo;
    private String anchorId,anchorNickName,anchorFaceUrl;
    /**
     * Set in readIntent and on guard list updates, and true only when the list held exactly 32
     * entries before the placeholder was appended.
     */
    private boolean isGuardFull = false;
    /**
     * Visible page, first from the keyPageIndex extra (default 0) and then from onPageSelected;
     * pull-to-refresh reloads the fragment at this index.
     */
    private int pageIndex = 0;
    private boolean hasOwnGuard = false;
    /**
     * The current user's own guard levels, copied by findOwnGuard and sent to the purchase screen;
     * they keep their earlier values when no own entry is found.
     */
    private long guardLd, guardLh;
    private com.badoo.mobile.util.WeakHandler handler = new com.badoo.mobile.util.WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ComponentRegistry.getInstance().register(this);

        // readIntent and initViews write to bound views such as mOnlineNum, so the views must
        // already be bound here; registering first lets the socket events below reach this
        // activity.
        readIntent();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        roomInfo = intent.getParcelableExtra("keyRoomInfo");
        guardList = intent.getParcelableArrayListExtra("keyGuardList");
        pageIndex = intent.getIntExtra("keyPageIndex", 0);
        // Only an initial index of 2, the total page, sets the sticky nav flag.
        if (pageIndex==2)
            mStickyNavLayout.setisStickNav(true);

        // A null or empty list skips the own-guard lookup and leaves isGuardFull false;
        // updateGuardSlots then turns null into an empty list holding just the placeholder.
        if (guardList != null && guardList.size() > 0) {
            hasOwnGuard = findOwnGuard(guardList);
            isGuardFull =32-guardList.size()==0 ;
        }
        updateGuardSlots();
    }

    /**
     * Example: 5 guards display as 5 and the list grows to 6 with a trailing placeholder, while 32
     * guards get no placeholder and the grab slot shows full and disabled. The list is extended in
     * place, so each call on a list below 32 adds one more placeholder.
     */
    private void updateGuardSlots() {
        if (guardList==null){
            guardList=new ArrayList<>();
        }

        // The count is formatted before the placeholder is added, so it shows real guards only.
        mOnlineNum.setText(String.format(getString(R.string.tab_self_guard_num),guardList.size()));
        if(guardList.size() < 32){
            ViewUtils.setBackground(mImageGrab,ViewUtils.getDrawable(R.drawable.lf_bg_view_guard_grab));
            mImageGrab.setFull(false);
            mImageGrab.setEnabled(true);
            mLeftGuardInstruction.setText("抢占守护");
            GuardGodModel guardGodModel = new GuardGodModel();
            guardGodModel.isEmpty=true;
            guardList.add(guardGodModel);
        }else {
            mImageGrab.setFull(true);
            mImageGrab.setEnabled(false);
            ViewUtils.setBackground(mImageGrab,ViewUtils.getDrawable(R.drawable.lf_bg_view_guard_grab_full));
            mLeftGuardInstruction.setText("守护已满");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initViews() {

        setupToolBar();

        setupRefresh();

        /**
         * 初始化守护列表提示栏
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerGuardList.setHasFixedSize(true);
        mRecyclerGuardList.setLayoutManager(linearLayoutManager);
        guardAdapter= new GuardListAdapter();
        if (guardList!=null)
        guardAdapter.setModels(guardList);
        guardAdapter.setRoomInfo(roomInfo);
        mRecyclerGuardList.setAdapter(guardAdapter);


        // anchorId, anchorNickName and anchorFaceUrl are set only here, and buyGuard reads all
        // three.
        if(roomInfo !=null){
            mAnchorName.setText(roomInfo.anchor.nickName+"的守护神");
            anchorId =String.valueOf(roomInfo.anchor.id);
            anchorNickName=roomInfo.anchor.nickName;
            anchorFaceUrl=roomInfo.anchor.faceUrl;
        }

        // The same bundle carries room id, room type and anchor id to all three fragments;
        // ShowScreenFragment reads keyRoomId from it.
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("keyRoomId",roomInfo.room.id);
        bundle.putInt("keyRoomType",roomInfo.room.type);
        bundle.putInt("keyAnchorId",roomInfo.anchor.id);

        fragments.add(ShowWeekFragment.newInstance(bundle));
        fragments.add(ShowScreenFragment.newInstance(bundle));
        fragments.add(ShowTotalFragment.newInstance(bundle));

        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager(),fragments);
        // A limit of 2 with three pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mPagerTabStrip.setViewPager(mViewPager);
        mPagerTabStrip.setOnPageChangeListener(this);
        // Marks the start page as pending before selecting it, so if the selection reaches
        // onPageSelected, refreshByState is skipped for that page.
        fragments.get(pageIndex).setRequestPending(true);
        mViewPager.setCurrentItem(pageIndex);

        //初始化金币数量
        String sContent = "<font size=\"12\" color=\"#9d9e9f\">已拥有</font>" + " <font size=\"12\" color=\"#ffa100\">"
                +String.valueOf(0) + "</font> <font size=\"12\" color=\"#9d9e9f\">金币</font>";
        // Starts at 0 coins; refreshCoinCount rewrites the same markup with the real number once
        // the pond reply arrives.
        tv_count_star.setText(Html.fromHtml(sContent));
        sendPondRequest();
    }

    private void setupToolBar() {
        mToolBar.setLeftRightListener(toolBarListener);
    }

    private CommonToolBarLayout.LeftRightListener toolBarListener=new CommonToolBarLayout.LeftRightListener() {
        @Override
        public boolean onLeftIconClick(View leftView) {
            return false;
        }

        @Override
        public boolean onTitleClick(View titleView) {
            return false;
        }

        @Override
        public boolean onRightIconClick(View rightView) {
            return false;
        }
    };

    private void sendPondRequest() {
        try {
            JSONObject json = new JSONObject();
            String pondDataCallBackid = SocketIOClient.getInstance().getSid("PondData");
            json.put("_sid", pondDataCallBackid);
            SocketIOClient.getInstance().sendUp(pondDataCallBackid, "PondData", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body's rc value becomes pc and the text is redrawn, but only once redPacket exists;
     * before the PondData reply there is nothing to update.
     */
    public void onEventMainThread(ImDownEvents.PondRemainChangeEvent event) {
        if (redPacket==null)return;

        try {
            JSONObject json = new JSONObject(event.args);
            JSONObject bodyJson = json.optJSONObject("body");
            redPacket.pc = bodyJson.optLong("rc");
            refreshCoinCount();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same grey and orange font markup as the initial text in initViews, with pc
     * formatted by ShowNumberUtils.
     */
    private void refreshCoinCount() {
        if (redPacket==null)return;
        String sContent = "<font size=\"12\" color=\"#9d9e9f\">已拥有</font>" + " <font size=\"12\" color=\"#ffa100\">"
                +String.valueOf(ShowNumberUtils.formatNumber(redPacket.pc)) + "</font> <font size=\"12\" color=\"#9d9e9f\">金币</font>";
        tv_count_star.setText(Html.fromHtml(sContent));
    }

    public void onEventMainThread(ImUpDownEvents.PondDataEvent event) {
        // On timeout the coin text keeps its last value, 0 at start, and only a debug line is
        // logged.
        if (event.isTimeOut){
            Logger.debug("ActorRankListActivity", "onEventMainThread[]>>>>>>PondDataEvent[YES]" + event);
        }else{
            try {
                JSONObject json = new JSONObject(event.responseArgs);
                JSONObject bodyJson = json.optJSONObject("body");
                // Replaces any earlier pond with the reply body, then redraws.
                redPacket = JsonParser.parse(bodyJson.toString(), RedPacket4Actor.class);
                refreshCoinCount();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setupRefresh() {
        mRefreshView.setOnRefreshListener(this);
        // Only a pull from the top starts a refresh; onRefresh then reloads the current page, and
        // onRefreshComplete stops the indicator.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setPullToRefreshOverScrollEnabled(false);
        mRefreshView.setSlidablyView(mStickyNavLayout);
        // The label comes from the time saved under KEY_ACTOR_RANK_LIST, which onRefreshComplete
        // saves again after a successful load.
        mRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.KEY_ACTOR_RANK_LIST));
    }

    /**
     * An empty parsed list returns with nothing changed. A missing body or list throws before any
     * change and lands in the catch, which takes every exception, so the slots also stay as they
     * were.
     */
    public void onEventMainThread(ImDownEvents.PurchaseGuardianUpdateEvent guardListEvent) {
        Logger.info("ActorRankListActivity", "守护更新 " + guardListEvent.args);

        try {
            JSONObject json = new JSONObject(guardListEvent.args);
            JSONObject bodyJson = json.optJSONObject("body");
            JSONArray list = bodyJson.optJSONArray("list");
            List<GuardGodModel> guardGodList = JsonParser.parseList(list.toString(), GuardGodModel.class);
            if (guardGodList == null || guardGodList.isEmpty())return;

            GuardListManager.getInstance().setGuardList(guardGodList);
            guardList = guardGodList;
            // Fullness is judged on the real guards before the placeholder is appended: 32 entries
            // give true and 31 give false.
            isGuardFull =32-guardList.size()==0 ;
            mOnlineNum.setText(String.format(getString(R.string.tab_self_guard_num), guardList.size()));

            updateGuardSlots();
            // The adapter receives the list after the placeholder was appended, so the strip shows
            // the open slot at its end.
            if (guardAdapter!=null)
                guardAdapter.setModels(guardList);
            else{
                guardAdapter = new GuardListAdapter();
                guardAdapter.setRoomInfo(roomInfo);
                guardAdapter.setModels(guardList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.lf_activity_actor_rank_list;
    }

    @Override
    protected boolean useCommonToolBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from both buses so events stop reaching this finished activity.
        EventBus.getDefault().unregister(this);
        ComponentRegistry.getInstance().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Refuses when the signed-in user is the anchor, comparing the ids as strings; otherwise it
     * opens the purchase screen by action name, passing the anchor's details, the stored guard
     * levels and whether all 32 slots are taken.
     */
    public void buyGuard(){
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        if(userInfo !=null && anchorId.equals(userInfo.getId())){
            ViewUtils.showToast("无法购买自己的守护");
            return;
        }
        Intent buyGuardShowerIntent = new Intent("com.youku.crazytogether.app.modules.livehouse.activity.BuyGuardActivityV2");
        // startActivity is called on the application context, not on this activity, and Android
        // only accepts that with FLAG_ACTIVITY_NEW_TASK.
        buyGuardShowerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        buyGuardShowerIntent.putExtra("ImageUrl", anchorFaceUrl);
        buyGuardShowerIntent.putExtra("Name", anchorNickName);
        buyGuardShowerIntent.putExtra("ld",guardLd);
        buyGuardShowerIntent.putExtra("lh",guardLh);
        boolean type=findOwnGuard(guardList);
        buyGuardShowerIntent.putExtra("Type", type);
        buyGuardShowerIntent.putExtra("isFilledPosition", isGuardFull);
        buyGuardShowerIntent.putExtra("anchorId", anchorId);
        buyGuardShowerIntent.putExtra("roomId", String.valueOf(roomInfo.room.id));
        buyGuardShowerIntent.putExtra("gender", roomInfo.anchor.gender);
        LibAppApplication.getAppContext().startActivity(buyGuardShowerIntent);
    }

    /**
     * Scans for the signed-in user's own entry and skips placeholders with isEmpty set; on the
     * first match it copies ld and lh into guardLd and guardLh and stops. The user info is
     * dereferenced unchecked, so a signed-in user is required.
     */
    private boolean findOwnGuard(List<GuardGodModel> guardList) {
        boolean hasMyGuard = false;
        BeanUserInfo beanUserInfo = UserInfo.getInstance().getUserInfo();
        String uid = beanUserInfo.getId();
        for (int i = 0; i < guardList.size(); i++) {
            GuardGodModel guardGodModel = guardList.get(i);
            if(!guardGodModel.isEmpty&&guardGodModel.u.equals(uid)){
                guardLd =guardGodModel.ld;
                guardLh =guardGodModel.lh;
                hasMyGuard=true;
                break;
            }
        }
        return hasMyGuard;
    }

    @Override
    public void onPageSelected(int position) {
        if(fragments !=null && position < fragments.size()) {
            pageIndex = position;
            if (!fragments.get(position).isRequestPending()){
                fragments.get(position).refreshByState();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (fragments != null && pageIndex < fragments.size()) {
            fragments.get(pageIndex).reloadData();
        }
    }

    @Override
    public boolean isPullDisabled() {
        return false;
    }

    /**
     * Handles clicks for both the grab slot and the community entry, told apart by view id.
     */
    @OnClick({R.id.imageGrab, R.id.ll_ActorCommunity})
    public void onBackBtnClick(View v) {
        switch (v.getId()) {
            case R.id.imageGrab:
                buyGuard();
                break;
            case R.id.ll_ActorCommunity:
                Intent intent = new Intent(this, ActorCommunityActivity.class);
                // isViewer is true when the room's user id differs from its anchor id.
                intent.putExtra("isViewer", roomInfo.user.id != roomInfo.anchor.id);
                intent.putExtra("roomInfo", (Parcelable) roomInfo);
                // Drops the trailing placeholder so the community screen receives real guards
                // only. It is removed from a copy, so the list the adapter holds stays intact.
                ArrayList<GuardGodModel> realGuards = guardList != null ? new ArrayList<GuardGodModel>(guardList) : null;
                if (realGuards!=null&&realGuards.size()>0){
                    GuardGodModel guardGodModel = realGuards.get((realGuards.size()-1));
                    if (guardGodModel.isEmpty){
                        realGuards.remove(guardGodModel);
                    }
                }
                // The copy is an ArrayList, as the extra requires.
                intent.putParcelableArrayListExtra("keyGuardList", realGuards);
                startActivity(intent);
                break;
        }
    }

    @EventId(id = 41)
    public void onRefreshComplete(EventData eventData){
        boolean isSucess = eventData.getBoolean("result");
        if(mRefreshView !=null){
            mRefreshView.onRefreshComplete();
            if(isSucess){
                RefreshTimeUtil.getInstance().saveRefreshTime(RefreshTimeUtil.KEY_ACTOR_RANK_LIST);
                mRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.KEY_ACTOR_RANK_LIST));
                if(mRecyclerGuardList!=null){
                    mRecyclerGuardList.getLayoutManager().scrollToPosition(0);//滚动到顶部
                }
            }
        }
    }
}
