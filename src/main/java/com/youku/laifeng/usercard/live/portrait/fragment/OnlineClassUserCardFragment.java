/*
 * Shows a user card for an online-class live room: it loads the target user's profile, fills in
 * name, avatar, ID, counts and blacklist label, and offers follow, report, blacklist and home-page
 * actions. onCreate reads the arguments set by newInstance, and onViewCreated calls loadUserCard.
 * For replay or facetime that fetches over HTTP; otherwise it sends a socket request whose reply
 * comes back as an EventBus event. Both paths end in updateUI. Following runs through an RxFollow
 * operator built only when showAttention is set and bizType is 2. Its callbacks and the attention
 * events keep cardInfo.iad, mIsAttention and the button in step.
 */
package com.youku.laifeng.usercard.live.portrait.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.taobao.android.nav.Nav;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageUserCard;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.SdkChannel;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardFragment;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;
import com.youku.laifeng.usercard.live.portrait.data.NewUserCardUserInfo;
import com.youku.laifeng.usercard.live.portrait.event.UserCardEvents;
import com.youku.laifeng.usercard.live.portrait.util.GradientBackgroundBuilder;
import com.youku.laifeng.usercard.live.portrait.util.UserCardOperateUtil;
import com.youku.laifeng.usercard.live.portrait.util.UserCardPrivilegeUtil;
import com.youku.phone.interactions.IFollow;
import com.youku.phone.interactions.rxfollow.RxFollow;
import com.youku.phone.interactions.rxfollow.data.RxFollowResult;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every button click in onClick, dispatching by view id. EventBus events arrive through
 * the public onEventMainThread methods, which greenrobot EventBus finds by name and runs on the
 * main thread.
 */
public class OnlineClassUserCardFragment extends Fragment implements View.OnClickListener {

    /**
     * The only place the arguments get set. onCreate reads them through getArguments() and
     * dereferences the bundle directly, so a fragment built without a bundle fails there.
     */
    public static OnlineClassUserCardFragment newInstance(Bundle bundle) {
        OnlineClassUserCardFragment fragment = new OnlineClassUserCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private Activity mActivity;
    private TextView nameView;
    private ImageView avatarView;
    private RelativeLayout bottomLayout;
    private LinearLayout homePageButton;
    private LinearLayout moreButton;
    private LinearLayout attentionButton;
    private LinearLayout reportButton;
    private LinearLayout blacklistButton;
    private TextView blacklistText;
    private LinearLayout closeLayout;
    private TextView attentionNumView;
    private TextView fansNumView;
    private TextView userIdText;
    private TextView userGnText;
    private MultiStateView mMultiStateView;
    private Button refreshButton;
    /**
     * Null until the first successful load. It is set by the HTTP callback or by
     * handleUserCardResponse, then read by updateUI, the follow callbacks and the click handlers.
     */
    private NewUserCardUserInfo cardInfo;
    private UserCardOperateUtil operateUtil;
    private long mRoomId;
    /**
     * Compared with mTargetUserId in many places: only when the two are equal (the card shows the
     * room's anchor) are the ViewerLiveEvents for exposure, follow, report and home page posted.
     */
    private long mRoomActorId;
    private long mRoomType;
    private long mTargetUserId;
    private String reportContent;
    private BeanUserInfo mUserInfo;
    /**
     * Id of the logged-in viewer, refreshed on each loadUserCard. It is compared with
     * mTargetUserId and mRoomActorId to tell whether the card is the viewer's own or the viewer is
     * the anchor.
     */
    private long userId;
    private String guardDuring;
    /**
     * Blacklist state. It is set from cardInfo.bk == 1 in updateUI and flipped after each
     * successful submitBlacklist. It picks the add or remove URL and blocks follow clicks.
     */
    private boolean isLahei;
    private long targetYtid;
    private long mScreenId;
    private ILogin loginService;
    private boolean isFacetime;
    private boolean isReplay;
    private ImageView homeIcon;
    private TextView homeText;
    /**
     * Socket request id from the last loadUserCard. Replies whose _sid differs are ignored, and
     * onDestroy cancels the send when this is non-empty. It stays empty when only the HTTP path
     * has run.
     */
    private String sid = "";
    /**
     * Bound to the looper of the thread that constructs the fragment; onDestroy clears all its
     * callbacks and messages.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.myLooper());

    private LayoutInflater mInflater;
    private int bizType;
    private int orientationType;
    /**
     * Holds -1 only until onCreate replaces it with the argument value or 1. The value 2 selects
     * the white home icon, white text and the three-colour home gradient.
     */
    private int clientType = -1;
    private boolean showAttention = true;
    private boolean showHome = true;

// ------------- 关注
    TextView attentionText;
    ImageView attentionIcon;
    /**
     * Stays null unless initFollowOperator passes its checks, so every use below checks it first.
     */
    protected IFollow followOperator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for toasts, dialogs, network checks and UserCardOperateUtil, which is built in
        // onCreate right after this.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService = ServiceLocator.getService(ILogin.class);

        // Registration lasts from here to onDestroy, so events can arrive before the view exists
        // or before cardInfo has loaded. The follow-event and network handlers check cardInfo or
        // the view for null.
        EventBus.getDefault().register(this);
        mInflater = LayoutInflater.from(getActivity());

        Bundle bundle = getArguments();
        // Defaults when a key is missing: ids and type 0, strings empty, replay and facetime
        // false, biz_type, orientation_type and client_type 1, and both show flags true.
        mRoomId = bundle.getLong("room_id", 0);
        mRoomActorId = bundle.getLong("room_anchor_id", 0);
        mRoomType = bundle.getLong("room_type", 0);
        reportContent = bundle.getString("report_content", "");
        mTargetUserId = bundle.getLong("target_user_id", 0);
        guardDuring = bundle.getString("guard_during", "");
        // Built after mRoomType and reportContent are read, and with the activity cached in
        // onAttach.
        operateUtil = new UserCardOperateUtil(mActivity, mRoomType, reportContent);
        isReplay = bundle.getBoolean("replay", false);
        isFacetime = bundle.getBoolean("facetime", false);
        mScreenId = bundle.getLong("screenId", 0);
        targetYtid = bundle.getLong("target_ytid", 0);
        bizType  = bundle.getInt("biz_type", 1);
        orientationType = bundle.getInt("orientation_type", 1);
        clientType  = bundle.getInt("client_type", 1);
        showAttention  = bundle.getBoolean("is_show_attention", true);
        showHome  = bundle.getBoolean("is_show_home", true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lf_user_card_fragment_online_class, container, false);
        initView(v);
        return v;
    }

