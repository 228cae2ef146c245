/*
 * Hosts the live-room tab area: a sliding tab strip over a ViewPager whose child pages depend on
 * the room type, plus a room owner avatar button and a star effect view. onCreateView first adds
 * placeholder tabs from the data handler's room type. On a fresh start it leaves the root
 * intercepting until update() runs. update() then reads room info, rebuilds the page list and
 * adapter, and wires the pager and strip through initViewPager once the pager has a height. The
 * fragment stays registered on EventBus from onCreate to onDestroy, and its onEventMainThread
 * handlers refresh the audience count, tab dots, page roles and fields of the room info.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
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
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.AnchorLevelMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.AttentionMessage;
import com.youku.crazytogether.app.modules.livehouse.parts.LiveHouseBaseFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.StarAquiredEffectView;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.AudienceChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.ChatChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.CommunityAchorChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.CommunityBaseFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.CommunityChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.LiveHouseAudienceChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.MoreChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.VoteChildFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter.TabFragmentAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.base.BaseTabFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.LiveHousePagerSlidingTabStrip;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.TabView;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.crazytogether.app.modules.ugc.activity.LiveDynamicActivity;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowTiedScrollPopupWindow;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.InterceptableViewGroup;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.module.room.livehouse.giftEffect.activity.giftParticleActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveFragment extends LiveHouseBaseFragment implements ViewPager.OnPageChangeListener {
    private final static String TAG = "InteractiveFragment";

    @Bind(R.id.live_home_tab_strip)
    LiveHousePagerSlidingTabStrip mSlidingTabStrip;

    @Bind(R.id.live_house_viewpager)
    ViewPager mViewPager;

    @Bind(R.id.go_to_dynamic_button)
    NetworkImageView mRoomOwnerIcon;

    @Bind(R.id.port_star_aquired_animation)
    StarAquiredEffectView mStarAquiredEffectView;

    /**
     * Adapter over mFragments; it is replaced on each update() and handed to the pager only inside
     * initViewPager.
     */
    private TabFragmentAdapter tabFragmentAdapter;
    /**
     * Child pages in tab order, with chat always first and then the type-specific pages. It is
     * rebuilt by update() and walked by onNewIntent and the role event handler.
     */
    private List<BaseTabFragment> mFragments = new ArrayList<>();
    private MoreChildFragment mMoreChildFragment;
    private AudienceChildFragment mAudienceChildFragment;
    private LiveHouseAudienceChildFragment mLiveHouseAudienceChildFragment;
    private CommunityBaseFragment mCommunityFragment;
    private VoteChildFragment mVoteChildFragment;
    private ChatChildFragment mChatChildFragment;
    private Context mContext;
    /**
     * Last selected tab, written in onPageSelected. An update() from login restores it, and any
     * other update resets it to 0.
     */
    private int mCurTabIndex;
    /**
     * Mirrors the last SoftKeyBoardVisiabilityEvent; while true, tapping the owner icon only hides
     * the keyboard.
     */
    private boolean mSoftKeyBoardIsShow = false;

    /**
     * Chooses the tabs. Type 3 builds chat, live house audience and vote pages; type 0 builds
     * chat, audience, community and more; any other value builds only chat. It is first taken from
     * the data handler for the placeholder tabs, then from room info.
     */
    private int mRoomType;
    private TabView mAudienceTabView;
    private TabView mChatTabView;
    private TabView mCommunityTabView;
    /**
     * Set by update() when the guard link equals GarbetoProtocol's jump-to-room value; it makes
     * initViewPager open tab 3 instead of the saved index.
     */
    private boolean mOriginFormBuyGuardPush;
    private RoomInfo mRoomInfo;
    private ArrowTiedScrollPopupWindow mTabCommunityFollowPopupWindow;
    /**
     * Posted 1000 ms after update() to show the community tab guide. It is removed in
     * onDestroyView so it cannot run after the views are unbound.
     */
    private final Runnable mShowCommunityGuideRunnable = new Runnable() {
        @Override
        public void run() {
            showTabCommunityGuide(mCommunityTabView);
        }
    };
    /**
     * Posted 6000 ms after update(), so the guide stays up about five seconds. It checks isShowing
     * because the popup may already have been closed.
     */
    private final Runnable mDismissCommunityGuideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTabCommunityFollowPopupWindow != null && mTabCommunityFollowPopupWindow.isShowing()) {
                mTabCommunityFollowPopupWindow.dismiss();
            }
        }
    };

    /**
     * Layout root cast from the inflated view; the cast requires the layout's root to be an
     * InterceptableViewGroup.
     */
    private InterceptableViewGroup mRoot;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_live_room_tab, container, false);
        mRoot = (InterceptableViewGroup)view;
        //Butterknife绑定
        ButterKnife.bind(this, view);
        // Adds placeholder tabs before room info is loaded. It uses mSlidingTabStrip, so it must
        // come after ButterKnife.bind.
        createTabViewByNull();

        // A fresh creation leaves the root intercepting until a caller runs update(). A recreation
        // with saved state runs update() at once with isFromLogin false, so the tab index resets
        // to 0.
        if (savedInstanceState == null) {
            mRoot.setIntercept(true);
        } else {
            update(false);
        }

        return view;
    }

    /**
     * Rebuilds tabs and pages from the current room info. isFromLogin goes to removeAllTabs and
     * decides whether initViewPager keeps mCurTabIndex. mRoomInfo and its anchor, room and user
     * must be non-null here.
     */
    public void update(boolean isFromLogin) {
        mRoomInfo = getRoomInfo();

        if(mSlidingTabStrip != null){
            mSlidingTabStrip.removeAllTabs(isFromLogin);
        }

        // Ends the intercept mode set in onCreateView.
        mRoot.setIntercept(false);

        String guardLink = getGuardLink();
        // Each update clears the flag first, so tab 3 is forced only when this update asks for it.
        mOriginFormBuyGuardPush = false;
        if (GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_PATRONSAINT.equals(guardLink)) {
            mOriginFormBuyGuardPush = true;
        }

        // 房间头像
        ImageLoader.getInstance().displayImage(
                mRoomInfo.anchor.faceUrl, mRoomOwnerIcon, LFImageLoaderTools.getInstance().getRectOption());

        // 房间信息的改变
        mFragments = new ArrayList<>();
        mChatChildFragment = ChatChildFragment.newInstance("聊天", mRoomInfo);
        mFragments.add(mChatChildFragment);
        // Pages not built for this room type are nulled, so the null checks in initViewPager and
        // onPageSelected skip them.
        mLiveHouseAudienceChildFragment = null;
        mVoteChildFragment = null;
        mAudienceChildFragment = null;
        mCommunityFragment = null;
        mMoreChildFragment = null;
        mRoomType = getRoomInfo().room.type;
        if (3 == mRoomType) {//定义在LiveHouse
            mLiveHouseAudienceChildFragment = LiveHouseAudienceChildFragment.newInstance("LiveHouse", mRoomInfo);
            mFragments.add(mLiveHouseAudienceChildFragment);
            mVoteChildFragment = VoteChildFragment.newInstance("投票", mRoomInfo);
            mFragments.add(mVoteChildFragment);
        } else if (mRoomType == 0) {
            mAudienceChildFragment = AudienceChildFragment.newInstance("观众", mRoomInfo);
            mFragments.add(mAudienceChildFragment);

            // When the viewer is the anchor (same id), the community page uses the anchor variant;
            // both variants are held as CommunityBaseFragment.
            if (mRoomInfo.user.id == mRoomInfo.anchor.id) {
                mCommunityFragment = CommunityAchorChildFragment.newInstance("社团", mRoomInfo);
                mFragments.add(mCommunityFragment);
            }else{
                mCommunityFragment = CommunityChildFragment.newInstance("社团", mRoomInfo);
                mFragments.add(mCommunityFragment);
            }

            mMoreChildFragment = MoreChildFragment.newInstance("更多", mRoomInfo);
            mFragments.add(mMoreChildFragment);
        }

        // The adapter is built now, but the pager receives it only in initViewPager, after its
        // height is known.
        tabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), mFragments);
        int viewPagerHeight = mViewPager.getHeight();
        // Height is 0 before the first layout pass, for example when update() runs from
        // onCreateView with saved state. The listener then waits for a pre-draw with a positive
        // height.
        if (viewPagerHeight <= 0) {
            //等待ViewPager完成布局后再取高度
            mViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int height = mViewPager.getHeight();
                    if (height > 0) {
                        // Removing the listener first keeps initViewPager from running again on
                        // later frames. Returning true lets each frame draw either way.
                        mViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                        initViewPager(height, isFromLogin);
                    }
                    return true;
                }
            });

        } else {
            initViewPager(viewPagerHeight, isFromLogin);
        }


        //显示TAB引导
        if (mCommunityFragment != null && SharedPreferencesUtil.getInstance().showCommunityTabGuide()) {
            // Only rooms with a community page (type 0) get the guide, shown after 1 s and
            // dismissed at 6 s.
            mViewPager.postDelayed(mShowCommunityGuideRunnable, 1000);

            mViewPager.postDelayed(mDismissCommunityGuideRunnable, 6000);
        }
    }


    /**
     * Pushes the measured pager height to every built page and to the data handler, then attaches
     * the adapter and strip and picks the starting tab.
     */
    private void initViewPager(int height, boolean isFromLogin) {
        if (mCommunityFragment != null) {
            mCommunityFragment.setViewPagerHeight(height);
        }
        if (mLiveHouseAudienceChildFragment != null) {
            mLiveHouseAudienceChildFragment.setViewPagerHeight(height);
        }

        if (mAudienceChildFragment != null) {
            mAudienceChildFragment.setViewPagerHeight(height);
        }

        getDataHandler().setViewPagerHeight(height);

        if (mMoreChildFragment != null) {
            mMoreChildFragment.setViewPagerHeight(height);
        }

        // A limit of 3 keeps up to three pages on each side of the current one alive, so with at
        // most four tabs no page is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(tabFragmentAdapter);

        mSlidingTabStrip.setFadeEnabled(false);

        // Tabs are recreated from room info here because update() removed the placeholder tabs.
        createTabView();

        mSlidingTabStrip.setViewPager(mViewPager);
        mSlidingTabStrip.setOnPageChangeListener(this);
        // The guard-push case wins over any saved index. Example: on tab 2, update(true) keeps
        // mCurTabIndex at 2 and reselects it, while update(false) goes to 0.
        if (mOriginFormBuyGuardPush) {
            mViewPager.setCurrentItem(3);
        } else {
            if (!isFromLogin) {
                mCurTabIndex = 0;
            }
            mViewPager.setCurrentItem(mCurTabIndex);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds placeholder tabs with fixed labels from the data handler's room type, so the strip
     * has tabs before room info arrives. The audience label has no count yet.
     */
    private void createTabViewByNull() {
        mRoomType = getDataHandler().getRoomType();

        mChatTabView = new TabView(mContext);
        mChatTabView.setTabText("聊天");
        mSlidingTabStrip.addTab(0, mChatTabView);

        mAudienceTabView = new TabView(mContext);
        mAudienceTabView.setTabText("观众");
        mSlidingTabStrip.addTab(1, mAudienceTabView);

        if (3 == mRoomType) {//定义在LiveHouse
            TabView voteTab = new TabView(mContext);
            voteTab.setTabText("投票");
            mSlidingTabStrip.addTab(2, voteTab);
        } else if (mRoomType == 0) {
            mCommunityTabView = new TabView(mContext);
            mCommunityTabView.setTabText("社团");
            mSlidingTabStrip.addTab(2, mCommunityTabView);

            TabView moreTab = new TabView(mContext);
            moreTab.setTabText("更多");
            mSlidingTabStrip.addTab(3, moreTab);
        }
    }

    /**
     * Same tab layout as createTabViewByNull, but driven by room info. It also sets tab splitting
     * and writes the audience label with a count of 0.
     */
    private void createTabView() {
        // In type 3 rooms the tabs are split unless the room is lhType 9 with anchorRankShow, or
        // shows user counts; every other type is never split.
        if (3 == mRoomType) { // live house type .
            if (mRoomInfo.room.lhType == 9 && mRoomInfo.room.anchorRankShow) {
                mSlidingTabStrip.setTabSplit(false);
            } else if (mRoomInfo.room.ucShow) {
                mSlidingTabStrip.setTabSplit(false);
            } else {
                mSlidingTabStrip.setTabSplit(true);
            }
        } else { // normal type
            mSlidingTabStrip.setTabSplit(false);
        }

        mChatTabView = new TabView(mContext);
        mChatTabView.setTabText("聊天");
        mSlidingTabStrip.addTab(0, mChatTabView);

        mAudienceTabView = new TabView(mContext);
        // mAudienceTabView must be assigned before this call, because the method writes its text.
        updateAudienceTabByOnLineNum(0L, mRoomInfo.room.ucShow, mRoomInfo.room.lhType, mRoomInfo.room.anchorRankShow);
        mSlidingTabStrip.addTab(1, mAudienceTabView);

        if (3 == mRoomType) {//定义在LiveHouse
            TabView voteTab = new TabView(mContext);
            voteTab.setTabText("投票");
            mSlidingTabStrip.addTab(2, voteTab);
        } else if (mRoomType == 0) {
            mCommunityTabView = new TabView(mContext);
            mCommunityTabView.setTabText("社团");
            mSlidingTabStrip.addTab(2, mCommunityTabView);

            TabView moreTab = new TabView(mContext);
            moreTab.setTabText("更多");
            mSlidingTabStrip.addTab(3, moreTab);
        }
    }

    /**
     * Builds a guide popup tied to the given tab view with TiedDirection.TOP and shows it. Each
     * call creates a new popup and replaces the reference that the dismiss runnable and
     * onDestroyView close.
     */
    private void showTabCommunityGuide(View view) {
        mTabCommunityFollowPopupWindow =
                new ArrowTiedScrollPopupWindow(mContext);

        mTabCommunityFollowPopupWindow.setBackground(R.color.lf_color_B2414141, 5, 10, 12);
        mTabCommunityFollowPopupWindow.setArrow(R.color.lf_color_B2414141, 0.75f, ArrowPopupWindow.ArrowSize.SMALL);
        mTabCommunityFollowPopupWindow.setText("新增多人任务", R.color.lf_color_white, 15);
        mTabCommunityFollowPopupWindow.setTiedView(view, ArrowTiedPopupWindow.TiedDirection.TOP);
        mTabCommunityFollowPopupWindow.setOffset(0, 0);
        mTabCommunityFollowPopupWindow.setEdge(80, 0, 80, 0);
        mTabCommunityFollowPopupWindow.setAnimationStyle(R.style.lf_alphaAnimation);

        mTabCommunityFollowPopupWindow.setOutsideTouchable(true);
        mTabCommunityFollowPopupWindow.setFocusable(true);
        mTabCommunityFollowPopupWindow.setTouchable(true);

        mTabCommunityFollowPopupWindow.show();
    }

    /**
     * TAB观众信息显示（观众、直播）
     *
     * @param num:人数
     * @param ucShow：false：表示隐藏人数，true：表示显示人数
     * @param lhType：直播间类型
     * @param anchorRankShow:true:表示有排行，false：表示无排行
     */
    private void updateAudienceTabByOnLineNum(long num, boolean ucShow, int lhType, boolean anchorRankShow) {
        // Type 0 rooms always show the count, whatever ucShow says. The first two characters get
        // lf_style0 and the rest lf_style1; a 6-character text gets style0 on 0–1 and style1 on
        // 2–5. The text needs at least 2 characters, or setSpan throws.
        if (mRoomType == 0) {
            String onLineNumStr = String.format(mContext.getResources().getString(R.string.audience_tab_people_num), ShowNumberUtils.fixCoinsShow(num));
            SpannableString styledText =
                    new SpannableString(onLineNumStr);
            styledText.setSpan(new TextAppearanceSpan(mContext, R.style.lf_style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(mContext, R.style.lf_style1), 2,
                    onLineNumStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAudienceTabView.setTabText(styledText, TextView.BufferType.SPANNABLE);

        } else if (3 == mRoomType) {//定义在LiveHouse
            if (lhType == 9 && anchorRankShow) {
                if (ucShow) {
                    String onLineNumStr = String.format(mContext.getResources().getString(R.string.audience_tab_live_house_people_num), ShowNumberUtils.fixCoinsShow(num));
                    SpannableString styledText =
                            new SpannableString(onLineNumStr);
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.lf_style0), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//保留文字样式，并加入自定义文字样式
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.lf_style1), 5,
                            onLineNumStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//保留文字样式，并加入自定义文字样式
                    mAudienceTabView.setTabText(styledText, TextView.BufferType.SPANNABLE);
                } else {
                    mAudienceTabView.setTabText(R.string.audience_tab_live_house_people_not_show);
                }
            } else {
                if (ucShow) {
                    String onLineNumStr = String.format(mContext.getResources().getString(R.string.audience_tab_people_num), ShowNumberUtils.fixCoinsShow(num));
                    SpannableString styledText =
                            new SpannableString(onLineNumStr);
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.lf_style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.lf_style1), 2,
                            onLineNumStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mAudienceTabView.setTabText(styledText, TextView.BufferType.SPANNABLE);
                } else {
                    mAudienceTabView.setTabText(R.string.audience);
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

        // Callbacks are removed while mRoomOwnerIcon and mViewPager are still bound, since unbind
        // below sets both to null.
        if (mRunnableOpenRoomDynamicActivity != null) {
            mRoomOwnerIcon.removeCallbacks(mRunnableOpenRoomDynamicActivity);
        }
        mViewPager.removeCallbacks(mShowCommunityGuideRunnable);
        mViewPager.removeCallbacks(mDismissCommunityGuideRunnable);

        ButterKnife.unbind(this);

        // Closes the guide so the popup does not outlive the fragment's views.
        if (mTabCommunityFollowPopupWindow != null && mTabCommunityFollowPopupWindow.isShowing()) {
            mTabCommunityFollowPopupWindow.dismiss();
        }

        MyLog.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // unbind in onDestroyView sets this field to null, hence the check.
        if (mStarAquiredEffectView != null) {
            mStarAquiredEffectView.clear();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored so update(true) and the dot handlers know which tab is selected.
        mCurTabIndex = position;

        // Tells listeners which tab is showing; open is true only on the chat tab.
        LiveRoomEvents.ChatAndStarWightSwitchEvent event = new LiveRoomEvents.ChatAndStarWightSwitchEvent();

        if (mCurTabIndex == 0) {
            event.open = true;
        } else {
            event.open = false;
        }
        event.index = position;
        EventBus.getDefault().post(event);

        // Tab meaning depends on the room type. The null checks make a case do nothing for pages
        // this type did not build; for example, case 2 in a type 3 room (the vote tab) finds
        // mCommunityFragment null.
        switch (mCurTabIndex) {
            case 0://聊天
                if (mChatTabView != null) {
                    mChatTabView.hideDot();
                }
                if (mChatChildFragment != null) {
                    mChatChildFragment.tabSelect();
                }
                break;
            case 1://观众
                MobclickAgent.onEvent(mContext, "");
                if (mAudienceChildFragment != null) {
                    mAudienceChildFragment.tabSelected();
                }
                if (mLiveHouseAudienceChildFragment != null) {
                    mLiveHouseAudienceChildFragment.tabSelected();
                }
                break;
            case 2://社团
                if (mCommunityTabView != null) {
                    mCommunityTabView.hideDot();
                }
                if (mCommunityFragment != null) {
                    mCommunityFragment.tabSelected();
                }
                break;
            case 3://更多
                if (mMoreChildFragment != null) {
                    MobclickAgent.onEvent(mContext, "");
                }
                break;
        }
        // 社团tab特殊处理
        if (mCommunityFragment != null && position == 2) {
            mCommunityFragment.setCurIndex(position);
            mCommunityFragment.setViewPagerHeight(mViewPager.getHeight());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        // Refreshes room info and type and forwards the new info to the existing pages; tabs and
        // pages are not rebuilt here.
        mRoomInfo = getRoomInfo();
        mRoomType = mRoomInfo.room.type;
        for (BaseTabFragment baseFragment : mFragments) {
            baseFragment.onNewIntent(mRoomInfo);
        }
    }

    @Override
    public int getIndex() {
        return 1;
    }

    @OnClick(R.id.go_to_dynamic_button)
    public void gotoRoomDynamicActivity() {
        // With the keyboard up, a tap only hides it; a second tap is needed to open the page.
        if (mSoftKeyBoardIsShow) {
            UIUtil.hideSoftInputBox(getActivity());
        } else {
            EventBus.getDefault().post(new LiveRoomEvents.ChatBoxScrollEvent());
            MobclickAgent.onEvent(mContext, "");
            /**活动粒子详情页的背景页*/
            if(!LFBaseWidget.issOpenGL3_0Bigger()){
                // Launched ahead of LiveDynamicActivity only when the OpenGL version check returns
                // false.
                giftParticleActivity.launchEmpty(mContext);
            }
            Intent intent = new Intent();
            // Room info is passed under the extra key ROOM_INFO; the cast requires RoomInfo to
            // implement Parcelable.
            intent.putExtra("ROOM_INFO", (Parcelable) getRoomInfo());
            LiveDynamicActivity.launch(mContext,intent);
        }
    }

    /**
     * Performs a click on the owner icon, which goes through the bound click listener, so the
     * keyboard check in gotoRoomDynamicActivity still applies. It does nothing once
     * finishInvoked() reports true.
     */
    private Runnable mRunnableOpenRoomDynamicActivity =
            new Runnable() {
                @Override
                public void run() {
                    if (!finishInvoked()) {
                        mRoomOwnerIcon.performClick();
                    }
                }
            };


    public void onEventMainThread(LiveRoomEvents.LiveRoomStateEvent event) {
        // Each not-live event in portrait posts a new click 800 ms later.
        if (!event.isLiving && UIUtil.isPortrait()) {
            mRoomOwnerIcon.postDelayed(mRunnableOpenRoomDynamicActivity, 800);
        }
    }

    /**
     * Uses the online count from the enter-room message; it is skipped until update() has loaded
     * mRoomInfo.
     */
    public void onEventMainThread(ImDownEvents.EnterRoomEvent event) {
        MyLog.i(TAG, "EnterRoomEvent 进入房间在线观众人数 " + event.mOnLineNum);
        if (mRoomInfo != null) {
            updateAudienceTabByOnLineNum(event.mOnLineNum, mRoomInfo.room.ucShow, mRoomInfo.room.lhType, mRoomInfo.room.anchorRankShow);
        }
    }

    public void onEventMainThread(ImDownEvents.UserCountEvent event) {
        MyLog.i(TAG,"UserCountEvent[]>>>>>event = "+event.args);
        String userCountStr;
        long userCount;
        try {
            // usercount is read as a string and must parse with Long.valueOf; only JSONException
            // is handled here. The update is skipped before update() sets mRoomInfo.
            JSONObject json = new JSONObject(event.args);
            userCountStr = json.optString("usercount");
            userCount = Long.valueOf(userCountStr);
            if (mRoomInfo != null) {
                updateAudienceTabByOnLineNum(userCount, mRoomInfo.room.ucShow, mRoomInfo.room.lhType, mRoomInfo.room.anchorRankShow);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(LiveRoomEvents.RoomTaskUpdateEvent roomTaskUpdateEvent) {
        // Shows the community dot only when that tab is not selected; onPageSelected hides it
        // again.
        if (2 != mCurTabIndex && mCommunityTabView != null) {
            mCommunityTabView.showDot();
        }
    }

    public void onEventMainThread(LiveRoomEvents.RoomChatUpdateEvent roomChatUpdateEvent) {
        // Shows the chat dot only when the chat tab is not selected; onPageSelected hides it
        // again.
        if (0 != mCurTabIndex && mChatTabView != null) {
            mChatTabView.showDot();
        }
    }

    public void onEventMainThread(LiveRoomEvents.UserRoleAndRightEvent userRoleAndRightEvent) {
        // Forwards role and right to every current page.
        for (BaseTabFragment baseFragment : mFragments) {
            baseFragment.updateRoleAndRight(userRoleAndRightEvent.role, userRoleAndRightEvent.right);
        }
    }

    public void onEventMainThread(ImDownEvents.AttentionMessageEvent event) {
        MyLog.i(TAG, "<<<<<<<<<AttentionMessageEvent--event args = " + event.args);
        AttentionMessage attMsg = new AttentionMessage(event.args);
        if (mRoomInfo != null) {
            // Only the anchor's fans count is updated; no view is refreshed here.
            mRoomInfo.anchor.fansNum = attMsg.getAttentionCount();
        }
    }

    public void onEventMainThread(LiveRoomEvents.PlaySendStarEffectEvent event) {
        // The star animation plays only in portrait; events in landscape are dropped.
        if (UIUtil.isPortrait()) {
            mStarAquiredEffectView.executeAnimation(event.count);
        }
    }

    /*金牌，活跃等级事件*/
    public void onEventMainThread(ImDownEvents.GoldExpUserUpdateEvent event) {
        try {
            JSONObject json = new JSONObject(event.responseArgs).optJSONObject("body");
            // A missing body returns without change; a missing ul makes optInt write 0.
            if (json == null) {
                return;
            }
            getRoomInfo().user.goldLevel = json.optInt("ul");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImDownEvents.ActiveLevelUpdateEvent event) {
        try {
            JSONObject json = new JSONObject(event.responseArgs).optJSONObject("body");
            if (json == null) {
                return;
            }
            // Uses the same ul key as the gold event, but stores it as the active level.
            int active = json.optInt("ul");
            getRoomInfo().user.activeLevel = active;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*星光等级事件*/
    public void onEventMainThread(ImDownEvents.AnchorLevelEvent event) {
        MyLog.i(TAG, "<<<<<<<<<AnchorLevelEvent--event args = " + event.args);
        String anchorLevelArgs = event.args;
        AnchorLevelMessage anchorLevelMessage = new AnchorLevelMessage(anchorLevelArgs);
        int anchorLevel = anchorLevelMessage.getAnchorLevel();
        // Writes the level and bean counts into the object getRoomInfo() returns; nothing is
        // redrawn here.
        getRoomInfo().anchor.level = anchorLevel;
        getRoomInfo().anchor.hadBeans = anchorLevelMessage.hasBean;
        getRoomInfo().anchor.needBeans = anchorLevelMessage.nextBean;
    }

    public void onEventMainThread(LiveRoomEvents.SoftKeyBoardVisiabilityEvent event) {
        mSoftKeyBoardIsShow = event.show;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clears the star effect on every configuration change. In landscape the owner icon
        // becomes INVISIBLE, which keeps its layout space, and it is shown again in portrait.
        if (mStarAquiredEffectView != null) {
            mStarAquiredEffectView.clear();
        }
        if (UIUtil.isLandScape()) {
            mRoomOwnerIcon.setVisibility(View.INVISIBLE);
        } else {
            mRoomOwnerIcon.setVisibility(View.VISIBLE);
        }
    }
}
