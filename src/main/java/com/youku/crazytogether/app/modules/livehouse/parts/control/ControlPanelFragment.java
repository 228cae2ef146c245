/*
 * Runs the control layer of a live room screen: toolbar switches, chat and horn input with an
 * expression picker, the small-star counter and sender, follow buttons and the launch of the gift
 * activity. Answers to ControlApi requests come back as MessageSender messages routed by @Receiver
 * type, and IM replies and room events arrive through EventBus onEventMainThread handlers. The
 * host calls update() once room info exists; it binds views, builds the toolbar cells and starts
 * the star, package and rank loads. Star state in mStarModel, mStarGet, mStarGetMax and
 * mStarCycleRunning is shared by the star answer, the SYTimer countdown and the IM star reply.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.adhoc.adhocsdk.AdhocTracker;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.widgets.share.SocialShareFollowManager;
import com.youku.crazytogether.app.modules.livehouse.downstream.ChatMessage;
import com.youku.crazytogether.app.modules.livehouse.downstream.GoldHornMessage;
import com.youku.crazytogether.app.modules.livehouse.downstream.SmallStarMessage;
import com.youku.laifeng.liblivehouse.control.activity.GiftActivity;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabViewProxy;
import com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets.StarTabViewProxy;
import com.youku.crazytogether.app.modules.livehouse.im.IMSendUpStreamRequest;
import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank;
import com.youku.crazytogether.app.modules.livehouse.parts.LiveHouseBaseFragment;
import com.youku.laifeng.module.imareawidget.portrait.input.ExpressionPageAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.control.adapter.StarSelectorAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.control.adapter.ToolBarSwitchAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.control.api.ControlApi;
import com.youku.crazytogether.app.modules.livehouse.parts.control.event.ToolBarEvent;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.StarCycleModel;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.StarModel;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.StarSelectorCell;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.ToolBarSwitchCell;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.BubblePopupWindow;
import com.youku.crazytogether.livehouse.module.control.widget.FixListView;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.FocusLivingDialog;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.FocusLivingView;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.PagerExpressionGuizu;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.StarAquiredEffectView;
import com.youku.crazytogether.app.modules.login.activity.LoginActivity_v2;
import com.youku.crazytogether.app.widgets.CommonDialog;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpression;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpressionNormal;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.ProgressImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.gift.common.model.GiftConfig;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;
import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimer;
import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimerListener;
import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimerTask;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.module.room.livehouse.giftEffect.activity.giftParticleActivity;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControlPanelFragment extends LiveHouseBaseFragment implements MessageReceiver, DialogInterface.OnDismissListener, SoftKeyBoardViewGroup.SoftKeyBoardVisiablityChangedListener, IAntiRubbishListener {

    private final static String TAG = ControlPanelFragment.class.getSimpleName();
    /**
     * Caps star-load retries in handleAquiredStar: startLoopGet starts at 0 and each failure
     * schedules a retry only while it is below 3, so failures at counts 0, 1 and 2 each trigger
     * one, giving at most three retries after the first request.
     */
    private final static int START_LOOP_GET_MAX = 3;
    /**
     * Random per-instance value returned by timerListener.hashCode(), so the star timer listener's
     * hash follows this fragment instance rather than the anonymous object's identity.
     */
    private int hash = UUID.randomUUID().hashCode();

    /**
     * ButterKnife fills these views in onCreateView, and unbind in onDestroyView sets them back to
     * null, which is why several methods below check them for null. The progress masks sit over
     * the send-star buttons, one for landscape and one for portrait, and drawStarMask picks one by
     * the current orientation.
     */
    @Bind(R.id.btn_star_send_bt_with_progress)
    ProgressImageView mLandSendStarMask;
    @Bind(R.id.btn_chat_send_star)
    RelativeLayout mBtnChatSendStar;
    @Bind(R.id.toolbar_control_panel)
    LinearLayout mToolBarView;
    @Bind(R.id.btn_star_send_bt)
    RelativeLayout mSendStarBtn;
    @Bind(R.id.right_panel_container)
    LinearLayout mRightPanelContainer;
    @Bind(R.id.btn_chat_star_send_count)
    TextView mTvChatSendStarCount;
    @Bind(R.id.btn_star_send_count)
    TextView mTextStarCount;
    @Bind(R.id.live_chat_container)
    LinearLayout mToolBarBottomContainer;
    @Bind(R.id.btn_chat_send_star_with_progress)
    ProgressImageView mPortSendStarMask;
    @Bind(R.id.iv_unfollow_btn)
    FrameLayout mUnFollowBtn;
    @Bind(R.id.iv_focus_living_btn)
    FocusLivingView mFocusLivingBtn;
    @Bind(R.id.expression_container)
    LinearLayout mExpressionContainer;
    @Bind(R.id.edit_chat_tab_input)
    RelativeLayout mEditBoxContainer;
    @Bind(R.id.btn_chat_tab_golden_trumpets)
    ImageView mChatGoldenTrumpets;
    @Bind(R.id.live_control_barrage_switch)
    ImageView mBarrageSwitchBtn;
    @Bind(R.id.btn_chat_tab_expression)
    Button mChatExpression;
    @Bind(R.id.edit_chat_tab_inputbox_new)
    EditText mChatEditBox;
    @Bind(R.id.btn_chat_tab_gift)
    Button mChatBarGiftBtn;
    @Bind(R.id.live_control_send_gift)
    ImageView mSendGiftBtn;
    @Bind(R.id.land_star_selector_list)
    FixListView mLandSelector;
    @Bind(R.id.port_star_selector_list)
    FixListView mPortSelector;
    @Bind(R.id.land_send_star_effect)
    StarAquiredEffectView mLandSendStarEffectView;
    @Bind(R.id.normal_exp)
    TextView mNormalExpressTv;
    @Bind(R.id.guizu_exp)
    TextView mGuiZuExpressTv;
    @Bind(R.id.expression_label)
    TextView mExpressionLabel;
    @Bind(R.id.expresstion_viewpager)
    ViewPager mExpressionViewPager;
    @Bind(R.id.expression_select_dot_container)
    LinearLayout mExpressionSelectDotContainer;
    @Bind(R.id.toolbar_control)
    RecyclerView mRecyclerView;
    @Bind(R.id.dot_layout_id)
    LinearLayout mDotLayoutContainer;

    /**
     * Toolbar cells built by checkToolBarStatus. Each cell's list position must equal its
     * ItemType.getIndex(), because notifyDataChanged uses that index as the position. The follow
     * cell is added only when the room is not the user's own, so an index can fall past the end,
     * and the size checks skip it.
     */
    private List<ToolBarSwitchCell> mToolBarCells;

    private ToolBarSwitchAdapter mAdapter;

    private RoomInfo mRoomInfo;

    /**
     * Set before a chat or horn message is sent and cleared by the matching reply (messages 18 and
     * 19 or the IM send events), so taps and Enter presses made in between do not send a second
     * time.
     */
    private boolean isSendMsg;

    private IMSendUpStreamRequest mIMSendUpStreamRequest;

    /**
     * Drafts kept while switching between normal chat and horn mode in horeButtonClicked. Each
     * mode's text is saved on leaving and restored on return, and a successful send clears the
     * matching draft.
     */
    private Editable mStrTmpNormalSend;
    private Editable mStrTmpGoldenTrumpets;

    private CommonDialog mCommonDialog;

    /**
     * True while a SYTimer countdown for the next free star is pending. It keeps handleStarCycle,
     * handleAquiredStar and the star reply from stacking a second countdown, and it selects which
     * tip showNotStarTipBubble shows.
     */
    private boolean mStarCycleRunning = false;
    /**
     * mStarGet counts the stars gained today and mStarGetMax is today's cap, both taken from the
     * star answer. timerListener increments mStarGet, and a new countdown starts only while
     * mStarGetMax - mStarGet > 0.
     */
    private int mStarGet;
    private int mStarGetMax;

    private BubblePopupWindow mSendStartPopupWindow;

    /**
     * Latest countdown step, kept so getStarAquiredTimeLeft can compute the seconds shown in the
     * no-star tip.
     */
    private StarCycleModel mStarCycleModel;
    /**
     * Star model from the last successful star answer. It is also changed locally (starAvail,
     * starTodayGain) by timerListener and the star send reply. It stays null until the first
     * answer, and several methods do nothing while it is null.
     */
    private StarModel mStarModel;
    /**
     * Count shown on both star labels by updateStarCountUIWithLogin when isLogin() is false, in
     * place of the model's starAvail.
     */
    private final int LEFT_STAR_COUNT = 5;

    /**
     * Tab index from ChatAndStarWightSwitchEvent. The bottom chat bar is shown only while it is 0,
     * and onNewIntent resets it to 0 unless the bundle marks the intent as coming from login.
     */
    private int mIndex = 0;

    private AudioManager mAudioManager;

    /**
     * Toolbar RecyclerView widths, measured once per orientation by handleToolBarPortWidth and
     * handleToolBarLandWidth. 0 means not yet measured, and refreshViewLayoutParams then falls
     * back to the live width.
     */
    private int mRecyclerViewLandWidth = 0;
    private int mRecyclerViewPortWidth = 0;


    /**
     * Verification dialog, created on the first reply code -24 and reused afterwards.
     */
    private AnitRubbishDialog mDialog;

    private StarSelectorAdapter mSelectorAdapter;

    //表情和鬼祖选择的Adapter
    private ExpressionPageAdapter mExpressionAdapter;

    /**
     * Expression page grid: 4 lines of 7 gives 28 cells per page, used by the range formulas in
     * initExpressionView for pages after the first.
     */
    private final int MAX_LINE = 4;
    private final int MAX_ROW = 7;
    /**
     * Each page dot's view id is this base plus the page index, so page 0 gets the base itself and
     * the ids stay distinct.
     */
    private final int EXPRESSION_DOT_RES_ID_BASE = 0x00001000;
    private ImageView[] mExpressionSelectDotIcon;


    /**
     * Kept up to date by onSoftKeyBoardShow and onSoftKeyBoardHide. executeAnimation and
     * launchGiftActivity read it so they can wait for the keyboard to close first.
     */
    private boolean softKeyBoardShowing = false;

    /**
     * Set when the gift activity has to wait for the keyboard to hide. onSoftKeyBoardHide then
     * launches it with mSendGiftAndChatTag and clears the flag.
     */
    private boolean mWillLaunchGiftActivity = false;
    private int mSendGiftAndChatTag = 0; // 0 chat , 1 portrait gift , 2 landscape gift, 3 multi-send gift

    /**
     * Rank list from loadLiveHouseStarsInfo. In multi-send rooms the gift buttons stay disabled
     * while it is null or empty, and launchGiftActivity refuses to open without it.
     */
    private List<StarsRank.StarEntity> mStarList;
    private boolean starSelectorAnimationExecuted = false;

    /**
     * Set after a successful rank answer so onStartOperation does not request the rank again.
     * onNewIntent clears it so that a new room reloads its rank.
     */
    private boolean loadedLiveHouseStarsInfos = false;

    /**
     * Hides the system bars, and only in landscape. It is posted through fadeSystemUIByQueue, so
     * repeated triggers such as volume key presses push it later instead of queueing several runs.
     */
    private Runnable mFadeOutSystemUI = new Runnable() {
        @Override
        @SuppressLint({"InlinedApi", "NewApi"})
        public void run() {
            if (UIUtil.isLandScape()) {
                UIUtil.hideSystemBar(getActivity());
            }
        }
    };

    /**
     * Both registrations happen before any view exists, so star, follow and IM results are not
     * missed. onDestroy undoes both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.i(TAG, "onCreate[]>>>>>>>>" + System.currentTimeMillis());
        EventBus.getDefault().register(this);
        MessageSender.getInstance().addReceiver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.i(TAG, "onCreateView[]>>>>>>>>" + System.currentTimeMillis());
        // Inflated with no parent. The root must be a SoftKeyBoardViewGroup, because initView
        // casts getView() to it to receive keyboard callbacks.
        View view = View.inflate(getActivity(), R.layout.lf_layout_live_control_panel, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            initView();
        }
    }

    /**
     * Sets up the parts that need the view: the keyboard listener, the toolbar adapter and its
     * sizing, the first toolbar fade, and the view tags that later click handlers read.
     * checkToolBarStatus reads mRoomInfo, so update() sets mRoomInfo before calling this.
     */
    private void initView() {
        SoftKeyBoardViewGroup root = (SoftKeyBoardViewGroup) getView();
        root.setSoftKeyBoardVisiablityChangedListener(this);
        if (mAdapter == null) {
            mAdapter = new ToolBarSwitchAdapter();
        }
        mToolBarCells = checkToolBarStatus();
        mAdapter.setData(mToolBarCells);
        mRecyclerView.setAdapter(mAdapter);

        // Before the first layout pass the width is 0, so sizing waits for a run posted to the
        // view, which happens after layout.
        if (mRecyclerView.getWidth() <= 0) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshViewLayoutParams();
                }
            });
        } else {
            refreshViewLayoutParams();
        }

        // The toolbar fades 3 s after setup; touches and toolbar events reschedule the same
        // runnable.
        MessageSender.getInstance().postDelayed(mFadeOutToolBar, 3000L);

        // This tag records horn mode (true) or normal chat (false). openGiftPanelOrSendMsg,
        // editEditorAction and verifySuccess read it to choose what to send.
        mChatGoldenTrumpets.setTag(Boolean.valueOf(false));

        // The key_gift_or_send tags pick the action in openGiftPanelOrSendMsg: 1 for the portrait
        // bar button and 2 for the landscape button. editAfterTextChanged sets the bar button's
        // tag to 0 while there is text, which turns it into a send button.
        mChatBarGiftBtn.setTag(R.string.key_gift_or_send, 1);
        mSendGiftBtn.setTag(R.string.key_gift_or_send, 2);

        // The tag mirrors the stored barrage state while the icon shows the opposite drawable, the
        // same pairing barrageSwitchOpen uses when it toggles.
        boolean barrageOpen = SharedPreferencesUtil.getInstance().getIMBarrageToggleState();
        if (barrageOpen) {
            mBarrageSwitchBtn.setTag(true);
            UIUtil.setBackground(mBarrageSwitchBtn, R.drawable.lf_icon_live_toolbar_rb_barrage_off);
        } else {
            mBarrageSwitchBtn.setTag(false);
            UIUtil.setBackground(mBarrageSwitchBtn, R.drawable.lf_icon_live_toolbar_rb_barrage_on);
        }
    }

    /**
     * Picks the cached width for the current orientation, or the live width when none is cached;
     * in portrait a first live read is also cached. Example: portrait with nothing cached and a
     * 900 px RecyclerView stores 900, and later portrait refreshes reuse 900 even if the live
     * width is still changing.
     */
    private void refreshViewLayoutParams() {
        int width = 0;
        if (UIUtil.isLandScape()) {
            if (mRecyclerViewLandWidth > 0) {
                width = mRecyclerViewLandWidth;
            } else {
                width = mRecyclerView.getWidth();
            }
        } else {
            if (mRecyclerViewPortWidth > 0) {
                width = mRecyclerViewPortWidth;
            } else {
                width = mRecyclerView.getWidth();
                mRecyclerViewPortWidth = width;
            }
        }
        mAdapter.setRecyclerViewWidth(width);
        mAdapter.setRecyclerViewHeight(mRecyclerView.getHeight());
        mAdapter.notifyDataSetChanged();
    }

    //显示关注按钮逻辑
    private void showUnFollowBtn(long animationDuration, long delaytime) {
        if ((!getDataHandler().isMySelf()) && (mUnFollowBtn != null)) {
            if (!LoginRegisterUtils.isLogin()) {
                if (!UIUtil.isVisiable(mUnFollowBtn)) {
                    getAnimationController().fadeIn(mUnFollowBtn, animationDuration, delaytime);
                }
            } else {
                if (mRoomInfo.user != null) {
                    if (!mRoomInfo.user.attention) {
                        if (!UIUtil.isVisiable(mUnFollowBtn)) {
                            getAnimationController().fadeIn(mUnFollowBtn, animationDuration, delaytime);
                        }
                    }
                }
            }
        }
    }

    //隐藏关注按钮逻辑
    private void hideUnFollowBtn(long animationDuration, long delayTime) {
        // Fades out only when visible, so repeated calls have no effect.
        if (UIUtil.isVisiable(mUnFollowBtn)) {
            getAnimationController().fadeOut(mUnFollowBtn, animationDuration, delayTime);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyLog.i(TAG, "onDestroyView[]<<<<<<<<<<<<<<<<<<" + System.currentTimeMillis());
        // Released before unbind, because unbind sets the bound fields to null.
        mFocusLivingBtn.release();
        ButterKnife.unbind(this);
    }

    /**
     * Entry point the host calls when room info is ready. EventBus is registered again when needed
     * because onDestroy unregisters it. The steps then run in order: show views, read room info,
     * set up views, start loads, apply resume settings, load gift data. initView must follow
     * getRoomInfo, because checkToolBarStatus reads mRoomInfo.
     */
    public void update() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        enableSomeViews();
        mRoomInfo = getRoomInfo();
        initView();

        MyLog.i(TAG, "update[]>>>>>>>>>onStartOperation[]>>>>>>");
        onStartOperation();

        onResumeOperation();

        updateGifts();
    }

    /**
     * Gift config is read from the local file, and room gift data from OldServiceProxy, before
     * the gift panel can open. On a new install the file is written by the /v2/gift/get answer
     * that this read starts, so the gift key reads them again while the room has no gifts.
     */
    private void updateGifts() {
        GiftConfigRequestUtil2 giftUtil = new GiftConfigRequestUtil2();
        String result = giftUtil.readGiftDataFromFileForLiveHouse();
        GiftConfig.getInstance().updateGiftConfig(result);

        Gifts.getInstance().updateGift(OldServiceProxy.getGiftMap());
        // Room gifts are looked up by the room's showId rather than its room id.
        Gifts.getInstance().updateRoomGift(OldServiceProxy.getRoomGiftConfig(String.valueOf(mRoomInfo.room.showId)), -1);
        Gifts.getInstance().updateGiftsConfig(OldServiceProxy.getGiftConfig());
        Gifts.getInstance().updateShowGiftResources(OldServiceProxy.getShowResources());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Room info is read again on each start, because onNewIntent may have switched rooms.
        mRoomInfo = getRoomInfo();
        MyLog.i(TAG, "onStart[]<<<<<<<<<<<<<<<<<<<<time = " + System.currentTimeMillis());
        onStartOperation();
    }

    /**
     * Shared by onStart and update(). While the data handler reports a first load, input is
     * disabled. Otherwise it builds the expression pages and requests the star state (answer type
     * 20) and the package list (answer type 25).
     */
    private void onStartOperation() {
        MyLog.i(TAG, "onStartOperation[0]<<<<<<<<<<<<<<<<<<<<time = " + System.currentTimeMillis());
        if (getDataHandler().isFirstLoad()) {
            disableSomeViews();
        } else {
            initExpressionView();
            httpLoadStar();
            aquirePackageInfo();
            MyLog.i(TAG, "onStartOperation[1]<<<<<<<<<<<<<<<<<<<<time = " + System.currentTimeMillis());
            // In multi-send rooms whose rank is not loaded yet, both gift buttons are greyed out
            // and unclickable until loadLiveHouseStarsInfo gets a non-empty rank.
            if (isMultiSendEnable() && !loadedLiveHouseStarsInfos) {
                mSendGiftBtn.setBackgroundResource(R.drawable.lf_icon_live_toolbar_rb_send_gift_disable);
                mSendGiftBtn.setClickable(false);
                mChatBarGiftBtn.setBackgroundResource(R.drawable.lf_icon_live_toolbar_rb_send_gift_disable);
                mChatBarGiftBtn.setClickable(false);
                loadLiveHouseStarsInfo();
            }
        }
    }

    /**
     * The answer arrives later as message type 20 in handleAquiredStar. The login change handler
     * and the failure retry call this again.
     */
    public void httpLoadStar() {
        ControlApi.aquireStarRequest(this, null);
    }

    /**
     * Multi-send needs gifting allowed and lhType 9, the same type launchGiftActivity treats as
     * multi-send. Missing room info or a missing room gives false.
     */
    private boolean isMultiSendEnable() {
        return mRoomInfo != null && mRoomInfo.room != null && mRoomInfo.room.sendGift && mRoomInfo.room.lhType == 9;
    }

    /**
     * Used during the first load. It changes only clickability or the enabled state, and
     * enableSomeViews reverses each change.
     */
    private void disableSomeViews() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        mChatGoldenTrumpets.setClickable(false);
        mChatEditBox.setEnabled(false);
        mChatExpression.setClickable(false);
        mChatBarGiftBtn.setClickable(false);
        mBtnChatSendStar.setClickable(false);
    }

    /**
     * Shows the toolbar and restarts its 3 s fade; for an already visible toolbar the pending fade
     * is removed first, so only one stays queued. It then re-enables the inputs that
     * disableSomeViews turned off.
     */
    private void enableSomeViews() {
        if (UIUtil.isVisiable(mToolBarView)) {
            MessageSender.getInstance().removeCallBack(mFadeOutToolBar);
            MessageSender.getInstance().postDelayed(mFadeOutToolBar, 3000L);
        } else {
            UIUtil.setGone(false, mToolBarView);
            MessageSender.getInstance().postDelayed(mFadeOutToolBar, 3000L);
        }
        UIUtil.setGone(false, mFocusLivingBtn);
        mRecyclerView.setVisibility(View.VISIBLE);
        mChatGoldenTrumpets.setClickable(true);
        mChatEditBox.setEnabled(true);
        // The bottom chat bar appears only on the chat tab (mIndex 0).
        if (mIndex == 0) {
            if (!UIUtil.isVisiable(mToolBarBottomContainer)) {
                UIUtil.setGone(false, mToolBarBottomContainer);
            }
        }
        mChatEditBox.requestFocus();
        mChatExpression.setClickable(true);
        mChatBarGiftBtn.setClickable(true);
        mBtnChatSendStar.setClickable(true);
    }

    /**
     * The answer arrives as message type 25 in handleAquiredPackageInfo.
     */
    public void aquirePackageInfo() {
        MyLog.i(TAG, "aquirePackageInfo[]<<<<<<<<<<<<<<<<<<<TIME = " + System.currentTimeMillis());
        ControlApi.aquirePacketRequest(this, null);
    }

    // just for live house send multi gift
    public void loadLiveHouseStarsInfo() {
        // Requests the anchor rank for this room. Any successful answer sets
        // loadedLiveHouseStarsInfos, even an empty rank, but the gift buttons are re-enabled and
        // star tabs built only when the rank has entries. The chat bar button is left alone while
        // its tag is 0, since it is then the send-text button. A failed request leaves the buttons
        // disabled and the flag clear.
        Map<String, String> param = new HashMap<>();
        param.put("roomId", String.valueOf(mRoomInfo.room.id));
        LFHttpClient.getInstance().getAsync(getActivity(), RestAPI.getInstance().LF_LIVE_HOUSE_GET_ANCHOR_THIS_RANK, param, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // TODO error handler
                if (response.isSuccess()) {
                    loadedLiveHouseStarsInfos = true;
                    StarsRank starRank = FastJsonTools.deserialize(response.responseData, StarsRank.class);
                    mStarList = starRank.rank;
                    if (mStarList.size() > 0) {
                        mSendGiftBtn.setBackgroundResource(R.drawable.lf_icon_live_toolbar_rb_send_gift);
                        mSendGiftBtn.setClickable(true);
                        if ((int) mChatBarGiftBtn.getTag(R.string.key_gift_or_send) != 0) {
                            mChatBarGiftBtn.setBackgroundResource(R.drawable.lf_icon_live_toolbar_rb_send_gift);
                            mChatBarGiftBtn.setClickable(true);
                        }
                        StarTabViewProxy.getInstance().buildStarViews(getActivity(), mStarList);
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                // TODO error handler
            }
        });
    }

    @Receiver(type = 25)
    public void handleAquiredPackageInfo(DataSet dataSet) {
        MyLog.i(TAG, "handleAquiredPackageInfo[0]>>>>>>TIME = " + System.currentTimeMillis());
        JSONArray array;
        if (dataSet.getBoolean("result")) {
            MyLog.i(TAG, "handleAquiredPackageInfo[]>>>>>>SUCCESS");
            String responseData = dataSet.getString("model");
            try {
                JSONObject json = new JSONObject(responseData);
                MyLog.i(TAG, "handleAquiredPackageInfo[]>>>>>>JSON = " + json);
                if (json != null) {
                    array = json.optJSONArray("items");
                    Gifts.getInstance().clearAllPackageList();
                    Gifts.getInstance().updatePackageList(array);
                    MyLog.i(TAG, "handleAquiredPackageInfo[1]>>>>>>TIME = " + System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyLog.i(TAG, "handleAquiredPackageInfo[]>>>>>>FAILED");
            Gifts.getInstance().clearAllPackageList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        onResumeOperation();
    }

    /**
     * Runs 100 ms later, once the views are in place. It hides the expression panel and sets the
     * input type: guests get TYPE_NULL so no keyboard opens, logged-in users get multi-line text.
     * It then schedules the landscape system bar hide and refreshes the star labels.
     */
    private void onResumeOperation() {
        if (getDataHandler().isFirstLoad()) {
            MyLog.d(TAG, "---isFirstLoad----");
            disableSomeViews();
        } else {
            MessageSender.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExpressionContainer.setVisibility(View.GONE);
                    if (!LiveBaseApplication.getInstance().isLoginUser()) {
                        mChatEditBox.setInputType(InputType.TYPE_NULL);    //游客时不弹出软键盘
                    } else {
                        mChatEditBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        mChatEditBox.setSingleLine(false);
                        mChatEditBox.setHorizontallyScrolling(false);
                    }
                    fadeSystemUIByQueue(mFadeOutSystemUI, 1000);
                    updateStarCountUIWithLogin();
                }
            }, 100);
        }
    }

    /**
     * Removing before posting makes each call restart the delay. Example: calls at 0 ms and 800 ms
     * with a 1000 ms delay run the runnable once, at 1800 ms.
     */
    private void fadeSystemUIByQueue(Runnable runnable, int delayTime) {
        MessageSender.getInstance().removeCallBack(runnable);
        MessageSender.getInstance().postDelayed(runnable, delayTime);
    }

    /**
     * True only for a stored login whose user type is 2. Any other type counts as not logged in
     * for the star labels.
     */
    private boolean isLogin() {
        LoginDBInfo.UserInfo info = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        return info != null && info.mUserType == 2;
    }

    /**
     * Does nothing until the first star answer. Logged-in users see starAvail on the label for the
     * current orientation. Others see LEFT_STAR_COUNT on both labels, and each label is set only
     * if it is hidden.
     */
    public void updateStarCountUIWithLogin() {
        if (mStarModel != null) {
            if (isLogin()) {
                showLeftStarWithPort(mStarModel.starAvail, UIUtil.isPortrait());
            } else {
                if (!UIUtil.isVisiable(mTvChatSendStarCount)) {
                    UIUtil.setGone(false, mTvChatSendStarCount);
                    UIUtil.setTextViewContent(mTvChatSendStarCount, String.valueOf(LEFT_STAR_COUNT));
                }
                if (!UIUtil.isVisiable(mTextStarCount)) {
                    UIUtil.setGone(false, mTextStarCount);
                    UIUtil.setTextViewContent(mTextStarCount, String.valueOf(LEFT_STAR_COUNT));
                }
            }
        }
    }

    /**
     * Builds the expression pager: one normal page followed by one guizu page, each created with a
     * start index, an end index and the shared click listener, plus one dot per normal page. The
     * page listener restyles the two tabs and the dots on each page change. With one normal page
     * the dot strip is hidden and the dot array has length 1.
     */
    private void initExpressionView() {
        mExpressionViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mNormalExpressTv.setTextColor(getResources().getColor(R.color.lf_color_676767));
                mNormalExpressTv.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
                mGuiZuExpressTv.setTextColor(getResources().getColor(R.color.lf_color_676767));
                mGuiZuExpressTv.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
                // Positions 0 and 1 mark the normal tab. Position 2 marks the guizu tab and shows
                // the label instead of the dots when guizuLevel is 9 or less.
                switch (position) {
                    case 0:
                        mExpressionSelectDotContainer.setVisibility(View.VISIBLE);
                        mExpressionLabel.setVisibility(View.GONE);
                        mNormalExpressTv.setTextColor(getResources().getColor(R.color.lf_color_0ba9b1));
                        mNormalExpressTv.setBackgroundResource(R.drawable.gift_tab_select_bg);
                        if (mExpressionSelectDotIcon.length == 2) {
                            mExpressionSelectDotIcon[0].setImageResource(R.drawable.lf_btn_expression_select);
                            mExpressionSelectDotIcon[1].setImageResource(R.drawable.lf_btn_expression_bg);
                        }
                        break;
                    case 1:
                        mExpressionSelectDotContainer.setVisibility(View.VISIBLE);
                        mExpressionLabel.setVisibility(View.GONE);
                        mNormalExpressTv.setTextColor(getResources().getColor(R.color.lf_color_0ba9b1));
                        mNormalExpressTv.setBackgroundResource(R.drawable.gift_tab_select_bg);
                        if (mExpressionSelectDotIcon.length == 2) {
                            mExpressionSelectDotIcon[1].setImageResource(R.drawable.lf_btn_expression_select);
                            mExpressionSelectDotIcon[0].setImageResource(R.drawable.lf_btn_expression_bg);
                        }
                        break;
                    case 2:
                        if (mRoomInfo.user.guizuLevel > 9) {
                            mExpressionSelectDotContainer.setVisibility(View.GONE);
                            mExpressionLabel.setVisibility(View.GONE);
                        } else {
                            mExpressionSelectDotContainer.setVisibility(View.GONE);
                            mExpressionLabel.setVisibility(View.VISIBLE);
                        }
                        mGuiZuExpressTv.setTextColor(getResources().getColor(R.color.lf_color_0ba9b1));
                        mGuiZuExpressTv.setBackgroundResource(R.drawable.gift_tab_select_bg);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mExpressionSelectDotContainer.removeAllViews();

        List<PagerExpression> list = new ArrayList<>();

        int pageNum = 0;

        // pageNum becomes 1, so the dot layout is hidden and the loop below builds a single normal
        // page.
        pageNum++;
        if (pageNum == 1) {
            mDotLayoutContainer.setVisibility(View.GONE);
        } else {
            mDotLayoutContainer.setVisibility(View.VISIBLE);
        }
        mExpressionSelectDotIcon = new ImageView[pageNum];
        for (int i = 0; i < pageNum; i++) {
            PagerExpressionNormal pagerExpression = (PagerExpressionNormal) View
                    .inflate(getActivity(), R.layout.lf_pager_expression, null);
            if (i == 0) {
                // For page 0 the range is (0 * 28 - 0, 24), so the page starts at 0 and ends at
                // 24.
                pagerExpression.init((i * MAX_LINE * MAX_ROW - i), 24, mExpressionListener);
            } else if (i == 0) {
                pagerExpression.init(0, (i + 1) * MAX_LINE * MAX_ROW - 1, mExpressionListener);
            } else {
                pagerExpression.init((i * MAX_LINE * MAX_ROW - 1),
                        (i + 1) * MAX_LINE * MAX_ROW - 1, mExpressionListener);
            }
            list.add(pagerExpression);
            mExpressionSelectDotIcon[i] = new ImageView(getActivity());
            // The base + i ids give each dot a distinct id.
            mExpressionSelectDotIcon[i].setId(i + EXPRESSION_DOT_RES_ID_BASE);
            if (i == 0) {
                mExpressionSelectDotIcon[i]
                        .setImageResource(R.drawable.lf_btn_expression_select);
            } else {
                mExpressionSelectDotIcon[i]
                        .setImageResource(R.drawable.lf_btn_expression_bg);
            }
            mExpressionSelectDotContainer.addView(mExpressionSelectDotIcon[i]);
        }

        // Resets to the normal tab selected, matching page 0, where the new adapter starts.
        mExpressionSelectDotContainer.setVisibility(View.VISIBLE);
        mExpressionLabel.setVisibility(View.GONE);
        mNormalExpressTv.setTextColor(getResources().getColor(R.color.lf_color_0ba9b1));
        mNormalExpressTv.setBackgroundResource(R.drawable.gift_tab_select_bg);
        mGuiZuExpressTv.setTextColor(getResources().getColor(R.color.lf_color_676767));
        mGuiZuExpressTv.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
        if (mExpressionSelectDotIcon.length == 2) {
            mExpressionSelectDotIcon[0].setImageResource(R.drawable.lf_btn_expression_select);
            mExpressionSelectDotIcon[1].setImageResource(R.drawable.lf_btn_expression_bg);
        }

        pageNum = 0;

        pageNum++;
        for (int i = 0; i < pageNum; i++) {
            PagerExpressionGuizu guizuExpression = (PagerExpressionGuizu) View
                    .inflate(getActivity(), R.layout.lf_pager_expression_guizu, null);
            if (i == 0) {
                // The single guizu page covers start 0 to end 18.
                guizuExpression.init((i * MAX_LINE * MAX_ROW - i), 18, mExpressionListener);
            } else if (i == 0) {
                guizuExpression.init(0, (i + 1) * MAX_LINE * MAX_ROW - 1, mExpressionListener);
            } else {
                guizuExpression.init((i * MAX_LINE * MAX_ROW - 1),
                        (i + 1) * MAX_LINE * MAX_ROW - 1, mExpressionListener);
            }
            // Guizu expressions are usable only when the user's guizuLevel is above 9;
            // mRoomInfo.user must be non-null here.
            if (Integer.valueOf(mRoomInfo.user.guizuLevel) > 9) {
                guizuExpression.setEnable(true);
            } else {
                guizuExpression.setEnable(false);
            }
            list.add(guizuExpression);
        }
        // Normal pages come first and guizu pages last in the adapter, which the tab clicks'
        // setCurrentItem calls rely on.
        mExpressionAdapter = new ExpressionPageAdapter(list);
        mExpressionViewPager.setAdapter(mExpressionAdapter);
    }

    /**
     * timerListener sends this as message 22 each time a countdown ends and a star is credited. It
     * shows the new count, then starts the next countdown of starGap seconds while today's gains
     * are below today's cap and starAvail is below starTotalMax. Example: starGap 60 gives a 60000
     * ms timer whose steps are sent as message 23 to draw the mask. With nothing left to gain and
     * no stars, a full-duration model at step 0 is sent instead.
     */
    @Receiver(type = 22)
    public void handleStarCycle(DataSet dataSet) {
        if (mStarModel.starAvail > 0) {
            showLeftStarWithPort(mStarModel.starAvail, UIUtil.isPortrait());
        }
        if (mStarGetMax - mStarGet > 0) {
            //如果当前可用的在最大可用之内,并且今天累计没有达到最大可用
            if (mStarModel.starAvail < mStarModel.starTotalMax) {
                if (!mStarCycleRunning) {
                    mStarCycleRunning = true;
                    resetSendStarBtnProgress();
                    // mStarModel.starGap is in seconds, so it is scaled to milliseconds for
                    // SYTimer.
                    SYTimer.getInstance().addNotify(timerListener, mStarModel.starGap * 1000, new SYTimerTask.SYTimerStepListener() {
                        @Override
                        public void onStepNotify(long step, long duration) {
                            MessageSender.getInstance().sendMessage(23, "model", new StarCycleModel(duration, step));
                        }

                        @Override
                        public void onStepError(long step, long duration) {

                        }
                    }, 1000);
                }
            } else if (mStarModel.starAvail <= 0) {
                // 以防万一有以上没有考虑到的情况出现,这里补一个满灰色Mask,滑过去,但是没有计数器数值
                MessageSender.getInstance().sendMessage(23, "model", new StarCycleModel(mStarModel.starGap * 1000, 0));
            }
        } else if (mStarModel.starAvail <= 0) {
            // 以防万一有以上没有考虑到的情况出现
            MessageSender.getInstance().sendMessage(23, "model", new StarCycleModel(mStarModel.starGap * 1000, 0));
        }
    }

    /**
     * @param leftCount 当前星星个数
     * @param port      是否为竖屏
     */
    private void showLeftStarWithPort(int leftCount, boolean port) {
        if (port) {
            if (leftCount > 0) {
                mTvChatSendStarCount.setText(String.valueOf(leftCount));
                if (!UIUtil.isVisiable(mTvChatSendStarCount)) {
                    getAnimationController().fadeIn(mTvChatSendStarCount, 300, 0);
                }
            } else {
                if (UIUtil.isVisiable(mTvChatSendStarCount)) {
                    getAnimationController().fadeOut(mTvChatSendStarCount, 300, 0);
                }
            }
        } else {
            if (leftCount > 0) {
                mTextStarCount.setText(String.valueOf(leftCount));
                if (!UIUtil.isVisiable(mTextStarCount)) {
                    getAnimationController().fadeIn(mTextStarCount, 300, 0);
                }
            } else {
                if (UIUtil.isVisiable(mTextStarCount)) {
                    getAnimationController().fadeOut(mTextStarCount, 300, 0);
                }
            }
        }
    }

    @Receiver(type = 23)
    public void handleStarStepNotify(DataSet dataSet) {
        mStarCycleModel = dataSet.get(StarCycleModel.class, "model");
        drawStarMask(mStarCycleModel.duration, mStarCycleModel.step);
    }

    /**
     * Only the mask of the current orientation is updated. onConfigurationChanged resets the
     * masks, so after a rotation the drawing restarts on the other one.
     */
    private void drawStarMask(long duration, long step) {
        if (UIUtil.isLandScape()) {
            mLandSendStarMask.notifyDataChanged(step, duration);
        } else {
            mPortSendStarMask.notifyDataChanged(step, duration);
        }
    }

    /**
     * Clears the progress on the current orientation's mask. With no star model yet, the button is
     * also disabled.
     */
    private void resetSendStarBtnProgress() {
        if (mStarModel == null) {
            disableStarMaskBack();
        }
        if (UIUtil.isLandScape()) {
            if (mLandSendStarMask != null) {
                mLandSendStarMask.reset();
            }
        } else {
            if (mPortSendStarMask != null) {
                mPortSendStarMask.reset();
            }
        }
    }

    /**
     * The login state changed, so the star state is fetched again for the new account.
     */
    public void onEventMainThread(LoginEvent.Login_Change_Event event) {
        httpLoadStar();
    }


    @Receiver(type = 20)
    public void handleAquiredStar(DataSet dataSet) {
        if (dataSet.getBoolean("result")) {
            enableSendStarBtn();
            //获取到星星Model
            mStarModel = dataSet.get(StarModel.class, "model");
            updateStarSelectorView();
            //更新数据,添加到DataHandler
            getDataHandler().setStarModel(mStarModel);
            updateStarCountUIWithLogin();
            stopStarCounter();
            mStarCycleRunning = false;
            mStarGet = mStarModel.starTodayGain;//今早已领的
            mStarGetMax = mStarModel.starTodayMax;//今天最多可领的
            //如果最后得到星的剩余时间大于0,就倒计时
            if (mStarModel.leftSeconds > 0) {
                //暂时没有新的倒计时
                if (!mStarCycleRunning) {
                    mStarCycleRunning = true;
                    resetSendStarBtnProgress();
                    // The timer runs only for the seconds left, but each step reports progress
                    // within the whole gap, so the mask resumes part way. Example: starGap 60 and
                    // leftSeconds 20 give a 20000 ms timer, and a step of 1000 ms is sent as
                    // (60000, 40000 + 1000 = 41000), a mask 41/60 full.
                    SYTimer.getInstance().addNotify(timerListener, mStarModel.leftSeconds * 1000, new SYTimerTask.SYTimerStepListener() {
                        @Override
                        public void onStepNotify(long step, long duration) {
                            MessageSender.getInstance().sendMessage(23, "model", new StarCycleModel(mStarModel.starGap * 1000, (mStarModel.starGap - mStarModel.leftSeconds) * 1000 + step));
                        }

                        @Override
                        public void onStepError(long step, long duration) {

                        }
                    }, 1000);
                }
            } else if (mStarGetMax - mStarGet <= 0 && mStarModel.starAvail <= 0) {
                //如果今天领取的达到了最大上限
                MessageSender.getInstance().sendMessage(23, "model", new StarCycleModel(mStarModel.starGap * 1000, 0));
            }
            isSendingStar = false;
        } else {
            showLeftStarWithPort(0, UIUtil.isPortrait());
            //如果失败,延迟3s再次请求
            if (startLoopGet < START_LOOP_GET_MAX) {
                MessageSender.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpLoadStar();
                    }
                }, 3000);
            }
            startLoopGet++;
            isSendingStar = false;
        }
    }

    /**
     * Stops the countdown, clears the mask progress and greys out the star button of the current
     * orientation.
     */
    public void disabledSendStarBtn() {
        this.stopStarCounter();
        this.resetSendStarBtnProgress();
        this.disableStarMaskBack();
    }

    /**
     * Only the current orientation's mask and button change; the other keeps its state.
     */
    private void disableStarMaskBack() {
        if (UIUtil.isPortrait()) {
            if (mPortSendStarMask != null) {
                UIUtil.setBackground(mPortSendStarMask, R.drawable.lf_icon_live_toolbar_send_star_disabled);
            }
            if (mBtnChatSendStar != null) {
                mBtnChatSendStar.setEnabled(false);
            }
        } else {
            if (mLandSendStarMask != null) {
                UIUtil.setBackground(mLandSendStarMask, R.drawable.lf_icon_live_toolbar_send_star_disabled);
            }
            if (mSendStarBtn != null) {
                mSendStarBtn.setEnabled(false);
            }
        }
    }

    /**
     * Counterpart of disableStarMaskBack for the current orientation: enables the button and
     * restores the normal mask drawable.
     */
    private void enableSendStarBtn() {
        if (UIUtil.isPortrait()) {
            if (mBtnChatSendStar != null) {
                mBtnChatSendStar.setEnabled(true);
            }
            if (mPortSendStarMask != null) {
                UIUtil.setBackground(mPortSendStarMask, R.drawable.lf_icon_live_toolbar_send_star);
            }
        } else {
            if (mSendStarBtn != null) {
                mSendStarBtn.setEnabled(true);
            }
            if (mLandSendStarMask != null) {
                UIUtil.setBackground(mLandSendStarMask, R.drawable.lf_icon_live_toolbar_send_star);
            }
        }
    }

    /**
     * One adapter feeds both selector lists and is set on each list once; only the border setting
     * follows the orientation. The cells are rebuilt from starAvail on every call.
     */
    private void updateStarSelectorView() {
        if (mStarModel != null) {
            if (mSelectorAdapter == null) {
                mSelectorAdapter = new StarSelectorAdapter(getActivity());
            }
            if (UIUtil.isLandScape()) {
                mSelectorAdapter.setHasBorder(false);
            } else {
                mSelectorAdapter.setHasBorder(true);
            }
            if (mLandSelector.getAdapter() == null) {
                mLandSelector.setAdapter(mSelectorAdapter);
            }
            if (mPortSelector.getAdapter() == null) {
                mPortSelector.setAdapter(mSelectorAdapter);
            }
            mSelectorAdapter.setData(buildStarSelector(mStarModel.starAvail));
        }
    }

    /**
     * Makes cells for 1, 10 and 50 stars, each clickable only when starAvail is at least its
     * count, then sorts them by StarSelectorCell's own ordering. Example: starAvail 12 gives 1 and
     * 10 enabled and 50 disabled. With no stars, the three disabled cells are added as 50, 10, 1
     * and left unsorted.
     */
    private List<StarSelectorCell> buildStarSelector(int starAvail) {
        List<StarSelectorCell> result = new ArrayList<>();
        if (starAvail > 0) {
            StarSelectorCell oneStarCell = new StarSelectorCell();
            oneStarCell.clickable = true;
            oneStarCell.resId = R.drawable.lf_icon_one_star_enabled;
            oneStarCell.starCount = 1;
            result.add(oneStarCell);

            if (starAvail >= 10) {
                StarSelectorCell tenStarCell = new StarSelectorCell();
                tenStarCell.clickable = true;
                tenStarCell.resId = R.drawable.lf_icon_10_star_enabled;
                tenStarCell.starCount = 10;
                result.add(tenStarCell);
            } else {
                StarSelectorCell tenStarCell = new StarSelectorCell();
                tenStarCell.clickable = false;
                tenStarCell.resId = R.drawable.lf_icon_10_star_disabled;
                tenStarCell.starCount = 10;
                result.add(tenStarCell);
            }

            if (starAvail >= 50) {
                StarSelectorCell fiftyStarCell = new StarSelectorCell();
                fiftyStarCell.clickable = true;
                fiftyStarCell.resId = R.drawable.lf_icon_50_star_enabled;
                fiftyStarCell.starCount = 50;
                result.add(fiftyStarCell);
            } else {
                StarSelectorCell fiftyStarCell = new StarSelectorCell();
                fiftyStarCell.clickable = false;
                fiftyStarCell.resId = R.drawable.lf_icon_50_star_disabled;
                fiftyStarCell.starCount = 50;
                result.add(fiftyStarCell);
            }
            Collections.sort(result);
        } else {
            StarSelectorCell fiftyStarCell = new StarSelectorCell();
            fiftyStarCell.clickable = false;
            fiftyStarCell.resId = R.drawable.lf_icon_50_star_disabled;
            fiftyStarCell.starCount = 50;
            result.add(fiftyStarCell);

            StarSelectorCell tenStarCell = new StarSelectorCell();
            tenStarCell.clickable = false;
            tenStarCell.resId = R.drawable.lf_icon_10_star_disabled;
            tenStarCell.starCount = 10;
            result.add(tenStarCell);

            StarSelectorCell oneStarCell = new StarSelectorCell();
            oneStarCell.clickable = false;
            oneStarCell.resId = R.drawable.lf_icon_one_star_disabled;
            oneStarCell.starCount = 1;
            result.add(oneStarCell);
        }
        return result;
    }

    /**
     * Keeps the input disabled if the room still reports a first load when paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getDataHandler().isFirstLoad()) {
            disableSomeViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.i(TAG, "onDestroy[]>>>>>>>>>>");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mLandSendStarEffectView != null) {
            mLandSendStarEffectView.clear();
        }
        MessageSender.getInstance().removeReceiver(this);
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }

        SharedPreferencesUtil.getInstance().resetLastSelectedGift();
        SharedPreferencesUtil.getInstance().resetLastSelectedGiftNumber();

        // The request id list is a static field on ControlApi, so every id it holds is aborted and
        // the list emptied.
        if (ControlApi.mRequestIds != null && ControlApi.mRequestIds.size() > 0) {
            Iterator<Long> iterator = ControlApi.mRequestIds.iterator();
            while (iterator.hasNext()) {
                LFHttpClient.getInstance().abort(iterator.next());
            }
            ControlApi.mRequestIds.clear();
        }

        stopStarCounter();
        SharedPreferencesUtil.getInstance().resetLastSelectedStar();
        StarTabViewProxy.getInstance().clearViews();
        StarTabViewProxy.getInstance().clearStarData();
    }

    /**
     * Cancels by the timerListener instance. mStarCycleRunning is left as it is and is cleared by
     * the next star answer.
     */
    public void stopStarCounter() {
        SYTimer.getInstance().cancelNotify(timerListener);
    }

    @Override
    protected void handlePortraitOperation(Configuration newConfig) {
        MyLog.i(TAG, "handlePortraitOperation[]>>>>>>>>>>>new config = " + newConfig.toString());
        super.handlePortraitOperation(newConfig);
        mRightPanelContainer.setVisibility(View.INVISIBLE);
        mToolBarBottomContainer.setVisibility(mIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        handleToolBarPortWidth();
    }

    @Override
    protected void handleLandScapeOperation(Configuration newConfig) {
        MyLog.i(TAG, "handleLandScapeOperation[]>>>>>>>>>>>new config = " + newConfig.toString());
        super.handleLandScapeOperation(newConfig);
        mToolBarBottomContainer.setVisibility(View.INVISIBLE);
        mRightPanelContainer.setVisibility(View.VISIBLE);
        handleToolBarLandWidth();
        UIUtil.setGone(true, mExpressionContainer);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateStarCountUIWithLogin();
        dismissPopWindowForStar(null);
        resetSendStarBtnProgress();
        resetStarSelectorInitialState();
        if (mLandSendStarEffectView != null) {
            mLandSendStarEffectView.clear();
        }
    }

    /**
     * The first portrait measure waits for a pre-draw pass where the width is positive and, if a
     * landscape width is known, smaller than it, so a frame still laid out at landscape width is
     * skipped. Example: with a landscape width of 1700, a pass reading 1700 is ignored, and one
     * reading 1000 stores 1000, removes the listener and refreshes. Returning true lets every
     * frame draw.
     */
    private void handleToolBarPortWidth() {
        if (mRecyclerViewPortWidth == 0) {
            mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mRecyclerView.getWidth() > 0 && (mRecyclerViewLandWidth == 0 || mRecyclerView.getWidth() < mRecyclerViewLandWidth)) {
                        mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                        mRecyclerViewPortWidth = mRecyclerView.getWidth();
                        refreshViewLayoutParams();
                    }
                    return true;
                }
            });
        } else {
            refreshViewLayoutParams();
        }
    }

    /**
     * Records the width on every pass and stops once it exceeds the portrait width; until then
     * this listener does not call refreshViewLayoutParams.
     */
    private void handleToolBarLandWidth() {
        if (mRecyclerViewLandWidth == 0) {
            mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mRecyclerViewLandWidth = mRecyclerView.getWidth();
                    if (mRecyclerViewLandWidth > mRecyclerViewPortWidth) {
                        mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                        mRecyclerViewLandWidth = mRecyclerView.getWidth();
                        refreshViewLayoutParams();
                    }
                    return true;
                }
            });
        } else {
            refreshViewLayoutParams();
        }
    }

    /**
     * In landscape the finish button only returns to portrait; in portrait it closes the screen.
     */
    @OnClick(R.id.btn_live_control_finish)
    public void finishActivity() {
        if (UIUtil.isLandScape()) {
            refreshPLSwitchUI();
        } else {
            finish();
        }
    }

    /**
     * Posted through MessageSender; it marks the half/full cell as portrait before calling
     * switchPortrait. Many handlers call this before showing login or a dialog while in landscape.
     */
    private void refreshPLSwitchUI() {
        MessageSender.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ToolBarEvent.ToolBarSwitchEvent event = new ToolBarEvent.ToolBarSwitchEvent();
                event.open = true;
                event.type = ToolBarSwitchCell.ItemType.HALF_FULL_SWITCH;
                notifyDataChanged(event);
                switchPortrait();
            }
        });
    }

    /**
     * Builds the toolbar cells, each with an icon and a label per open state. Each cell's open
     * flag comes from the current setting, and each handler reads event.open to pick its action.
     * Example: a muted stream (volume 0 or less) gives mute open false, and the handler for false
     * raises the volume. Cells are added in index order, and the follow cell only for other
     * people's rooms.
     */
    private List<ToolBarSwitchCell> checkToolBarStatus() {
        List<ToolBarSwitchCell> result = new ArrayList<>();
        ToolBarSwitchCell muteCell = new ToolBarSwitchCell();
        muteCell.type = ToolBarSwitchCell.ItemType.MUTE_SWITCH;
        ToolBarSwitchCell avSwitchCell = new ToolBarSwitchCell();
        avSwitchCell.type = ToolBarSwitchCell.ItemType.VA_SWITCH;
        ToolBarSwitchCell halfFullSwitchCell = new ToolBarSwitchCell();
        halfFullSwitchCell.type = ToolBarSwitchCell.ItemType.HALF_FULL_SWITCH;
        ToolBarSwitchCell giftEffectCell = new ToolBarSwitchCell();
        giftEffectCell.type = ToolBarSwitchCell.ItemType.GIFT_EFFECT;

        ToolBarSwitchCell shareCell = new ToolBarSwitchCell();
        shareCell.type = ToolBarSwitchCell.ItemType.SHARE;
        ToolBarSwitchCell reportCell = new ToolBarSwitchCell();
        reportCell.type = ToolBarSwitchCell.ItemType.REPORT;
        ToolBarSwitchCell followCell = new ToolBarSwitchCell();
        followCell.type = ToolBarSwitchCell.ItemType.FOLLOW_SWITCH;
        // Kept in a field because the mute handler and onKeyDown use it. onKeyDown checks it for
        // null, since it is set only once initView runs.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        final int vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        muteCell.drawableMap = new HashMap<>();
        muteCell.drawableMap.put(false, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_sound_on));
        muteCell.drawableMap.put(true, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_sound_off));
        muteCell.labelMap = new HashMap<>();
        muteCell.labelMap.put(false, getString(R.string.live_toolbar_unmute_label));
        muteCell.labelMap.put(true, getString(R.string.live_toolbar_mute_label));
        if (vol <= 0) {
            muteCell.open = false;
        } else {
            muteCell.open = true;
        }

        avSwitchCell.drawableMap = new HashMap<>();
        avSwitchCell.drawableMap.put(true, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_video));
        avSwitchCell.drawableMap.put(false, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_audio));
        avSwitchCell.labelMap = new HashMap<>();
        avSwitchCell.labelMap.put(true, getString(R.string.live_toolbar_video_label));
        avSwitchCell.labelMap.put(false, getString(R.string.live_toolbar_audio_label));
        if (CommonSettingRecode.getInstance().is3gVoice()) {
            avSwitchCell.open = true;
        } else {
            avSwitchCell.open = false;
        }

        halfFullSwitchCell.drawableMap = new HashMap<>();
        halfFullSwitchCell.drawableMap.put(false, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_fullscreen_on));
        halfFullSwitchCell.drawableMap.put(true, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_fullscreen_off));
        halfFullSwitchCell.labelMap = new HashMap<>();
        halfFullSwitchCell.labelMap.put(false, getString(R.string.live_toolbar_half_screen_label));
        halfFullSwitchCell.labelMap.put(true, getString(R.string.live_toolbar_full_screen_label));
        if (UIUtil.isLandScape()) {
            halfFullSwitchCell.open = false;
        } else {
            halfFullSwitchCell.open = true;
        }

        giftEffectCell.drawableMap = new HashMap<>();
        giftEffectCell.drawableMap.put(false, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_effect_off));
        giftEffectCell.drawableMap.put(true, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_effect_on));
        giftEffectCell.labelMap = new HashMap<>();
        giftEffectCell.labelMap.put(false, getString(R.string.live_toolbar_effect_off_label));
        giftEffectCell.labelMap.put(true, getString(R.string.live_toolbar_effect_on_label));
        // open 表示点击后要切换到的状态,与当前设置相反
        if (CommonSettingRecode.getInstance().isPlayAnimation()) {
            giftEffectCell.open = false;
        } else {
            giftEffectCell.open = true;
            // With effects off, any queued big gift display is cleared while the cells are built.
            bigGiftEffectManager().clearShowMessage();
        }

        shareCell.drawableMap = new HashMap<>();
        shareCell.drawableMap.put(false, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_share));
        shareCell.drawableMap.put(true, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_share));
        shareCell.labelMap = new HashMap<>();
        shareCell.labelMap.put(false, getString(R.string.live_toolbar_share_label));
        shareCell.labelMap.put(true, getString(R.string.live_toolbar_share_label));
        shareCell.open = false;

        reportCell.drawableMap = new HashMap<>();
        reportCell.drawableMap.put(false, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_report));
        reportCell.drawableMap.put(true, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_report));
        reportCell.labelMap = new HashMap<>();
        reportCell.labelMap.put(false, getString(R.string.live_toolbar_report_label));
        reportCell.labelMap.put(true, getString(R.string.live_toolbar_report_label));
        reportCell.open = false;


        result.add(muteCell);
        result.add(avSwitchCell);
        result.add(halfFullSwitchCell);
        result.add(giftEffectCell);
        result.add(shareCell);
        result.add(reportCell);

        // The follow cell is open when room info says the user does not follow the anchor, or when
        // the user or the room info is missing.
        if (!getDataHandler().isMySelf()) {
            followCell.drawableMap = new HashMap<>();
            followCell.drawableMap.put(false, UIUtil.getDrawable(R.drawable.lf_icon_live_toolbar_attention_off));
            followCell.drawableMap.put(true, UIUtil.getDrawable(R.drawable.lf_icon_live_unfollow_bottom));
            followCell.labelMap = new HashMap<>();
            followCell.labelMap.put(false, getString(R.string.live_toolbar_unfollow_label));
            followCell.labelMap.put(true, getString(R.string.live_toolbar_follow_label));
            if (mRoomInfo != null) {
                if (mRoomInfo.user != null) {
                    if (mRoomInfo.user.attention) {
                        followCell.open = false;
                    } else {
                        followCell.open = true;
                    }
                } else {
                    followCell.open = true;
                }
            } else {
                followCell.open = true;
            }
            result.add(followCell);
        }

        return result;
    }

    /**
     * Called when the activity gets a new intent for a room. The rank is marked for reloading, and
     * the tab resets to chat unless the bundle marks a return from login. For the user's own room
     * or an anchor already followed, the follow UI is set to followed and an AttentionEvent is
     * posted.
     */
    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        loadedLiveHouseStarsInfos = false;
        if (bundle != null && (!bundle.getBoolean("isFromLogin"))) {
            mIndex = 0;
        }
        mRoomInfo = getRoomInfo();

        if(getDataHandler().isMySelf() || (mRoomInfo.user != null && mRoomInfo.user.attention)) {
            updateFollowOrUnFollowUI(false);
            EventBus.getDefault().post(new DynamicEvents.AttentionEvent());
        }
    }

    /**
     * A toolbar tap restarts the toolbar fade at 3 s if the toolbar is visible, then dispatches by
     * cell type.
     */
    public void onEventMainThread(ToolBarEvent.ToolBarSwitchEvent event) {
        if (UIUtil.isVisiable(mToolBarView)) {
            fadeSystemUIByQueue(mFadeOutToolBar, 3000);
        }
        switch (event.type) {
            case MUTE_SWITCH:
                handleMuteOrUnMuteOperation(event);
                break;
            case VA_SWITCH:
                handleVASwitchOperation(event);
                break;
            case HALF_FULL_SWITCH:
                handlePLSwitchOperation(event);
                break;
            case GIFT_EFFECT:
                handleGiftEffectSwitchOperation(event);
                break;
            case SHARE:
                handleShareOperation();
                break;
            case REPORT:
                handleReportOperation();
                break;
            case FOLLOW_SWITCH:
                handleFollowOrUnFollowOperation(event);
                break;
        }
    }

    /**
     * Milliseconds until the next star: duration minus step, or 0 before any step. Example:
     * (60000, 41000) gives 19000, which the tip shows as 19 after dividing by 1000.
     */
    private long getStarAquiredTimeLeft() {
        long result = 0;
        if (mStarCycleModel != null) {
            result = mStarCycleModel.duration - mStarCycleModel.step;
        }
        return result;
    }

    /**
     * Requires login. When event.open is false a confirmation dialog is shown, and its left button
     * sends the unfollow; otherwise the follow is sent right away. The item index goes with the
     * request and comes back as "extra", so the answer flips this toolbar cell.
     */
    private void handleFollowOrUnFollowOperation(final ToolBarEvent.ToolBarSwitchEvent event) {
        LoginActivity_v2.needLogin(getActivity(), buildRoomWithFollowExtra(), new LoginActivity_v2.LoginListener() {
            @Override
            public void onLoginSuccess() {

                if (!event.open) {//need unfollow
                    mCommonDialog = new CommonDialog.Builder(getContext())
                            .title(R.string.dialog_title_cancel_attentation)
                            .message(R.string.dialog_message_cancel_attentation)
                            .rightBtnText(R.string.dialog_right_btn_text)
                            .leftBtnText(R.string.dialog_left_btn_text)
                            .addListener(new CommonDialog.OnCustomDialogClickListener() {
                                @Override
                                public void rightEvent(AlertDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void leftEvent(AlertDialog dialog) {
                                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                                    builder.add("id", mRoomInfo.anchor.id);
                                    ControlApi.unFollowActorRequest(ControlPanelFragment.this, builder.build(), event.type.getIndex());
                                    dialog.dismiss();
                                }
                            })
                            .build();
                    // When the dialog is dismissed, onDismiss hides the system bars again.
                    mCommonDialog.setOnDismissListener(ControlPanelFragment.this);
                    mCommonDialog.show();
                } else {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("id", mRoomInfo.anchor.id);
                    ControlApi.followActorRequest(ControlPanelFragment.this, builder.build(), event.type.getIndex());
                }
            }


            @Override
            public void onBeforeShowLoginUI() {
                if (UIUtil.isLandScape()) {
                    refreshPLSwitchUI();
                }
            }

            @Override
            public boolean needLoginSuccessInvoke() {
                return false;
            }
        });
    }

    @OnClick(R.id.expression_normal)
    public void expressionNormalClicked() {
        LoginActivity_v2.needLogin(getActivity(), buildRoomExtra(), new LoginActivity_v2.LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (mExpressionViewPager != null) {
                    mExpressionViewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onBeforeShowLoginUI() {
                if (UIUtil.isLandScape()) {
                    refreshPLSwitchUI();
                }
            }

            @Override
            public boolean needLoginSuccessInvoke() {
                return false;
            }
        });
    }

    @OnClick(R.id.expression_guizu)
    public void expressionGuizuClicked() {
        LoginActivity_v2.needLogin(getActivity(), buildRoomExtra(), new LoginActivity_v2.LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (mExpressionViewPager != null) {
                    mExpressionViewPager.setCurrentItem(6);
                }
            }

            @Override
            public void onBeforeShowLoginUI() {
                if (UIUtil.isLandScape()) {
                    refreshPLSwitchUI();
                }
            }

            @Override
            public boolean needLoginSuccessInvoke() {
                return false;
            }
        });
    }

    @OnClick({R.id.btn_chat_send_star, R.id.btn_star_send_bt})
    public void sendStarButtonClicked(View view) {
        LoginActivity_v2.needLogin(getActivity(), buildRoomExtra(), new LoginActivity_v2.LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (getDataHandler().isMySelf()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.star_do_not_send));
                } else {
                    showStarSelector();
                }
            }

            @Override
            public void onBeforeShowLoginUI() {
                if (UIUtil.isLandScape()) {
                    refreshPLSwitchUI();
                }
            }

            @Override
            public boolean needLoginSuccessInvoke() {
                return false;
            }
        });
    }

    /**
     * A selector at scroll 0 is open, so a tap closes it; any other scroll means it is hidden, so
     * a tap opens it. Without stars the selector is closed and a tip bubble is shown instead.
     */
    private void showStarSelector() {
        if (mStarModel != null && mStarModel.starAvail > 0) {
            if (UIUtil.isLandScape()) {
                mSelectorAdapter.setHasBorder(false);
                mSelectorAdapter.setData(buildStarSelector(mStarModel.starAvail));
                if (mLandSelector.getScrollY() == 0) {
                    executeAnimation(false);
                } else {
                    executeAnimation(true);
                }
            } else {
                mSelectorAdapter.setHasBorder(true);
                mSelectorAdapter.setData(buildStarSelector(mStarModel.starAvail));
                if (mPortSelector.getScrollY() == 0) {
                    executeAnimation(false);
                } else {
                    executeAnimation(true);
                }
            }
        } else {
            hideStarSelector();
            showNotStarTipBubble();
        }
    }

    /**
     * Slides the current orientation's selector by animating scrollY over 300 ms: opening goes
     * from -height to 0, closing from 0 to -height and then makes it invisible. Calls made during
     * a running animation are ignored. Opening first closes the keyboard (500 ms wait) or the
     * expression panel (200 ms, which replaces the keyboard wait when both apply). A selector of
     * height 0 gives equal ends and no animation.
     */
    private void executeAnimation(final boolean expand) {
        if (!starSelectorAnimationExecuted) {
            long delayTime = 0;
            if (expand) {
                if (softKeyBoardShowing) {
                    UIUtil.hideSoftInputBox(getActivity());
                    delayTime = 500;
                }
                if (UIUtil.isVisiable(mExpressionContainer)) {
                    UIUtil.setGone(true, mExpressionContainer);
                    delayTime = 200;
                }
            }
            MessageSender.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int start = 0, end = 0;
                    if (UIUtil.isLandScape()) {
                        if (!UIUtil.isVisiable(mLandSelector)) {
                            UIUtil.setGone(false, mLandSelector);
                        }
                    } else {
                        if (!UIUtil.isVisiable(mPortSelector)) {
                            UIUtil.setGone(false, mPortSelector);
                        }
                    }
                    if (expand) {
                        if (UIUtil.isLandScape()) {
                            int height = mLandSelector.getHeight();
                            start = -height;
                            end = 0;
                            mLandSelector.setScrollY(start);
                        } else {
                            int height = mPortSelector.getHeight();
                            start = -height;
                            end = 0;
                            mPortSelector.setScrollY(start);
                        }
                    } else {
                        if (UIUtil.isLandScape()) {
                            int height = mLandSelector.getHeight();
                            start = 0;
                            end = -height;
                        } else {
                            int height = mPortSelector.getHeight();
                            start = 0;
                            end = -height;
                        }
                    }
                    if (start != end) {
                        ValueAnimator va = ValueAnimator.ofInt(start, end);
                        final int endTemp = end;
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentValue = (Integer) animation.getAnimatedValue();
                                // Held true from the first frame until the end value arrives,
                                // which blocks new calls in that window.
                                starSelectorAnimationExecuted = true;
                                if (UIUtil.isLandScape()) {
                                    mLandSelector.setScrollY(currentValue);
                                } else {
                                    mPortSelector.setScrollY(currentValue);
                                }
                                if (currentValue == endTemp) {
                                    starSelectorAnimationExecuted = false;
                                    if (!expand) {
                                        if (UIUtil.isLandScape()) {
                                            mLandSelector.setVisibility(View.INVISIBLE);
                                        } else {
                                            mPortSelector.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                        va.setDuration(300);
                        va.start();
                    }
                }
            }, delayTime);
        }
    }

    /**
     * Lock for one star send, set by sendStar and released by the IM star reply or by a star
     * answer.
     */
    private boolean isSendingStar;
    /**
     * Count of the pending send, which the reply uses for the effect and the experience toast.
     */
    private int mSendStarCount = 0;//记录当前发送星星的个数

    /**
     * Ignored while a send is pending or before the star model exists. With no stars left, only
     * the tip bubble shows. The reply comes back as SendSmallStarEvent.
     */
    public void sendStar(int starCount) {
        if (!isSendingStar) {
            if (mStarModel != null) {
                if (mStarModel.starAvail > 0) {
                    isSendingStar = true;
                    if (mIMSendUpStreamRequest == null) {
                        mIMSendUpStreamRequest = new IMSendUpStreamRequest();
                    }
                    mSendStarCount = starCount;
                    mIMSendUpStreamRequest.sendStar(starCount, String.valueOf(mRoomInfo.room.id));
                } else {
                    showNotStarTipBubble();
                }
            }
        }
    }

    /**
     * While a countdown runs, the tip names the seconds left (getStarAquiredTimeLeft / 1000);
     * otherwise it is a plain no-star tip. It is anchored to the star button of the current
     * orientation.
     */
    private void showNotStarTipBubble() {
        String tip = "";
        if (mStarCycleRunning) {
            tip = getResources().getString(R.string.lf_star_no_left_star, String.valueOf(getStarAquiredTimeLeft() / 1000));
        } else {
            tip = getResources().getString(R.string.lf_star_no_star);
        }

        if (!tip.equalsIgnoreCase("")) {
            if (UIUtil.isPortrait()) {
                showPopForStarAquiredTimeByView(mBtnChatSendStar, tip);
            } else {
                showPopForStarAquiredTimeByView(mSendStarBtn, tip);
            }
        }
    }

    /**
     * A delayed message 24 closes the bubble after 3 s. A bubble that is showing is not replaced.
     * Before showing again, any pending 24 is removed, so an older timer does not close the new
     * bubble early.
     */
    private void showPopForStarAquiredTimeByView(View view, String tip) {
        if (mSendStartPopupWindow == null) {
            mSendStartPopupWindow = new BubblePopupWindow(getActivity());
            mSendStartPopupWindow.show(view, tip, 2);
            MessageSender.getInstance().sendMessageDelayed(24, 3000);
        } else {
            if (!mSendStartPopupWindow.isShowing()) {
                MessageSender.getInstance().removeMessageFromQueue(24);
                mSendStartPopupWindow.show(view, tip, 2);
                MessageSender.getInstance().sendMessageDelayed(24, 3000);
            }
        }
    }

    @Receiver(type = 24)
    public void dismissPopWindowForStar(DataSet dataSet) {
        if (mSendStartPopupWindow != null) {
            mSendStartPopupWindow.dismiss();
        }
    }

    //显示曲折状态下的关注按钮按钮事件代码
    @OnClick(R.id.iv_unfollow_btn)
    public void unFollowBtnClicked(View view) {
        LoginActivity_v2.needLogin(getActivity(), buildRoomWithFollowExtra(), new LoginActivity_v2.LoginListener() {
            @Override
            public void onLoginSuccess() {
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("id", mRoomInfo.anchor.id);
                ControlApi.followActorRequest(ControlPanelFragment.this, builder.build(), -1);
            }

            @Override
            public void onBeforeShowLoginUI() {
                if (UIUtil.isLandScape()) {
                    refreshPLSwitchUI();
                }
            }

            @Override
            public boolean needLoginSuccessInvoke() {
                return false;
            }
        });
    }

    /**
     * Needs a network. In landscape it first returns to portrait and waits 500 ms before the
     * dialog. A red dot that is showing is cleared, and the button is hidden if the toolbar is
     * hidden, since only the dot kept it visible.
     */
    @OnClick(R.id.iv_focus_living_btn)
    public void focusLivingBtnClicked(View view) {
        MyLog.i(TAG, "aquireFocusLiving[]<<<<<<<<<<<<<<<<<<<TIME = " + System.currentTimeMillis());
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            long delayTime = 0;
            if (UIUtil.isLandScape()) {
                refreshPLSwitchUI();
                delayTime = 500;
            }
            MessageSender.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFocusLivingBtn.isRedDotShowing()) {
                        mFocusLivingBtn.hideRedDot();
                        if (!UIUtil.isVisiable(mToolBarView)) {
                            mFocusLivingBtn.setVisibility(View.GONE);
                        }
                    }
                    showFocusLivingDialog();
                }
            }, delayTime);
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.notice_network_error));
        }
    }

    /**
     * The current anchor id is passed to the dialog.
     */
    private void showFocusLivingDialog() {
        FocusLivingDialog focusLivingDialog = new FocusLivingDialog(getActivity());
        focusLivingDialog.setCurrentAnchorId(mRoomInfo.anchor.id);
        focusLivingDialog.show();
    }

    //单击关注之后的逻辑
    @Receiver(type = 16)
    public void handleFollowLogic(DataSet dataSet) {
        boolean result = dataSet.getBoolean("result");
        int position = dataSet.getInt("extra");
        if (position >= 0) {
            if (result) {            //关注成功
                if (mRoomInfo.user != null) {
                    mRoomInfo.user.attention = true;
                }
                MyLog.i("adhoc_sdk", "直播间总关注数 ---> alllive_follow --");

                AdhocTracker.incrementStat(getContext(), "alllive_follow", 1);
                MobclickAgent.onEvent(getActivity(), "");
                notifyDataChanged(position);
                hideUnFollowBtn(300, 0);

                ToastUtil.showToast(getActivity(), "添加关注成功");
            } else {
                followFailedToast(dataSet);
            }
        } else {
            if (result) {            //关注成功
                if (mRoomInfo.user != null) {
                    mRoomInfo.user.attention = true;
                }
                updateFollowOrUnFollowUI(false);
                hideUnFollowBtn(300, 0);
                ToastUtil.showToast(getActivity(), "添加关注成功");
            } else {
                followFailedToast(dataSet);
            }
        }

    }

    /**
     * A negative integer model shows a network error toast, and a non-empty string model is shown
     * as it is; any other model shows nothing.
     */
    private void followFailedToast(DataSet dataSet) {
        Object model = dataSet.get("model");
        if (model instanceof Integer) {
            int code = (Integer) model;
            if (code < 0) {
                ToastUtil.showToast(getActivity(), "网络连接失败，请稍后重试");
            }
        }
        if (model instanceof String) {
            String message = (String) model;
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(getActivity(), message);
            }
        }
    }

    //单击取消关注之后的逻辑
    @Receiver(type = 17)
    public void handleUnFollowLogic(DataSet dataSet) {
        boolean result = dataSet.getBoolean("result");
        int position = dataSet.getInt("extra");
        if (result) {            //取消关注成功
            if (mRoomInfo.user != null) {
                mRoomInfo.user.attention = false;
            }
            notifyDataChanged(position);
            if (!UIUtil.isVisiable(mToolBarView)) {
                showUnFollowBtn(300, 0);
            }
            ToastUtil.showToast(getActivity(), "取消关注成功");
        } else {
            followFailedToast(dataSet);
        }
    }

    /**
     * Unlike the other login gates, this one returns true from needLoginSuccessInvoke. After login
     * it returns to portrait if needed, waits 500 ms, and opens the report screen by intent action
     * with the user's nickname and the room id. The nickname is left empty if reading it throws.
     */
    private void handleReportOperation() {
        LoginActivity_v2.needLogin(getActivity(), buildRoomExtra(), new LoginActivity_v2.LoginListener() {
            @Override
            public void onLoginSuccess() {
                long delayTime = 0;
                if (UIUtil.isLandScape()) {
                    refreshPLSwitchUI();
                    delayTime = 500;
                }

                MessageSender.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String myname = "";

                        try {
                            BeanUserInfo info = UserInfo.getInstance().getUserInfo();
                            myname = info.getNickName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("type", 1);
                        intent.putExtra("name", myname);
                        intent.putExtra("isroom", true);
                        intent.putExtra("content", mRoomInfo.room.id + getResources().getString(R.string.live_room_liveroom));
                        intent.setAction("com.youku.crazytogether.app.modules.user.activity.ReportActivity");
                        getActivity().startActivity(intent);
                        MobclickAgent.onEvent(getActivity(), "");
                    }
                }, delayTime);
            }

            @Override
            public void onBeforeShowLoginUI() {
                if (UIUtil.isLandScape()) {
                    refreshPLSwitchUI();
                }
            }

            @Override
            public boolean needLoginSuccessInvoke() {
                return true;
            }
        });
    }

    /**
     * In landscape it first returns to portrait and shares 500 ms later.
     */
    private void handleShareOperation() {
        if (UIUtil.isLandScape()) {
            refreshPLSwitchUI();
            MessageSender.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    share();
                }
            }, 500);
        } else {
            share();
        }
    }

    /**
     * Builds the share link from the room id and formats the description string with the anchor's
     * nickname; the same description is passed twice to the share call.
     */
    private void share() {
        String jumpUrl = "http://v.example/" + mRoomInfo.room.id + "/m";
        String faceUrl = mRoomInfo.anchor.faceUrl;
        String nickName = mRoomInfo.anchor.nickName;
        String strDes = getResources().getString(R.string.share_word_actor);
        strDes = String.format(strDes, nickName);
        MobclickAgent.onEvent(getActivity(), "");
        SocialShareFollowManager.getInstance().viewerShare(getActivity(), String.valueOf(mRoomInfo.room.id), strDes, strDes, faceUrl, jumpUrl);
    }

    /**
     * open false turns effects off and clears the pending display; open true turns them on. The
     * cell is then toggled.
     */
    private void handleGiftEffectSwitchOperation(ToolBarEvent.ToolBarSwitchEvent event) {
        if (!event.open) {
            bigGiftEffectManager().clearShowMessage();
            CommonSettingRecode.getInstance().setPlayAnimation(false);
            ToastUtil.showToast(getActivity(), "礼物特效已经关闭");
            MobclickAgent.onEvent(getActivity(), "");
        } else {
            CommonSettingRecode.getInstance().setPlayAnimation(true);
            ToastUtil.showToast(getActivity(), "礼物特效已经开启");
            MobclickAgent.onEvent(getActivity(), "");
        }
        notifyDataChanged(event.type.getIndex());
    }

    /**
     * open false switches to portrait and true to landscape; the cell is then toggled.
     */
    private void handlePLSwitchOperation(ToolBarEvent.ToolBarSwitchEvent event) {
        if (!event.open) {
            switchPortrait();
        } else {
            switchLandScape();
        }
        notifyDataChanged(event.type.getIndex());
    }

    /**
     * Only posts the request. The cell is set later by the AVSwitchResultEvent handler from the
     * actual result.
     */
    private void handleVASwitchOperation(ToolBarEvent.ToolBarSwitchEvent event) {
        if (!event.open) {
            MobclickAgent.onEvent(getActivity(), "");
        } else {
            MobclickAgent.onEvent(getActivity(), "");
        }
        LiveRoomEvents.VASwitchEvent vaSwitchEvent = new LiveRoomEvents.VASwitchEvent();
        vaSwitchEvent.open = event.open;
        EventBus.getDefault().post(vaSwitchEvent);
    }

    /**
     * Fades out the toolbar, and the focus-living button unless its red dot is showing. In other
     * people's rooms it then shows the floating follow button after a 300 ms delay. The
     * mToolBarView null check covers runs after the views were unbound.
     */
    private Runnable mFadeOutToolBar = new Runnable() {
        @Override
        public void run() {
            if (mToolBarView != null) {
                getAnimationController().fadeOut(mToolBarView, 300, 0);
                if (mFocusLivingBtn != null) {
                    if (!mFocusLivingBtn.isRedDotShowing()) {
                        getAnimationController().fadeOut(mFocusLivingBtn, 300, 0);
                    }
                }
                if (!getDataHandler().isMySelf()) {
                    showUnFollowBtn(300, 300);
                }
            }
        }
    };

    /**
     * The countdown stops while the screen is stopped; the star reload that onStartOperation sends
     * on return starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mRoomInfo != null) {
            stopStarCounter();
        }
    }

    /**
     * open false restores half the maximum music volume, e.g. a maximum of 15 gives 7 by integer
     * division; open true sets the volume to 0. The cell is then toggled, and in landscape the
     * system bars are hidden again after 1 s.
     */
    private void handleMuteOrUnMuteOperation(ToolBarEvent.ToolBarSwitchEvent event) {
        if (!event.open) {
            final int vol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        } else {
            final int vol = 0;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            ToastUtil.showToast(getActivity(), "已将视频静音");
            MobclickAgent.onEvent(getActivity(), "");
        }
        notifyDataChanged(event.type.getIndex());
        openSleepMode();
    }

    /**
     * Acts only in landscape. It also runs when the unfollow dialog closes.
     */
    private void openSleepMode() {
        if (UIUtil.isLandScape()) {
            MessageSender.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UIUtil.hideSystemBar(getActivity());
                }
            }, 1000);
        }
    }

    /**
     * Sets the cell to the event's state, unlike the int version, which flips it.
     */
    private void notifyDataChanged(ToolBarEvent.ToolBarSwitchEvent event) {
        int position = event.type.getIndex();
        if (position < mToolBarCells.size()) {
            mToolBarCells.get(position).open = event.open;
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Flips the cell at the position; a position past the end, as when the follow cell is absent,
     * is ignored.
     */
    private void notifyDataChanged(int position) {
        if (position < mToolBarCells.size()) {
            boolean check = mToolBarCells.get(position).open;
            mToolBarCells.get(position).open = !check;
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Any tab other than chat hides the keyboard. The selector is reset, and the bottom bar
     * follows event.open.
     */
    public void onEventMainThread(LiveRoomEvents.ChatAndStarWightSwitchEvent event) {
        mIndex = event.index;
        if (mIndex != 0) {
            UIUtil.hideSoftInputBox(getActivity());
        }
        resetStarSelectorInitialState();
        if (event.open) {
            mToolBarBottomContainer.setVisibility(View.VISIBLE);
        } else {
            mToolBarBottomContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns both selectors to the closed state: gone and scrolled up by their height, or by 200
     * dp before they have been laid out, so showStarSelector sees a non-zero scroll and opens
     * them. It also clears the animation lock.
     */
    private void resetStarSelectorInitialState() {
        starSelectorAnimationExecuted = false;
        if (mLandSelector != null && mPortSelector != null) {
            UIUtil.setGone(true, mLandSelector, mPortSelector);
            if (mPortSelector.getHeight() > 0) {
                mPortSelector.setScrollY(-mPortSelector.getHeight());
            } else {
                mPortSelector.setScrollY(-UIUtil.dip2px(200));
            }
            if (mLandSelector.getHeight() > 0) {
                mLandSelector.setScrollY(-mLandSelector.getHeight());
            } else {
                mLandSelector.setScrollY(-UIUtil.dip2px(200));
            }
        }
    }

    /**
     * open is the inverse of the reported video state, matching what the VA cell's open flag
     * means.
     */
    public void onEventMainThread(LiveRoomEvents.AVSwitchResultEvent event) {
        ToolBarEvent.ToolBarSwitchEvent toolBarEvent = new ToolBarEvent.ToolBarSwitchEvent();
        toolBarEvent.type = ToolBarSwitchCell.ItemType.VA_SWITCH;
        toolBarEvent.open = !event.isOpenVideo;
        notifyDataChanged(toolBarEvent);
    }

    //接收关注的推送的消息
    public void onEventMainThread(UserCenterEvents.FocusLivingEvent focusLivingEvent) {
        String anchorName = focusLivingEvent.mAnchorName;
        long anchorId = focusLivingEvent.mAnchorId;
        if ((mRoomInfo == null) || (mRoomInfo.anchor == null) || mRoomInfo.anchor.id != anchorId) {
            SharedPreferencesUtil.getInstance().saveLastLivingAnchor(anchorId);
            mFocusLivingBtn.setVisibility(View.VISIBLE); //显示红点的同时显示主播昵称
            mFocusLivingBtn.showAnchorLiving(anchorName);
        }
    }

    /**
     * After login, toggles between the expression panel and the keyboard. While the panel is shown
     * the window uses ADJUST_NOTHING, so the layout does not resize; closing the panel switches
     * back to ADJUST_RESIZE and toggles the keyboard.
     */
    @OnClick(R.id.expression_icon)
    public void expressionClicked() {
        LoginActivity_v2.needLogin(getActivity(), buildRoomExtra(), new LoginActivity_v2.LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (!UIUtil.isVisiable(mExpressionContainer)) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    mExpressionContainer.setVisibility(View.VISIBLE);
                    resetStarSelectorInitialState();
                    UIUtil.hideSoftInputBox(getActivity());
                } else {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    mExpressionContainer.setVisibility(View.GONE);
                    getDataHandler().getInputMethodManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }

            @Override
            public void onBeforeShowLoginUI() {
                if (UIUtil.isLandScape()) {
                    refreshPLSwitchUI();
                }
            }

            @Override
            public boolean needLoginSuccessInvoke() {
                return false;
            }
        });
    }

    /**
     * The tag holds the current mode. Leaving horn mode needs no login: the expression button
     * returns, the right margin is set to 30 dp for it, the horn draft is saved and the normal
     * draft restored. Entering horn mode needs login; it hides the expression button, makes the
     * margins equal and swaps the drafts the other way.
     */
    @OnClick(R.id.btn_chat_tab_golden_trumpets)
    public void horeButtonClicked(View view) {
        final boolean tag = (boolean) view.getTag();
        //金喇叭
        hideStarSelector();
        if (tag) {
            UIUtil.setBackground(mEditBoxContainer, UIUtil.getDrawable(R.drawable.lf_bg_live_edit_normal));
            mChatExpression.setVisibility(View.VISIBLE);
            mChatGoldenTrumpets.setTag(Boolean.valueOf(false));
            UIUtil.setBackground(mChatGoldenTrumpets, R.drawable.lf_icon_live_hore_off);
            ViewGroup.LayoutParams params = mChatEditBox.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.rightMargin = UIUtil.dip2px(30);
                mChatEditBox.setLayoutParams(marginParams);
            }
            mStrTmpGoldenTrumpets = mChatEditBox.getText();
            if (mStrTmpNormalSend != null) {
                mChatEditBox.setText(mStrTmpNormalSend);
            } else {
                mChatEditBox.setText("");
            }
            mChatEditBox.setHint(R.string.str_chatbox_hint);
            // Places the cursor at the end of the restored draft.
            mChatEditBox.setSelection(mChatEditBox.getText().length());
            if (!getDataHandler().getInputMethodManager().isActive()) {
                //如果键盘隐藏,弹出键盘
                getDataHandler().getInputMethodManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            //普通发言和金喇叭
            LoginActivity_v2.needLogin(getActivity(), buildRoomExtra(), new LoginActivity_v2.LoginListener() {
                @Override
                public void onBeforeShowLoginUI() {
                    if (UIUtil.isLandScape()) {
                        refreshPLSwitchUI();
                    }
                }

                @Override
                public void onLoginSuccess() {
                    ViewGroup.LayoutParams params = mChatEditBox.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                        marginParams.rightMargin = marginParams.leftMargin;
                        mChatEditBox.setLayoutParams(marginParams);
                    }
                    mChatExpression.setVisibility(View.GONE);
                    UIUtil.setBackground(mEditBoxContainer, UIUtil.getDrawable(R.drawable.lf_bg_live_edit_focus));
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    if (mExpressionContainer.getVisibility() == View.VISIBLE) {
                        getDataHandler().getInputMethodManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                        mExpressionContainer.setVisibility(View.GONE);
                    }
                    mStrTmpNormalSend = mChatEditBox.getText();
                    if (mStrTmpGoldenTrumpets != null) {
                        mChatEditBox.setText(mStrTmpGoldenTrumpets);
                    } else {
                        mChatEditBox.setText("");
                    }
                    mChatEditBox.setHint(R.string.str_chatbox_hint_inlaba);
                    mChatEditBox.setSelection(mChatEditBox.getText().length());
                    mChatGoldenTrumpets.setTag(Boolean.valueOf(true));
                    UIUtil.setBackground(mChatGoldenTrumpets, R.drawable.lf_icon_live_hore_on);
                }

                @Override
                public boolean needLoginSuccessInvoke() {
                    return false;
                }
            });
        }
    }

    /**
     * Room id extra for the login screen.
     */
    private Bundle buildRoomExtra() {
        Bundle bundle = new Bundle();
        bundle.putString("intent.room.id", String.valueOf(mRoomInfo.room.id));
        return bundle;
    }

    /**
     * Adds a come-from value of 0 to the room extra for follow logins.
     */
    private Bundle buildRoomWithFollowExtra() {
        Bundle bundle = new Bundle();
        bundle.putString("intent.room.id", String.valueOf(mRoomInfo.room.id));
        bundle.putInt("intent.data.come.from", 0);
        return bundle;
    }

    /**
     * On the chat tab, a tap first closes an open expression panel and stops there; otherwise the
     * keyboard is hidden. The toolbar then toggles. Showing it also shows the focus button and
     * schedules the fade after 3.5 s. Hiding it keeps the focus button while its red dot shows.
     */
    public void onEventMainThread(LiveRoomEvents.VideoViewClickEvent event) {
        if (mIndex == 0) {
            if (UIUtil.isVisiable(mExpressionContainer)) {
                UIUtil.setGone(true, mExpressionContainer);
                return;
            }
            UIUtil.hideSoftInputBox(getActivity());
        }
        if (!UIUtil.isVisiable(mToolBarView)) {
            getAnimationController().fadeIn(mToolBarView, 500, 0);
            if (!UIUtil.isVisiable(mFocusLivingBtn)) {
                getAnimationController().fadeIn(mFocusLivingBtn, 500, 0);
            }
            fadeSystemUIByQueue(mFadeOutToolBar, 3500);
        } else {
            getAnimationController().fadeOut(mToolBarView, 300, 0);
            if (!mFocusLivingBtn.isRedDotShowing()) {
                getAnimationController().fadeOut(mFocusLivingBtn, 300, 0);
            }
        }
    }

    /**
     * After login the tag picks the action: 0 sends the typed text as chat or horn depending on
     * the horn tag, and 1 or 2 opens the gift panel. The horn tag must be a Boolean and the gift
     * tag an Integer for the casts to work.
     */
    @OnClick({R.id.live_control_send_gift, R.id.btn_chat_tab_gift})
    public void openGiftPanelOrSendMsg(final View view) {
        LoginActivity_v2.needLogin(getActivity(), buildRoomExtra(), new LoginActivity_v2.LoginListener() {
            @Override
            public void onLoginSuccess() {
                mSendGiftAndChatTag = (int) view.getTag(R.string.key_gift_or_send);
                if (mSendGiftAndChatTag == 0) { //发聊天信息
                    if (!((boolean) mChatGoldenTrumpets.getTag())) { //发送消息
                        if (!isSendMsg) {
                            isSendMsg = true;
                            String newMsg = ExpressionConfig.getInstance().getConvertStringWithResName(mChatEditBox.getText().toString());
                            onMessageClick(String.valueOf(mRoomInfo.room.id), String.valueOf(mRoomInfo.anchor.id), newMsg);
                        }
                    } else {    //发送金喇叭
                        if (!isSendMsg) {
                            isSendMsg = true;
                            sendHornMessage();
                        }
                    }
                } else if (mSendGiftAndChatTag == 1 || mSendGiftAndChatTag == 2) {   //发礼物
                    initGiftView(mSendGiftAndChatTag);
                    // Launches only when the tapped button belongs to the current orientation; a
                    // portrait button (1) tapped in landscape or a landscape button (2) in
                    // portrait loads the tabs but does not launch.
                    if (!((mSendGiftAndChatTag == 1 && UIUtil.isLandScape())
                            || (mSendGiftAndChatTag == 2 && UIUtil.isPortrait()))) {
                        resetStarSelectorInitialState();
                        launchGiftActivity(mSendGiftAndChatTag);
                    }
                }
            }

            @Override
            public void onBeforeShowLoginUI() {
                if (UIUtil.isLandScape()) {
                    refreshPLSwitchUI();
                }
            }

            @Override
            public boolean needLoginSuccessInvoke() {
                return false;
            }
        });
    }

    /**
     * Acts only when gifting is allowed. It reloads gift data if no gifts are known, then loads
     * the vertical tabs for tag 1 or the horizontal tabs for tag 2.
     */
    private void initGiftView(int tag) {
        if (mRoomInfo.room.sendGift) {  //允许送礼
            if (Gifts.getInstance().getAllGiftByName().size() <= 0) {
                updateGifts();
            }
            if (tag == 1) {
                GiftTabViewProxy.getInstance(getActivity()).loadGiftTabs(getActivity(), getDataHandler().getRoomType());
            }
            if (tag == 2) {
                GiftTabViewProxy.getInstance(getActivity()).loadHorizontalGiftTabs(getActivity(), getDataHandler().getRoomType());
            }
        }
    }

    /**
     * Shows an error and stops when gifting is off, no gifts are loaded, a multi-send room has no
     * rank, or the anchor is the user. Multi-send rooms build or update star tabs from the rank.
     * Devices below OpenGL 3.0 get the particle activity started empty first. With the keyboard
     * open, the launch waits for onSoftKeyBoardHide.
     */
    private void launchGiftActivity(int tag) {
        if (!mRoomInfo.room.sendGift) {
            ErrorContants.showerror(getActivity(), "当前频道不能送礼哦！");
        } else if (Gifts.getInstance().getAllGiftByName().size() <= 0) {
            ErrorContants.showerror(getActivity(), "网络忒慢，礼物列表木有获取到～");
        } else {

            if (mRoomInfo.room.lhType == 9) {    // 多送
                if (mStarList == null || mStarList.size() == 0) {
                    ErrorContants.showerror(getActivity(), "在多送情况下未获取到艺人榜单！");
                    return;
                } else {
                    if (!StarTabViewProxy.getInstance().isStarTabBuildSuccess()) {
                        StarTabViewProxy.getInstance().buildStarViews(getActivity(), mStarList);
                    } else {
                        if (!StarTabViewProxy.getInstance().checkSameStarList(mStarList)) {
                            StarTabViewProxy.getInstance().updateStarViews(mStarList);
                        }
                    }
                }
            } else {    // 直播间主播
                if (mRoomInfo.user.id == mRoomInfo.anchor.id) {
                    ErrorContants.showerror(getActivity(), "无法给自己送礼");
                    return;
                }
            }

            UIUtil.setGone(true, mExpressionContainer);
            if (!LFBaseWidget.issOpenGL3_0Bigger()) {
                // GL version < 3.0
                giftParticleActivity.launchEmpty(getActivity());
            }
            if (softKeyBoardShowing) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                UIUtil.hideSoftInputBox(getActivity());
                mWillLaunchGiftActivity = true;
            } else {
                realLaunchGiftActivity(tag);
            }
        }
    }

    /**
     * The change-star tip goes with the first multi-send launch only; mOpenSendGiftActivity clears
     * it after launching.
     */
    private boolean mShowMultiSendChangeStarTips = true;

    /**
     * Builds the gift activity intent from room info. Tag 2 marks landscape, tag 1 portrait, and
     * tag 3 portrait opened from a card with the optional tip. Every tag also gets the room type,
     * custom gift number, room, user and anchor ids, and lhType.
     */
    private void realLaunchGiftActivity(int tag) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (tag == 2) {
            intent.putExtra("intent.data.come.in.room.gift.landscape", true);
        }
        if (tag == 1) {
            intent.putExtra("intent.data.come.in.room.gift.landscape", false);
        }
        if (tag == 3) {
            intent.putExtra("intent.data.come.in.room.gift.landscape", false);
            intent.putExtra("intent.room.send.gift.from.card", true);
            if (mShowMultiSendChangeStarTips) {
                intent.putExtra("intent.room.send.gift.change.star.tips", true);
            }
        }
        intent.putExtra("intent.startfrom", 0);
        intent.putExtra("intent.data.room.type", getDataHandler().getRoomType());
        intent.putExtra("intent.data.room.custom.gift.number", String.valueOf(mRoomInfo.gift.num));
        intent.putExtra("intent.room.id", String.valueOf(mRoomInfo.room.id));
        intent.putExtra("intent.room.user.id", String.valueOf(mRoomInfo.user.id));
        intent.putExtra("intent.room.actor.id", String.valueOf(mRoomInfo.anchor.id));
        intent.putExtra("intent.room.send.gift.type", mRoomInfo.room.lhType);

        GiftActivity.start(getActivity(), intent);
    }

    /**
     * The unfollow dialog has closed, so the system bars are hidden again in landscape.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        openSleepMode();
    }

    /**
     * Any focus change sets ADJUST_RESIZE. Gaining focus also closes the selector and the
     * expression panel.
     */
    @OnFocusChange(R.id.edit_chat_tab_inputbox_new)
    public void editBoxFocusChanged(View view, boolean hasFocus) {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        if (hasFocus) {
            resetStarSelectorInitialState();
            if (mExpressionContainer != null) {
                mExpressionContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * After login, on devices below OpenGL 3.0 a running particle activity is stopped and
     * finished. The box takes focus, and 100 ms later the window resizes for the keyboard and the
     * expression panel closes.
     */
    @OnClick(R.id.edit_chat_tab_inputbox_new)
    public void editBoxClicked() {
        LoginActivity_v2.needLogin(getActivity(), buildRoomExtra(), new LoginActivity_v2.LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (!LFBaseWidget.issOpenGL3_0Bigger()) {
                    final giftParticleActivity mgp = giftParticleActivity.getInstance();
                    if (mgp != null) {
                        giftParticleActivity.forceOver();
                        mgp.finish();
                    }
                }
                mChatEditBox.requestFocus();
                mChatEditBox.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        mExpressionContainer.setVisibility(View.GONE);
                    }
                }, 100);
                resetStarSelectorInitialState();
            }

            @Override
            public void onBeforeShowLoginUI() {

            }

            @Override
            public boolean needLoginSuccessInvoke() {
                return false;
            }
        });
    }

    /**
     * Stores the new text for editAfterTextChanged.
     */
    @OnTextChanged(value = R.id.edit_chat_tab_inputbox_new, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void editTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    private CharSequence temp;

    /**
     * Estimates whether the keyboard is open from the bottom bar's position: a bottom edge within
     * 10 px of the screen height means closed. Example: with a 1920 px screen, a bottom of 1915
     * gives 1925 >= 1920, so closed, while a bottom of 1100 means open. Landscape returns false.
     */
    private boolean isImmOpened() {
        if (UIUtil.isLandScape()) {
            return false;
        } else {
            boolean imeOpen = false;
            Rect rect = new Rect();
            mToolBarBottomContainer.getGlobalVisibleRect(rect);
            if (rect.bottom + 10 >= getResources().getDisplayMetrics().heightPixels) {
                imeOpen = false;
            } else {
                imeOpen = true;
            }
            MyLog.e(TAG, "isImmOpened[] boolean:" + imeOpen);
            return imeOpen;
        }
    }

    /**
     * Last line count seen, so the margins are applied again only when it changes.
     */
    private int lines = 1;

    /**
     * Non-empty text turns the bar button into send (tag 0), made clickable in multi-send rooms.
     * Empty text turns it back into gift (tag 1); in multi-send rooms it is clickable only once a
     * rank exists. Margins are applied when the line count changes.
     */
    @OnTextChanged(value = R.id.edit_chat_tab_inputbox_new, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editAfterTextChanged(Editable s) {
        if (temp != null) {
            if (temp.length() > 0) {
                UIUtil.setBackground(mChatBarGiftBtn, R.drawable.lf_btn_send);
                mChatBarGiftBtn.setTag(R.string.key_gift_or_send, 0);
                if (isMultiSendEnable()) {
                    mChatBarGiftBtn.setClickable(true);
                }
            } else {
                if (isMultiSendEnable()) {
                    if (mStarList == null || mStarList.size() == 0) {
                        mChatBarGiftBtn.setBackgroundResource(R.drawable.lf_icon_live_toolbar_rb_send_gift_disable);
                        mChatBarGiftBtn.setTag(R.string.key_gift_or_send, 1);
                        mChatBarGiftBtn.setClickable(false);
                    } else {
                        mChatBarGiftBtn.setBackgroundResource(R.drawable.lf_icon_live_toolbar_rb_send_gift);
                        mChatBarGiftBtn.setTag(R.string.key_gift_or_send, 1);
                        mChatBarGiftBtn.setClickable(true);
                    }
                } else {
                    mChatBarGiftBtn.setBackgroundResource(R.drawable.lf_icon_live_toolbar_rb_send_gift);
                    mChatBarGiftBtn.setTag(R.string.key_gift_or_send, 1);
                }
            }
        }

        if (lines != mChatEditBox.getLineCount()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mChatEditBox.getLayoutParams();
            if (mChatEditBox.getLineCount() > 1) {
                lp.topMargin = Utils.DpToPx(4);
                lp.bottomMargin = Utils.DpToPx(4);
            } else {
                lp.topMargin = Utils.DpToPx(4);
                lp.bottomMargin = Utils.DpToPx(4);
            }
            mChatEditBox.setLayoutParams(lp);
            lines = mChatEditBox.getLineCount();
        }
    }


    /**
     * Done, IME_NULL or an Enter key down sends the text as chat or horn depending on the horn
     * tag, unless a send is pending; those actions are consumed.
     */
    @OnEditorAction(R.id.edit_chat_tab_inputbox_new)
    public boolean editEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handle = false;
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_NULL
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (!((boolean) mChatGoldenTrumpets.getTag())) { //发送消息
                if (!isSendMsg) {
                    isSendMsg = true;
                    sendChatMessage();
                }
            } else {
                if (!isSendMsg) {
                    isSendMsg = true;
                    sendHornMessage();
                }
            }
            handle = true;
        }
        return handle;
    }

    /**
     * Horn text is sent as typed; only chat goes through the expression name conversion.
     */
    private void sendHornMessage() {
        onHornClick(String.valueOf(mRoomInfo.room.id), mChatEditBox.getText().toString());
    }

    /**
     * ExpressionConfig converts the text before it is sent; the reply comes back as
     * SendChatMessageEvent.
     */
    private void sendChatMessage() {    //发送普通信息
        String newMsg = ExpressionConfig.getInstance().getConvertStringWithResName(mChatEditBox.getText().toString());
        onMessageClick(String.valueOf(mRoomInfo.room.id), String.valueOf(mRoomInfo.anchor.id), newMsg);
    }

    private void onHornClick(String roomId, String content) {

        if (mIMSendUpStreamRequest == null) {
            mIMSendUpStreamRequest = new IMSendUpStreamRequest();
        }
        mIMSendUpStreamRequest.sendGoldHorn(content);
    }


    private void onMessageClick(String roomId, String anchorId, String content) {
        if (mIMSendUpStreamRequest == null) {
            mIMSendUpStreamRequest = new IMSendUpStreamRequest();
        }
        mIMSendUpStreamRequest.sendChatMessage(content, anchorId, roomId);
    }

    /**
     * Horn answer (message 19). It releases the send lock. On success it deducts 2000 from the
     * cached coin balance, clears the text and the horn draft, and toggles the keyboard if the
     * input method is active.
     */
    @Receiver(type = 19)
    public void onHoreMessageReceived(DataSet dataSet) {
        isSendMsg = false;
        if (dataSet.getBoolean("result")) {
            OldServiceProxy.updateUserCoins(String.valueOf(Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) - 2000));
            mChatEditBox.setText("");
            mStrTmpGoldenTrumpets = null;
            mChatEditBox.setHint(R.string.str_chatbox_hint_inlaba);
            InputMethodManager imm = getDataHandler().getInputMethodManager();
            if (imm.isActive()) { //如果键盘显示,隐藏键盘
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Chat answer (message 18). It releases the lock, and on success it clears the text and the
     * normal draft, hides the keyboard and closes the expression panel.
     */
    @Receiver(type = 18)
    public void onMessageReceived(DataSet dataSet) {
        isSendMsg = false;
        if (dataSet.getBoolean("result")) {
            mChatEditBox.setText("");
            mStrTmpNormalSend = null;
            mChatEditBox.setHint(R.string.str_chatbox_hint);
            UIUtil.hideSoftInputBox(getActivity());
            if (mExpressionContainer.getVisibility() == View.VISIBLE) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                mExpressionContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tag holds the current state. Each tap stores the opposite state, swaps the icon and tag,
     * shows a toast and posts a DanMuSwitchEvent with the new state.
     */
    @OnClick(R.id.live_control_barrage_switch)
    public void barrageSwitchOpen(View view) {
        LiveRoomEvents.DanMuSwitchEvent event = new LiveRoomEvents.DanMuSwitchEvent();
        boolean open = (Boolean) view.getTag();
        if (open) {
            SharedPreferencesUtil.getInstance().saveIMBarrageToggleState(false);
            event.isOpen = false;
            UIUtil.setBackground(mBarrageSwitchBtn, R.drawable.lf_icon_live_toolbar_rb_barrage_on);
            mBarrageSwitchBtn.setTag(Boolean.valueOf(false));
            ToastUtil.showToast(getActivity(), getString(R.string.hint_danmu_closed));
        } else {
            SharedPreferencesUtil.getInstance().saveIMBarrageToggleState(true);
            event.isOpen = true;
            UIUtil.setBackground(mBarrageSwitchBtn, R.drawable.lf_icon_live_toolbar_rb_barrage_off);
            mBarrageSwitchBtn.setTag(Boolean.valueOf(true));
            ToastUtil.showToast(getActivity(), getString(R.string.hint_danmu_opened));
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public int getIndex() {
        return 2;
    }

    /**
     * The event's attentioned value is inverted, because updateFollowOrUnFollowUI takes true to
     * mean not following.
     */
    public void onEventMainThread(LiveRoomEvents.UserAttentionEvent event) {
        updateFollowOrUnFollowUI(!event.attentioned);
    }

    /**
     * Sends only when a network is connected; otherwise a toast is shown.
     */
    public void onEventMainThread(LiveRoomEvents.SendStarEvent event) {
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            sendStar(event.count);
        } else {
            ToastUtil.showToast(getActivity(), "网络已断开,请检查网络");
        }
    }

    /**
     * Loads the portrait gift tabs, then launches the gift activity with tag 3 after 150 ms.
     */
    public void onEventMainThread(LiveRoomEvents.MultiSendGiftEvent event) {
        initGiftView(1);
        MessageSender.getInstance().postDelayed(mOpenSendGiftActivity, 150);
    }

    /**
     * false marks the user as following and hides the floating button. true marks the user as not
     * following and shows the button when the toolbar is hidden. The follow cell's open flag is
     * set to the argument.
     */
    private void updateFollowOrUnFollowUI(boolean attention) {
        if (!attention) {
            if (mRoomInfo.user != null) {
                mRoomInfo.user.attention = true;
            }
            hideUnFollowBtn(300, 0);
        } else {
            if (mRoomInfo.user != null) {
                mRoomInfo.user.attention = false;
            }
            if (!UIUtil.isVisiable(mToolBarView)) {
                showUnFollowBtn(300, 0);
            }
        }
        ToolBarEvent.ToolBarSwitchEvent event = new ToolBarEvent.ToolBarSwitchEvent();
        event.open = attention;
        event.type = ToolBarSwitchCell.ItemType.FOLLOW_SWITCH;
        notifyDataChanged(event);
    }

    /**
     * Launches the gift activity with tag 3, then turns off the change-star tip so it goes with
     * the first launch only.
     */
    private Runnable mOpenSendGiftActivity = new Runnable() {
        @Override
        public void run() {
            launchGiftActivity(3);
            mShowMultiSendChangeStarTips = false;
        }
    };


    /**
     * The star effect plays only in landscape.
     */
    public void onEventMainThread(LiveRoomEvents.PlaySendStarEffectEvent event) {
        if (UIUtil.isLandScape()) {
            mLandSendStarEffectView.executeAnimation(event.count);
        }
    }

    /**
     * Puts non-empty text into the box with the cursor at its end and opens the keyboard.
     */
    public void onEventMainThread(LiveRoomEvents.KeyboardInputEvent event) {
        if (!TextUtils.isEmpty(event.content)) {
            mChatEditBox.requestFocus();
            mChatEditBox.setText(event.content);
            CharSequence text = mChatEditBox.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
            UIUtil.showSoftInputBox(getActivity());
        }
    }

    /**
     * Expression tokens are 4 characters with an image span. Delete removes a whole token when the
     * 4 characters before the cursor form one, otherwise one character. Example: cursor 10 with a
     * token at 6..10 deletes 6..10, cursor 3 deletes 2..3, cursor 0 deletes nothing. Insert puts
     * ResName at the cursor with an 18 dp image over its first 4 characters, so ResName must be at
     * least 4 long.
     */
    private ExpressionClickListener mExpressionListener = new ExpressionClickListener() {
        @Override
        public void onExpressionClick(String ResName, int ResId) {
            if (ResName.equals("lf_delete")) {
                Spanned s = mChatEditBox.getEditableText();
                int index = mChatEditBox.getSelectionStart();
                if (index >= 4) {
                    if (RegularExpressionUtil.isExpression(s.subSequence(index - 4, index))) {
                        mChatEditBox.getText().delete(index - 4, index);
                    } else {
                        mChatEditBox.getText().delete(index - 1, index);
                    }
                } else if (index > 0) {
                    mChatEditBox.getText().delete(index - 1, index);
                }
                mChatEditBox.invalidate();
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), ResId);
                Bitmap bitmap = Bitmap.createScaledBitmap(bmp, Utils.DpToPx(18), Utils.DpToPx(18), true);
                ImageSpan imageSpan = new ImageSpan(LiveBaseApplication.getApplication(), bitmap);
                SpannableString spannableString = new SpannableString(ResName);
                spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = mChatEditBox.getSelectionStart();
                mChatEditBox.getText().insert(index, spannableString);
            }
        }
    };

    /**
     * Matches the reply to this fragment's request by sid; other replies are ignored and keep the
     * lock. Code 0 clears the text, draft, keyboard and expression panel. Code -24 opens the
     * verification dialog, other codes show the server message, and a timeout shows a toast.
     */
    public void onEventMainThread(ImUpDownEvents.SendChatMessageEvent event) {
        ChatMessage chatMessage = FastJsonTools.deserialize(event.responseArgs,ChatMessage.class);

        if (mIMSendUpStreamRequest != null && mIMSendUpStreamRequest.isSpecifySid(chatMessage.body._sid)) {
            isSendMsg = false;
            if (!event.isTimeOut) {

                int cd = chatMessage.body.cd;
                if (cd == 0) {
                    mChatEditBox.setText("");
                    mStrTmpNormalSend = null;
                    mChatEditBox.setHint(R.string.str_chatbox_hint);
                    UIUtil.hideSoftInputBox(getActivity());
                    if (mExpressionContainer.getVisibility() == View.VISIBLE) {
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        mExpressionContainer.setVisibility(View.GONE);
                    }
                } else if (cd == -24) {
                    showAntiRubbishVerifyDialog();
                } else {
                    ToastUtil.showToast(getActivity(), chatMessage.body.m);
                }
            } else {
                ToastUtil.showToast(getActivity(), "网络请求超时");
            }
        }
    }

    /**
     * One dialog is reused, and it is not shown a second time while already showing.
     */
    private void showAntiRubbishVerifyDialog() {
        if (mDialog == null) {
            mDialog = new AnitRubbishDialog(getContext(), this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void hideAntiRubbishVerifyDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * After verification the current text is sent again in the current mode.
     */
    @Override
    public void verifySuccess() {
        hideAntiRubbishVerifyDialog();
        if (mChatGoldenTrumpets.getTag() instanceof Boolean) {
            Boolean isHorn = (Boolean) mChatGoldenTrumpets.getTag();
            if (isHorn) {
                sendHornMessage();
            } else {
                sendChatMessage();
            }
        }
    }

    @Override
    public void verifyFailed() {
        // Do nothing
    }

    public void onEventMainThread(LiveRoomEvents.ChatBoxScrollEvent event) {
        hideStarSelector();
    }

    /**
     * Closes when either selector is open; executeAnimation then works on the current
     * orientation's selector.
     */
    private void hideStarSelector() {
        if (mPortSelector.getScrollY() == 0 || mLandSelector.getScrollY() == 0) {
            executeAnimation(false);
        }
    }

    /**
     * Horn reply, matched by sid the same way as chat; code 0 also deducts 2000 from the cached
     * coins.
     */
    public void onEventMainThread(ImUpDownEvents.SendGoldHornEvent event) {
        GoldHornMessage goldHornMessage = FastJsonTools.deserialize(event.responseArgs,GoldHornMessage.class);

        if (mIMSendUpStreamRequest != null && mIMSendUpStreamRequest.isSpecifySid(goldHornMessage.body._sid)) {
            isSendMsg = false;

            if (!event.isTimeOut) {
                int cd = goldHornMessage.body.cd;

                if (cd == 0) {
                    OldServiceProxy.updateUserCoins(String.valueOf(Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) - 2000));
                    mChatEditBox.setText("");
                    mStrTmpGoldenTrumpets = null;
                    mChatEditBox.setHint(R.string.str_chatbox_hint_inlaba);
                    InputMethodManager imm = getDataHandler().getInputMethodManager();
                    if (imm.isActive()) { //如果键盘显示,隐藏键盘
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else if (cd == -24) {
                    showAntiRubbishVerifyDialog();
                } else {
                    ToastUtil.showToast(getActivity(), goldHornMessage.body.m);
                }
            } else {
                ToastUtil.showToast(getActivity(), "网络访问超时");
            }
        }
    }

    /**
     * The send lock is released for any star reply. On a matching success, the effect event and a
     * toast with 25 experience per star are posted, so 10 stars show 250. starAvail is then set
     * from the server's leftStars, and the countdown is restarted under the same rules as
     * handleStarCycle.
     */
    public void onEventMainThread(ImUpDownEvents.SendSmallStarEvent event) {
        SmallStarMessage smallStarMessage = FastJsonTools.deserialize(event.responseArgs,SmallStarMessage.class);

        isSendingStar = false;
        if (mIMSendUpStreamRequest != null && mIMSendUpStreamRequest.isSpecifySid(smallStarMessage.body._sid)) {
            isSendingStar = false;
            if (!event.isTimeOut) {
                int cd = smallStarMessage.body.cd;
                if (cd == 0) {
                    if (mSendStarCount > 0) {
                        EventBus.getDefault().post(new LiveRoomEvents.PlaySendStarEffectEvent(mSendStarCount));
                        ToastUtil.showToast(getActivity(), String.format("送出%1$s颗小星星,你获得%2$s点经验", String.valueOf(mSendStarCount), String.valueOf(mSendStarCount * 25)));
                    }
                    int leftStars = smallStarMessage.body.rs.leftStars;
                    mStarModel.starAvail = leftStars;
                    updateStarSelectorView();

                    showLeftStarWithPort(mStarModel.starAvail, UIUtil.isPortrait());
                    if (mStarGetMax - mStarGet > 0) {
                        //如果当前可用的在最大可用之内,并且今天累计没有达到最大可用
                        if (mStarModel.starAvail < mStarModel.starTotalMax) {
                            if (!mStarCycleRunning) {
                                mStarCycleRunning = true;
                                resetSendStarBtnProgress();
                                SYTimer.getInstance().addNotify(timerListener, mStarModel.starGap * 1000, new SYTimerTask.SYTimerStepListener() {
                                    @Override
                                    public void onStepNotify(long step, long duration) {
                                        MessageSender.getInstance().sendMessage(23, "model", new StarCycleModel(duration, step));
                                    }

                                    @Override
                                    public void onStepError(long step, long duration) {

                                    }
                                }, 1000);
                            }
                        }
                    } else {
                        if (mStarModel.starAvail <= 0) {
                            // 以防万一有以上没有考虑到的情况出现
                            MessageSender.getInstance().sendMessage(23, "model", new StarCycleModel(mStarModel.starGap * 1000, 0));
                        }
                    }
                } else {
                    ToastUtil.showToast(getActivity(), smallStarMessage.body.m);
                }
            } else {
                ToastUtil.showToast(getActivity(), "网络请求超时");
            }
        }
    }

    /**
     * Back closes an open selector first. Then landscape returns to portrait and reports
     * unhandled, while portrait closes the expression panel or goes to checkQuit. A menu key down
     * is consumed. Volume keys adjust the music stream with the system UI, update the mute cell
     * and hide the system bars again after 1 s; without mAudioManager they are not handled. Other
     * keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (UIUtil.isPortrait()) {
                if (mPortSelector != null && mPortSelector.getScrollY() == 0) {
                    executeAnimation(false);
                    return true;
                }
            } else {
                if (mLandSelector != null && mLandSelector.getScrollY() == 0) {
                    executeAnimation(false);
                    return true;
                }
            }
            if (UIUtil.isLandScape()) {
                refreshPLSwitchUI();
                handled = false;
            } else {
                // 表情打开中
                if (UIUtil.isVisiable(mExpressionContainer)) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    UIUtil.setGone(true, mExpressionContainer);
                } else {
                    handled = checkQuit();
                }
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 菜单键按下时只消费事件
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (mAudioManager == null) {
                    handled = false;
                } else {
                    // Show the system volume adjustment UI

                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Volume down to 0 marks the cell as muted (open false); any remaining volume
                    // marks it unmuted.
                    if (volume <= 0) {
                        mute();
                    } else {
                        unMute();
                    }

                    fadeSystemUIByQueue(mFadeOutSystemUI, 1000);
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (mAudioManager == null) {
                    handled = false;
                } else {
                    // Show the system volume adjustment UI

                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Volume up can only unmute.
                    if (volume > 0) {
                        unMute();
                    }
                    fadeSystemUIByQueue(mFadeOutSystemUI, 1000);
                }

            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    /**
     * mute and unMute set the mute cell only; the stream volume is left to the caller.
     */
    private void mute() {
        ToolBarEvent.ToolBarSwitchEvent event = new ToolBarEvent.ToolBarSwitchEvent();
        event.type = ToolBarSwitchCell.ItemType.MUTE_SWITCH;
        event.open = false;
        notifyDataChanged(event);
    }

    private void unMute() {
        ToolBarEvent.ToolBarSwitchEvent event = new ToolBarEvent.ToolBarSwitchEvent();
        event.type = ToolBarSwitchCell.ItemType.MUTE_SWITCH;
        event.open = true;
        notifyDataChanged(event);
    }

    /**
     * Time of the last back press that showed the exit toast.
     */
    private long nextClickTime;

    /**
     * A second back within 2 s of the toast finishes the screen, unless finish was already
     * invoked. Example: toast at 10.0 s, then a press at 11.5 s gives 1.5 s <= 2 s and finishes; a
     * press at 12.5 s instead shows the toast again and restarts the window.
     */
    public boolean checkQuit() {
        boolean handled;
        if (UIUtil.isLandScape()) {
            refreshPLSwitchUI();
            handled = false;
        } else {
            if (SystemClock.elapsedRealtime() - nextClickTime > 2000) {
                ToastUtil.showToast(getActivity(), getString(R.string.main_exit_room_tips));
                nextClickTime = SystemClock.elapsedRealtime();
            } else {
                if (!getDataHandler().isFinishInvoked()) {
                    finish();
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Called when a countdown ends. It credits one star to today's gain and to the available
     * count, refreshes the selector through MessageSender.post, clears the running flag, then
     * sends message 22 so handleStarCycle may start the next countdown. The flag must be cleared
     * before the message, or no new countdown would start.
     */
    private SYTimerListener timerListener = new SYTimerListener() {
        @Override
        public void onNotify() {
            mStarGet++;
            mStarModel.starTodayGain = mStarGet;
            mStarModel.starAvail += 1;
            MessageSender.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    updateStarSelectorView();
                }
            });
            mStarCycleRunning = false;
            MessageSender.getInstance().sendMessage(22);
        }

        // Returns the fragment's random hash instead of the listener object's own.
        @Override
        public int hashCode() {
            MyLog.d(TAG, "[--hashCode--]" + hash + ";[--this--]" + ControlPanelFragment.this.hashCode());
            return hash;
        }
    };

    /**
     * Failed star loads so far, compared with START_LOOP_GET_MAX.
     */
    private int startLoopGet = 0;

    /**
     * Keyboard shown: the selector closes, and other parts learn of it through a
     * SoftKeyBoardVisiabilityEvent.
     */
    @Override
    public void onSoftKeyBoardShow(int dy) {
        softKeyBoardShowing = true;
        resetStarSelectorInitialState();
        notifySoftKeyboardShown();
    }

    /**
     * Keyboard hidden: a gift launch deferred by launchGiftActivity now runs with the saved tag.
     */
    @Override
    public void onSoftKeyBoardHide(int dy) {
        softKeyBoardShowing = false;
        notifySoftKeyboardHidden();
        if (mWillLaunchGiftActivity) {
            realLaunchGiftActivity(mSendGiftAndChatTag);
            mWillLaunchGiftActivity = false;
        }
    }

    private void notifySoftKeyboardShown() {
        EventBus.getDefault().post(new LiveRoomEvents.SoftKeyBoardVisiabilityEvent(true));
    }

    private void notifySoftKeyboardHidden() {
        EventBus.getDefault().post(new LiveRoomEvents.SoftKeyBoardVisiabilityEvent(false));
    }
}