    /**
     * Looks up the views and wires the listeners before any data arrives. Which optional buttons
     * exist and whether a follow operator is built depend only on the arguments.
     */
    private void initView(View v) {
        mMultiStateView = (MultiStateView) v.findViewById(R.id.lf_user_card_id_multiStateView);
        nameView = (TextView) v.findViewById(R.id.lf_user_card_id_tv_name);
        attentionButton  = (LinearLayout) v.findViewById(R.id.lf_user_card_id_btn_attention);
        attentionText = (TextView)v.findViewById(R.id.attention);
        attentionIcon = (ImageView)v.findViewById(R.id.lf_iv_attention);
        avatarView = (ImageView) v.findViewById(R.id.lf_user_card_iv_user_avatar);
        bottomLayout = (RelativeLayout) v.findViewById(R.id.lf_user_card_id_bottom_layout);
        moreButton = (LinearLayout) v.findViewById(R.id.lf_user_card_id_id_iv_more_layout);
        homePageButton = (LinearLayout) v.findViewById(R.id.lf_user_card_id_btn_go_self_page);
        attentionNumView = (TextView) v.findViewById(R.id.lf_user_card_tv_attnum);
        fansNumView = (TextView) v.findViewById(R.id.lf_user_card_tv_fansnum);
        reportButton = (LinearLayout) v.findViewById(R.id.lf_layout_user_card_jubao);
        blacklistButton = (LinearLayout) v.findViewById(R.id.lf_layout_user_card_lahei);
        blacklistText = (TextView) v.findViewById(R.id.lf_user_card_tv_lahei);
        closeLayout = (LinearLayout) v.findViewById(R.id.lf_user_card_id_iv_close_layout);
        refreshButton = (Button) v.findViewById(R.id.buttonLoadEmpty);
        userIdText = (TextView) v.findViewById(R.id.lf_user_id);
        userGnText = (TextView) v.findViewById(R.id.lf_user_gn);
        homeIcon = (ImageView) v.findViewById(R.id.lf_iv_home);
        homeText = (TextView) v.findViewById(R.id.if_tv_home);

        refreshButton.setText("刷新一下");
        // If no shared typeface is available, the counters keep the default font.
        Typeface typeface = Utils.getTypeFace();
        if (typeface != null) {
            attentionNumView.setTypeface(typeface);
            fansNumView.setTypeface(typeface);
        }

        // Reuses the MultiStateView's load-empty layout as the error page: a fixed network
        // message, the summary line hidden, and the button relabelled as refresh.
        TextView textLoadEmpty = (TextView) v.findViewById(R.id.textLoadEmpty);
        TextView textLoadEmptySummary = (TextView) v.findViewById(R.id.textLoadEmptySummary);
        textLoadEmpty.setText("当前网络不太给力哦，请稍后浏览。");
        UIUtil.setGone(true, textLoadEmptySummary);

        closeLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        // Report exposure is tracked only when the card belongs to the room's anchor.
        if (mRoomActorId == mTargetUserId) {
            EventBus.getDefault().post(new ViewerLiveEvents.ReportExposeEvent());
        }
        blacklistButton.setOnClickListener(this);

        // When follow is hidden, the button, its text and its icon are all gone and no listener is
        // set. When it is shown, the RxFollow operator exists only for bizType 2. For other biz
        // types, clicks still reach onAttentionClick, but no follow call is made.
        if(showAttention){
            attentionButton.setOnClickListener(this);
            if(bizType == 2){
                initFollowOperator(getActivity());
            }
        }else{
            attentionButton.setVisibility(View.GONE);
            attentionText.setVisibility(View.GONE);
            attentionIcon.setVisibility(View.GONE);
        }

        if(showHome){
            homePageButton.setOnClickListener(this);
            // Client type 2 gets the white icon and white text; any other value gets the dark icon
            // and black text.
            if(clientType == 2){
                homeIcon.setImageResource(R.drawable.lf_user_card_home_page_white);
                homeText.setTextColor(0xFFFFFFFF);
            }else{
                homeIcon.setImageResource(R.drawable.lf_user_card_home_page);
                homeText.setTextColor(0xFF000000);
            }
        }else{
            homePageButton.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the initView conditions because the method is public. It needs initView to have run
     * so that attentionButton exists.
     */
    public void initFollowOperator(Context context) {

        if (attentionButton == null || !showAttention || bizType != 2) {
            LogUtil.e("onlineclass 关注按钮未初始化");
            return;
        }
        // The operator is tied to attentionButton's lifecycle; its results come back through the
        // consumer registered below.
        followOperator = RxFollow.create(context);
        IFollow followOperator = this.followOperator;
        View view = attentionButton;
        followOperator.bindToViewLifecycle(view);
        // Each result closes the waiting dialog first. A null result or null data is only logged.
        // Click-triggered results go to onFollowResult, which toasts and posts events. All other
        // results go to onAsyncFollowResult, which only updates state and the button.
        followOperator.onSubscribe(new Consumer() {
            @Override
            public void accept(Object object) throws Exception {
                this.handleFollowResult((RxFollowResult) object);
            }

            public void handleFollowResult(RxFollowResult params) throws Exception {
                WaitingProgressDialog.close();
                if (params != null) {
                    if (params.getData() == null) {
                        LogUtil.e("OnlineClassUserCardFragment", "card onlineclass follow  FollowSDK return wrong data!");
                        return;
                    }
                    boolean bl2 = params.getData().isFollowingTheUser();
                    LogUtil.e("OnlineClassUserCardFragment", "card onlineclass follow  result.isTriggerFromClick() " + params.isTriggerFromClick());
                    if (params.isTriggerFromClick()) {
                        LogUtil.e("OnlineClassUserCardFragment", "card onlineclass follow  result.isTriggerFromClick() " + params.isTriggerFromClick());
                        OnlineClassUserCardFragment.this.onFollowResult(params.getData().isSuccess(), bl2);
                        return;
                    }
                    LogUtil.e("OnlineClassUserCardFragment", "card Asyn onlineclass follow  result.isTriggerFromClick() " + params.isTriggerFromClick());
                    OnlineClassUserCardFragment.this.onAsyncFollowResult(bl2);
                    return;
                }
                LogUtil.e("OnlineClassUserCardFragment", "card onlineclass FollowSDK return wrong data!");
            }
        });
    }

    /**
     * Nothing changes on failure or once attentionButton is null. On success, cardInfo.iad becomes
     * 1 or 0 to match, a toast is shown, and for the anchor a follow or unfollow event is posted.
     * That event also reaches this fragment's own handler, which runs setAttentionUi again.
     */
    protected void onFollowResult(boolean isSuccess, boolean isToFollowUser) {
        if (isSuccess && attentionButton != null) {
            if (isToFollowUser) {
                cardInfo.iad = 1L;
                ToastUtil.showToast(mActivity, "已成功关注");
                if(mRoomActorId == mTargetUserId){
                    EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(mRoomActorId));
                }
            } else {
                cardInfo.iad = 0L;
                ToastUtil.showToast(mActivity, "已取消关注");
                if(mRoomActorId == mTargetUserId){
                    EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(mRoomActorId));
                }
            }
            setAttentionStatus(isToFollowUser);
        }

    }

