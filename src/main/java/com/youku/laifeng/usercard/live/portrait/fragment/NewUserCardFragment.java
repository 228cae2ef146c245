/*
 * Shows a profile card for one user inside a live room and lets the viewer follow, blacklist,
 * report, message or open that user. onCreate reads the room and target ids from the arguments,
 * onCreateView caches the views, and onViewCreated starts requestUserCard. That request goes over
 * HTTP in replay or face-time mode and over an mtop request otherwise, stores the result in
 * userCardInfo, and calls updateUI to bind every control. Click handlers and EventBus subscribers
 * then share userCardInfo, isLahei and userId, changing them only after a server call succeeds or
 * a follow event arrives. Room-entry, token-invalid and call events finish the host activity.
 */
package com.youku.laifeng.usercard.live.portrait.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.event.AppEvents;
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
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.ut.page.UTPageUserCard;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.SdkChannel;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.popupwindow.LFTipsPopupWindow;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardFragment;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.portrait.data.NewUserCardUserInfo;
import com.youku.laifeng.usercard.live.portrait.event.UserCardEvents;
import com.youku.laifeng.usercard.live.portrait.util.UserCardOperateUtil;
import com.youku.laifeng.usercard.live.portrait.util.UserCardPrivilegeUtil;
import com.youku.live.dago.broadcast.BroadCastManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 用户名片
 */
public class NewUserCardFragment extends Fragment implements View.OnClickListener {

    /**
     * Switched between loading, error and content; failed requests, network loss and timeouts set
     * error, and only updateUI sets content.
     */
    private MultiStateView mMultiStateView;
    /**
     * Captured in onAttach, so it is set before onCreate passes it to UserCardOperateUtil; toasts,
     * dialogs and resource lookups all use it.
     */
    private Activity mActivity;

    //被点击用户的 id
    private long mTargetUserId;
    //守护时长
    private String guardDuring;

    private ImageView avatarImage;
    private ImageView levelImage;
    private ImageView mImageViewOfficial;
    private TextView nameView;
    private TextView addressView;
    private TextView descView;
    private LinearLayout attentionLayout;
    private LinearLayout bottomLayout;

    private TextView uidView;
    private TextView userIdView;

    private TextView userGnView;

    private TextView gnView;
    private TextView attNumView;
    private TextView fansNumView;
    private TextView operateView;
    private ImageView sexImage;
    private TextView ageView;
    private TextView blacklistView;

    private Button emptyButton;

    private LinearLayout goSelfPageLayout;
    private LinearLayout privateChatLayout;
    private LinearLayout reportLayout;
    private LinearLayout blacklistLayout;
    private LinearLayout closeLayout;
    private LinearLayout uidLayout;
    private LinearLayout gnLayout;
    private LinearLayout mMoreLayout;

    /**
     * Taken from bk == 1 on each load and flipped only after a blacklist call succeeds; it picks
     * the URL toggleBlacklist posts to and makes onAttentionClick refuse to follow.
     */
    private boolean isLahei;
    private long mRoomId;
    private long mRoomActorId;
    private int mRoomType;//房间类型

    /**
     * Filled by requestUserCard from the logged-in user before any response is bound; updateUI
     * compares it with mTargetUserId and mRoomActorId to decide which controls appear.
     */
    private long userId;//我的id

    private BeanUserInfo mUserInfo;

    private ILogin loginService;
    private UserCardOperateUtil operateUtil;
    private String reportContent;

    private LinearLayout mSexAndAge;

    /**
     * Null until the first response arrives and replaced by every reload; click handlers and event
     * handlers read it and change its iad flag after follow changes.
     */
    private NewUserCardUserInfo userCardInfo;

    /**
     * handleUserCardResponse accepts a socket response only when its _sid equals this value, and
     * onDestroy cancels a pending SocketIO send only when it is non-empty.
     */
    private String sessionId = "";

    /**
     * Bound to the looper of the thread that creates the fragment; it runs the delayed guide popup
     * and is cleared in onDestroy so those runnables cannot fire after destruction.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.myLooper());

    private LayoutInflater mInflater;
    private TagFlowLayout impressionLayout;
    private LFTipsPopupWindow tipsPopup;

    /**
     * The four flags below come from the arguments in onCreate; isReplay and isFaceTime route
     * requestUserCard to the HTTP endpoint, and needHost is passed to the operate dialog.
     */
    private boolean isReplay = false;
    private boolean isFaceTime=false;
    private long mScreenId;
    private boolean needHost = false;

    /**
     * Optional tracking fields; buildTrackParams adds each one only when it is non-zero.
     */
    private long bizType;
    private long playType;
    private long cid;

