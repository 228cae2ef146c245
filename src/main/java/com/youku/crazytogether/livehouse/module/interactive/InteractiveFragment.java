/*
 * Hosts the live room's interactive tab pager: a tab strip over a ViewPager whose child fragments
 * depend on the room type, plus an owner icon button and a star effect overlay. On a fresh start,
 * onCreateView adds placeholder tabs and sets the root to intercept until setupTabs runs.
 * setupTabs builds the fragment list, clears and re-adds the tabs, and hands the pager height to
 * the children once it is measured. Handlers on the default EventBus, registered from onCreate to
 * onDestroy, update the audience count, tab badges, mute state and room info fields. currentTab,
 * written by onPageSelected, decides badge visibility and which page a scrolling rebuild restores.
 */
package com.youku.crazytogether.livehouse.module.interactive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.event.AudioMuteEvent;
import com.youku.crazytogether.livehouse.event.ChatTouchUpEvent;
import com.youku.crazytogether.livehouse.event.LiveStateEvent;
import com.youku.crazytogether.livehouse.event.NewChatMessageEvent;
import com.youku.crazytogether.livehouse.event.StarAcquiredEvent;
import com.youku.crazytogether.livehouse.event.TabMessageEvent;
import com.youku.crazytogether.livehouse.event.TabSelectedEvent;
import com.youku.crazytogether.livehouse.event.TaskCountEvent;
import com.youku.crazytogether.livehouse.dynamic.activity.LiveDynamicActivity;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.LiveHouseBaseFragment;
import com.youku.crazytogether.livehouse.module.control.widget.StarAquiredEffectView;
import com.youku.crazytogether.livehouse.module.interactive.tab.AudienceChildFragment;
import com.youku.crazytogether.livehouse.module.interactive.tab.ChatChildFragment;
import com.youku.crazytogether.livehouse.module.interactive.tab.CommunityAchorChildFragment;
import com.youku.crazytogether.livehouse.module.interactive.tab.CommunityBaseFragment;
import com.youku.crazytogether.livehouse.module.interactive.tab.CommunityChildFragment;
import com.youku.crazytogether.livehouse.module.interactive.tab.LiveHouseAudienceChildFragment;
import com.youku.crazytogether.livehouse.module.interactive.tab.MoreChildFragment;
import com.youku.crazytogether.livehouse.module.interactive.tab.VoteChildFragment;
import com.youku.crazytogether.livehouse.module.interactive.tab.adapter.TabFragmentAdapter;
import com.youku.crazytogether.livehouse.module.interactive.tab.base.BaseTabFragment;
import com.youku.crazytogether.livehouse.module.interactive.view.LiveHousePagerSlidingTabStrip;
import com.youku.crazytogether.livehouse.module.interactive.view.TabView;
import com.youku.crazytogether.utils.NumberFormatUtils;
import com.youku.crazytogether.widget.InterceptableViewGroup;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.laifeng.common.widget.popupwindow.ArrowTiedFollowPopupWindow;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.config.RoomConstants;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.event.ActiveLevelUpdateEvent;
import com.youku.laifeng.liblivehouse.event.EnterRoomEvent;
import com.youku.laifeng.liblivehouse.event.GoldLevelUpdateEvent;
import com.youku.laifeng.liblivehouse.event.RoomOnLineNumUpdateEvent;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleActivity;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.util.AppUtils;
import com.youku.util.DanmuSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own pager through the tab strip, which initViewPager registers to forward page
 * changes here.
 */
public class InteractiveFragment extends LiveHouseBaseFragment implements ViewPager.OnPageChangeListener {
    @Bind(R.id.live_home_tab_strip)
    LiveHousePagerSlidingTabStrip mSlidingTabStrip;
    @Bind(R.id.live_house_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.go_to_dynamic_button)
    NetworkImageView mRoomOwnerIcon;
    @Bind(R.id.port_star_aquired_animation)
    StarAquiredEffectView mStarAquiredEffectView;