    /**
     * Makes the same state and button update as onFollowResult, but with no toast or events. It
     * dereferences cardInfo, so it relies on the card having loaded.
     */
    protected void onAsyncFollowResult(boolean isToFollowUser) {
        if (isToFollowUser) {
            cardInfo.iad = 1L;
        } else {
            cardInfo.iad = 0L;
        }
        setAttentionStatus(isToFollowUser);
    }

    /**
     * Changes only the text, icon and exposure events; callers set cardInfo.iad and mIsAttention.
     * The event names the action now offered: a followed user gets UnAttentionExposeUserEvent and
     * an unfollowed one AttentionExposeUserEvent. Either is posted only for the anchor with a
     * visible button.
     */
    private void setAttentionStatus(boolean isAttendUser){
        if(attentionText == null || attentionIcon == null){
            return;
        }
        if (isAttendUser) {
            LogUtil.e("onlineclass setAttentionStatus GONE" + Log.getStackTraceString(new Throwable()));
            attentionText.setText("已关注");
            attentionIcon.setImageResource(R.drawable.lf_user_card_attention_ok);
            if(mRoomActorId == mTargetUserId && attentionButton.getVisibility() == View.VISIBLE){
                EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionExposeUserEvent(mRoomActorId));
            }
        }else{
            LogUtil.e("onlineclass setAttentionStatus VISIBLE" + Log.getStackTraceString(new Throwable()));
            attentionText.setText("关注");
            attentionIcon.setImageResource(R.drawable.lf_user_card_attention);
            if(mRoomActorId == mTargetUserId && attentionButton.getVisibility() == View.VISIBLE){
                EventBus.getDefault().post(new ViewerLiveEvents.AttentionExposeUserEvent(mRoomActorId));
            }
        }


    }