    /**
     * Callers must put the keys read in onCreate into args; any missing key falls back to 0, false
     * or an empty string.
     */
    public static NewUserCardFragment newInstance(Bundle args) {

        NewUserCardFragment fragment = new NewUserCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login service is looked up once here and every guarded action goes through its
        // needLogin check; onDestroy sets it to null.
        loginService = ServiceLocator.getService(ILogin.class);
        // Registration makes the onEventMainThread methods receive events from this point on, even
        // before the views exist; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mInflater = LayoutInflater.from(getActivity());

        mRoomId = getArguments().getLong("room_id", 0);
        mRoomActorId = getArguments().getLong("room_anchor_id", 0);
        mRoomType = getArguments().getInt("room_type", 0);
        reportContent = getArguments().getString("report_content", "");
        //TargetPage 被点击的id
        mTargetUserId = getArguments().getLong("target_user_id", 0);
        guardDuring = getArguments().getString("guard_during", "");
        // Built here rather than per click so bindUserCard in updateUI and bindUserCardFlags in
        // onOperateClick work on the same helper; the room id is passed as a string.
        operateUtil = new UserCardOperateUtil(mActivity, mRoomType, reportContent, NumberUtil.valueOf(Long.valueOf(mRoomId)));

        isReplay = getArguments().getBoolean("replay", false);
        isFaceTime=getArguments().getBoolean("facetime",false);
        mScreenId = getArguments().getLong("screenId", 0);
        needHost=getArguments().getBoolean("needHost",false);
        // biz_type is read with getInt and widened into the long field.
        bizType=getArguments().getInt("biz_type",0);
        playType=getArguments().getLong("playType",0);
        cid=getArguments().getLong("cid",0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView caches every child view the rest
        // of the class touches.
        View view = inflater.inflate(R.layout.lf_user_card_fragment_, container, false);
        initView(view);
        return view;
    }

    /**
     * Looks up every view once and wires the click listener; updateUI and the click handlers rely
     * on these fields being set before any response arrives.
     */
    private void initView(final View view) {
        //状态 0 内容 1 出错 3 加载中
        mMultiStateView = (MultiStateView) view.findViewById(R.id.lf_user_card_id_multiStateView);

        nameView = (TextView) view.findViewById(R.id.lf_user_card_id_tv_name);
        addressView = (TextView) view.findViewById(R.id.lf_user_card_id_tv_old_address);
        descView = (TextView) view.findViewById(R.id.lf_user_card_id_tv_desc);
        attentionLayout = (LinearLayout) view.findViewById(R.id.lf_user_card_id_btn_attention);

        avatarImage = (ImageView) view.findViewById(R.id.lf_user_card_iv_user_avatar);
        levelImage = (ImageView) view.findViewById(R.id.lf_user_card_iv_user_level);
        mImageViewOfficial = (ImageView) view.findViewById(R.id.lf_user_card_official);
        bottomLayout = (LinearLayout) view.findViewById(R.id.lf_user_card_id_bottom_layout);
        mMoreLayout = (LinearLayout) view.findViewById(R.id.lf_user_card_id_id_iv_more_layout);
        goSelfPageLayout = (LinearLayout) view.findViewById(R.id.lf_user_card_id_btn_go_self_page);
        privateChatLayout = (LinearLayout) view.findViewById(R.id.lf_user_card_id_btn_privatechat);

        uidLayout = (LinearLayout) view.findViewById(R.id.lf_user_ll_uid);
        gnLayout = (LinearLayout) view.findViewById(R.id.lf_user_ll_gn);
        uidView = (TextView) view.findViewById(R.id.lf_user_card_id_tv_uid);
        gnView = (TextView) view.findViewById(R.id.lf_user_card_id_tv_gn);
        attNumView = (TextView) view.findViewById(R.id.lf_user_card_tv_attnum);
        fansNumView = (TextView) view.findViewById(R.id.lf_user_card_tv_fansnum);
        operateView = (TextView) view.findViewById(R.id.lf_layout_user_card_operate);
        sexImage = (ImageView) view.findViewById(R.id.lf_user_card_iv_user_sex);
        ageView = (TextView) view.findViewById(R.id.lf_user_card_iv_user_age);
        reportLayout = (LinearLayout) view.findViewById(R.id.lf_layout_user_card_jubao);
        blacklistLayout = (LinearLayout) view.findViewById(R.id.lf_layout_user_card_lahei);
        blacklistView = (TextView) view.findViewById(R.id.lf_user_card_tv_lahei);
        closeLayout = (LinearLayout) view.findViewById(R.id.lf_user_card_id_iv_close_layout);
        emptyButton = (Button) view.findViewById(R.id.buttonLoadEmpty);

        userIdView = (TextView) view.findViewById(R.id.lf_user_id);
        userGnView = (TextView) view.findViewById(R.id.lf_user_gn);
        mSexAndAge = (LinearLayout) view.findViewById(R.id.lf_ll_sex_and_age);

        // Sets up the shared empty/error view so a failed load shows a retry button and a network
        // message, with the summary line hidden.
        emptyButton.setText("刷新一下");
        // getTypeFace can return null, in which case the count views keep the default font.
        Typeface typeFace = Utils.getTypeFace();
        if (typeFace != null) {
            attNumView.setTypeface(typeFace);
            fansNumView.setTypeface(typeFace);
        }

        TextView emptyText = (TextView) view.findViewById(R.id.textLoadEmpty);
        TextView emptySummary = (TextView) view.findViewById(R.id.textLoadEmptySummary);

        emptyText.setText("当前网络不太给力哦，请稍后浏览。");
        UIUtil.setGone(true, emptySummary);

        avatarImage.setOnClickListener(this);

        closeLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        blacklistLayout.setOnClickListener(this);
        goSelfPageLayout.setOnClickListener(this);

        // In restricted mode private chat and the profile link stay hidden and get no click
        // listener; otherwise the private-chat exposure is sent with 2201, the code this class
        // uses when a control is shown, while 2101 is used when it is clicked.
        if (AppContext.restrictedMode) {

            //屏蔽私聊和个人主页
            privateChatLayout.setVisibility(View.GONE);
            goSelfPageLayout.setVisibility(View.GONE);

        } else {
            privateChatLayout.setVisibility(View.VISIBLE);
            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalPrivatechatEntity(2201,buildTrackParams());
            ServiceLocator.getService(IUTService.class).send(utEntity);
            privateChatLayout.setOnClickListener(this);
        }

        operateView.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        impressionLayout = (TagFlowLayout) view.findViewById(R.id.lf_id_impression_layout);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, so callbacks that touch mMultiStateView and
        // other views find them set.
        requestUserCard();
    }

    /**
     * Reads the logged-in user, then either shows the error state when offline or starts one of
     * two requests; both paths end in updateUI on success or the error state on failure.
     */
    private void requestUserCard() {

        mUserInfo = UserInfo.getInstance().getUserInfo();
        // userId must be set before updateReportVisibility, which returns early while it is zero.
        userId = NumberUtil.parse2Long(mUserInfo.getId());

        updateReportVisibility();

        try {
            // With no network no request is sent; the error view stays until the refresh button
            // reruns this method.
            if (!NetWorkUtil.isNetworkConnected(mActivity)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                return;
            }
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

            //回放或视频通话时按主播 id 走 http 接口
            if (isReplay || isFaceTime){
                // This path builds the URL from the room anchor id rather than mTargetUserId and
                // appends roomId as a query parameter; the client deserializes the body straight
                // into NewUserCardUserInfo.
                LFHttpClient.getInstance().get(getActivity(), String.format(UrlConfig.getInstance().getUserCardUrl, mRoomActorId) + "?roomId=" + mRoomId, null, new LFHttpClient.RequestListener<NewUserCardUserInfo>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<NewUserCardUserInfo> response) {
                        if (response.isSuccess()) {
                            userCardInfo = response.response;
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
                // Returning here keeps the mtop request below from also being sent.
                return;
            }

            LFMtopRequestListner finishListener = new LFMtopRequestListner() {
                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                    super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);

                    try {
                        // A null response, a missing data object or an empty one all count as
                        // failure and show the error view.
                        if (mtopResponse != null && mtopResponse.getDataJsonObject() != null && mtopResponse.getDataJsonObject().length() > 0) {
                            LogUtil.i("getUserCardUserInfo", "getUserCardUserInfo= " + mtopResponse.getDataJsonObject().toString());
                            // The data field is parsed twice, once into the bean and once as a
                            // plain JSON object below to check whether the key is present.
                            userCardInfo = JSON.parseObject(mtopResponse.getDataJsonObject().optString("data"), NewUserCardUserInfo.class);

                            //mtop返回的json中如果没有im2字段，将其设置为-1，以便于后续判断
                            if (!JSON.parseObject(mtopResponse.getDataJsonObject().optString("data")).containsKey("im2")){
                                userCardInfo.im2 = -1;
                            }
                            updateUI();
                        } else {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        }
                    } catch (Exception e) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                    super.onError(requestType, mtopResponse, objectExt);

                    if (mtopResponse != null) {
                        LogUtil.w("NewUserCardFragment", "MtopAPI = " + mtopResponse.getApi() + ", onError i = " + requestType);
                    }
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            };

            // operatorYtid is the viewer's own id and targetUserYtid is the clicked user; both are
            // sent as decimal strings.
            HashMap<String, String> params = new HashMap<>();
            params.put("roomId", mRoomId + "");
            params.put("operatorYtid", userId + "");

            params.put("targetUserYtid", mTargetUserId + "");
            LogUtil.d("getUserCardUserInfo", "roomId = " + mRoomId + " \noperatorYtid = " + mRoomActorId + "\ntargetUserYtid = " + mTargetUserId);

            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.live.user.card.info.get", params, true, finishListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds userCardInfo to every control and decides visibility from three ids: the viewer, the
     * room anchor and the target; it is called by both request paths and by
     * handleUserCardResponse, and assumes userCardInfo is non-null.
     */
    private void updateUI() {

        // The close control and the complaint exposure appear only when the card belongs to
        // someone else and the room is not a replay.
        if(userId != mTargetUserId && !isReplay) {
            closeLayout.setVisibility(View.VISIBLE);
            //2101  2201
            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalComplainEntity(2201,buildTrackParams());
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }

        // bindUserCard must run before the visibility checks below, because its result gates the
        // operate button in two of the three branches.
        final boolean canOperate = operateUtil.bindUserCard(userCardInfo, mRoomActorId); //是否可进行操作

        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        ServiceLocator.getService(IImageFacotry.class).displayRound(userCardInfo.f, avatarImage);

        // When ia is 1 the level bitmap comes from getAnchorLevelById with al; otherwise it comes
        // from getUserLevelById with l; a value of 0 or less, or a missing bitmap, hides the level
        // image.
        if (userCardInfo.ia == 1) {
            if (userCardInfo.al > 0) {
                Bitmap anchorLevel = LevelStatic.getInstance().getAnchorLevelById(NumberUtil.valueOf(userCardInfo.al));
                if (anchorLevel != null) {
                    levelImage.setVisibility(View.VISIBLE);
                    levelImage.setImageBitmap(anchorLevel);
                } else {
                    levelImage.setVisibility(View.GONE);
                }
            } else {
                levelImage.setVisibility(View.GONE);
            }
        } else {
            if (userCardInfo.l > 0) {
                Bitmap userLevel = LevelStatic.getInstance().getUserLevelById(NumberUtil.valueOf(userCardInfo.l));
                if (userLevel != null) {
                    levelImage.setVisibility(View.VISIBLE);
                    levelImage.setImageBitmap(userLevel);
                } else {
                    levelImage.setVisibility(View.GONE);
                }
            } else {
                levelImage.setVisibility(View.GONE);
            }
        }
        // 判断是否为官方logo
        if (userCardInfo.tgf == 1) {
            mImageViewOfficial.setVisibility(View.VISIBLE);
        }

        //用户名
        nameView.setText(userCardInfo.n == null ? "" : userCardInfo.n);
        //年龄！
        ageView.setText(NumberUtil.valueOf(Long.valueOf(userCardInfo.ag)));

        // Only gd == 1 selects the girl background and icon; every other value, including 0,
        // selects the boy ones.
        mSexAndAge.setBackgroundResource(userCardInfo.gd == 1 ? R.drawable.lf_user_card_sex_bg_girl : R.drawable.lf_user_card_sex_bg_boy);

        //年龄前面的小人！
        sexImage.setImageResource(userCardInfo.gd == 1 ? R.drawable.lf_ic_user_card_girl : R.drawable.lf_ic_user_card_boy);



        //用户所在城市
        if (TextUtils.isEmpty(userCardInfo.uc) || userCardInfo.uc.equals("未知")) {
            addressView.setText("北京");
        } else {
            addressView.setText(userCardInfo.uc);
        }

        // An empty signature falls back to fixed welcome text.
        if (TextUtils.isEmpty(userCardInfo.sg)) {
            descView.setText("欢迎来看我的直播");
        } else {
            descView.setText(userCardInfo.sg);
        }

        // Example with viewer 5 and anchor 9: a target with u = 9 needs PRIVILEGE_OPERATE in or
        // and canOperate; u = 7 with vi not 1 needs only canOperate; u = 5, or vi = 1, leaves the
        // button invisible. INVISIBLE keeps the button's layout space.
        if (userCardInfo.u != userId && userCardInfo.u == mRoomActorId) {
            //目标是主播时还需要操作权限
            if(UserCardPrivilegeUtil.hasPrivilege(userCardInfo.or, UserCardPrivilegeUtil.PRIVILEGE_OPERATE)){
                operateView.setVisibility(canOperate?View.VISIBLE:View.INVISIBLE);
            }else {
                operateView.setVisibility(View.INVISIBLE);
            }
        } else if (userCardInfo.u != userId && userCardInfo.u != mRoomActorId&&userCardInfo.vi != 1) {
            operateView.setVisibility(canOperate?View.VISIBLE:View.INVISIBLE);
        } else {
            operateView.setVisibility(View.INVISIBLE);
        }

        // The bottom bar appears only for another user whose vi is not 1; this check uses the
        // requested id mTargetUserId, not the u returned by the server.
        if (mTargetUserId != userId&&userCardInfo.vi != 1) {
            bottomLayout.setVisibility(View.VISIBLE);

            // When the viewer is the room anchor the profile link is hidden and only the chat
            // button keeps the round background.
            if (userId == mRoomActorId) {
                goSelfPageLayout.setVisibility(View.GONE);
                privateChatLayout.setBackgroundResource(R.drawable.lf_user_card_btn_round);

            } else {
                goSelfPageLayout.setVisibility(AppContext.restrictedMode ? View.GONE : View.VISIBLE);

                UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalPersonalindexEntity(2201,buildTrackParams());
                ServiceLocator.getService(IUTService.class).send(utEntity);
                privateChatLayout.setBackgroundResource(R.drawable.lf_user_card_btn_round);

                if (AppContext.restrictedMode) {
                    privateChatLayout.setVisibility(View.GONE);

                } else {
                    privateChatLayout.setVisibility(View.VISIBLE);
                }
            }

            // Any non-zero iad is shown as followed.
            setAttentionUi(userCardInfo.iad != 0);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        final long uid = userCardInfo.u;
        final String gn = userCardInfo.gn;

        // A non-empty gn replaces the numeric ID line; otherwise the ID line shows u, or stays
        // blank when u is 0.
        if (TextUtils.isEmpty(gn)) {
            UIUtil.setGone(userGnView, true);
            UIUtil.setGone(userIdView, false);
            if (uid != 0) {
                userIdView.setText("ID:" + uid);
            } else {
                userIdView.setText("");
            }
        } else {
            UIUtil.setGone(userIdView, true);
            UIUtil.setGone(userGnView, false);

            userGnView.setText("靓号:" + gn);
        }

        // Counts go through formatCount, so 12345 followers show as 1.2W.
        attNumView.setText("" + formatCount(userCardInfo.atn));
        fansNumView.setText("" + formatCount(userCardInfo.fs));

        // The blacklist state is reloaded from the server each time, overwriting any earlier local
        // toggle.
        isLahei = userCardInfo.bk == 1;
        blacklistView.setText(isLahei ? "已拉黑" : "拉黑");
        // Impression tags appear only when isa is 1 and the channel is Garbeto; otherwise the
        // layout is hidden.
        if (userCardInfo.isa == 1 && SdkChannel.isGarbeto(getContext())) {

            // A null or empty tag list is replaced by a fresh list so the add-tag entry can be
            // appended below.
            if (userCardInfo.tgs == null || userCardInfo.tgs.size() == 0) {
                userCardInfo.tgs = new ArrayList<>();
            }
            // The add-tag entry is appended only on the anchor's card, which makes it the last
            // element; the tag click listener relies on that position.
            if (mTargetUserId == mRoomActorId) {
                userCardInfo.tgs.add("添加标签");

                // The guide popup appears 3000 ms after binding and is dismissed at 6000 ms, so it
                // stays up for about three seconds; the persisted flag is set even when the
                // activity was already finishing, so the guide is attempted at most once.
                if (!AppStateHolder.getInstance().isGuideShown()) {
                    mWeakHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("NewUserCardFragment", "touch here boolean = " + AppStateHolder.getInstance().isGuideShown());
                            // Skipping a gone or finishing activity avoids showing a popup window
                            // on a dead window token.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                try {
                                    tipsPopup = new LFTipsPopupWindow(getActivity(), "快来选择你对主播的印象吧");
                                    tipsPopup.showUp(impressionLayout);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            //缓存已经显示过 下次不再显示了
                            AppStateHolder.getInstance().setGuideShown(true);
                        }
                    }, 3000);

                    mWeakHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tipsPopup != null) {
                                tipsPopup.dismiss();
                            }
                        }
                    }, 6000);
                }
            }
            UIUtil.setGone(false, impressionLayout);
            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalAddtagEntity(2201,buildTrackParams());
            ServiceLocator.getService(IUTService.class).send(utEntity);