    /**
     * Set by setupTabs when the target tab is the more tab; initViewPager then opens index 3
     * instead of the remembered tab.
     */
    private boolean openMoreTab;
    /**
     * Child fragments in page order, rebuilt on each setupTabs call; prepareData and the
     * TabMessageEvent handler iterate it, so both need setupTabs to have run first.
     */
    private List<BaseTabFragment> tabFragments;

    /**
     * Per-type fragment references. setupTabs nulls the optional ones before each rebuild, so null
     * means that page does not exist for the current room type, and the null checks in
     * initViewPager and onPageSelected skip it.
     */
    private ChatChildFragment chatFragment;
    private CommunityBaseFragment communityFragment;
    private VoteChildFragment voteFragment;
    private AudienceChildFragment audienceFragment;
    private LiveHouseAudienceChildFragment liveHouseAudienceFragment;
    private MoreChildFragment moreFragment;

    private RoomInfo roomInfo;
    private TabFragmentAdapter pagerAdapter;
    private TabView chatTab;
    private TabView audienceTab;
    TabView communityTab;
    /**
     * Holds the popup from the latest showNewTaskPopup call; the delayed dismiss in setupTabs and
     * onDestroyView close it only if it is still showing.
     */
    ArrowTiedFollowPopupWindow popupWindow;
    private Context context;