// ------------------------------获取 关注 相关数据 ----------------------------------------

    boolean mIsAttention = true;
    /**
     * Called from updateUI after setAttentionUi, so mIsAttention already reflects the loaded card.
     * It binds the operator to the encoded target id with id type -1, seeds the following status,
     * turns tips off, then asks for a sync. The sync result arrives in the consumer set up by
     * initFollowOperator.
     */
    private void bindFollowData() {
        LogUtil.e("onlineclass follow  bindFollowData" + mIsAttention + targetYtid);
        if (followOperator != null && showAttention && bizType == 2) {
            followOperator.bindSubscribeDataUniqueId(encodeTargetId(mTargetUserId));
            followOperator.setUniqueIDType(-1);
            followOperator.setFollowingStatus(mIsAttention);
            followOperator.setShowTips(false);
            followOperator.syncStatus(false);
            setAttentionStatus(mIsAttention);
        }
    }

    /**
     * Shifts the id left two bits (multiplies by 4), Base64-encodes the decimal text without line
     * wrapping, and prefixes U. Example: id 5 gives 20, the bytes of "20" encode to MjA=, and the
     * result is UMjA=. Any exception yields null.
     */
    public String encodeTargetId(long targetId) {
        long currentTime = targetId << 2;
        try {
            String encodeId = new String(Base64.encode(String.valueOf(currentTime).getBytes(), Base64.NO_WRAP));
            LogUtil.e("card onlineclass follow encodedPGCId:" + encodeId + " mTargetUserId:" + mTargetUserId);
            return "U" + encodeId;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


// ------------------------------------ 关注 关注 end ----------------------------------------


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Loading starts only after onCreateView, because loadUserCard and updateUI write to the
        // views found in initView.
        loadUserCard();
    }

    /**
     * Payload of the socket card request. The constructor stores sid in _sid, the room id in r and
     * the target user id in ti. loadUserCard serializes it with FastJsonTools and reparses it as
     * an org.json JSONObject for sendUp.
     */
    public static class SendObj implements Serializable {
        public String _sid;
        public long r;
        public long ti;

        public SendObj() {
        }

        public SendObj(String sid, long roomId, long targetUserId) {
            this._sid = sid;
            this.r = roomId;
            this.ti = targetUserId;
        }
    }


    /**
     * Runs on view creation and on refresh. With no network it shows the error state and returns.
     * Otherwise it shows loading and uses one of two transports. A JSONException while building
     * the socket payload is printed, and the view stays in the loading state.
     */
    private void loadUserCard() {
        // Assumes UserInfo holds a user object; parse2Long turns its id into the viewer id used
        // throughout.
        mUserInfo = UserInfo.getInstance().getUserInfo();
        userId = NumberUtil.parse2Long(mUserInfo.getId());
        try {
            if (!NetWorkUtil.isNetworkConnected(mActivity)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                return;
            }
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

            // Replay and facetime use HTTP: the URL pattern is filled with mRoomActorId and the
            // room id is appended as a query parameter. Success stores the body and calls
            // updateUI; failure or exception shows the error state.
            if (isReplay || isFacetime) {
                LFHttpClient.getInstance().get(getActivity(),
                        String.format(UrlConfig.getInstance().userCardInfoUrl, mRoomActorId) + "?roomId=" + mRoomId,
                        null,
                        new LFHttpClient.RequestListener<NewUserCardUserInfo>() {
                            @Override
                            public void onCompleted(LFHttpClient.OkHttpResponse<NewUserCardUserInfo> response) {
                                if (response.isSuccess()) {
                                    cardInfo = response.response;
                                    updateUI();
                                } else {
                                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                                }
                            }

                            @Override
                            public void onException(LFHttpClient.OkHttpResponse<NewUserCardUserInfo> response) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                            }
                        });

            } else {
                // Live rooms use the socket. A fresh sid names this request and is kept so the
                // reply (delivered as NewUserCardPeopleXiuLiveEvent) can be matched in
                // handleUserCardResponse, and so onDestroy can cancel the send.
                sid = SocketIOClient.getInstance().getSid("XiuLiveCardInfo");
                SendObj sendObj = new SendObj(sid, mRoomId, mTargetUserId);
                String s = FastJsonTools.serialize(sendObj);
                JSONObject jsonObject = new JSONObject(s);
                SocketIOClient.getInstance().sendUp(sid, "XiuLiveCardInfo", jsonObject);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every view from cardInfo, so it needs cardInfo non-null and the views from initView.
     * It runs again after each refresh or repeated reply.
     */
    private void updateUI() {
        // Another user's live card shows the close area and sends the complaint tracking event
        // with code 2201.
        if (userId != mTargetUserId && !isReplay) {
            closeLayout.setVisibility(View.VISIBLE);
            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalComplainEntity(2201,
                    buildTrackParams(mRoomId, mScreenId, "HalfPersonalComplain", NewUserCardActivity.SPM_URL));
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
        operateUtil.bindUserCard(cardInfo, mRoomActorId);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        ServiceLocator.getService(IImageFacotry.class).displayRound(cardInfo.f, avatarView);
        nameView.setText(cardInfo.n == null ? "" : cardInfo.n);
        if (cardInfo.u != userId) {
            if (cardInfo.u == mRoomActorId) {
                UserCardPrivilegeUtil.hasPermission(cardInfo.or, UserCardPrivilegeUtil.ROOM_ACTOR_RIGHT);
            }
        }
        // The action bar appears only for another user whose cardInfo.vi is not 1. Inside it, the
        // home button is hidden when the viewer is the anchor. Otherwise the button is shown if
        // allowed, and the personal-index tracking event is sent even when showHome is false.
        // Follow UI and operator binding happen only in this branch.
        if (mTargetUserId != userId && cardInfo.vi != 1) {
            bottomLayout.setVisibility(View.VISIBLE);


            if (userId == mRoomActorId) {
                homePageButton.setVisibility(View.GONE);

            } else {

                if(showHome){
                    homePageButton.setVisibility(View.VISIBLE);
                    if(mRoomActorId == mTargetUserId){
                        EventBus.getDefault().post(new ViewerLiveEvents.HomePageExposeUserEvent(mRoomActorId));
                    }
                }

                UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalPersonalindexEntity(2201,
                        buildTrackParams(mRoomId, mScreenId, "HalfPersonalPersonalindex", NewUserCardActivity.SPM_URL));
                ServiceLocator.getService(IUTService.class).send(utEntity);
            }
            setAttentionUi(cardInfo.iad != 0L);

            bindFollowData();

        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // This local shadows the viewer id field for the rest of the method, so from here userId
        // means cardInfo.u.
        long userId = cardInfo.u;
        String userGn = cardInfo.gn;
        // An empty gn shows the ID line instead, left blank when the id is 0. A non-empty gn hides
        // the ID line and shows the gn line.
        if (TextUtils.isEmpty(userGn)) {
            UIUtil.setGone(userGnText, true);
            UIUtil.setGone(userIdText, false);
            if (userId != 0) {
                userIdText.setText("ID:" + userId);
            } else {
                userIdText.setText("");
            }
        } else {
            UIUtil.setGone(userIdText, true);
            UIUtil.setGone(userGnText, false);
            userGnText.setText("靓号:" + userGn);
        }

        attentionNumView.setText("" + formatCount(cardInfo.atn));
        fansNumView.setText("" + formatCount(cardInfo.fs));
        isLahei = (cardInfo.bk == 1);
        blacklistText.setText(isLahei ? "已拉黑" : "拉黑");


        // Runs only on the channel SdkChannel.isGarbeto accepts and when cardInfo.isa is 1. tgs is
        // made non-null and a tag tracking event is sent. In debug builds, the first entry equal
        // to the add-tag label is removed; the break right after remove stops the for-each before
        // its iterator sees the changed list.
        if (cardInfo.isa == 1L && SdkChannel.isGarbeto(getContext())) {
            if (cardInfo.tgs == null || cardInfo.tgs.size() == 0) {
                cardInfo.tgs = new ArrayList<>();
            }

            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalAddtagEntity(2201,
                    buildTrackParams(mRoomId, mScreenId, "HalfPersonalAddtag", NewUserCardActivity.SPM_URL));
            ServiceLocator.getService(IUTService.class).send(utEntity);

            if (AppContext.isDebug) {
                for (String tag : cardInfo.tgs) {
                    if ("添加标签".equals(tag)) {
                        cardInfo.tgs.remove(tag);
                        break;
                    }
                }
            }
        }
        // Backgrounds are rebuilt on every load with 22dp corners. Follow gets a two-colour
        // left-to-right gradient. Home gets three colours for client type 2, and one colour
        // repeated for any other type.
        if(showAttention){
            GradientBackgroundBuilder builder = GradientBackgroundBuilder.create();
            builder.setGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                    ContextCompat.getColor(getContext(), R.color.lf_color_FF8200),
                    ContextCompat.getColor(getContext(), R.color.lf_color_FFB700))
                    .setRadius(UIUtil.dip2px(22))
                    .build(attentionButton);
        }
        if(showHome){
            if(clientType == 2){
                GradientBackgroundBuilder.create()
                        .setGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                                ContextCompat.getColor(getContext(), R.color.lf_color_00E7FF),
                                ContextCompat.getColor(getContext(), R.color.lf_color_0CC3FF),
                                ContextCompat.getColor(getContext(), R.color.lf_color_339FFF))
                        .setRadius(UIUtil.dip2px(22))
                        .build(homePageButton);
            }else{
                GradientBackgroundBuilder.create()
                        .setGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                                ContextCompat.getColor(getContext(), R.color.lf_color_7FE2E4EA),
                                ContextCompat.getColor(getContext(), R.color.lf_color_7FE2E4EA))
                        .setRadius(UIUtil.dip2px(22))
                        .build(homePageButton);
            }
        }
        // Placed last so it overrides the settings above: for facetime the home button is hidden
        // and the follow gradient is replaced by a drawable.
        if(isFacetime){
            if(showHome){
                homePageButton.setVisibility(View.GONE);
            }
            if(showAttention){
                attentionButton.setBackgroundResource(R.drawable.lf_user_card_btn_bg_all);
            }
        }
    }

    /**
     * Stores the state in mIsAttention and updates the button. It then sends a tracking event for
     * the action now offered: a followed user logs the cancel-follow entity, an unfollowed one the
     * add-follow entity. When follow is hidden it does nothing, so mIsAttention keeps its earlier
     * value.
     */
    private void setAttentionUi(boolean isAttention){
        if(!showAttention){
            return;
        }
        mIsAttention = isAttention;
        setAttentionStatus(mIsAttention);
        if (mIsAttention) {
            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalCancelfollowEntity(
                    2201,
                    buildTrackParams(mRoomId, mScreenId, "HalfPersonalCancelfollow", NewUserCardActivity.SPM_URL));
            ServiceLocator.getService(IUTService.class).send(utEntity);
        } else {
            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalAddfollowEntity(
                    2201,
                    buildTrackParams(mRoomId, mScreenId, "HalfPersonalAddfollow", NewUserCardActivity.SPM_URL));
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears pending handler work. It then cancels an outstanding socket request, releases
        // operateUtil, drops the login service, unregisters from EventBus and unsubscribes the
        // follow operator.
        if(mWeakHandler != null){
            mWeakHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (!TextUtils.isEmpty(sid)) {
            SocketIOClient.getInstance().cancelSend(sid);
        }
        if (operateUtil != null) {
            operateUtil.release();
        }
        if (loginService != null) {
            loginService = null;
        }
        EventBus.getDefault().unregister(this);
        if (followOperator != null) {
            followOperator.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        // Reporting is throttled. A click within 3000 ms of the last accepted one is dropped:
        // accepted at 10000 and clicked at 12500 gives 2500 < 3000, so it returns. start moves
        // only when a click passes, before the login check.
        if (v.getId() == reportButton.getId()) {
            now = System.currentTimeMillis();
            if (now - start < 3000) {
                return;
            }
            start = now;
            if (loginService.needLogin(getActivity(), "page_laifengperliveroom")) {
                return;
            }

            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalComplainEntity(2101,
                    buildTrackParams(mRoomId, mScreenId, "HalfPersonalComplain", NewUserCardActivity.SPM_URL));
            ServiceLocator.getService(IUTService.class).send(utEntity);

            report();
        } else if (v.getId() == blacklistButton.getId()) {
            if (loginService.needLogin(getActivity(), "page_laifengperliveroom")) {
                return;
            }
            onBlacklistClick();
        } else if (v.getId() == homePageButton.getId()) {
            onHomePageClick();
        } else if (v.getId() == attentionButton.getId()) {
            onAttentionClick();
        } else if (v.getId() == refreshButton.getId()) {
            onRefreshClick();
        }
    }

    /**
     * Timestamps for the report throttle; start at 0 lets the first click through.
     */
    long start = 0;
    long now = 0;

    /**
     * Uses the nickname as report text when none was passed in. For facetime it posts
     * FacetimeReportEvent and closes the host activity. Otherwise it posts a ReportEvent with the
     * target id and nick. needScreenShot is cleared unless the target is the anchor, where it
     * keeps its default.
     */
    private void report() {
        if (loginService.needLogin(getActivity(), "page_laifengperliveroom")) {
            LogUtil.d("OnlineClassUserCardFragment", "report need login");
            return;
        }

        if (TextUtils.isEmpty(reportContent)) {
            reportContent = cardInfo.n;
        }

        if (isFacetime) {
            EventBus.getDefault().post(new UserCardEvents.FacetimeReportEvent());
            getActivity().finish();
        } else {
            ViewerLiveEvents.ReportEvent reportEvent = new ViewerLiveEvents.ReportEvent();
            reportEvent.userID = mTargetUserId;
            reportEvent.userNick = cardInfo.n;
            if (mRoomActorId == mTargetUserId) {
                EventBus.getDefault().post(reportEvent);
            } else {
                reportEvent.needScreenShot = false;
                EventBus.getDefault().post(reportEvent);
            }
        }

    }

    /**
     * Blacklisting asks for confirmation through showDialog; removing an existing entry is
     * submitted at once.
     */
    private void onBlacklistClick() {
        if (loginService.needLogin(getActivity(), "page_laifengperliveroom")) {
            LogUtil.d("OnlineClassUserCardFragment", "Blacklist need login");
            return;
        }
        if (!isLahei) {

            showDialog();
        } else {
            submitBlacklist();
        }
    }

    /**
     * Only positive ids navigate: the target uid goes into an in-app URI opened through Nav. 0 or
     * a negative id shows an invalid-user toast.
     */
    private void onHomePageClick() {
        if (cardInfo.u > 0) {
            if (mRoomActorId == mTargetUserId) {
                EventBus.getDefault().post(new ViewerLiveEvents.HomePageUserEvent(mRoomActorId));

            }
            String url = "youku://personalchannel/openpersonalchannel?uid=" + cardInfo.u;
            Nav.eP(getActivity()).toUri(Uri.parse(url));
        }else{
            ToastUtil.showToast(mActivity, "不合法的用户");
        }
    }


    /**
     * Checks run in order: login, blacklist, network. An already-followed user (iad 1) gets a
     * confirmation dialog whose confirm toggles the operator only if it reports following; cancel
     * does nothing. Otherwise the follow starts only if the operator is not already following.
     */
    private void onAttentionClick() {
        if (loginService.needLogin(getActivity(), "需要登录才能关注主播哦")) {
            LogUtil.d("OnlineClassUserCardFragment", "onlineclass attention need login");
            return;
        }

        if (isLahei) {
            ToastUtil.showToast(mActivity, "您已拉黑该用户,如想关注请先移除黑名单");
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(mActivity)) {
            ToastUtil.showToast(mActivity, "网络连接失败，请稍后重试");
            return;
        }

        if (cardInfo.iad == 1) {
            AttentionBottomPopupDialog attentionBottomPopupDialog = new AttentionBottomPopupDialog(
                    mActivity,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mRoomActorId == mTargetUserId) {
                                EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(mRoomActorId));
                            }
                            if (followOperator != null &&followOperator.isFollowing()) {
                                LogUtil.i("OnlineClassUserCardFragment", "!mFollowOperator.isFollowing");
                                followOperator.changeFollowingStatus();
                            }
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }
            );
            attentionBottomPopupDialog.setTitle("确定取消关注");
            attentionBottomPopupDialog.show();
            return;
        }
        // The click runs on the main thread, so this event reaches this fragment's own handler
        // immediately. The button switches to followed before the operator's result arrives.
        if (mRoomActorId == mTargetUserId) {
            EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(mRoomActorId));

        }
        if(cardInfo.u == mRoomActorId){
            // Extra click tracking is sent only when the card belongs to the anchor.
            ServiceLocator.getService(INewUserCardFragment.class).room_user_card_page_att_click(mActivity);
        }

        if (followOperator != null && !followOperator.isFollowing()) {
            LogUtil.i("OnlineClassUserCardFragment", "!mFollowOperator.isFollowing");
            followOperator.changeFollowingStatus();
        }
    }

    /**
     * Posted by this fragment or by others for the anchor. It updates the button and mIsAttention
     * through setAttentionUi, and cardInfo.iad once loaded. It does not call the follow operator.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        setAttentionUi(false);
        if (cardInfo != null) {
            cardInfo.iad = 0L;
        }
    }

    /**
     * Mirror of the unfollow handler: marks the button followed and sets cardInfo.iad to 1 when
     * loaded.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        setAttentionUi(true);
        if (cardInfo != null) {
            cardInfo.iad = 1L;
        }
    }

    private void onRefreshClick() {
        loadUserCard();
    }

    /**
     * Confirm submits the blacklist request; the cancel listener does nothing.
     */
    private void showDialog() {
        AttentionBottomPopupDialog attentionBottomPopupDialog = new AttentionBottomPopupDialog(
                mActivity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitBlacklist();
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }

        );
        attentionBottomPopupDialog.setTitle("拉黑后该用户进入您的黑名单,将不能互相关注,确认要拉黑?");
        attentionBottomPopupDialog.setAction("拉黑");
        attentionBottomPopupDialog.show();
    }


    /**
     * Values up to 0 show 0 and values below 10000 are shown whole. From 10000 up, the value is
     * divided by 10000, rounded half up to one decimal and suffixed W. Examples: 12345 gives 1.2W,
     * 12500 gives 1.3W, and 10000 gives 1.0W because the double prints one decimal.
     */
    private String formatCount(long count) {
        if (count <= 0) {
            return "0";
        } else if (count < 10000) {
            return NumberUtil.valueOf(count);
        } else {
            double dCount = count / 10000.0;
            BigDecimal b = new BigDecimal(dCount);
            dCount = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return "" + dCount + "W";
        }
    }

    /**
     * The URL is chosen from isLahei before the flip, so a blacklisted user is removed and any
     * other is added. Only success flips the flag and label; blacklisting also clears the follow
     * UI and iad. For the anchor it posts laheiAvtorEvent, plus UnAttentionUserEvent when
     * blacklisting. The IM relation update is sent only on blacklisting, the chat list refresh
     * always. The waiting dialog is closed on every path.
     */
    private void submitBlacklist() {
        WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("targetUser", mTargetUserId);
        LFHttpClient.getInstance().post(getActivity(),
                isLahei ? UrlConfig.getInstance().removeBlacklistUrl : UrlConfig.getInstance().addBlacklistUrl,
                builder.build(),
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        if (!response.isSuccess()) {
                            WaitingProgressDialog.close();
                            ToastUtil.showToast(mActivity, "操作失败");
                            return;
                        }
                        isLahei = !isLahei;
                        blacklistText.setText(isLahei ? "已拉黑" : "拉黑");
                        if (isLahei) {
                            setAttentionUi(false);
                            cardInfo.iad = 0L;
                        }
                        if (mTargetUserId == mRoomActorId) {
                            EventBus.getDefault().post(new ViewerLiveEvents.laheiAvtorEvent(isLahei));
                            if (isLahei) {
                                EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(mTargetUserId));
                            }
                        }
                        if (isLahei) {
                            ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_STRANGE(NumberUtil.valueOf(mTargetUserId));
                        }
                        ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_refreshPrivateChatList(NumberUtil.valueOf(mTargetUserId));
                        ToastUtil.showToast(mActivity, isLahei ? "拉黑成功" : "已解除拉黑");

                        WaitingProgressDialog.close();
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(mActivity, "操作失败");
                    }
                }
        );
    }

    /**
     * Reply to the socket request sent by loadUserCard, or a timeout for it.
     */
    public void onEventMainThread(ImUpDownEvents.NewUserCardPeopleXiuLiveEvent event) {
        handleUserCardResponse(event.isTimeOut, event.responseArgs);
    }


    /**
     * A timeout toasts and shows the error state whatever the sid. Otherwise the reply's body is
     * read. cd 0 with a matching _sid deserializes ci and calls updateUI. Any other cd, including
     * a missing one read as -1, with a matching _sid toasts m (or a default text) and shows the
     * error state. Exceptions are printed and leave the view unchanged.
     */
    private void handleUserCardResponse(boolean isTimeout, String args) {
        if (isTimeout) {
            Toast.makeText(mActivity, "数据超时了,请稍候重试", Toast.LENGTH_SHORT).show();
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(args).optJSONObject("body");
            if (jsonObject.optInt("cd", -1) == 0) {
                if (jsonObject.optString("_sid", "").equals(sid)) {
                    cardInfo = FastJsonTools.deserialize(jsonObject.optJSONObject("ci").toString(), NewUserCardUserInfo.class);
                    updateUI();
                }
            } else if (jsonObject.optString("_sid", "").equals(sid)) {
                Toast.makeText(mActivity, jsonObject.optString("m", "数据异常了"), Toast.LENGTH_SHORT).show();
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(NetworkChangeEvent networkEvent) {
        NetworkState.ConnectivityType type = networkEvent.getConnectivityType();
        // Any connectivity other than WIFI or MOBILE switches to the error state. Reconnecting
        // does not reload; the refresh button does.
        if (type != NetworkState.ConnectivityType.WIFI && type != NetworkState.ConnectivityType.MOBILE) {
            if (mMultiStateView != null) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
            return;
        }
    }

    /**
     * Entering another room closes the card's host activity.
     */
    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent event) {
        getActivity().finish();
    }

    /**
     * An invalid token closes the card's host activity.
     */
    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        getActivity().finish();
    }

    public void onEventMainThread(AppEvents.FaceTimeCallEvent event) {
        // Only a non-ringing call closes the card; while the call rings, it stays open.
        if (!event.isRing()) {
            getActivity().finish();
        }
    }


    /**
     * Updates the fan count live. The message's roomid must equal mRoomId in decimal, for example
     * "123" for 123, and body.an must be non-empty. an is then parsed as a long and shown through
     * formatCount. Messages for other rooms are ignored.
     */
    public void onEventMainThread(ImDownEvents.AttentionMessageEvent event) {
        LogUtil.i("onlineclass 粉丝数更新 ");
        if (event == null) {
            return;
        }
        LogUtil.i("OnlineClassUserCardFragment", "onlineclass 粉丝数更新 AttentionMessageEvent[]>>>>>event = " + event.args);
        try {
            JSONObject object = new JSONObject(event.args);
            String livehouseId = object.optString("roomid");
            if (!TextUtils.isEmpty(livehouseId) && livehouseId.equals("" + mRoomId)) {
                JSONObject jsonObject = object.getJSONObject("body");
                if (jsonObject == null) return;
                final String an = jsonObject.optString("an");

                if (!TextUtils.isEmpty(an)) {
                    LogUtil.i("OnlineClassUserCardFragment", "onlineclass粉丝数更新 AttentionMessageEvent[]>>>>>event an= " + an);
                    if (fansNumView != null) {
                        fansNumView.setText("" + formatCount(Long.parseLong(an)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The room id fills both roomid and liveid; with the spm name and url this gives the five-key
     * map that every tracking call in this class sends.
     */
    public static HashMap<String, String> buildTrackParams(long roomId, long screenId, String spmName, String spmUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomid", NumberUtil.valueOf(roomId));
        params.put("liveid", NumberUtil.valueOf(roomId));
        params.put("screenid", NumberUtil.valueOf(screenId));
        params.put("spm-name", spmName);
        params.put("spm-url", spmUrl);
        return params;
    }


}
