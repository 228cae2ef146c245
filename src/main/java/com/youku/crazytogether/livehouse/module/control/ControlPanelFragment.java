/*
 * Runs the control layer over a live room: a toolbar of switch cells (mute, video/audio, screen,
 * gift effect, share, report, follow), the chat and horn input box, the expression pager, the star
 * selector with its countdown, and the way into the gift screen. It listens on two buses.
 * greenrobot EventBus delivers the onEventMainThread events. EventCenter delivers the
 * @EventHandler methods keyed by number: 16 and 17 for follow results, 18 and 19 for send results,
 * 20 for star data, 23 for countdown progress, 24 to close the star tip and 25 for package data.
 * Star state comes in on event 20 and is stored in starModel, then advances through SYTimer
 * countdowns, event 23 mask updates and DownstreamStarEvent replies. Views must be bound and
 * setupViews run (from onViewCreated on restore, or from update) before the other handlers touch
 * them. Most user actions first pass through LoginChecker with a callback object that holds this
 * fragment.
 */
package com.youku.crazytogether.livehouse.module.control;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.eventbus.EventCenter;
import com.youku.crazytogether.eventbus.EventHandler;
import com.youku.crazytogether.eventbus.EventMessage;
import com.youku.crazytogether.eventbus.LiveEventListener;
import com.youku.crazytogether.livehouse.event.AudioMuteEvent;
import com.youku.crazytogether.livehouse.event.BarrageSwitchEvent;
import com.youku.crazytogether.livehouse.event.BottomBarEvent;
import com.youku.crazytogether.livehouse.event.ChatInputEvent;
import com.youku.crazytogether.livehouse.event.ChatTouchUpEvent;
import com.youku.crazytogether.livehouse.event.FollowStateEvent;
import com.youku.crazytogether.livehouse.event.GiftEffectSwitchEvent;
import com.youku.crazytogether.livehouse.event.GiftPanelOpenEvent;
import com.youku.crazytogether.livehouse.event.ReloadEvent;
import com.youku.crazytogether.livehouse.event.ScrollPanelEvent;
import com.youku.crazytogether.livehouse.event.StarSentEvent;
import com.youku.crazytogether.livehouse.event.ToolBarToggleEvent;
import com.youku.crazytogether.livehouse.event.VideoModeEvent;
import com.youku.crazytogether.livehouse.im.MessageSender;
import com.youku.crazytogether.livehouse.im.downstream.DownstreamHornEvent;
import com.youku.crazytogether.livehouse.im.downstream.DownstreamMessageEvent;
import com.youku.crazytogether.livehouse.im.downstream.DownstreamStarEvent;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.LiveHouseBaseFragment;
import com.youku.crazytogether.livehouse.module.control.adapter.ExpressionPagerAdapter;
import com.youku.crazytogether.livehouse.module.control.adapter.StarSelectorAdapter;
import com.youku.crazytogether.livehouse.module.control.adapter.ToolBarSwitchAdapter;
import com.youku.crazytogether.livehouse.module.control.loader.GiftPackageLoader;
import com.youku.crazytogether.livehouse.module.control.model.StarCell;
import com.youku.crazytogether.livehouse.module.control.model.StarModel;
import com.youku.crazytogether.livehouse.module.control.model.StarStepModel;
import com.youku.crazytogether.livehouse.module.control.model.ToolBarSwitchCell;
import com.youku.crazytogether.livehouse.module.control.model.ToolBarSwitchCell.ItemType;
import com.youku.crazytogether.livehouse.module.control.widget.FixListView;
import com.youku.crazytogether.livehouse.module.control.widget.FocusLivingView;
import com.youku.crazytogether.livehouse.module.control.widget.LiveControlDialog;
import com.youku.crazytogether.livehouse.module.control.widget.ProgressImageView;
import com.youku.crazytogether.livehouse.module.control.widget.SoftKeyBoardListener;
import com.youku.crazytogether.livehouse.module.control.widget.SoftKeyBoardViewGroup;
import com.youku.crazytogether.livehouse.module.control.widget.StarAquiredEffectView;
import com.youku.crazytogether.utils.LoginChecker;
import com.youku.laifeng.Message.event.focus.FocusLivingEvent;
import com.youku.laifeng.common.widget.dialog.CommonDialog;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallShowEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.Gifts;
import com.youku.laifeng.libcuteroom.model.data.StarsRank;
import com.youku.laifeng.libcuteroom.model.data.WordFilter;
import com.youku.laifeng.libcuteroom.service.CoinService;
import com.youku.laifeng.libcuteroom.storage.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.storage.user.UserInfoManager;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.SessionManager;
import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimer;
import com.youku.laifeng.libcuteroom.widget.timer.TimerCallback;
import com.youku.laifeng.liblivehouse.control.activity.GiftActivity;
import com.youku.laifeng.liblivehouse.control.callback.ExpressionCallback;
import com.youku.laifeng.liblivehouse.event.ScreenStateEvent;
import com.youku.laifeng.liblivehouse.utils.ShareHelper;
import com.youku.laifeng.liblivehouse.widget.BubblePopupWindow;
import com.youku.laifeng.liblivehouse.widget.PagerExpression;
import com.youku.laifeng.liblivehouse.widget.PagerExpressionGuizu;
import com.youku.laifeng.liblivehouse.widget.PagerExpressionNormal;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabManager;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabViewProxy;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleActivity;
import com.youku.laifeng.navigator.LoginNavigator;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.util.AppUtils;
import com.youku.util.DanmuSettings;
import com.youku.util.RoomUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControlPanelFragment extends LiveHouseBaseFragment implements DialogInterface.OnDismissListener, LiveEventListener, SoftKeyBoardListener {

    final static String TAG = ControlPanelFragment.class.getSimpleName();
    @Bind(R.id.toolbar_control)
    RecyclerView mRecyclerView;
    /**
     * Obtained in buildToolBarCells, so it stays null until setupViews has run; while it is null,
     * handleKeyEvent lets volume keys pass through unconsumed.
     */
    private AudioManager audioManager;
    private ToolBarSwitchAdapter toolBarAdapter;
    /**
     * Cell list shared with toolBarAdapter; cells are addressed by ItemType.getIndex(), and the
     * follow cell is appended last only outside the user's own room, which is why the index
     * lookups check the list size.
     */
    private List<ToolBarSwitchCell> toolBarCells;
    @Bind(R.id.toolbar_control_panel)
    LinearLayout mToolBarView;
    @Bind(R.id.expression_label)
    TextView mExpressionLabel;
    @Bind(R.id.expression_select_dot_container)
    LinearLayout mExpressionSelectDotContainer;
    @Bind(R.id.expression_container)
    LinearLayout mExpressionContainer;
    @Bind(R.id.live_chat_container)
    LinearLayout mToolBarBottomContainer;
    @Bind(R.id.live_control_barrage_switch)
    ImageView mBarrageSwitchBtn;
    @Bind(R.id.iv_unfollow_btn)
    FrameLayout mUnFollowBtn;
    @Bind(R.id.iv_focus_living_btn)
    FocusLivingView mFocusLivingBtn;
    private MessageSender messageSender;
    @Bind(R.id.dot_layout_id)
    LinearLayout mDotLayoutContainer;
    /**
     * One page-indicator dot per normal expression page, built by initExpressionPager with view
     * ids dotIdBase + index.
     */
    ImageView[] dotViews;
    @Bind(R.id.expresstion_viewpager)
    ViewPager mExpressionViewPager;
    @Bind(R.id.normal_exp)
    TextView mNormalExpressTv;
    @Bind(R.id.guizu_exp)
    TextView mGuiZuExpressTv;
    @Bind(R.id.btn_chat_send_star)
    RelativeLayout mBtnChatSendStar;
    @Bind(R.id.btn_star_send_count)
    TextView mTextStarCount;
    @Bind(R.id.port_star_selector_list)
    FixListView mPortSelector;
    @Bind(R.id.btn_star_send_bt_with_progress)
    ProgressImageView mLandSendStarMask;
    @Bind(R.id.btn_chat_send_star_with_progress)
    ProgressImageView mPortSendStarMask;
    @Bind(R.id.btn_star_send_bt)
    RelativeLayout mSendStarBtn;
    @Bind(R.id.land_star_selector_list)
    FixListView mLandSelector;
    @Bind(R.id.btn_chat_tab_expression)
    Button mChatExpression;
    @Bind(R.id.btn_chat_tab_gift)
    Button mChatBarGiftBtn;
    @Bind(R.id.btn_chat_tab_golden_trumpets)
    ImageView mChatGoldenTrumpets;
    @Bind(R.id.edit_chat_tab_inputbox_new)
    EditText mChatEditBox;
    @Bind(R.id.live_control_send_gift)
    ImageView mSendGiftBtn;
    @Bind(R.id.edit_chat_tab_input)
    RelativeLayout mEditBoxContainer;
    @Bind(R.id.right_panel_container)
    LinearLayout mRightPanelContainer;
    /**
     * Normal-chat text kept while horn mode is on; horeButtonClicked puts it back in the box, and
     * a successful chat send clears it.
     */
    Editable savedChatInput;
    /**
     * Horn-mode draft captured from the box when switching back to normal chat, and cleared after
     * a horn message succeeds.
     */
    Editable draftChatInput;
    @Bind(R.id.btn_chat_star_send_count)
    TextView mTvChatSendStarCount;
    @Bind(R.id.land_send_star_effect)
    StarAquiredEffectView mLandSendStarEffectView;
    /**
     * Latest star state from event 20; null until the first successful reply, and sendStars
     * returns early while it is null.
     */
    StarModel starModel;
    /**
     * Blocks duplicate sends from the editor action; set just before sending and cleared by events
     * 18 and 19 or by a matching downstream chat or horn reply.
     */
    boolean sendingMessage;
    CommonDialog exitDialog;
    /**
     * Room data read through getRoomInfo() in prepareData, onStart and update; many actions read
     * room, user or anchor from it directly, so it must be loaded before user input reaches them.
     */
    RoomInfo roomInfo;
    /**
     * Consulted for lhType 9 rooms: openGiftPanel refuses to open and editAfterTextChanged keeps
     * the gift button unclickable while this list is null or empty.
     */
    List<StarsRank.StarEntity> starRankList;
    int instanceId = UUID.randomUUID().hashCode();
    /**
     * elapsedRealtime of the back press that showed the exit tip; handleBackPressed compares
     * against it.
     */
    private long lastBackPressTime;
    private StarSelectorAdapter starSelectorAdapter;
    private StarStepModel starStepModel;
    private BubblePopupWindow starTipPopup;
    /**
     * True while a SYTimer countdown for the next star is scheduled; each scheduling site checks
     * it so a second countdown is not started on top of the first.
     */
    boolean starTimerRunning = false;
    /**
     * Last state from BottomBarEvent; 0 lets the bottom chat bar show again on return to portrait,
     * and any other value hides the keyboard when it arrives.
     */
    private int toolBarBottomState = 0;
    /**
     * Cached toolbar widths per orientation; 0 means not measured yet, which makes the adjust
     * methods wait for a pre-draw pass.
     */
    int landToolBarWidth = 0;
    int portToolBarWidth = 0;
    private ExpressionPagerAdapter expressionPagerAdapter;
    /**
     * Three rows by seven columns gives 21 cells per page, used to compute the expression index
     * ranges.
     */
    private final int expressionRows = 3;
    private final int expressionColumns = 7;
    /**
     * Dot view id base: dot 0 gets 0x1000 (4096) and dot 1 gets 4097.
     */
    private final int dotIdBase = 0x00001000;
    private boolean keyboardVisible = false;
    /**
     * Set when openGiftPanel had to hide the keyboard first; onSoftKeyboardHidden opens the gift
     * activity and clears it.
     */
    private boolean pendingGiftOpen = false;
    /**
     * Departure code passed to openGiftActivity from onSoftKeyboardHidden.
     */
    int giftPanelMode = 0;
    /**
     * While true, scrollPanel does nothing; resetStarSelectors clears it.
     */
    boolean scrollLocked = false;
    boolean firstLoad = false;
    /**
     * Daily counters copied from the star model; a new countdown is only started while
     * starTodayMax - starTodayGain is positive, e.g. max 30 and gain 30 leave 0 and no countdown
     * starts.
     */
    int starTodayGain = 0;
    private int starTodayMax = 0;
    /**
     * A single callback instance, so SYTimer.cancel refers to the same object that each schedule
     * call registered.
     */
    private TimerCallback starTimerCallback = new StarTimerCallback(this);
    /**
     * Number of failed star requests so far, compared against 3 before a retry is posted.
     */
    private int starRetryCount = 0;
    /**
     * Adds the change-star tips extra when the gift activity is opened with departure 3.
     */
    boolean showStarChangeTips = true;

    /**
     * Registration on both buses lasts until onDestroy, so events keep arriving while the fragment
     * is stopped or its view is gone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate[]>>>>>>>>" + System.currentTimeMillis());
        EventBus.getDefault().register(this);
        EventCenter.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView[]>>>>>>>>" + System.currentTimeMillis());
        View view = View.inflate(getActivity(), R.layout.layout_live_control_panel, null);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Views are set up here only when state is being restored; on a fresh start setupViews runs
     * from update(), after roomInfo has been loaded.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            setupViews();
        }
    }

    private void setupViews() {
        ((SoftKeyBoardViewGroup) getView()).setSoftKeyBoardVisiablityChangedListener(this);
        if (toolBarAdapter == null) {
            toolBarAdapter = new ToolBarSwitchAdapter();
        }
        // Cells are rebuilt on each call so they reflect the current volume, video mode,
        // orientation, effect setting and follow state.
        toolBarCells = buildToolBarCells();
        toolBarAdapter.setCells(toolBarCells);
        mRecyclerView.setAdapter(toolBarAdapter);
        // Before the first layout the width is 0, so sizing is deferred to ToolBarLayoutTask
        // posted on the RecyclerView's queue; otherwise the toolbar is resized at once.
        if (mRecyclerView.getWidth() <= 0) {
            mRecyclerView.post(new ToolBarLayoutTask(this));
        } else {
            resizeToolBar();
        }
        // Hides the toolbar automatically 3 seconds after setup.
        EventCenter.getInstance().postDelayed(hideToolBarTask, 3000L);
        // The horn toggle starts as false (normal chat); editEditorAction and horeButtonClicked
        // unbox this tag as a Boolean, so it has to be set before either can run.
        mChatGoldenTrumpets.setTag(false);
        // key_gift_or_send tags start at 1 and 2; editAfterTextChanged sets the chat bar button to
        // 0 while the box has text and back to 1 when it is empty.
        mChatBarGiftBtn.setTag(R.string.key_gift_or_send, 1);
        mSendGiftBtn.setTag(R.string.key_gift_or_send, 2);
        // The barrage tag holds the current open state read by barrageSwitchOpen; the drawable
        // shown is the one named for the opposite state.
        if (DanmuSettings.getInstance().isDanmuOpen()) {
            mBarrageSwitchBtn.setTag(true);
            AppUtils.setDrawable(mBarrageSwitchBtn, R.drawable.icon_live_toolbar_rb_barrage_off);
        } else {
            mBarrageSwitchBtn.setTag(false);
            AppUtils.setDrawable(mBarrageSwitchBtn, R.drawable.icon_live_toolbar_rb_barrage_on);
        }
    }


    /**
     * Gives the adapter the total width to share among the cells and the bar height for each item.
     * Portrait stores its first measured width in portToolBarWidth and reuses it. Landscape uses
     * landToolBarWidth if it is set, but does not store a width here. Example: a first portrait
     * pass measuring 1080 px caches 1080, and later portrait calls use 1080 without reading the
     * view.
     */
    final void resizeToolBar() {
        int width = 0;
        if (AppUtils.isLandscape()) {
            if (landToolBarWidth > 0) {
                width = landToolBarWidth;
            } else {
                width = mRecyclerView.getWidth();
            }
        } else {
            if (portToolBarWidth > 0) {
                width = portToolBarWidth;
            } else {
                width = mRecyclerView.getWidth();
                portToolBarWidth = width;
            }
        }
        toolBarAdapter.setTotalWidth(width);
        toolBarAdapter.setItemHeight(mRecyclerView.getHeight());
        toolBarAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the floating follow button only in rooms that are not the user's own. When
     * RoomUtils.isAnchor() is false it is shown without checking the follow flag. When true, it is
     * shown only if roomInfo.user exists and is not following. A button that is already showing is
     * left as it is, so the animation is not replayed.
     */
    private void showUnFollowAnim(long duration, long offset) {
        if (!startWaitThread().isSelfRoom() && mUnFollowBtn != null) {
            if (!RoomUtils.isAnchor()) {
                if (!AppUtils.isShown(mUnFollowBtn)) {
                    getLiveHouseHelper().showView(mUnFollowBtn, duration, offset);
                }
            } else {
                if (roomInfo.user != null && !roomInfo.user.attention) {
                    if (!AppUtils.isShown(mUnFollowBtn)) {
                        getLiveHouseHelper().showView(mUnFollowBtn, duration, offset);
                    }
                }
            }

        }
    }

    /**
     * Hides the floating follow button only if it is currently shown.
     */
    private void hideUnFollowAnim(long duration, long offset) {
        if (AppUtils.isShown(mUnFollowBtn)) {
            getLiveHouseHelper().hideView(mUnFollowBtn, duration, offset);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView[]<<<<<<<<<<<<<<<<<<" + System.currentTimeMillis());
        // The focus-living view is released before unbinding, because ButterKnife.unbind clears
        // the bound fields; onDestroy null-checks views for the same reason.
        mFocusLivingBtn.release();
        ButterKnife.unbind(this);
    }

    /**
     * Entry point when a room is (re)loaded. It re-registers on EventBus if needed, unlocks the
     * inputs, reloads roomInfo, rebuilds the views, starts loading and re-checks the first load.
     * roomInfo must be set before setupViews, because buildToolBarCells reads its follow state.
     */
    public void update() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        enableInputs();
        this.roomInfo = getRoomInfo();
        setupViews();
        Logger.d(TAG, "update[]>>>>>>>>>onStartOperation[]>>>>>>");
        startOperation();
        checkFirstLoad();
    }

    /**
     * Reloads roomInfo and restarts loading on every start, so gift lists and packages are fetched
     * again when the fragment comes back to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.roomInfo = getRoomInfo();
        Logger.d(TAG, "onStart[]<<<<<<<<<<<<<<<<<<<<time = " + System.currentTimeMillis());
        startOperation();
    }

    private void startOperation() {
        Logger.d(TAG, "onStartOperation[0]<<<<<<<<<<<<<<<<<<<<time = " + System.currentTimeMillis());
        // While the first load is still pending, the inputs are locked and nothing is fetched.
        if (startWaitThread().isFirstLoad()) {
            disableInputs();

        } else {
            // Otherwise it rebuilds the expression pager and requests gifts, room gifts, packages,
            // backpack and package info; roomInfo.room must be non-null here because its showId
            // and id are read.
            initExpressionPager();
            GiftPackageLoader.refresh(this, null);
            Gifts.getInstance().loadGifts(CoinService.getGiftListUrl());
            Gifts.getInstance().loadRoomGifts(
                    CoinService.getRoomGiftUrl(String
                            .valueOf(roomInfo.room.showId)));
            Gifts.getInstance().loadPackages(CoinService.getPackageListUrl());
            Gifts.getInstance().loadBackpack(CoinService.getBackpackUrl());
            requestPackageInfo();
            Logger.d(TAG, "onStartOperation[1]<<<<<<<<<<<<<<<<<<<<time = " + System.currentTimeMillis());
            // In rooms where canSendGift() holds, both gift buttons are greyed out and made
            // unclickable before the catalog request goes out to GiftCatalogCallback;
            // editAfterTextChanged is one place that makes the chat bar button clickable again,
            // and only once starRankList has entries.
            if (canSendGift() && !firstLoad) {
                mSendGiftBtn.setBackgroundResource(R.drawable.icon_live_toolbar_rb_send_gift_disable);
                mSendGiftBtn.setClickable(false);
                mChatBarGiftBtn.setBackgroundResource(R.drawable.icon_live_toolbar_rb_send_gift_disable);
                mChatBarGiftBtn.setClickable(false);
                requestGiftCatalog();
            }
        }
    }

    /**
     * True only when room data is present, gifting is allowed and lhType is 9; a null roomInfo or
     * room yields false instead of throwing.
     */
    private boolean canSendGift() {
        return roomInfo != null && roomInfo.room != null && roomInfo.room.sendGift && roomInfo.room.lhType == 9;
    }

    /**
     * Locks the toolbar and chat controls while the first load is pending; enableInputs undoes
     * each of these.
     */
    private void disableInputs() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        mChatGoldenTrumpets.setClickable(false);
        mChatEditBox.setEnabled(false);
        mChatExpression.setClickable(false);
        mChatBarGiftBtn.setClickable(false);
        mBtnChatSendStar.setClickable(false);
    }

    private void enableInputs() {
        // Restarts the 3 s auto-hide: when the toolbar is showing, the queued hide task is removed
        // first so that only one stays queued.
        if (AppUtils.isShown(mToolBarView)) {
            EventCenter.getInstance().removeCallbacks(hideToolBarTask);
            EventCenter.getInstance().postDelayed(hideToolBarTask, 3000L);
        } else {
            AppUtils.setVisible(false, mToolBarView);
            EventCenter.getInstance().postDelayed(hideToolBarTask, 3000L);
        }
        AppUtils.setVisible(false, mFocusLivingBtn);
        mRecyclerView.setVisibility(View.VISIBLE);
        mChatGoldenTrumpets.setClickable(true);
        mChatEditBox.setEnabled(true);
        if (toolBarBottomState == 0 && !AppUtils.isShown(mToolBarBottomContainer)) {
            AppUtils.setVisible(false, mToolBarBottomContainer);
        }
        // Focus goes to the chat box once it is enabled again.
        mChatEditBox.requestFocus();
        mChatExpression.setClickable(true);
        mChatBarGiftBtn.setClickable(true);
        mBtnChatSendStar.setClickable(true);
    }

    public void requestPackageInfo() {
        Logger.d(TAG, "aquirePackageInfo[]<<<<<<<<<<<<<<<<<<<TIME = " + System.currentTimeMillis());
        GiftPackageLoader.request(this, null);
    }

    /**
     * Posts the room id asynchronously to the gift catalog URL; the reply goes to a
     * GiftCatalogCallback that holds this fragment. roomInfo.room must be set.
     */
    public void requestGiftCatalog() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", String.valueOf(roomInfo.room.id));
        LFHttpClient.getInstance().postAsync(
                getActivity(),
                UrlConfig.getInstance().giftCatalogUrl,
                params, new GiftCatalogCallback(this));
    }

    /**
     * Handles EventCenter event 25. On success it parses the 'model' string as JSON and replaces
     * the gift cache with the 'items' array. On failure it clears the cache. A parse error is
     * printed and leaves the cache as it was, because clearGifts only runs after new JSONObject
     * has succeeded.
     */
    @EventHandler(eventId = 25)
    public void handleAquiredPackageInfo(EventMessage message) {
        Logger.d(TAG, "handleAquiredPackageInfo[0]>>>>>>TIME = " + System.currentTimeMillis());
        boolean result = message.getBoolean("result");
        if (result) {
            Logger.d(TAG, "handleAquiredPackageInfo[]>>>>>>SUCCESS");
            final String model = message.getString("model");
            JSONObject json;
            try {
                json = new JSONObject(model);
                Logger.d(TAG, "handleAquiredPackageInfo[]>>>>>>JSON = " + json);
                if (json != null) {
                    JSONArray array = json.optJSONArray("items");
                    Gifts.getInstance().clearGifts();
                    Gifts.getInstance().setPackages(array);
                    Logger.d(TAG, "handleAquiredPackageInfo[1]>>>>>>TIME = " + System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.d(TAG, "handleAquiredPackageInfo[]>>>>>>FAILED");
            Gifts.getInstance().clearGifts();
        }
    }

    /**
     * Re-checks the first-load state on every resume: inputs stay locked while it is pending,
     * otherwise StartOperationTask is posted after 100 ms.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkFirstLoad();
    }

    private void checkFirstLoad() {
        if (startWaitThread().isFirstLoad()) {
            Logger.i(TAG, "---isFirstLoad----");
            disableInputs();
        } else {
            EventCenter.getInstance().postDelayed(new StartOperationTask(this), 100L);
        }
    }

    /**
     * removeCallbacks runs before postDelayed so that a repeated call restarts the delay instead
     * of queuing a second run; e.g. hideToolBarTask posted at t=0 and again at t=2000 with 3000 is
     * meant to fire once, at about t=5000.
     */
    private void postDelayedTask(Runnable task, int delay) {
        EventCenter.getInstance().removeCallbacks(task);
        EventCenter.getInstance().postDelayed(task, delay);
    }

    /**
     * Reads the square user info from UserInfoManager; only role 2 counts as enabled, and missing
     * user info counts as not enabled.
     */
    private boolean isStarSendEnabled() {
        SquareUserInfo userInfo = UserInfoManager.getInstance(LibAppApplication.getAppContext())
                .getSquareUserInfo();
        return userInfo != null && userInfo.role == 2;
    }

    /**
     * Does nothing until a star model has arrived. With sending enabled it shows starAvail on the
     * badge for the current orientation; otherwise it writes a fixed 5 into each badge that is not
     * currently shown.
     */
    public void refreshStarCount() {
        if (starModel != null) {
            if (isStarSendEnabled()) {
                updateStarCount(starModel.starAvail, AppUtils.isPortrait());
            } else {
                if (!AppUtils.isShown(mTvChatSendStarCount)) {
                    AppUtils.setVisible(false, mTvChatSendStarCount);
                    AppUtils.setText(mTvChatSendStarCount,
                            String.valueOf(5));
                }
                if (!AppUtils.isShown(mTextStarCount)) {
                    AppUtils.setVisible(false, mTextStarCount);
                    AppUtils.setText(mTextStarCount,
                            String.valueOf(5));
                }
            }

        }
    }

    /**
     * Rebuilds the expression pager from scratch. The dot container is cleared, two
     * PagerExpressionNormal pages are inflated with one dot each, then one PagerExpressionGuizu
     * page is added. All pages share expressionClickListener. The normal tab is styled as selected
     * and the first dot is highlighted.
     */
    private void initExpressionPager() {
        mExpressionViewPager.setOnPageChangeListener(new PullScrollListener(this));
        mExpressionSelectDotContainer.removeAllViews();
        List<PagerExpression> expressions = new ArrayList<PagerExpression>();
        mDotLayoutContainer.setVisibility(View.VISIBLE);
        dotViews = new ImageView[2];
        for (int i = 0; i < 2; i++) {
            PagerExpressionNormal page = (PagerExpressionNormal) View.inflate(getActivity(), R.layout.pager_expression, null);
            // Index ranges per normal page: page 0 gets (0, 3*7*1-1) = (0, 20), and page 1 gets
            // (3*7*1-1, 24) = (20, 24).
            if (i == 1) {
                page.loadExpressions(expressionRows * expressionColumns * i - i,
                        24,
                        expressionClickListener);
            } else if (i == 0) {
                page.loadExpressions(0,
                        expressionRows * expressionColumns * (i + 1) - 1,
                        expressionClickListener);
            } else {
                page.loadExpressions(expressionRows * expressionColumns * i - 1,
                        expressionRows * expressionColumns * (i + 1) - 1,
                        expressionClickListener);
            }
            expressions.add(page);
            dotViews[i] = new ImageView(getActivity());
            dotViews[i].setId(dotIdBase + i);
            if (i == 0) {
                dotViews[i].setImageResource(R.drawable.btn_expression_select);
            } else {
                dotViews[i].setImageResource(R.drawable.btn_expression_bg);
            }
            mExpressionSelectDotContainer.addView(dotViews[i]);
        }
        mExpressionSelectDotContainer.setVisibility(View.VISIBLE);
        mExpressionLabel.setVisibility(View.GONE);
        mNormalExpressTv.setTextColor(getResources().getColor(R.color.color_0ba9b1));
        mNormalExpressTv.setBackgroundResource(R.drawable.gift_tab_select_bg);
        mGuiZuExpressTv.setTextColor(getResources().getColor(R.color.color_676767));
        mGuiZuExpressTv.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (dotViews.length == 2) {
            dotViews[0].setImageResource(R.drawable.btn_expression_select);
            dotViews[1].setImageResource(R.drawable.btn_expression_bg);
        }
        for (int i = 0; i < 1; i++) {
            PagerExpressionGuizu page = (PagerExpressionGuizu) View.inflate(getActivity(), R.layout.pager_expression_guizu, null);
            // With i at 0 the start is 3*7*0-0 = 0, so this page gets the range (0, 18).
            if (i == 0) {
                page.loadExpressions(expressionRows * expressionColumns * i - i,
                        18,
                        expressionClickListener);
            } else if (i == 0) {
                page.loadExpressions(0,
                        expressionRows * expressionColumns * (i + 1) - 1,
                        expressionClickListener);
            } else {
                page.loadExpressions(expressionRows * expressionColumns * i - 1,
                        expressionRows * expressionColumns * (i + 1) - 1,
                        expressionClickListener);
            }
            // The page is enabled only when guizuLevel is above 9, e.g. level 10 enables it and
            // level 9 does not; roomInfo.user must be non-null here.
            int GuiZuNum = Integer.valueOf(roomInfo.user.guizuLevel).intValue();
            if (GuiZuNum > 9) {
                page.setEnable(true);
            } else {
                page.setEnable(false);
            }
            expressions.add(page);
        }
        expressionPagerAdapter = new ExpressionPagerAdapter(expressions);
        mExpressionViewPager.setAdapter(expressionPagerAdapter);
    }

    /**
     * Handles EventCenter event 22 and needs a non-null starModel. It updates the badge when stars
     * are available. If today's quota has room and fewer than starTotalMax stars are held, it
     * starts a starGap-second countdown unless one is already running. Otherwise, when no star is
     * available, it sends event 23 with zero progress out of starGap*1000 ms. Example: starGap 60
     * schedules 60000 ms, ticking every 1000 ms.
     */
    @EventHandler(eventId = 22)
    public void handleStarCycle(EventMessage message) {
        if (starModel.starAvail > 0) {
            updateStarCount(starModel.starAvail, AppUtils.isPortrait());
        }
        if (starTodayMax - starTodayGain > 0) {
            if (starModel.starAvail < starModel.starTotalMax) {
                if (!starTimerRunning) {
                    starTimerRunning = true;
                    startStarMask();
                    SYTimer.getInstance().schedule(
                            starTimerCallback,
                            starModel.starGap * 1000,
                            new SpringListener(this),
                            1000L);
                }
            } else {
                if (starModel.starAvail <= 0) {
                    EventCenter.getInstance()
                            .sendEvent(23,
                                    "model",
                                    new StarStepModel(starModel.starGap * 1000,
                                            0L));

                }
            }
        } else {
            if (starModel.starAvail <= 0) {
                EventCenter.getInstance()
                        .sendEvent(23,
                                "model",
                                new StarStepModel(starModel.starGap * 1000,
                                        0L));

            }
        }
    }

    /**
     * Portrait uses the chat-bar badge and landscape the side badge. A positive count sets the
     * text and fades a hidden badge in over 300 ms; zero or less fades a visible badge out and
     * keeps its old text.
     */
    private void updateStarCount(int starCount, boolean isPortrait) {
        if (isPortrait) {
            if (starCount > 0) {
                mTvChatSendStarCount.setText(String.valueOf(starCount));
                if (!AppUtils.isShown(mTvChatSendStarCount)) {
                    getLiveHouseHelper().showView(mTvChatSendStarCount, 300L, 0L);
                }
            } else if (AppUtils.isShown(mTvChatSendStarCount)) {
                getLiveHouseHelper().hideView(mTvChatSendStarCount, 300L, 0L);
            }
        } else {
            if (starCount > 0) {
                mTextStarCount.setText(String.valueOf(starCount));
                if (!AppUtils.isShown(mTextStarCount)) {
                    getLiveHouseHelper().showView(mTextStarCount, 300L, 0L);
                }
            } else if (AppUtils.isShown(mTextStarCount)) {
                getLiveHouseHelper().hideView(mTextStarCount, 300L, 0L);
            }
        }
    }

    /**
     * Handles EventCenter event 23, which carries a StarStepModel under 'model'. It keeps the
     * model for getStarCountdown and draws elapsed out of total on the mask.
     */
    @EventHandler(eventId = 23)
    public void handleStarStepNotify(EventMessage message) {
        starStepModel = message.getObject(StarStepModel.class,
                "model");
        updateStarMask(starStepModel.total, starStepModel.elapsed);
    }

    /**
     * Only the mask for the current orientation is drawn; the other one is reset by startStarMask
     * when the configuration changes.
     */
    private void updateStarMask(long total, long elapsed) {
        if (AppUtils.isLandscape()) {
            mLandSendStarMask.setProgress(elapsed, total);
        } else {
            mPortSendStarMask.setProgress(elapsed, total);
        }
    }

    /**
     * Resets the countdown mask for the current orientation before a countdown starts; with no
     * star model yet it also greys out the star button.
     */
    private void startStarMask() {
        if (starModel == null) {
            disableStarButton();
        }
        if (AppUtils.isLandscape()) {
            mLandSendStarMask.reset();
        } else {
            mPortSendStarMask.reset();
        }
    }

    /**
     * Any chat message event triggers a refresh of the gift package data.
     */
    public void onEventMainThread(ChatMessageEvent event) {
        GiftPackageLoader.refresh(this, null);
    }


    /**
     * Handles EventCenter event 20. On success it re-enables the button, stores the model, and
     * refreshes the selector, the star model held by startWaitThread() and the badge. It then
     * cancels any countdown and restarts one from the server's leftSeconds. Example: leftSeconds
     * 42 schedules 42000 ms, ticking every second. With no time left and both quota and stars used
     * up, it sends event 23 with zero progress. Both branches clear starSending.
     */
    @EventHandler(eventId = 20)
    public void handleAquiredStar(EventMessage message) {
        boolean result = message.getBoolean("result");
        if (result) {
            enableStarButton();
            starModel = message.getObject(StarModel.class, "model");
            refreshStarSelector();
            startWaitThread().updateStarModel(starModel);
            refreshStarCount();
            SYTimer.getInstance().cancel(starTimerCallback);
            // The flag is cleared right after the cancel so that the leftSeconds check below can
            // start a fresh countdown instead of seeing the old one as running.
            starTimerRunning = false;
            starTodayGain = starModel.starTodayGain;
            starTodayMax = starModel.starTodayMax;
            if (starModel.leftSeconds > 0) {
                if (!starTimerRunning) {
                    starTimerRunning = true;
                    startStarMask();
                    SYTimer.getInstance().schedule(
                            starTimerCallback,
                            starModel.leftSeconds * 1000,
                            new LayoutListener(this),
                            1000L);
                }
            } else if (starTodayMax - starTodayGain <= 0 && starModel.starAvail <= 0) {
                EventCenter.getInstance().sendEvent(
                        23,
                        "model",
                        new StarStepModel(starModel.starGap * 1000, 0L));
            }
            starSending = false;
        } else {
            // On failure the badge is hidden and a StarRetryTask is posted 3 s later while
            // starRetryCount is 0, 1 or 2 before the increment, so the fourth failure posts no
            // retry.
            updateStarCount(0, AppUtils.isPortrait());
            if (starRetryCount < 3) {
                EventCenter.getInstance().postDelayed(new StarRetryTask(this), 3000L);
            }
            starRetryCount++;
            starSending = false;
        }

    }

    /**
     * Stops the countdown, resets the mask and greys out the button. starTimerRunning keeps its
     * value, so the next countdown is started after handleAquiredStar clears it.
     */
    public void resetStarTimer() {
        SYTimer.getInstance().cancel(starTimerCallback);
        startStarMask();
        disableStarButton();
    }

    /**
     * Only the button and mask for the current orientation are changed; enableStarButton follows
     * the same rule.
     */
    private void disableStarButton() {
        if (AppUtils.isPortrait()) {
            AppUtils.setDrawable(mPortSendStarMask, R.drawable.icon_live_toolbar_send_star_disabled);
            mBtnChatSendStar.setEnabled(false);
        } else {
            AppUtils.setDrawable(mLandSendStarMask, R.drawable.icon_live_toolbar_send_star_disabled);
            mSendStarBtn.setEnabled(false);
        }
    }

    private void enableStarButton() {
        if (AppUtils.isPortrait()) {
            mBtnChatSendStar.setEnabled(true);
            AppUtils.setDrawable(mPortSendStarMask, R.drawable.icon_live_toolbar_send_star);
        } else {
            mSendStarBtn.setEnabled(true);
            AppUtils.setDrawable(mLandSendStarMask, R.drawable.icon_live_toolbar_send_star);
        }
    }

    /**
     * One adapter instance feeds both the landscape and portrait lists and is attached to each the
     * first time. The divider line shows only in portrait. The cells are rebuilt from starAvail on
     * each call.
     */
    final void refreshStarSelector() {
        if (starModel != null) {
            if (starSelectorAdapter == null) {
                starSelectorAdapter = new StarSelectorAdapter(getActivity());
            }

            if (AppUtils.isLandscape()) {
                starSelectorAdapter.setShowLine(false);
            } else {
                starSelectorAdapter.setShowLine(true);
            }
            if (mLandSelector.getAdapter() == null) {
                mLandSelector.setAdapter(starSelectorAdapter);
            }
            if (mPortSelector.getAdapter() == null) {
                mPortSelector.setAdapter(starSelectorAdapter);
            }
            starSelectorAdapter.setCells(buildStarOptions(starModel.starAvail));
        }
    }

    /**
     * With stars available, the 1-star option is enabled, the 10 option from 10 stars up and the
     * 50 option from 50 up, then the list is sorted by StarCell's own ordering. Example: 12 stars
     * gives 1 and 10 enabled and 50 disabled. With none, three disabled cells are returned in the
     * order 50, 10, 1, unsorted.
     */
    private List<StarCell> buildStarOptions(int avail) {
        List<StarCell> result = new ArrayList<StarCell>();
        if (avail > 0) {
            StarCell cell = new StarCell();
            cell.enabled = true;
            cell.iconRes = R.drawable.icon_one_star_enabled;
            cell.starCount = 1;
            result.add(cell);

            if (avail >= 10) {
                cell = new StarCell();
                cell.enabled = true;
                cell.iconRes = R.drawable.icon_10_star_enabled;
                cell.starCount = 10;
                result.add(cell);
            } else {
                cell = new StarCell();
                cell.enabled = false;
                cell.iconRes = R.drawable.icon_10_star_disabled;
                cell.starCount = 10;
                result.add(cell);
            }
            if (avail >= 50) {
                cell = new StarCell();
                cell.enabled = true;
                cell.iconRes = R.drawable.icon_50_star_enabled;
                cell.starCount = 50;
                result.add(cell);
            } else {
                cell = new StarCell();
                cell.enabled = false;
                cell.iconRes = R.drawable.icon_50_star_disabled;
                cell.starCount = 50;
                result.add(cell);
            }
            Collections.sort(result);
        } else {
            StarCell cell = new StarCell();
            cell.enabled = false;
            cell.iconRes = R.drawable.icon_50_star_disabled;
            cell.starCount = 50;
            result.add(cell);

            cell = new StarCell();
            cell.enabled = false;
            cell.iconRes = R.drawable.icon_10_star_disabled;
            cell.starCount = 10;
            result.add(cell);

            cell = new StarCell();
            cell.enabled = false;
            cell.iconRes = R.drawable.icon_one_star_disabled;
            cell.starCount = 1;
            result.add(cell);
        }
        return result;
    }

    /**
     * Keeps the inputs locked while the room is still on its first load.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (startWaitThread().isFirstLoad()) {
            disableInputs();
        }
    }

    /**
     * Ends both bus registrations, and clears the star effect, the tip popup, the share helper,
     * the exit dialog, the barrage settings, the star countdown and the gift tab manager. The
     * effect view is null-checked because unbind in onDestroyView has already cleared the bound
     * fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy[]>>>>>>>>>>");

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mLandSendStarEffectView != null) {
            mLandSendStarEffectView.clearAll();
        }

        EventCenter.getInstance().unregister(this);
        dismissPopWindowForStar(null);
        ShareHelper.getInstance().release();
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        DanmuSettings.getInstance().stop();
        DanmuSettings.getInstance().clear();
        SYTimer.getInstance().cancel(starTimerCallback);
        DanmuSettings.getInstance().save();
        GiftTabManager.getInstance().dismiss();
        GiftTabManager.getInstance().recycle();
    }

    /**
     * Portrait hides the right-hand panel and shows the bottom chat bar only when
     * toolBarBottomState is 0, then sizes the toolbar for the portrait width.
     */
    @Override
    protected void onPortraitChanged(Configuration newConfig) {
        Logger.d(TAG, "handlePortraitOperation[]>>>>>>>>>>>new config = " + newConfig.toString());
        super.onPortraitChanged(newConfig);
        mRightPanelContainer.setVisibility(View.INVISIBLE);
        mToolBarBottomContainer.setVisibility(toolBarBottomState == 0 ? View.VISIBLE : View.INVISIBLE);
        adjustPortraitToolBar();
    }

    /**
     * Landscape does the reverse: bottom bar hidden, right panel shown, toolbar sized for the
     * landscape width.
     */
    @Override
    protected void onLandscapeChanged(Configuration newConfig) {
        Logger.d(TAG, "handleLandScapeOperation[]>>>>>>>>>>>new config = " + newConfig.toString());
        super.onLandscapeChanged(newConfig);
        mToolBarBottomContainer.setVisibility(View.INVISIBLE);
        mRightPanelContainer.setVisibility(View.VISIBLE);
        adjustLandscapeToolBar();
        AppUtils.setVisible(true, mExpressionContainer);
    }

    /**
     * Star widgets exist once per orientation. After a rotation the badge is recomputed for the
     * new one, the tip anchored to the old button is dismissed, the new mask is reset, both
     * selectors are parked and any running star effect is cleared.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshStarCount();
        dismissPopWindowForStar(null);
        startStarMask();
        resetStarSelectors();
        if (mLandSendStarEffectView != null) {
            mLandSendStarEffectView.clearAll();
        }

    }

    /**
     * Without a cached width, sizing waits for a pre-draw callback after the new layout is
     * measured; with one, the cached width is applied now. adjustLandscapeToolBar works the same
     * way for landscape.
     */
    private void adjustPortraitToolBar() {
        if (portToolBarWidth == 0) {
            mRecyclerView.getViewTreeObserver().addOnPreDrawListener(
                    new PortraitToolBarPreDrawListener(this));
        } else {
            resizeToolBar();
        }
    }

    private void adjustLandscapeToolBar() {
        if (landToolBarWidth == 0) {
            mRecyclerView.getViewTreeObserver().addOnPreDrawListener(
                    new LandscapeToolBarPreDrawListener(this));
        } else {
            resizeToolBar();
        }
    }


    /**
     * The home button posts FinishRoomTask in landscape and closes the activity in portrait.
     */
    @OnClick({R.id.btn_home})
    public void finishActivity() {
        if (AppUtils.isLandscape()) {
            postFinishEvent();
        } else {
            closeActivity();
        }
    }

    /**
     * shareRoom and focusLivingBtnClicked call this and then delay their own work by 500 ms; back
     * handling in landscape calls it and lets the key through.
     */
    final void postFinishEvent() {
        EventCenter.getInstance().post(new FinishRoomTask(this));
    }

    /**
     * Shared by every expression page built in initExpressionPager; as a field initializer it
     * exists before that method first runs.
     */
    private ExpressionCallback expressionClickListener = new ExpressionClickCallback(this);

    /**
     * Builds the cells in fixed order MUTE, VA, HALF_FULL, GIFT_EFFECT, SHARE, REPORT and, outside
     * the user's own room, FOLLOW. These positions must match ItemType.getIndex for
     * updateToolBarCell and refreshToolBarItem. Each cell maps its selected flag to an icon and a
     * label.
     */
    private List<ToolBarSwitchCell> buildToolBarCells() {
        List<ToolBarSwitchCell> cells = new ArrayList<ToolBarSwitchCell>();
        ToolBarSwitchCell cell = new ToolBarSwitchCell();
        cell.itemType = ItemType.MUTE_SWITCH;
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        cell.icons = new HashMap<>();
        cell.icons.put(false, AppUtils.getDrawable(R.drawable.icon_live_toolbar_sound_on));
        cell.icons.put(true, AppUtils.getDrawable(R.drawable.icon_live_toolbar_sound_off));
        cell.labels = new HashMap<>();
        cell.labels.put(false, getString(R.string.live_toolbar_unmute_label));
        cell.labels.put(true, getString(R.string.live_toolbar_mute_label));
        // For the mute cell, selected means sound on, so a music volume of 0 starts it unselected;
        // the volume keys keep it in step through muteVolume and unmuteVolume.
        if (streamVolume <= 0) {
            cell.selected = false;
        } else {
            cell.selected = true;
        }
        cells.add(cell);


        cell = new ToolBarSwitchCell();
        cell.itemType = ItemType.VA_SWITCH;
        cell.icons = new HashMap<>();
        cell.icons.put(true, AppUtils.getDrawable(R.drawable.icon_live_toolbar_video));
        cell.icons.put(false, AppUtils.getDrawable(R.drawable.icon_live_toolbar_audio));
        cell.labels = new HashMap<>();
        cell.labels.put(true, getString(R.string.live_toolbar_video_label));
        cell.labels.put(false, getString(R.string.live_toolbar_audio_label));
        if (SessionManager.getInstance().isVideoMode()) {
            cell.selected = true;
        } else {
            cell.selected = false;
        }
        cells.add(cell);

        cell = new ToolBarSwitchCell();
        cell.itemType = ItemType.HALF_FULL_SWITCH;
        cell.icons = new HashMap<>();
        cell.icons.put(false, AppUtils
                .getDrawable(R.drawable.icon_live_toolbar_fullscreen_on));
        cell.icons.put(true, AppUtils
                .getDrawable(R.drawable.icon_live_toolbar_fullscreen_off));
        cell.labels = new HashMap<>();
        cell.labels.put(false, getString(R.string.live_toolbar_half_screen_label));
        cell.labels.put(true, getString(R.string.live_toolbar_full_screen_label));
        // The screen cell starts unselected in landscape and selected in portrait.
        if (AppUtils.isLandscape()) {
            cell.selected = false;
        } else {
            cell.selected = true;
        }
        cells.add(cell);

        cell = new ToolBarSwitchCell();
        cell.itemType = ItemType.GIFT_EFFECT;
        cell.icons = new HashMap<>();
        cell.icons.put(false, AppUtils.getDrawable(R.drawable.icon_live_toolbar_effect_off));
        cell.icons.put(true, AppUtils.getDrawable(R.drawable.icon_live_toolbar_effect_on));
        cell.labels = new HashMap<>();
        cell.labels.put(false, getString(R.string.live_toolbar_effect_off_label));
        cell.labels.put(true, getString(R.string.live_toolbar_effect_on_label));
        // If gift effects are off in the session, the notifier is stopped as soon as the toolbar
        // is built.
        if (SessionManager.getInstance().isGiftEffectOff()) {
            cell.selected = false;
            startNotifyThread().stopNotify();
        } else {
            cell.selected = true;
        }
        cells.add(cell);

        cell = new ToolBarSwitchCell();
        cell.itemType = ItemType.SHARE;
        cell.icons = new HashMap<>();
        cell.icons.put(false, AppUtils.getDrawable(R.drawable.icon_live_toolbar_share));
        // Share and report use the same icon and label for both states, so toggling them shows no
        // visible change.
        cell.icons.put(true, AppUtils.getDrawable(R.drawable.icon_live_toolbar_share));
        cell.labels = new HashMap<>();
        cell.labels.put(false, getString(R.string.live_toolbar_share_label));
        cell.labels.put(true, getString(R.string.live_toolbar_share_label));
        cell.selected = false;
        cells.add(cell);

        cell = new ToolBarSwitchCell();
        cell.itemType = ItemType.REPORT;
        cell.icons = new HashMap<>();
        cell.icons.put(false, AppUtils.getDrawable(R.drawable.icon_live_toolbar_report));
        cell.icons.put(true, AppUtils.getDrawable(R.drawable.icon_live_toolbar_report));
        cell.labels = new HashMap<>();
        cell.labels.put(false, getString(R.string.live_toolbar_report_label));
        cell.labels.put(true, getString(R.string.live_toolbar_report_label));
        cell.selected = false;
        cells.add(cell);

        if (!startWaitThread().isSelfRoom()) {
            cell = new ToolBarSwitchCell();
            cell.itemType = ItemType.FOLLOW_SWITCH;
            cell.icons = new HashMap<>();
            cell.icons.put(false, AppUtils
                    .getDrawable(R.drawable.icon_live_toolbar_attention_off));
            cell.icons.put(true, AppUtils.getDrawable(R.drawable.icon_live_unfollow_bottom));
            cell.labels = new HashMap<>();
            cell.labels.put(false, getString(R.string.live_toolbar_unfollow_label));
            cell.labels.put(true, getString(R.string.live_toolbar_follow_label));
            // The follow cell is selected when the user is not following, and also when roomInfo
            // or its user is missing; setFollowed uses the same meaning.
            if (roomInfo != null && roomInfo.user != null) {
                if (roomInfo.user.attention) {
                    cell.selected = false;
                } else {
                    cell.selected = true;
                }
            } else {
                cell.selected = true;
            }
            cells.add(cell);
        }

        return cells;
    }

    /**
     * Resets firstLoad, and also resets the bottom bar state unless the restored state came from a
     * login. If the room is the user's own or already followed, it marks the room followed (which
     * hides the floating button) and posts FansWallShowEvent. roomInfo must be non-null.
     */
    @Override
    public void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);
        firstLoad = false;
        if (savedInstanceState != null) {
            if (!savedInstanceState.getBoolean("isFromLogin")) {
                toolBarBottomState = 0;
            }
        }
        roomInfo = getRoomInfo();
        if (startWaitThread().isSelfRoom() || (roomInfo.user != null && roomInfo.user.attention)) {
            setFollowed(false);
            EventBus.getDefault().post(new FansWallShowEvent());
        }
    }

    /**
     * Central dispatch for toolbar cell taps: any tap while the toolbar is showing restarts its 3
     * s hide countdown, then the cell type selects the handler.
     */
    public void onEventMainThread(final GiftEffectSwitchEvent event) {
        if (AppUtils.isShown(mToolBarView)) {
            postDelayedTask(hideToolBarTask, 3000);
        }

        switch (event.type) {
            case MUTE_SWITCH:
                handleMuteSwitch(event);
                break;
            case VA_SWITCH:
                handleVideoSwitch(event);
                break;
            case HALF_FULL_SWITCH:
                handleViewSwitch(event);
                break;
            case GIFT_EFFECT:
                handleGiftEffectSwitch(event);
                break;
            case SHARE:
                shareRoom();
                break;
            case REPORT:
                reportRoom();
                break;
            case FOLLOW_SWITCH:
                handleFollowSwitch(event);
                break;
            default:
                break;
        }
    }

    /**
     * Remaining countdown in ms from the last event 23 model, or 0 if there is none. Example:
     * total 60000 and elapsed 45000 give 15000, shown as 15 seconds by showNoStarTip.
     */
    private long getStarCountdown() {
        return starStepModel != null ? starStepModel.total
                - starStepModel.elapsed : 0L;
    }

    /**
     * The toolbar follow action passes through the login check with the source flag included; the
     * event goes to FollowLoginCallback.
     */
    private void handleFollowSwitch(final GiftEffectSwitchEvent event) {
        final Bundle data = buildRoomBundleWithSource();
        LoginChecker.checkLogin(getActivity(), data, new FollowLoginCallback(this, event));
    }

    @OnClick(R.id.normal_exp)
    public void expressionNormalClicked() {
        LoginChecker.checkLogin(getActivity(), buildRoomBundle(), new NormalExpressionLoginCallback(this));
    }

    @OnClick(R.id.guizu_exp)
    public void expressionGuizuClicked() {
        LoginChecker.checkLogin(getActivity(), buildRoomBundle(), new GuizuExpressionLoginCallback(this));
    }

    /**
     * Both star buttons share this handler and hand over to LoginChecker with a
     * SendStarLoginCallback.
     */
    @OnClick({R.id.btn_star_send_bt, R.id.btn_chat_send_star})
    public void sendStarButtonClicked(View v) {
        LoginChecker.checkLogin(getActivity(), buildRoomBundle(), new SendStarLoginCallback(this));
    }

    /**
     * Toggles the star selector. Offset 0 is the open position, because resetStarSelectors parks
     * the list at minus its height. So 0 closes it and any other offset opens it. With no model or
     * no stars it closes any open panel and shows the no-star tip instead. starSelectorAdapter
     * must already exist; refreshStarSelector creates it once a model has arrived.
     */
    final void refreshStarPanel() {
        if (starModel != null && starModel.starAvail > 0) {

            if (AppUtils.isLandscape()) {
                starSelectorAdapter.setShowLine(false);
                starSelectorAdapter.setCells(buildStarOptions(starModel.starAvail));
                if (mLandSelector.getScrollY() == 0) {
                    scrollPanel(false);
                } else {
                    scrollPanel(true);
                }
            } else {
                starSelectorAdapter.setShowLine(true);
                starSelectorAdapter.setCells(buildStarOptions(starModel.starAvail));
                if (mPortSelector.getScrollY() == 0) {
                    scrollPanel(false);
                } else {
                    scrollPanel(true);
                }
            }
        } else {
            hideExpressionPanel();
            showNoStarTip();
        }
    }

    /**
     * Ignored while scrollLocked. Opening first hides the keyboard and waits 500 ms, or handles a
     * shown expression container and waits 200 ms. When both apply, the delay ends up at 200 ms
     * because the second assignment wins. ScrollPanelTask does the actual move.
     */
    private void scrollPanel(boolean isScroll) {
        if (!scrollLocked) {
            long delay = 0;
            if (isScroll) {
                if (keyboardVisible) {
                    AppUtils.hideKeyboard(getActivity());
                    delay = 500;
                }
                if (AppUtils.isShown(mExpressionContainer)) {
                    AppUtils.setVisible(true, mExpressionContainer);
                    delay = 200;
                }

            }
            EventCenter.getInstance().postDelayed(new ScrollPanelTask(this, isScroll), delay);
        }
    }

    /**
     * Blocks overlapping star sends; set in sendStars and cleared by DownstreamStarEvent and
     * handleAquiredStar.
     */
    private boolean starSending = false;

    /**
     * Sends only when no send is pending and stars are available. The count is kept in
     * pendingStarCount for the reply's toast and effect. With no stars, the no-star tip is shown
     * instead. roomInfo.room supplies the target id.
     */
    public void sendStars(int starCount) {
        if (!starSending) {
            if (starModel == null) {
                return;
            }
            if (starModel.starAvail > 0) {
                starSending = true;
                if (messageSender == null) {
                    messageSender = new MessageSender();
                }
                pendingStarCount = starCount;
                messageSender.sendStar(starCount,
                        String.valueOf(roomInfo.room.id));
            } else {
                showNoStarTip();
            }
        }
    }

    private void showNoStarTip() {
        String tip = "";
        // During a countdown the tip includes the remaining seconds, getStarCountdown() / 1000
        // truncated (15999 ms shows 15); otherwise it uses the plain no-star text.
        if (starTimerRunning) {
            tip = getResources().getString(R.string.star_no_left_star,
                    getStarCountdown() / 1000L);
        } else {
            tip = getResources().getString(R.string.star_no_star);
        }

        if (!tip.equalsIgnoreCase("")) {
            // The tip is anchored on the chat-bar star button in portrait and on the side star
            // button in landscape.
            if (AppUtils.isPortrait()) {
                showStarTip(mBtnChatSendStar, tip);

            } else {
                showStarTip(mSendStarBtn, tip);

            }
        }
    }

    /**
     * Creates the bubble on first use. Each time it is shown, EventCenter event 24 is scheduled 3
     * s later to dismiss it. A request while the bubble is visible is ignored. A later one removes
     * any pending 24 before rescheduling, so the bubble gets its full 3 s.
     */
    private void showStarTip(View anchor, String tip) {
        if (starTipPopup == null) {
            starTipPopup = new BubblePopupWindow(getActivity());
            starTipPopup.showBubble(anchor, tip, 2);
            EventCenter.getInstance().sendDelayedEvent(24,
                    3000L);
        } else {
            if (!starTipPopup.isShowing()) {
                EventCenter.getInstance().removeEvent(24);
                starTipPopup.showBubble(anchor, tip, 2);
                EventCenter.getInstance().sendDelayedEvent(
                        24, 3000L);
            }
        }
    }

    /**
     * Event 24 handler, also called directly with null from onDestroy and onConfigurationChanged;
     * the message argument is not read.
     */
    @EventHandler(eventId = 24)
    public void dismissPopWindowForStar(EventMessage message) {
        if (starTipPopup != null) {
            starTipPopup.dismiss();
        }
    }

    /**
     * The floating follow button passes through the login check with the source flag;
     * UnFollowLoginCallback takes over from there.
     */
    @OnClick(R.id.iv_unfollow_btn)
    public void unFollowBtnClicked(final View v) {
        LoginChecker.checkLogin(getActivity(), buildRoomBundleWithSource(), new UnFollowLoginCallback(this));
    }

    @OnClick(R.id.iv_focus_living_btn)
    public void focusLivingBtnClicked(View v) {
        Logger.d(TAG, "aquireFocusLiving[]<<<<<<<<<<<<<<<<<<<TIME = " + System.currentTimeMillis());
        // Offline, only a network error toast is shown. In landscape the room finish is posted
        // first and FocusLivingTask waits 500 ms; in portrait it is posted without delay.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {

            long delay = 0;
            if (AppUtils.isLandscape()) {
                postFinishEvent();
                delay = 500;
            }
            EventCenter.getInstance().postDelayed(new FocusLivingTask(this), delay);
        } else {
            Toast.makeText(
                    getActivity(),
                    getResources().getString(R.string.notice_network_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the control dialog for the current anchor; roomInfo.anchor must be set.
     */
    final void showAnchorDialog() {
        final LiveControlDialog dialog = new LiveControlDialog(getActivity());
        dialog.setAnchorId(roomInfo.anchor.id);
        dialog.show();
    }

    /**
     * Event 16, the result of a follow request. On success both paths set attention, hide the
     * floating button and show a toast. A negative 'extra' marks a request from the floating
     * button, and setFollowed(false) sets the follow cell directly, whereas a toolbar request
     * toggles the cell at that index. Failures go to handleFollowFailure.
     */
    @EventHandler(eventId = 16)
    public void handleFollowLogic(EventMessage message) {
        boolean result = message.getBoolean("result");
        int type = message.getInt("extra");// type>=0表示来自底部工具栏
        if (type >= 0) {//底部工具栏
            if (result) {
                if (roomInfo.user != null) {
                    roomInfo.user.attention = true;
                }
                MobclickAgent.onEvent(getActivity(), "click_follow_in_livehouse");
                refreshToolBarItem(type);
                hideUnFollowAnim(300L, 0L);
                AppUtils.showToast("添加关注成功");
            } else {
                handleFollowFailure(message);
            }
        } else {
            if (result) {
                if (roomInfo.user != null) {
                    roomInfo.user.attention = true;
                }
                setFollowed(false);
                hideUnFollowAnim(300L, 0L);
                AppUtils.showToast("添加关注成功");
            } else {
                handleFollowFailure(message);
            }
        }
    }

    /**
     * The 'model' payload may be a negative Integer, which gives the network failure toast, or a
     * non-empty String from the server, which is shown as it is; any other value shows nothing.
     */
    private void handleFollowFailure(EventMessage message) {
        Object obj = message.get("model");
        if (obj instanceof Integer) {
            if ((Integer) obj < 0) {
                AppUtils.showToast("网络连接失败，请稍后重试");
            }
        }
        if (obj instanceof String) {
            String err = (String) obj;
            if (!TextUtils.isEmpty(err)) {
                AppUtils.showToast(err);
            }
        }
    }

    /**
     * Event 17: on success it clears attention, toggles the cell at 'extra' and brings the
     * floating follow button back only while the toolbar is hidden.
     */
    @EventHandler(eventId = 17)
    public void handleUnFollowLogic(EventMessage message) {
        boolean result = message.getBoolean("result");
        int type = message.getInt("extra");
        if (result) {
            if (roomInfo.user != null) {
                roomInfo.user.attention = false;
            }
            refreshToolBarItem(type);
            if (!AppUtils.isShown(mToolBarView)) {
                showUnFollowAnim(300L, 0L);
            }
            AppUtils.showToast("取消关注成功");
        } else {
            handleFollowFailure(message);
        }
    }

    private void reportRoom() {
        LoginChecker.checkLogin(getActivity(), buildRoomBundle(), new ReportLoginCallback(this));
    }

    /**
     * In landscape the room finish is posted first and ShareDelayTask runs 500 ms later; portrait
     * shares straight away.
     */
    private void shareRoom() {
        if (AppUtils.isLandscape()) {
            postFinishEvent();
            EventCenter.getInstance().postDelayed(new ShareDelayTask(this), 500L);
        } else {
            doShare();
        }
    }

    /**
     * Builds the share link from a fixed prefix plus the room id, uses the anchor's face image,
     * and formats the subject with the anchor's nickname. The subject is passed as both title and
     * text. roomInfo.room and roomInfo.anchor must be set.
     */
    final void doShare() {
        String targetUrl = "http://www.showroom.example/room/"
                + roomInfo.room.id;
        String imageUrl = roomInfo.anchor.faceUrl;
        String content = roomInfo.anchor.nickName;
        String subject = String.format(getResources()
                .getString(R.string.share_word_actor), content);
        MobclickAgent.onEvent(getActivity(), "click_share_in_livehouse");
        ShareHelper.getInstance().share(getActivity(), subject,
                subject, imageUrl, targetUrl);
    }

    /**
     * event.on carries the new state: off stops the notifier and saves the setting, on only saves
     * it. The cell is then toggled by its index.
     */
    private void handleGiftEffectSwitch(GiftEffectSwitchEvent event) {
        if (!event.on) {
            startNotifyThread().stopNotify();
            SessionManager.getInstance().setGiftEffectOn(false);
            AppUtils.showToast("礼物特效已经关闭");
            MobclickAgent.onEvent(getActivity(), "gift_effect_close");
        } else {
            SessionManager.getInstance().setGiftEffectOn(true);
            AppUtils.showToast("礼物特效已经开启");
            MobclickAgent.onEvent(getActivity(), "gift_effect_open");
        }
        refreshToolBarItem(event.type.getIndex());
    }

    /**
     * on false asks for portrait and on true for landscape; the cell is toggled, not set to a
     * value.
     */
    private void handleViewSwitch(GiftEffectSwitchEvent event) {
        Logger.i(TAG, "---event---" + event.on);
        if (!event.on) {
            setPortrait();
        } else {
            setLandscape();
        }
        refreshToolBarItem(event.type.getIndex());
    }

    /**
     * Leaves the cell alone and posts a ReloadEvent with the requested mode; the VA cell is
     * updated only through VideoModeEvent.
     */
    private void handleVideoSwitch(GiftEffectSwitchEvent event) {
        if (!event.on) {
            MobclickAgent.onEvent(getActivity(), "live_enter_audio_mode");
        } else {
            MobclickAgent.onEvent(getActivity(), "live_enter_video_mode");
        }
        ReloadEvent reloadEvent = new ReloadEvent();
        reloadEvent.on = event.on;
        EventBus.getDefault().post(reloadEvent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * on false restores half the maximum music volume (integer division, so a maximum of 15 gives
     * 7); on true sets it to 0. Both show the system volume UI and play its sound. The cell is
     * toggled, then scheduleRefresh runs.
     */
    private void handleMuteSwitch(GiftEffectSwitchEvent event) {
        if (!event.on) {
            final int halfVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, halfVolume,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            AppUtils.showToast("已将视频静音");
            MobclickAgent.onEvent(getActivity(), "click_mute");
        }
        refreshToolBarItem(event.type.getIndex());
        scheduleRefresh();
    }

    /**
     * Only in landscape, posts VolumeRestoreTask after 1 s.
     */
    private void scheduleRefresh() {
        if (AppUtils.isLandscape()) {
            EventCenter.getInstance().postDelayed(new VolumeRestoreTask(this), 1000L);
        }
    }

    /**
     * Sets the cell's selected flag to event.on, where refreshToolBarItem flips it. The size check
     * skips the follow index in the user's own room, where that cell does not exist.
     */
    private void updateToolBarCell(GiftEffectSwitchEvent event) {
        int index = event.type.getIndex();
        if (index < toolBarCells.size()) {
            toolBarCells.get(index).selected = event.on;
            toolBarAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Flips the selected flag at position; a position at or past the end of the list is ignored.
     */
    private void refreshToolBarItem(int position) {
        if (position < toolBarCells.size()) {
            boolean selected = toolBarCells.get(position).selected;
            toolBarCells.get(position).selected = !selected;
            toolBarAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Stores the bar state for later orientation changes; any non-zero state hides the keyboard.
     * The selectors are parked and the bar's visibility follows event.visible.
     */
    public void onEventMainThread(final BottomBarEvent event) {

        toolBarBottomState = event.state;
        if (toolBarBottomState != 0) {
            AppUtils.hideKeyboard(getActivity());
        }

        resetStarSelectors();
        if (event.visible) {
            mToolBarBottomContainer.setVisibility(View.VISIBLE);
        } else {
            mToolBarBottomContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlocks scrolling and parks both selectors out of view by scrolling to minus their height,
     * or minus 200 dp before they are measured. refreshStarPanel, hideExpressionPanel and back
     * handling treat offset 0 as open.
     */
    final void resetStarSelectors() {
        scrollLocked = false;
        if (mLandSelector != null && mPortSelector != null) {
            AppUtils.setVisible(true, mLandSelector, mPortSelector);
            if (mPortSelector.getHeight() > 0) {
                mPortSelector.setScrollY(-mPortSelector.getHeight());
            } else {
                mPortSelector.setScrollY(-AppUtils.dpToPx(200));
            }
            if (mLandSelector.getHeight() > 0) {
                mLandSelector.setScrollY(-mLandSelector.getHeight());
            } else {
                mLandSelector.setScrollY(-AppUtils.dpToPx(200));
            }
        }
    }

    /**
     * Turned into a VA cell update with on inverted, so the cell's selected flag ends up as the
     * opposite of event.on.
     */
    public void onEventMainThread(VideoModeEvent event) {
        final GiftEffectSwitchEvent newEvent = new GiftEffectSwitchEvent();
        newEvent.type = ItemType.VA_SWITCH;
        newEvent.on = !event.on;
        updateToolBarCell(newEvent);
    }

    /**
     * Shows the expanding focus-living button only for an anchor other than the current room's, or
     * when room or anchor data is missing, and passes that anchor id to DanmuSettings.
     */
    public void onEventMainThread(FocusLivingEvent event) {
        String anchorName = event.anchorName;
        long anchorId = event.anchorId;
        if (roomInfo == null || roomInfo.anchor == null
                || roomInfo.anchor.id != anchorId) {
            DanmuSettings.getInstance().setAnchorId(anchorId);
            mFocusLivingBtn.setVisibility(View.VISIBLE);
            mFocusLivingBtn.startExpand(anchorName);
        }

    }

    @OnClick(R.id.btn_chat_tab_expression)
    public void expressionClicked() {
        LoginChecker.checkLogin(getActivity(), buildRoomBundle(), new ExpressionLoginCallback(this));
    }

    @OnClick(R.id.btn_chat_tab_golden_trumpets)
    public void horeButtonClicked(View v) {
        // Tag true means horn mode is on. Leaving it restores the chat hint and icon, a 30 dp
        // right margin, and the saved chat text with the cursor at the end. If no input method is
        // active, the keyboard is toggled. Entering horn mode is left to ChatLoginCallback after
        // the login check.
        boolean on = (Boolean) v.getTag();
        hideExpressionPanel();
        if (on) {
            AppUtils.setBackground(mEditBoxContainer,
                    AppUtils.getDrawable(R.drawable.bg_live_edit_normal));
            mChatExpression.setVisibility(View.VISIBLE);
            mChatGoldenTrumpets.setTag(false);
            AppUtils.setDrawable(mChatGoldenTrumpets,
                    R.drawable.icon_live_hore_off);
            ViewGroup.LayoutParams params = mChatEditBox.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                margin.rightMargin = AppUtils.dpToPx(30);
                mChatEditBox.setLayoutParams(margin);
            }

            // The horn text is kept in draftChatInput before the box is overwritten with
            // savedChatInput or emptied.
            draftChatInput = mChatEditBox.getText();
            if (savedChatInput != null) {
                mChatEditBox.setText(savedChatInput);
            } else {
                mChatEditBox.setText("");
            }
            mChatEditBox.setHint(R.string.str_chatbox_hint);
            mChatEditBox.setSelection(mChatEditBox.getText().length());
            if (!startWaitThread().getInputMethodManager().isActive()) {
                startWaitThread().getInputMethodManager().toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } else {
            LoginChecker.checkLogin(getActivity(), buildRoomBundle(), new ChatLoginCallback(this));
        }
    }

    /**
     * Extras for LoginChecker: the room id as a string; roomInfo.room must be set.
     */
    private Bundle buildRoomBundle() {
        Bundle data = new Bundle();
        data.putString("intent.room.id",
                String.valueOf(roomInfo.room.id));
        return data;
    }

    /**
     * Same as buildRoomBundle, plus 0 under the come-from key; used for the follow and
     * floating-button actions.
     */
    private Bundle buildRoomBundleWithSource() {
        Bundle data = new Bundle();
        data.putString("intent.room.id",
                String.valueOf(roomInfo.room.id));
        data.putInt("intent.data.come.from",
                0);
        return data;
    }

    /**
     * With the bottom bar in state 0, a shown expression container is handled first and the toggle
     * stops there; otherwise the keyboard is hidden. Showing the toolbar takes 500 ms, also shows
     * the focus-living button and schedules hiding after 3.5 s. Hiding takes 300 ms and leaves the
     * focus-living button up while its dot is visible.
     */
    public void onEventMainThread(ToolBarToggleEvent event) {
        if (toolBarBottomState == 0) {
            if (AppUtils.isShown(mExpressionContainer)) {
                AppUtils.setVisible(true, mExpressionContainer);
                return;
            }

            AppUtils.hideKeyboard(getActivity());

        }
        if (!AppUtils.isShown(mToolBarView)) {
            getLiveHouseHelper().showView(mToolBarView, 500L, 0L);
            if (!AppUtils.isShown(mFocusLivingBtn)) {
                getLiveHouseHelper().showView(mFocusLivingBtn, 500L, 0L);
            }
            postDelayedTask(hideToolBarTask, 3500);

        } else {
            getLiveHouseHelper().hideView(mToolBarView, 300L, 0L);
            if (!mFocusLivingBtn.isDotVisible()) {
                getLiveHouseHelper().hideView(mFocusLivingBtn, 300L, 0L);
            }
        }
    }

    /**
     * A single instance, so removeCallbacks in enableInputs and postDelayedTask refer to the same
     * queued runnable.
     */
    private Runnable hideToolBarTask = new HideToolBarTask(this);

    /**
     * Shared by both gift buttons; the clicked view, with its key_gift_or_send tag, is passed to
     * GiftPanelLoginCallback.
     */
    @OnClick({R.id.btn_chat_tab_gift, R.id.live_control_send_gift})
    public void openGiftPanelOrSendMsg(View v) {
        LoginChecker.checkLogin(getActivity(), buildRoomBundle(), new GiftPanelLoginCallback(this, v));
    }

    /**
     * Preloads gift tabs only in rooms that allow gifts: 1 loads the vertical tabs, 2 the
     * horizontal ones, and any other value loads nothing.
     */
    private void switchGiftPanel(int swithcTo) {
        if (roomInfo.room.sendGift) {
            if (swithcTo == 1) {
                GiftTabViewProxy
                        .getInstance(getActivity())
                        .loadGiftTabs(getActivity(),
                                startWaitThread().getRoomType());
            }
            if (swithcTo == 2) {
                GiftTabViewProxy
                        .getInstance(getActivity())
                        .loadHorizontalGiftTabs(getActivity(),
                                startWaitThread().getRoomType());
            }

        }
    }

    /**
     * Checks in order that gifting is allowed and that the gift list is loaded. For lhType 9 it
     * needs a non-empty starRankList, which is shown in or updated on GiftTabManager; for other
     * types the user must not be the anchor. Then it handles the expression container and starts
     * giftParticleActivity if particles are not enabled. With the keyboard up, it hides the
     * keyboard and defers the gift screen to onSoftKeyboardHidden, which passes giftPanelMode
     * instead of departure.
     */
    private void openGiftPanel(int departure) {
        if (!roomInfo.room.sendGift) {
            LoginNavigator.show(getActivity(), "当前频道不能送礼哦！");

        } else if (Gifts.getInstance().getGiftList().size() <= 0) {
            LoginNavigator.show(getActivity(), "网络忒慢，礼物列表木有获取到～");

        } else {
            if (roomInfo.room.lhType == 9) {
                if (starRankList == null || starRankList.size() == 0) {
                    LoginNavigator.show(getActivity(), "在多送情况下未获取到艺人榜单！");
                    return;
                }
                if (!GiftTabManager.getInstance().isShowing()) {
                    GiftTabManager.getInstance().show(getActivity(), starRankList);
                } else {
                    if (!GiftTabManager.getInstance().isSameStarList(starRankList)) {
                        GiftTabManager.getInstance().updateStarList(starRankList);
                    }
                }

            } else {
                if (roomInfo.user.id == roomInfo.anchor.id) {
                    LoginNavigator.show(getActivity(), "无法给自己送礼");
                    return;
                }
            }
            AppUtils.setVisible(true, mExpressionContainer);
            if (!LibAppApplication.getSession().isParticleEnabled()) {
                giftParticleActivity.start(getActivity());
            }
            if (keyboardVisible) {
                getActivity().getWindow().setSoftInputMode(3);
                AppUtils.hideKeyboard(getActivity());
                pendingGiftOpen = true;
            } else {
                openGiftActivity(departure);
            }
        }
    }

    /**
     * Departure 1 and 3 mark a portrait entry and 2 a landscape one. Departure 3 also flags a card
     * source and, when showStarChangeTips is set, the tips flag. Other values add no orientation
     * extra. Every path adds room type, custom gift number, room, user and anchor ids and the send
     * type, so roomInfo.gift, room, user and anchor must be set.
     */
    private void openGiftActivity(int departure) {
        Intent giftIntent = new Intent();
        giftIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (departure == 2) {
            giftIntent.putExtra("intent.data.come.in.room.gift.landscape",
                    true);
        }
        if (departure == 1) {
            giftIntent.putExtra("intent.data.come.in.room.gift.landscape",
                    false);
        }
        if (departure == 3) {
            giftIntent.putExtra("intent.data.come.in.room.gift.landscape",
                    false);
            giftIntent.putExtra("intent.room.send.gift.from.card",
                    true);
            if (showStarChangeTips) {
                giftIntent.putExtra("intent.room.send.gift.change.star.tips",
                        true);
            }
        }
        giftIntent.putExtra("intent.startfrom", 0);
        giftIntent.putExtra("intent.data.room.type",
                startWaitThread().getRoomType());
        giftIntent.putExtra("intent.data.room.custom.gift.number",
                String.valueOf(roomInfo.gift.num));
        giftIntent.putExtra("intent.room.id",
                String.valueOf(roomInfo.room.id));
        giftIntent.putExtra("intent.room.user.id",
                String.valueOf(roomInfo.user.id));
        giftIntent.putExtra("intent.room.actor.id",
                String.valueOf(roomInfo.anchor.id));
        giftIntent.putExtra("intent.room.send.gift.type", roomInfo.room.lhType);
        GiftActivity.start(getActivity(), giftIntent);
    }

    /**
     * A dialog dismissal schedules the same landscape volume refresh as a mute toggle.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        scheduleRefresh();
    }

    @OnFocusChange(R.id.edit_chat_tab_inputbox_new)
    public void editBoxFocusChanged(View v, boolean hasFocus) {
        // While attached, each focus change sets the window's soft input mode; gaining focus also
        // parks the star selectors and hides the expression container.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(19);
        }
        if (hasFocus) {
            resetStarSelectors();
            if (mExpressionContainer != null) {
                mExpressionContainer.setVisibility(View.GONE);
            }

        }

    }

    @OnClick(R.id.edit_chat_tab_inputbox_new)
    public void editBoxClicked() {
        LoginChecker.checkLogin(getActivity(), buildRoomBundle(), new EditBoxLoginCallback(this));
    }

    /**
     * Text captured by the TEXT_CHANGED callback and read by the AFTER_TEXT_CHANGED one; null
     * until the first edit.
     */
    private CharSequence lastEditText;
    /**
     * Starts at 1, so the layout params are first reapplied when the box grows past one line.
     */
    private int lastLineCount = 1;

    @OnTextChanged(value = R.id.edit_chat_tab_inputbox_new, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void editTextChanged(CharSequence text, int start, int before,
                                int count) {
        lastEditText = text;
    }

    /**
     * Non-empty text turns the chat bar gift button into a send button with tag 0. Empty text
     * turns it back into a gift button with tag 1. In lhType 9 gift rooms it is clickable only
     * when starRankList has entries; in other rooms its clickability is left unchanged.
     */
    @OnTextChanged(value = R.id.edit_chat_tab_inputbox_new, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editAfterTextChanged(Editable text) {
        if (lastEditText != null) {
            if (lastEditText.length() > 0) {
                AppUtils.setDrawable(mChatBarGiftBtn,
                        R.drawable.btn_send);
                mChatBarGiftBtn.setTag(R.string.key_gift_or_send, 0);
                if (canSendGift()) {
                    mChatBarGiftBtn.setClickable(true);
                }
            } else {
                if (canSendGift()) {
                    if (starRankList != null && starRankList.size() != 0) {
                        mChatBarGiftBtn.setBackgroundResource(R.drawable.icon_live_toolbar_rb_send_gift);
                        mChatBarGiftBtn.setTag(R.string.key_gift_or_send, 1);
                        mChatBarGiftBtn.setClickable(true);

                    } else {
                        mChatBarGiftBtn.setBackgroundResource(R.drawable.icon_live_toolbar_rb_send_gift_disable);
                        mChatBarGiftBtn.setTag(R.string.key_gift_or_send, 1);
                        mChatBarGiftBtn.setClickable(false);
                    }
                } else {
                    mChatBarGiftBtn.setBackgroundResource(R.drawable.icon_live_toolbar_rb_send_gift);
                    mChatBarGiftBtn.setTag(R.string.key_gift_or_send, 1);
                }
            }
        }
        // Layout params are reapplied only when the line count differs from lastLineCount, which
        // is then updated.
        if (lastLineCount != mChatEditBox.getLineCount()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatEditBox.getLayoutParams();
            if (mChatEditBox.getLineCount() > 1) {
                layoutParams.topMargin = DensityUtil.dp2px(4.0F);
                layoutParams.bottomMargin = DensityUtil.dp2px(4.0F);
            } else {
                layoutParams.topMargin = DensityUtil.dp2px(4.0F);
                layoutParams.bottomMargin = DensityUtil.dp2px(4.0F);
            }
            mChatEditBox.setLayoutParams(layoutParams);

            lastLineCount = mChatEditBox.getLineCount();
        }

    }

    /**
     * Acts on unspecified or done IME actions, or on an Enter key-down, and returns true for those
     * so the editor does not handle them again; other actions return false. The horn tag picks the
     * path: normal chat text is filtered through WordFilter, horn text is sent as typed.
     * sendingMessage drops repeats until a result arrives.
     */
    @OnEditorAction(R.id.edit_chat_tab_inputbox_new)
    public boolean editEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null
                && event.getAction() == KeyEvent.ACTION_DOWN && event
                .getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (!(Boolean) mChatGoldenTrumpets.getTag()) {
                if (!sendingMessage) {
                    sendingMessage = true;
                    String filteredMsg = WordFilter.getInstance().filter(
                            mChatEditBox.getText().toString());
                    sendChatMessage(String.valueOf(roomInfo.room.id),
                            String.valueOf(roomInfo.room.id), filteredMsg);
                }
            } else {
                if (!sendingMessage) {
                    sendingMessage = true;
                    sendBarrage(String.valueOf(roomInfo.room.id),
                            mChatEditBox.getText().toString());
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * The MessageSender is created on first use and shared with chat and star sends, so its
     * isPending check covers the replies to all three.
     */
    private void sendBarrage(String roomId, String content) {
        if (messageSender == null) {
            messageSender = new MessageSender();
        }
        messageSender.sendBarrage(content);
    }

    /**
     * Both callers pass the room id for destId and roomId alike.
     */
    final void sendChatMessage(String destId, String roomId, String content) {
        if (messageSender == null) {
            messageSender = new MessageSender();
        }
        messageSender.sendChat(content, roomId, destId);
    }

    /**
     * Event 19, the horn send result. Any result clears sendingMessage. Success lowers the cached
     * coins by 2000 (10000 becomes 8000), clears the box and the horn draft, restores the horn
     * hint, and toggles the input method if it is active.
     */
    @EventHandler(eventId = 19)
    public void onHoreMessageReceived(EventMessage message) {
        sendingMessage = false;
        boolean result = message.getBoolean("result");
        if (result) {
            CoinService.updateCoins(String.valueOf(Long.valueOf(LibAppApplication.getSession().getUser().getCoins())
                    .longValue() - 2000L));
            mChatEditBox.setText("");
            draftChatInput = null;
            mChatEditBox.setHint(R.string.str_chatbox_hint_inlaba);
            InputMethodManager manager = startWaitThread().getInputMethodManager();
            if (manager.isActive()) {
                manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Event 18, the chat send result. Success clears the box and the saved chat text, hides the
     * keyboard and closes a visible expression container.
     */
    @EventHandler(eventId = 18)
    public void onMessageReceived(EventMessage message) {

        sendingMessage = false;
        boolean result = message.getBoolean("result");
        if (result) {
            mChatEditBox.setText("");
            savedChatInput = null;
            mChatEditBox.setHint(R.string.str_chatbox_hint);
            AppUtils.hideKeyboard(getActivity());
            if (mExpressionContainer.getVisibility() == View.VISIBLE) {
                getActivity().getWindow().setSoftInputMode(19);
                mExpressionContainer.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.live_control_barrage_switch)
    public void barrageSwitchOpen(View v) {
        final BarrageSwitchEvent event = new BarrageSwitchEvent();
        // The tag holds the current state, so a tap flips it. The new state is saved, the icon and
        // tag are swapped, a toast is shown and a BarrageSwitchEvent with the new on value is
        // posted.
        boolean open = (Boolean) v.getTag();
        if (open) {
            DanmuSettings.getInstance().setDanmuOpen(false);
            event.on = false;
            AppUtils.setDrawable(mBarrageSwitchBtn,
                    R.drawable.icon_live_toolbar_rb_barrage_on);
            mBarrageSwitchBtn.setTag(false);
            AppUtils.showResToast(R.string.hint_danmu_closed);
        } else {
            DanmuSettings.getInstance().setDanmuOpen(true);
            event.on = true;
            AppUtils.setDrawable(mBarrageSwitchBtn,
                    R.drawable.icon_live_toolbar_rb_barrage_off);
            mBarrageSwitchBtn.setTag(true);
            AppUtils.showResToast(R.string.hint_danmu_opened);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * event.on true means followed, so it maps to setFollowed(false).
     */
    public void onEventMainThread(final FollowStateEvent event) {
        setFollowed(!event.on);
    }

    /**
     * Moves the star panel only while the network is connected; otherwise shows a toast.
     */
    public void onEventMainThread(ScrollPanelEvent event) {
        boolean on = event.on;
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            scrollPanel(on);
        } else {
            AppUtils.showToast("网络已断开,请检查网络");
        }
    }

    /**
     * Loads the vertical gift tabs, then runs giftDelayTask 150 ms later.
     */
    public void onEventMainThread(GiftPanelOpenEvent event) {
        switchGiftPanel(1);
        EventCenter.getInstance().postDelayed(giftDelayTask, 150L);

    }

    private Runnable giftDelayTask = new TouchDelegate(this);


    /**
     * cancel false marks the room followed: attention is set and the floating button hidden.
     * cancel true marks it unfollowed and shows the button only while the toolbar is hidden.
     * Either way the follow cell is then set to selected = cancel.
     */
    private void setFollowed(boolean cancel) {
        if (!cancel) {
            if (roomInfo.user != null) {
                roomInfo.user.attention = true;
            }
            hideUnFollowAnim(300L, 0L);
        } else {
            if (roomInfo.user != null) {
                roomInfo.user.attention = false;
            }
            if (!AppUtils.isShown(mToolBarView)) {
                showUnFollowAnim(300L, 0L);
            }
        }

        final GiftEffectSwitchEvent newEvent = new GiftEffectSwitchEvent();
        newEvent.on = cancel;
        newEvent.type = ItemType.FOLLOW_SWITCH;
        updateToolBarCell(newEvent);
    }

    /**
     * The sent-star effect is played only in landscape.
     */
    public void onEventMainThread(StarSentEvent event) {
        if (AppUtils.isLandscape()) {
            mLandSendStarEffectView.onStarAcquired(event.count);
        }
    }

    /**
     * Fills the box with text from the event, puts the cursor at the end and opens the keyboard;
     * null or empty text is ignored.
     */
    public void onEventMainThread(ChatInputEvent event) {
        String input = event.text;
        if (!TextUtils.isEmpty(input)) {
            mChatEditBox.requestFocus();
            mChatEditBox.setText(input);

            final CharSequence text = mChatEditBox.getText();
            if (text instanceof Spannable) {
                Selection.setSelection((Spannable) text, text.length());
            }
            AppUtils.showKeyboard(getActivity());
        }
    }

    /**
     * Acts only on a reply whose _sid is still pending on this fragment's sender, and then clears
     * sendingMessage. cd 0 is success and clears the input the way event 18 does. Any other cd
     * shows the server text m. A timeout shows a timeout toast.
     */
    public void onEventMainThread(DownstreamMessageEvent event) {
        if (messageSender != null && messageSender.isPending(event.message.body._sid)) {
            sendingMessage = false;
            if (!event.timeout) {
                if (event.message.body.cd == 0) {
                    mChatEditBox.setText("");
                    savedChatInput = null;
                    mChatEditBox.setHint(R.string.str_chatbox_hint);
                    AppUtils.hideKeyboard(getActivity());
                    if (mExpressionContainer.getVisibility() == View.VISIBLE) {
                        getActivity().getWindow().setSoftInputMode(19);
                        mExpressionContainer.setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.showToast(event.message.body.m);
                }
            } else {
                AppUtils.showToast("网络请求超时");
            }
        }
    }

    public void onEventMainThread(ChatTouchUpEvent event) {
        hideExpressionPanel();
    }

    /**
     * Closes the star panel if either selector sits at offset 0, its open position.
     */
    private void hideExpressionPanel() {
        if (mPortSelector.getScrollY() == 0 || mLandSelector.getScrollY() == 0) {
            scrollPanel(false);
        }
    }

    /**
     * Horn version of the chat reply: a matching success takes 2000 coins off the cached balance
     * and clears the horn input the way event 19 does.
     */
    public void onEventMainThread(DownstreamHornEvent event) {
        if (messageSender != null && messageSender.isPending(event.message.body._sid)) {
            sendingMessage = false;
            if (!event.timeout) {
                if (event.message.body.cd == 0) {
                    CoinService.updateCoins(String.valueOf(Long.valueOf(LibAppApplication.getSession().getUser()
                            .getCoins()).longValue() - 2000L));
                    mChatEditBox.setText("");
                    draftChatInput = null;
                    mChatEditBox.setHint(R.string.str_chatbox_hint_inlaba);
                    InputMethodManager manager = startWaitThread()
                            .getInputMethodManager();
                    if (manager.isActive()) {
                        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else {
                    AppUtils.showToast(event.message.body.m);
                }
            } else {
                AppUtils.showToast("网络访问超时");
            }
        }
    }

    /**
     * Star count of the last send, used for the toast, the experience figure and StarSentEvent.
     */
    private int pendingStarCount;

    /**
     * starSending is cleared for every reply, matching or not. On a matching success it posts
     * StarSentEvent, and the toast gives 25 experience per star (10 stars give 250). starAvail is
     * then taken from leftStars and the selector and badge are refreshed. While quota remains
     * below the maximum it starts a starGap-second countdown if none is running; with the quota
     * used up and no stars left it sends event 23 with zero progress.
     */
    public void onEventMainThread(DownstreamStarEvent event) {
        starSending = false;
        if (messageSender != null && messageSender.isPending(event.message.body._sid)) {
            starSending = false;
            if (!event.timeout) {
                if (event.message.body.cd == 0) {
                    if (pendingStarCount > 0) {
                        EventBus.getDefault().post(new StarSentEvent(pendingStarCount));
                        AppUtils.showToast(String.format("送出%1$s颗小星星,你获得%2$s点经验", String.valueOf(pendingStarCount), String.valueOf(pendingStarCount * 25)));
                    }
                    // starModel must be non-null here; a pending reply implies sendStars ran, and
                    // sendStars returns early without a model.
                    starModel.starAvail = event.message.body.rs.leftStars;
                    refreshStarSelector();
                    updateStarCount(starModel.starAvail,
                            AppUtils.isPortrait());
                    if (starTodayMax - starTodayGain > 0) {
                        if (starModel.starAvail < starModel.starTotalMax) {
                            if (!starTimerRunning) {
                                starTimerRunning = true;
                                startStarMask();
                                SYTimer.getInstance().schedule(
                                        starTimerCallback,
                                        starModel.starGap * 1000,
                                        new StarCountdownTask(this),
                                        1000L);
                            }
                        }
                    } else {
                        if (starModel.starAvail <= 0) {
                            EventCenter.getInstance().sendEvent(
                                    23,
                                    "model",
                                    new StarStepModel(
                                            starModel.starGap * 1000,
                                            0L));

                        }
                    }
                } else {
                    AppUtils.showToast(event.message.body.m);
                }
            } else {
                AppUtils.showToast("网络请求超时");
            }
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Returns true to consume the key. Back first closes an open star selector for the current
        // orientation. After that, landscape posts the finish and lets the key through, and
        // portrait handles a shown expression container or falls to handleBackPressed. Menu is
        // consumed. Volume keys change music volume here, sync the mute cell and restart
        // volumeHideTask after 1 s; other keys go to the superclass.
        boolean stopPropagation = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (AppUtils.isPortrait()) {
                if (mPortSelector != null
                        && mPortSelector.getScrollY() == 0) {
                    scrollPanel(false);
                    return stopPropagation;
                }
            } else {
                if (mLandSelector != null && mLandSelector.getScrollY() == 0) {
                    scrollPanel(false);
                    return stopPropagation;
                }
            }

            if (AppUtils.isLandscape()) {
                postFinishEvent();
                stopPropagation = false;
            } else {
                if (AppUtils.isShown(mExpressionContainer)) {
                    getActivity().getWindow().setSoftInputMode(19);
                    AppUtils.setVisible(true, mExpressionContainer);
                }else{
                    stopPropagation = handleBackPressed();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // the menu key is consumed without further handling
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (audioManager == null) {
                stopPropagation = false;
            } else {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Lowering to 0 sets the mute cell unselected and any level above 0 sets it
                // selected; raising only needs the selected case.
                if (currentVolume <= 0) {
                    muteVolume();
                } else {
                    unmuteVolume();
                }
                postDelayedTask(volumeHideTask, 1000);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (audioManager == null) {
                stopPropagation = false;
            } else {

                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (currentVolume > 0) {
                    unmuteVolume();
                }
                postDelayedTask(volumeHideTask, 1000);
            }
        } else {
            stopPropagation = super.handleKeyEvent(keyCode, event);
        }
        return stopPropagation;
    }

    /**
     * A single instance, so each volume key press restarts its 1 s delay through postDelayedTask.
     */
    Runnable volumeHideTask = new OverScrollHandler(this);

    /**
     * Unselected matches buildToolBarCells, where a volume of 0 starts the mute cell unselected;
     * unmuteVolume sets it selected.
     */
    private void muteVolume() {
        final GiftEffectSwitchEvent event = new GiftEffectSwitchEvent();
        event.type = ItemType.MUTE_SWITCH;
        event.on = false;
        updateToolBarCell(event);
    }

    private void unmuteVolume() {
        final GiftEffectSwitchEvent event = new GiftEffectSwitchEvent();
        event.type = ItemType.MUTE_SWITCH;
        event.on = true;
        updateToolBarCell(event);
    }

    /**
     * Landscape posts the finish and returns false. Portrait needs two presses within 2 s: a press
     * more than 2 s after the recorded one shows the exit tip and records the time, and a press
     * within the window closes the activity unless a dialog is showing. Example: presses at 10000
     * and 11500 ms differ by 1500, so the second closes; at 10000 and 12500 the second only shows
     * the tip again.
     */
    public boolean handleBackPressed() {
        boolean stopPropagation = true;
        if (AppUtils.isLandscape()) {
            postFinishEvent();
            stopPropagation = false;
        } else {
            if (SystemClock.elapsedRealtime() - lastBackPressTime > 2000L) {
                AppUtils.showResToast(R.string.main_exit_room_tips);
                lastBackPressTime = SystemClock.elapsedRealtime();
            } else if (!startWaitThread().isDialogShowing()) {
                closeActivity();
            }
        }
        return stopPropagation;
    }

    @Override
    public int getPriority() {
        return 2;
    }


    /**
     * Called through the SoftKeyBoardViewGroup root. Records that the keyboard is up, parks the
     * star selectors and posts AudioMuteEvent(true) and ScreenStateEvent(true).
     */
    @Override
    public void onSoftKeyboardShown() {
        keyboardVisible = true;
        resetStarSelectors();
        postEnterEvents();
    }

    /**
     * Posts the false variants; if openGiftPanel was waiting for the keyboard to close, the gift
     * activity opens now with giftPanelMode and the flag is cleared.
     */
    @Override
    public void onSoftKeyboardHidden() {
        keyboardVisible = false;
        postExitEvents();
        if (pendingGiftOpen) {
            openGiftActivity(giftPanelMode);
            pendingGiftOpen = false;
        }

    }

    private void postEnterEvents() {
        EventBus.getDefault().post(new AudioMuteEvent(true));
        EventBus.getDefault().post(new ScreenStateEvent(true));
    }

    private void postExitEvents() {
        EventBus.getDefault().post(new AudioMuteEvent(false));
        EventBus.getDefault().post(new ScreenStateEvent(false));
    }
}