    /**
     * Index of the selected page, where 0 is chat in every layout; onPageSelected writes it, and a
     * rebuild with isScroll true restores it.
     */
    private int currentTab;
    private int roomType;
    /**
     * Mute state from AudioMuteEvent; when true, the owner icon click shows a muted tip instead of
     * opening the dynamic page.
     */
    private boolean isBanned = false;
    /**
     * The layout root; intercept is on from a fresh onCreateView until the first setupTabs call.
     */
    private InterceptableViewGroup interceptView;
    /**
     * Posted 800 ms after a running live-state event in portrait. It returns early if the fragment
     * is detached or the pager is on index 3, otherwise it ties the task tip to the owner icon;
     * onDestroyView removes pending runs.
     */
    private Runnable delayedCheckTask = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            if (mViewPager != null && mViewPager.getCurrentItem() == 3) {
                return;
            }
            showNewTaskPopup(mRoomOwnerIcon);
        }
    };

    @Override
    public int getPriority() {
        return 1;
    }

    public InteractiveFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so the subscription spans the whole fragment lifetime rather
        // than each created view.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used to build tab views, popups, spans and analytics calls; it is set before
        // onCreateView, whose createTabViews needs it.
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_room_tab, container, false);
        // The layout's root must be an InterceptableViewGroup, otherwise this cast throws.
        interceptView = (InterceptableViewGroup) rootView;
        ButterKnife.bind(this, rootView);
        // Placeholder tabs appear before room info is used; setupTabs later clears and rebuilds
        // them.
        createTabViews();
        // On a fresh start, intercept stays on until the owner calls setupTabs. On recreation the
        // tabs are rebuilt at once with isScroll false, which lands on index 0 unless the more tab
        // is the target.
        if (savedInstanceState == null) {
            interceptView.setIntercept(true);
        } else {
            setupTabs(false);
        }
        return rootView;
    }

    /**
     * Rebuilds the whole pager from the current room info. With isScroll true the previously
     * selected index is restored; with false it is reset. Example: the user is on index 2; a
     * rebuild with true lands on 2 again, one with false lands on 0.
     */
    public void setupTabs(final boolean isScroll) {
        roomInfo = getRoomInfo();

        if (mSlidingTabStrip != null) {
            mSlidingTabStrip.clearTabs(isScroll);
        }
        // Releases the intercept that onCreateView set on a fresh start.
        interceptView.setIntercept(false);

        // Only TAB_MORE sets openMoreTab. Each rebuild clears it first, so page 3 is forced only
        // when this rebuild asks for it.
        String messageType = getTargetTab();
        openMoreTab = false;
        if (RoomConstants.TAB_MORE.equals(messageType)) {
            openMoreTab = true;
        }

        // Loads the anchor's face image into the owner icon button.
        ImageLoader.getInstance().displayImage(roomInfo.anchor.faceUrl, mRoomOwnerIcon, LiveBaseApplication.getInstance().getModuleBackgroundOptions());

        // Chat is always page 0. Room type 3 adds the live house audience and vote pages for 3 in
        // total; type 0 adds audience, community and more for 4; any other type keeps only chat.
        tabFragments = new ArrayList<>();

        chatFragment = ChatChildFragment.newInstance("\u804a\u5929", roomInfo);
        tabFragments.add(chatFragment);

        // Cleared so that a rebuild for a different room type leaves no fragment from the previous
        // layout reachable by initViewPager or onPageSelected.
        liveHouseAudienceFragment = null;
        voteFragment = null;
        audienceFragment = null;
        communityFragment = null;
        moreFragment = null;
        // Read from room info here, whereas createTabViews reads the type from the room
        // controller.
        roomType = getRoomInfo().room.type;
        if (3 == roomType) {
            liveHouseAudienceFragment = LiveHouseAudienceChildFragment.newInstance("LiveHouse", roomInfo);
            tabFragments.add(liveHouseAudienceFragment);

            voteFragment = VoteChildFragment.newInstance("\u6295\u7968", roomInfo);
            tabFragments.add(voteFragment);
        } else if (roomType == 0) {
            audienceFragment = AudienceChildFragment.newInstance("\u89c2\u4f17", roomInfo);
            tabFragments.add(audienceFragment);

            // When the user's id equals the anchor's id, the anchor community fragment is used;
            // every other user gets the regular one.
            if (roomInfo.user.id == roomInfo.anchor.id) {
                communityFragment = CommunityAchorChildFragment.newInstance("\u793e\u56e2", roomInfo);
                tabFragments.add(communityFragment);
            } else {
                communityFragment = CommunityChildFragment.newInstance("\u793e\u56e2", roomInfo);
                tabFragments.add(communityFragment);
            }

            moreFragment = MoreChildFragment.newInstance("\u66f4\u591a", roomInfo);
            tabFragments.add(moreFragment);
        }

        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), tabFragments);

        // Children need the measured pager height, which is 0 before layout. The listener removes
        // itself on the first pre-draw, so initViewPager runs once and not on every frame.
        int viewPagerHeight = mViewPager.getHeight();
        if (viewPagerHeight <= 0) {// 高度尚未测量时，等到绘制前再初始化
            mViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                    initViewPager(mViewPager.getHeight(), isScroll);
                    return true;
                }
            });
        } else {
            initViewPager(viewPagerHeight, isScroll);
        }

        // The task tip appears only when a community page exists and the setting allows it. It is
        // shown at 1 s, tied to the community tab, and dismissed at 6 s if still showing, so it
        // stays about 5 s.
        if (communityFragment != null && DanmuSettings.getInstance().isTaskTipEnabled()) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The pager field is null after unbind, meaning the view is gone by the time
                    // this runs.
                    if (mViewPager == null) {
                        return;
                    }
                    showNewTaskPopup(communityTab);
                }
            }, 1000);
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }, 6 * 1000);
        }
    }

    /**
     * Pushes the height to each child that exists and to the room controller, then attaches the
     * adapter. Tabs are rebuilt before setViewPager so the strip links pages to the new tab views.
     * Selection then goes to the more tab if requested, otherwise to currentTab, reset to 0 when
     * isScroll is false.
     */
    private void initViewPager(int height, boolean isScroll) {
        if (communityFragment != null) {
            communityFragment.setTabType(height);
        }
        if (liveHouseAudienceFragment != null) {
            liveHouseAudienceFragment.setTabType(height);
        }
        if (audienceFragment != null) {
            audienceFragment.setTabType(height);
        }
        getRoomController().setTabHeight(height);
        if (moreFragment != null) {
            moreFragment.setTabType(height);
        }
        // With at most 4 pages, a limit of 3 keeps every page alive whichever one is shown.
        mViewPager.setOffscreenPageLimit(3);// 缓存的页面数为3
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTabStrip.setFadeEnabled(false);//关闭渐变效果
        recreateTabViews();
        mSlidingTabStrip.setViewPager(mViewPager);
        mSlidingTabStrip.setOnPageChangeListener(this);
        // Index 3 is the more page, which exists only in the type 0 layout.
        if (openMoreTab) {
            mViewPager.setCurrentItem(3);
        } else {
            if (!isScroll) {
                currentTab = 0;
            }
            mViewPager.setCurrentItem(currentTab);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds placeholder tabs from the controller's room type. The audience tab is added for every
     * type, including those whose pager holds only chat.
     */
    private void createTabViews() {
        roomType = getRoomController().getRoomType();
        chatTab = new TabView(context);
        chatTab.setTabText("\u804a\u5929");
        mSlidingTabStrip.addTab(0, chatTab);

        audienceTab = new TabView(context);
        audienceTab.setTabText("\u89c2\u4f17");
        mSlidingTabStrip.addTab(1, audienceTab);

        if (3 == roomType) {
            TabView voteTab = new TabView(context);
            voteTab.setTabText("\u6295\u7968");
            mSlidingTabStrip.addTab(2, voteTab);
        } else if (roomType == 0) {
            communityTab = new TabView(context);
            communityTab.setTabText("\u793e\u56e2");
            mSlidingTabStrip.addTab(2, communityTab);

            TabView moreTab = new TabView(context);
            moreTab.setTabText("\u66f4\u591a");
            mSlidingTabStrip.addTab(3, moreTab);
        }
    }

    /**
     * Same tab set as createTabViews, but split mode is chosen first from roomInfo, and the
     * audience tab gets its initial count text. Split is on only for room type 3 when the lhType 9
     * ranking case does not apply and ucShow is false. Example: type 3, lhType 5, ucShow false
     * gives split true.
     */
    private void recreateTabViews() {
        if (3 == roomType) {
            if (roomInfo.room.lhType == 9 && roomInfo.room.anchorRankShow) {
                mSlidingTabStrip.setTabSplit(false);
            } else {
                if(roomInfo.room.ucShow) {
                    mSlidingTabStrip.setTabSplit(false);
                } else {
                    mSlidingTabStrip.setTabSplit(true);
                }
            }
        } else {
            mSlidingTabStrip.setTabSplit(false);
        }
        chatTab = new TabView(context);
        chatTab.setTabText("\u804a\u5929");

        mSlidingTabStrip.addTab(0, chatTab);

        audienceTab = new TabView(context);
        // The count starts at 0; EnterRoomEvent and RoomOnLineNumUpdateEvent later replace it with
        // live numbers.
        updateAudienceCount(0, roomInfo.room.ucShow, roomInfo.room.lhType, roomInfo.room.anchorRankShow);

        mSlidingTabStrip.addTab(1, audienceTab);

        if (3 == roomType) {
            TabView voteTab = new TabView(context);
            voteTab.setTabText("\u6295\u7968");
            mSlidingTabStrip.addTab(2, voteTab);
        } else if (roomType == 0) {
            communityTab = new TabView(context);
            communityTab.setTabText("\u793e\u56e2");
            mSlidingTabStrip.addTab(2, communityTab);

            TabView moreTab = new TabView(context);
            moreTab.setTabText("\u66f4\u591a");
            mSlidingTabStrip.addTab(3, moreTab);
        }
    }

    /**
     * Each call builds a new popup and overwrites the field, so later dismiss calls reach only the
     * latest one. The bubble is tied above the anchor with a small arrow, accepts outside touches
     * and takes focus.
     */
    final void showNewTaskPopup(View anchor) {
        popupWindow = new ArrowTiedFollowPopupWindow(context);
        popupWindow.setBubbleStyle(R.color.color_B2414141, 5.0f, 10, 12);
        popupWindow.setArrowStyle(R.color.color_B2414141, 0.75f, ArrowPopupWindow.ArrowSize.SMALL);
        popupWindow.setContentText("\u65b0\u589e\u591a\u4eba\u4efb\u52a1", R.color.white, 15);
        popupWindow.tieTo(anchor, ArrowTiedPopupWindow.TiedDirection.TOP);
        popupWindow.setOffset(0, 0);
        popupWindow.setContentPadding(80, 0, 80, 0);
        popupWindow.applyAnimationStyle(R.style.alphaAnimation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.showPopup();
    }

    /**
     * Only the audience tab text changes. Type 0 always shows the count; type 3 shows it only when
     * ucShow is true and otherwise a fixed string; other types leave the tab as is. The prefix
     * gets style0 and the rest style1: 2 characters for the regular count string and 5 for the
     * live house one, used when lhType is 9 with anchorRankShow. The formatted string must be at
     * least that long.
     */
    private void updateAudienceCount(long count, boolean ucShow, int lhType, boolean anchorRankShow) {
        if (roomType == 0) {
            String viewer1 = String.format(context.getResources().getString(R.string.audience_tab_people_num), NumberFormatUtils.formatCount(count));
            SpannableString span = new SpannableString(viewer1);
            span.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new TextAppearanceSpan(context, R.style.style1), 2, viewer1
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            audienceTab.setTabText2(span, TextView.BufferType.SPANNABLE);
        } else if (3 == roomType) {
            if(lhType == 9 && anchorRankShow) {
                if(ucShow) {
                    String viewer = String.format(context.getResources().getString(R.string.audience_tab_live_house_people_num), NumberFormatUtils.formatCount(count));
                    SpannableString span = new SpannableString(viewer);
                    span.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new TextAppearanceSpan(context, R.style.style1), 5, viewer
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    audienceTab.setTabText2(span, TextView.BufferType.SPANNABLE);
                } else {
                    audienceTab.setTabText(R.string.audience_tab_live_house_people_not_show);
                }
            } else {
                if(ucShow) {
                    String viewers = String.format(context.getResources().getString(R.string.audience_tab_people_num), NumberFormatUtils.formatCount(count));
                    SpannableString span = new SpannableString(viewers);
                    span.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new TextAppearanceSpan(context, R.style.style1), 2, viewers
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    audienceTab.setTabText2(span, TextView.BufferType.SPANNABLE);
                } else {
                    audienceTab.setTabText(R.string.audience);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending owner-icon tip runs are removed before unbind, which nulls mRoomOwnerIcon.
        if (null != delayedCheckTask) {
            mRoomOwnerIcon.removeCallbacks(delayedCheckTask);
        }
        ButterKnife.unbind(this);
        // Closes a tip popup that is still showing so it does not outlive the view.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        Logger.i("InteractiveFragment", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription begun in onCreate, but only if it is still active.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        if (mStarAquiredEffectView != null) {
            mStarAquiredEffectView.clearAll();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the page and posts a TabSelectedEvent flagging whether it is chat. Then, per page:
     * on 0 it clears the chat badge and pauses chat; on 1 it logs analytics and refreshes the
     * audience list; on 2 it clears the community badge; on 3 it logs analytics.
     */
    @Override
    public void onPageSelected(int position) {
        currentTab = position;

        TabSelectedEvent event = new TabSelectedEvent();
        if (position == 0) {
            event.isChatTab = true;
        } else {
            event.isChatTab = false;
        }
        event.position = position;
        de.greenrobot.event.EventBus.getDefault().post(event);
        // What each index holds depends on room type. In type 3, page 2 is vote, and the null
        // checks skip the community fragment step because that fragment is null.
        switch (currentTab) {
            case 0:
                if (chatTab != null) {
                    chatTab.hideBadge();
                }
                if (chatFragment != null) {
                    chatFragment.pauseChat();
                }
                break;
            case 1:
                MobclickAgent.onEvent(context, "liveroom_tab_audience_click");

                if (audienceFragment != null) {
                    audienceFragment.startRefresh();
                }
                if (liveHouseAudienceFragment != null) {
                    liveHouseAudienceFragment.startRefresh();
                }
                break;
            case 2:
                if (communityTab != null) {
                    communityTab.hideBadge();
                }
                if (communityFragment != null) {
                    communityFragment.onTabSelected();
                }
                break;
            case 3:
                if (moreFragment != null) {
                    MobclickAgent.onEvent(context, "liveroom_tab_more_click");
                }
                break;
        }

        // The community page gets its index and the current pager height each time it is selected.
        if (communityFragment != null && position == 2) {
            communityFragment.setTabIndex(position);
            communityFragment.setTabType(mViewPager.getHeight());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Refreshes roomInfo and roomType and passes the room info to every child; tabFragments must
     * already exist from setupTabs.
     */
    @Override
    public void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);
        roomInfo = getRoomInfo();
        roomType = roomInfo.room.type;
        for (BaseTabFragment fragment : tabFragments) {
            fragment.setRoomInfo(roomInfo);
        }

    }

    /**
     * Runs from the click listener the binder sets on the owner icon. A muted user gets a tip.
     * Otherwise a ChatTouchUpEvent is posted, the particle effect starts on devices not flagged
     * low-end, and the dynamic activity opens with the room info under ROOM_INFO.
     */
    @OnClick(R.id.go_to_dynamic_button)
    public void gotoRoomDynamicActivity() {
        if (isBanned) {
            AppUtils.showMutedTip(getActivity());
        } else {
            ChatTouchUpEvent e = new ChatTouchUpEvent();
            de.greenrobot.event.EventBus.getDefault().post(e);
            MobclickAgent.onEvent(context, "liveroom_face_click");
            if (!LibAppApplication.getInstance().isLowEndDevice()) {
                giftParticleActivity.start(context);
            }
            Intent intent = new Intent();
            intent.putExtra("ROOM_INFO", getRoomInfo());
            LiveDynamicActivity.start(context, intent);
        }
    }

    /**
     * A running, not stopped, live state in portrait schedules delayedCheckTask 800 ms later.
     */
    public void onEventMainThread(LiveStateEvent e) {
        if (!e.isStopped) {
            if (AppUtils.isPortrait()) {
                mRoomOwnerIcon.postDelayed(delayedCheckTask, 800);
            }
        }
    }

    /**
     * Both online-count events redraw the audience tab; they are ignored until setupTabs has
     * loaded roomInfo.
     */
    public void onEventMainThread(EnterRoomEvent e) {
        Logger.d("InteractiveFragment", "EnterRoomEvent \u8fdb\u5165\u623f\u95f4\u5728\u7ebf\u89c2\u4f17\u4eba\u6570 " + e.onlineCount);
        if (roomInfo != null) {
            updateAudienceCount(e.onlineCount, roomInfo.room.ucShow, roomInfo.room.lhType, roomInfo.room.anchorRankShow);
        }
    }

    public void onEventMainThread(RoomOnLineNumUpdateEvent e) {
        Logger.d("InteractiveFragment", "RoomOnLineNumUpdateEvent \u623f\u95f4\u5728\u7ebf\u89c2\u4f17\u4eba\u6570\u66f4\u65b0 " + e.onlineCount);
        if (roomInfo != null) {
            updateAudienceCount(e.onlineCount, roomInfo.room.ucShow, roomInfo.room.lhType, roomInfo.room.anchorRankShow);
        }
    }

    /**
     * Badges appear only on tabs that are not current; onPageSelected hides them when the tab is
     * opened.
     */
    public void onEventMainThread(TaskCountEvent e) {
        if (2 != currentTab && communityTab != null) {
            communityTab.showBadge();
        }
    }

    public void onEventMainThread(NewChatMessageEvent e) {
        if (0 != currentTab && chatTab != null) {
            chatTab.showBadge();
        }
    }

    /**
     * Forwards each tab message's type and data to every child fragment in page order.
     */
    public void onEventMainThread(TabMessageEvent event) {
        for (BaseTabFragment fragment : tabFragments) {
            fragment.onTabMessage(event.type, event.data);
        }
    }

    /**
     * Only the fan count from the parsed attention info is kept, written into the room info.
     */
    public void onEventMainThread(com.youku.laifeng.liblivehouse.event.AttentionMessageEvent e) {
        Logger.d("InteractiveFragment", "<<<<<<<<<AttentionMessageEvent--" + "event args = " + e.args);
        final com.youku.laifeng.libcuteroom.model.socketio.chatdata.AttentionInfo result = new com.youku.laifeng.libcuteroom.model.socketio.chatdata.AttentionInfo(
            e.args);

        if (roomInfo != null) {
            roomInfo.anchor.fansNum = result.getFansNum();
        }
    }

    /**
     * Star effects play only in portrait; onConfigurationChanged clears any in progress on
     * rotation.
     */
    public void onEventMainThread(StarAcquiredEvent event) {
        if (AppUtils.isPortrait()) {
            mStarAquiredEffectView.onStarAcquired(event.stars);
        }
    }

    /**
     * Stores body.ul as the new gold level. optInt gives 0 when ul is absent, a missing body is
     * ignored, and malformed JSON is printed and dropped.
     */
    public void onEventMainThread(GoldLevelUpdateEvent e) {
        try {
            JSONObject jsonObj = new JSONObject(e.args).optJSONObject("body");
            if (jsonObj == null) {
                return;
            }
            int goldLevel = jsonObj.optInt("ul");
            getRoomInfo().user.goldLevel = goldLevel;
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Same parsing as the gold handler, storing body.ul as the active level.
     */
    public void onEventMainThread(ActiveLevelUpdateEvent e) {
        try {
            JSONObject jsonObj = new JSONObject(e.args).optJSONObject("body");
            if (jsonObj == null) {
                return;
            }
            int activeLevel = jsonObj.optInt("ul");
            getRoomInfo().user.activeLevel = activeLevel;
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Copies the level and bean counts from the parsed info into the anchor of the room info that
     * getRoomInfo returns.
     */
    public void onEventMainThread(com.youku.laifeng.liblivehouse.event.AnchorLevelEvent e) {
        Logger.d("InteractiveFragment", "<<<<<<<<<AnchorLevelEvent--" + "event args = " + e.args);
        final String eventArgs = e.args;
        final com.youku.laifeng.libcuteroom.model.socketio.chatdata.AnchorLevelInfo levelInfo = new com.youku.laifeng.libcuteroom.model.socketio.chatdata.AnchorLevelInfo(
            eventArgs);

        int lv = levelInfo.getLevel();
        getRoomInfo().anchor.level = lv;
        getRoomInfo().anchor.hadBeans = levelInfo.hadBeans;
        getRoomInfo().anchor.needBeans = levelInfo.needBeans;
    }

    /**
     * Only records the flag; gotoRoomDynamicActivity checks it on the next click.
     */
    public void onEventMainThread(AudioMuteEvent event) {
        isBanned = event.isMuted;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mStarAquiredEffectView != null) {
            mStarAquiredEffectView.clearAll();
        }
        // In landscape the owner icon becomes INVISIBLE, which keeps its layout space; it shows
        // again in portrait.
        if (AppUtils.isLandscape()) {
            mRoomOwnerIcon.setVisibility(View.INVISIBLE);
        } else {
            mRoomOwnerIcon.setVisibility(View.VISIBLE);
        }
    }
}