            // In restricted mode the first add-tag entry is removed again, so no add tile is shown
            // and adding tags cannot be reached.
            if (AppContext.restrictedMode) {
                for (Iterator<String> iterator = userCardInfo.tgs.iterator(); iterator.hasNext(); ) {
                    if ("添加标签".equals(iterator.next())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // The add-tag string gets its own item layout with an icon row; every other tag is a
            // plain TextView.
            impressionLayout.setAdapter(new TagAdapter<String>(userCardInfo.tgs) {
                @Override
                public View getView(FlowLayout parent, int position, String tag) {
                    if (tag.equals("添加标签")) {
                        LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.lf_label_add_item, impressionLayout, false);
                        TextView textView = (TextView) view.findViewById(R.id.lf_impression_add_text);
                        textView.setText(tag);
                        return view;
                    }
                    TextView view = (TextView) mInflater.inflate(R.layout.lf_card_display_impression_tv, impressionLayout, false);
                    view.setText(tag);
                    return view;
                }
            });

            // A click counts as adding a tag only when it lands on the last position; it then
            // requires login, posts an inner-protocol event with the card's u as aid, and sends
            // the 2101 click tracking. Returning true consumes every tag click.
            impressionLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (position == userCardInfo.tgs.size() - 1) {
                        if (loginService.needLogin(getActivity(),"page_laifengperliveroom")) {
                            return true;
                        }
                        Map<String,String> argsMap = new HashMap<>();
                        argsMap.put("aid", ""+userCardInfo.u);
                        AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getActivity(),"lf://anchor_impression",argsMap);
                        EventBus.getDefault().post(event);
                        UTEntity tagClickEntity = UTPageUserCard.getInstance().getHalfPersonalAddtagEntity(2101, buildTrackParams());
                        ServiceLocator.getService(IUTService.class).send(tagClickEntity);
                    }
                    return true;
                }
            });
        } else {
            UIUtil.setGone(true, impressionLayout);
        }

        // Runs after the branches above, so in face time the profile and chat buttons are hidden
        // whatever was decided earlier, and the follow button takes the full-width background.
        if (isFaceTime){
            goSelfPageLayout.setVisibility(View.GONE);
            privateChatLayout.setVisibility(View.GONE);

            attentionLayout.setBackgroundResource(R.drawable.lf_user_card_btn_bg_all);
        }
    }

    /**
     * Redraws the follow button for the given state and sends the exposure for the action the
     * button now offers: cancel-follow when followed, add-follow when not. It is called on load,
     * after follow calls, from follow events and after blacklisting.
     */
    private void setAttentionUi(boolean isAtt) {
        TextView textView = (TextView) attentionLayout.findViewById(R.id.attention);
        ImageView attentImageView = (ImageView) attentionLayout.findViewById(R.id.lf_iv_attention);
        if (isAtt) {
            textView.setText("已关注");
            // Colors are resolved through mActivity, so this needs the fragment to still be
            // attached.
            textView.setTextColor(mActivity.getResources().getColor(R.color.lf_color_999999));
            attentImageView.setImageResource(R.drawable.lf_user_card_attentioned);
            attentionLayout.setBackgroundResource(R.drawable.lf_bg_voicelive_cancel_btn);

            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalCancelfollowEntity(2201, buildTrackParams());
            ServiceLocator.getService(IUTService.class).send(utEntity);
        } else {
            textView.setText("关注");
            textView.setTextColor(mActivity.getResources().getColor(R.color.lf_color_FFFFFF));
            attentImageView.setImageResource(R.drawable.lf_user_card_attention);
            attentionLayout.setBackgroundResource(R.drawable.lf_bg_dialog_sure_btn);

            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalAddfollowEntity(2201, buildTrackParams());
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pending guide runnables are removed before super.onDestroy so none of them runs against
        // a destroyed fragment.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

        if (!TextUtils.isEmpty(sessionId)) {
            SocketIOClient.getInstance().cancelSend(sessionId);
        }

        // Lets the operate helper free what it holds; it was created in onCreate and is not used
        // after this.
        if (operateUtil != null) {
            operateUtil.release();
        }

        if (loginService != null) {
            loginService = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches on the clicked view's id; the refresh case compares against a resource id because
     * that button has no cached field.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == operateView.getId()) {
            onOperateClick();
        } else if (v.getId() == reportLayout.getId()) {
            // The login check here runs before the complaint click is tracked; report repeats the
            // check itself.
            if (loginService.needLogin(getActivity(),"page_laifengperliveroom")) {
                return;
            }

            //上报  2101 2201
            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalComplainEntity(2101,buildTrackParams());
            ServiceLocator.getService(IUTService.class).send(utEntity);

            report();
        } else if (v.getId() == blacklistLayout.getId()) {
            if (loginService.needLogin(getActivity(),"page_laifengperliveroom")) {
                return;
            }
            onBlacklistClick();
        } else if (v.getId() == goSelfPageLayout.getId()) {
            openSelfPage();
        } else if (v.getId() == privateChatLayout.getId()) {
            onPrivateChatClick();
        } else if (v.getId() == attentionLayout.getId()) {
            onAttentionClick();
        } else if (v.getId() == R.id.lf_user_card_id_btn_refresh) {//空布局刷新
            onRefreshClick();
        } else if (v.getId() == avatarImage.getId()) {
            openSelfPage();
        }
    }

    /**
     * Flags are rebound with needHost on each click so the dialog reflects the latest userCardInfo
     * after a reload or a follow change.
     */
    private void onOperateClick() {
        if (userCardInfo != null && operateUtil != null) {

            operateUtil.bindUserCardFlags(userCardInfo, mRoomActorId, needHost);
            operateUtil.showOperationDialog();

        }
    }

    /**
     * Fills reportContent from the nickname when it arrived empty, then either ends the card in
     * face-time mode or posts a ReportEvent for the target user.
     */
    private void report() {
        if (loginService.needLogin(getActivity(),"page_laifengperliveroom")) {
            LogUtil.d("NewUserCardFragment", "report need login");
            return;
        }

        if (TextUtils.isEmpty(reportContent) && userCardInfo != null) {
            reportContent = userCardInfo.n;
        }

        // In face time the report finishes locally: the face-time report event is posted and the host
        // activity finishes, so no ReportEvent is sent.
        if (isFaceTime){
            EventBus.getDefault().post(new UserCardEvents.FacetimeReportEvent());
            getActivity().finish();
            return;
        }

        ViewerLiveEvents.ReportEvent event = new ViewerLiveEvents.ReportEvent();
        event.userID = mTargetUserId;
        event.userNick = userCardInfo.n;

        //举报主播时需要截图
        if (mRoomActorId == mTargetUserId) {
            // Both branches post the same event; only needScreenShot differs, and it is true
            // exactly when the target is the room anchor.
            event.needScreenShot = true;
            EventBus.getDefault().post(event);
        } else {
            event.needScreenShot = false;
            EventBus.getDefault().post(event);
        }
    }


    /**
     * Blacklisting goes through a confirmation dialog, while removing from the blacklist calls
     * toggleBlacklist at once; isLahei decides which.
     */
    private void onBlacklistClick() {
        if (loginService.needLogin(getActivity(),"page_laifengperliveroom")) {
            LogUtil.d("NewUserCardFragment", "Blacklist need login");
            return;
        }

        if (!isLahei) {
            showDialog();
        } else {

            //取消拉黑  直接调用接口
            toggleBlacklist();
        }
    }

    /**
     * Needs a loaded card with u > 0; on the anchor's card outside restricted mode an extra hook
     * runs before the profile page opens through the protocol jump, and an invalid id only shows a
     * toast.
     */
    private void openSelfPage() {
        if (userCardInfo == null) {
            return;
        }

        if (userCardInfo.u > 0) {

            if (!AppContext.restrictedMode && userCardInfo.u == mRoomActorId) {
                ServiceLocator.getService(INewUserCardFragment.class).room_user_card_enter_page(mActivity);
            }

            //2101 2201
            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalPersonalindexEntity(2101, buildTrackParams());
            ServiceLocator.getService(IUTService.class).send(utEntity);

            ServiceLocator.getService(INewUserCardFragment.class).jumpActivityByProtocol(mActivity, NumberUtil.valueOf(userCardInfo.u));

        } else {
            ToastUtil.showToast(mActivity, "不合法的用户");
        }
    }

    /**
     * After login it tracks the click, opens a conversation using the card's id, name, avatar,
     * follow flag and level, and finishes the host activity so the card closes; u of 0 or less
     * only shows a toast.
     */
    private void onPrivateChatClick() {

        if (loginService.needLogin(getActivity(),"page_laifengperliveroom")) {
            LogUtil.d("NewUserCardFragment", "privateChat need login");
            return;
        }

        //上报

        UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalPrivatechatEntity(2101, buildTrackParams());
        ServiceLocator.getService(IUTService.class).send(utEntity);

        ServiceLocator.getService(INewUserCardFragment.class).room_card_click_private_chat(mActivity);

        if (userCardInfo.u > 0) {

            ServiceLocator.getService(INewUserCardFragment.class).launchConversationActivity(this.mActivity, userCardInfo.u, userCardInfo.n, userCardInfo.f, userCardInfo.iad, userCardInfo.l);

            if (mActivity != null) {
                mActivity.finish();
            }
        } else {
            ToastUtil.showToast(mActivity, "不合法的用户");
        }
    }

    /**
     * Checks run in order: login, blacklist, network, then the current follow state; iad == 1 asks
     * to confirm an unfollow, and anything else starts a follow.
     */
    private void onAttentionClick() {
        if (loginService.needLogin(getActivity(),"需要登录才能关注主播哦")) {
            LogUtil.d("NewUserCardFragment", "attention need login");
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

        if (userCardInfo.iad == 1) {
            // The first listener unfollows after showing a progress dialog and sending the 2101
            // cancel tracking; the second listener does nothing, so dismissing leaves the state
            // unchanged.
            AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {  //取消关注
                    WaitingProgressDialog.show(mActivity, "取消关注中...", true, true);

                    //2101 2201
                    UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalCancelfollowEntity(2101, buildTrackParams());
                    ServiceLocator.getService(IUTService.class).send(utEntity);


                    cancelAttention();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            dialog.setTitle("确定取消关注");

            dialog.show();
            return;
        }


        // The anchor-specific hook and the add-follow click tracking run only when the target is
        // the room anchor.
        if (userCardInfo.u == mRoomActorId) {
            ServiceLocator.getService(INewUserCardFragment.class).room_user_card_page_att_click(mActivity);

            //点击关注  2101  2201
            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalAddfollowEntity(2101, buildTrackParams());
            ServiceLocator.getService(IUTService.class).send(utEntity);

        }

        // The progress dialog shown here is closed in every callback of attention, on success,
        // failure and exception.
        WaitingProgressDialog.show(mActivity, "关注中...", true, true);

        attention();
    }

    /**
     * Sends a follow request for mTargetUserId in room mRoomId through FollowManager; on success
     * it updates the local card and tells the rest of the app, and on failure it shows the server
     * message or a generic toast.
     */
    private void attention() {

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", mTargetUserId);//targetuser
        builder.add("rid", mRoomId);

        FollowManager.getInstance().follow(mActivity, builder.build(), new FollowCallback<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();

                if (response.isSuccess()) {

                    // isRoomIN is read from the arguments at callback time; the extra tracker
                    // fires only when following the room anchor from inside the room.
                    if(getArguments().getBoolean("isRoomIN",false)&&mTargetUserId==mRoomActorId){
                        LogUtil.i("adhoc_sdk", "直播间总关注数 ---> alllive_follow --");
                        ServiceLocator.getService(INewUserCardFragment.class).adhocTracker_alllive_follow(mActivity);
                    }

                    ToastUtil.showToast(mActivity, "关注成功");

                    // The button, iad, the broadcast and the EventBus event are all updated; this
                    // fragment also receives its own AttentionUserEvent through onEventMainThread.
                    setAttentionUi(true);
                    userCardInfo.iad = 1;
                    BroadCastManager.sendAttention(mActivity, mTargetUserId);
                    EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(mTargetUserId));
                    //我的关注  更新关系映射表
                    ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_ATTENTION(NumberUtil.valueOf(mTargetUserId));
                    //刷新私信对话列表
                    ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_refreshPrivateChatList(NumberUtil.valueOf(mTargetUserId));
                } else {
                    ToastUtil.showToast(mActivity, response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(mActivity, "关注失败");
            }
        });
    }

    /**
     * Mirrors attention but sends only the target id, without the room id, and posts the unfollow
     * broadcast and event on success.
     */
    private void cancelAttention() {

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", mTargetUserId);

        FollowManager.getInstance().unfollow(mActivity, builder.build(), new FollowCallback<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();

                if (response.isSuccess()) {
                    ToastUtil.showToast(mActivity, "取消关注成功");

                    setAttentionUi(false);
                    userCardInfo.iad = 0;
                    BroadCastManager.sendUnAttention(mActivity, mTargetUserId);
                    EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(mTargetUserId));
                    //我的关注  更新关系映射表
                    ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_STRANGE(NumberUtil.valueOf(mTargetUserId));
                    //刷新对话列表
                    ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_refreshPrivateChatList(NumberUtil.valueOf(mTargetUserId));
                } else {
                    ToastUtil.showToast(mActivity, response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(mActivity, "取消关注失败");
            }
        });
    }

    /**
     * Keeps the card in step with unfollows made elsewhere, including the ones this fragment
     * posts; the null check covers events that arrive before the first load.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        setAttentionUi(false);
        if (userCardInfo != null) {
            userCardInfo.iad = 0;
        }
    }

    /**
     * Same as the unfollow handler but marks the card as followed.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        setAttentionUi(true);
        if (userCardInfo != null) {
            userCardInfo.iad = 1;
        }
    }

    /**
     * Reruns the whole load, including rereading the logged-in user and the report visibility.
     */
    private void onRefreshClick() {
        requestUserCard();
    }

    /**
     * 拉黑确认弹框
     */
    private void showDialog() {
        // The first listener confirms and calls toggleBlacklist; the second is a no-op, so
        // cancelling changes nothing.
        AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBlacklist();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setTitle("拉黑后该用户进入您的黑名单,将不能互相关注,确认要拉黑?");
        dialog.setAction("拉黑");

        dialog.show();
    }

    /**
     * Counts of 0 or less show "0" and counts below 10000 show as is; larger ones are divided by
     * 10000 and rounded half-up to one decimal, for example 12500 gives 1.25, which becomes
     * "1.3W", and 10000 gives "1.0W".
     */
    private String formatCount(long count) {
        return count <= 0 ? "0" : (count < 10000 ? NumberUtil.valueOf(Long.valueOf(count)) : new BigDecimal((double) count /
                10000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "W");
    }

    /**
     * Posts to the unblacklist URL when isLahei is true and the blacklist URL otherwise, so the
     * flag must still hold the old state when the request is built; it flips only after success.
     */
    private void toggleBlacklist() {
        WaitingProgressDialog.show(getActivity(), "请稍后", true, true);

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("targetUser", mTargetUserId);
        LFHttpClient.getInstance().post(getActivity(), isLahei ? UrlConfig.getInstance().unblacklistUrl : UrlConfig.getInstance().blacklistUrl,
                builder.build(), new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        if (!response.isSuccess()) {
                            WaitingProgressDialog.close();
                            ToastUtil.showToast(mActivity, "操作失败");
                            return;
                        }
                        // After a successful blacklist the card also shows as unfollowed, since
                        // blacklisting ends following; removing from the blacklist does not
                        // restore the follow.
                        isLahei = !isLahei;
                        blacklistView.setText(isLahei ? "已拉黑" : "拉黑");
                        if (isLahei) {
                            setAttentionUi(false);
                            userCardInfo.iad = 0;
                        }

                        //拉黑的是主播
                        if (mTargetUserId == mRoomActorId) {
                            EventBus.getDefault().post(new ViewerLiveEvents.laheiAvtorEvent(isLahei));
                            if (isLahei) {
                                EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(mTargetUserId));
                            }
                        }

                        //拉黑
                        if (isLahei) {
                            //更新关系映射表
                            ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_STRANGE(NumberUtil.valueOf(mTargetUserId));
                        }
                        //刷新对话列表
                        ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_refreshPrivateChatList(NumberUtil.valueOf(mTargetUserId));
                        ToastUtil.showToast(mActivity, isLahei ? "拉黑成功" : "已解除拉黑");
                        WaitingProgressDialog.close();
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(mActivity, "操作失败");
                    }
                });
    }

    /**
     * Socket-delivered card responses are routed to the same binding used by the HTTP paths.
     */
    public void onEventMainThread(final ImUpDownEvents.NewUserCardPeopleXiuLiveEvent event) {
        handleUserCardResponse(event.isTimeOut, event.responseArgs);
    }

    /**
     * A timeout shows a toast and the error view; otherwise the body's cd decides: 0 with a
     * matching _sid binds ci, a non-zero cd with a matching _sid shows the message m and the error
     * view, and any response with another _sid is ignored.
     */
    private void handleUserCardResponse(boolean isTimeOut, String responseArgs) {
        if (isTimeOut) {
            Toast.makeText(mActivity, "数据超时了,请稍候重试", Toast.LENGTH_SHORT).show();

            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            return;
        }

        try {
            // A missing body or ci makes these calls throw, which lands in the catch and leaves
            // the view unchanged.
            JSONObject result = new JSONObject(responseArgs).optJSONObject("body");
            int cd = result.optInt("cd", -1);
            if (cd == 0) {
                String sId = result.optString("_sid", "");
                if (sId.equals(sessionId)) {

                    //开始解析json

                    userCardInfo = FastJsonTools.deserialize(result.optJSONObject("ci").toString(), NewUserCardUserInfo.class);
                    updateUI();
                }
            } else if (result.optString("_sid", "").equals(sessionId)) {
                Toast.makeText(mActivity, result.optString("m", "数据异常了"), Toast.LENGTH_SHORT).show();

                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(NetworkChangeEvent event) {
        NetworkState.ConnectivityType type = event.getConnectivityType();
        // Any connectivity other than Wi-Fi or mobile shows the error view; reconnecting does not
        // reload by itself, the refresh button does.
        if (type != NetworkState.ConnectivityType.WIFI && type != NetworkState.ConnectivityType.MOBILE) {
            // Guards against the event arriving before onCreateView, since registration happens in
            // onCreate.
            if (mMultiStateView != null) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        }
    }

    /**
     * Entering a room closes the card by finishing the host activity.
     */
    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent event) {
        getActivity().finish();
    }

    /**
     * An invalid login token closes the card the same way.
     */
    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        getActivity().finish();
    }


    /**
     * Only a call event that is not ringing finishes the card; a ringing call leaves it open.
     */
    public void onEventMainThread(AppEvents.FaceTimeCallEvent event){
        if (!event.isRing()){
            getActivity().finish();
        }
    }

    /**
     * 埋点公共参数
     */
    private HashMap<String, String> buildTrackParams() {
        // roomid and liveid both carry mRoomId and scm is always empty; the three optional fields
        // are added only when non-zero, so a bizType of 0 leaves the key out entirely.
        RoomParamsBuilder paramsBuilder = new RoomParamsBuilder();
        HashMap<String, String> params = paramsBuilder
                .setRoomid("" + mRoomId)
                .setLiveid("" + mRoomId)
                .setScreenid(""+mScreenId)
                .setScm("")
                .build();

        if(bizType!=0){
            params.put("bizType", bizType+"");
        }

        if(playType!=0){
            params.put("playType", playType+"");
        }

        if(cid!=0){
            params.put("cid", cid+"");
        }

        return params;
    }

    /*
    * 查看自己的名片时隐藏举报入口
    * */
    public void updateReportVisibility() {
        // With either id still 0 the report entry keeps its current visibility; requestUserCard
        // calls this after userId is set.
        if (mTargetUserId == 0 || userId == 0) {
            return;
        }

        // The target id is compared as a decimal string with the raw id string of the logged-in
        // user, so the report entry is hidden only on the viewer's own card.
        if (String.valueOf(mTargetUserId).equals(mUserInfo.getId())) {
            UIUtil.setGone(true, reportLayout);
        } else {
            UIUtil.setGone(false, reportLayout);
        }
    }
}
