/*
 * Shows a user card for one target user inside a live room and lets the viewer follow or unfollow,
 * report, manage, chat with, send gifts to, or open the home page of that user. onCreate reads the
 * Bundle arguments, including a serialized LiveUserCardInfo under "bean", and derives the room and
 * tracking fields. onCreateView inflates and binds the views, starts the medal-group request and
 * fills everything through updateUI; onViewCreated then runs initData. Clicks go through onClick
 * to action methods, most of which first require login. Follow state lives in
 * userCardInfo.isAttentioned and is kept in step with the button by the network callbacks and by
 * EventBus events, registered in onCreate and unregistered in onDestroy. Apart from the empty
 * constructor, each method first asks AndroidInstantRuntime whether a replacement is registered
 * under its key and, if so, forwards the call and skips its own body.
 */
package com.youku.laifeng.usercard.live.portrait.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.ut.page.UTPageUserCard;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.DeviceUtil;
import com.youku.laifeng.baselib.utils.SdkChannel;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardFragment;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.portrait.adapter.BasePictureAdapter;
import com.youku.laifeng.usercard.live.portrait.adapter.PictureAdapter;
import com.youku.laifeng.usercard.live.portrait.adapter.TabAdapter;
import com.youku.laifeng.usercard.live.portrait.data.LiveUserCardInfo;
import com.youku.laifeng.usercard.live.portrait.data.NewUserCardUserInfo;
import com.youku.laifeng.usercard.live.portrait.util.NobleGradientColorTextView;
import com.youku.laifeng.usercard.live.portrait.util.UserCardDataUtil;
import com.youku.laifeng.usercard.live.portrait.util.UserCardOperateUtil;
import com.youku.laifeng.usercard.live.portrait.util.UserCardPrivilegeUtil;
import com.youku.laifeng.usercard.live.portrait.widget.PictureItem;
import com.youku.laifeng.usercard.live.portrait.widget.TabItem;
import com.youku.live.dago.broadcast.BroadCastManager;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.level.ChatLevelTemplate;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.level.ChatNobleLevel;
import com.youku.laifeng.baselib.utils.ActiveStageDictionaryV2;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;
import com.youku.live.dago.widgetlib.interactive.event.OpenGiftBoardEvent;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Holds references to every view it fills plus the card state read from arguments; fields are
 * assigned in onCreate and initView, so methods that touch views assume onCreateView has already
 * run.
 */
public class UserInfoCardFragment extends Fragment implements View.OnClickListener {
    /**
     * Static hook checked by AndroidInstantRuntime.support at the top of each method; when support
     * returns true for a method's key, ipc$dispatch receives this and the arguments, and the
     * method's own body does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Starts from the "can_send_gift" argument and is recomputed in updateUI; it decides whether
     * the gift button shows and which colour the unfollowed attention button uses.
     */
    private boolean canSendGift;
    private ImageView nobleBg;
    private ImageView nobleIcon;
    private NobleGradientColorTextView nobleLevelTv;
    private View nobleLayout;
    private View mainLayout;
    private TextView reportTv;
    private ImageView realPersonIcon;
    private String reportContent;
    private TextView nameTv;
    private TextView manageTv;
    /**
     * Result of operateUtil.bindUserCard in updateUI; it drives the manage button's visibility and
     * is copied into userCardInfo.isAllAdmin by manageUser when true.
     */
    private boolean isAdmin;
    private ILogin loginService;
    /**
     * Used both as room id and live id in tracking parameters, as "roomId" in the medal request
     * and as "rid" in the follow request.
     */
    private long mRoomId;
    /**
     * Id of the room's anchor; compared with the target's ids to decide gift sending, manage
     * rules, report screenshots and anchor-only tracking.
     */
    private long mRoomActorId;
    /**
     * When "biz_type" is absent, this room type chooses the fallback bizType in onCreate.
     */
    private int mRoomType;
    private long playType;
    private long bizType;
    private TextView genderTv;
    private TextView ageTv;
    private TextView attentionCountTv;
    private TextView fansCountTv;
    private TextView lfIdTv;
    private TextView goodNumTv;
    private PictureAdapter pictureAdapter;
    private TabAdapter tabAdapter;
    /**
     * Logged-in user's id, parsed in onCreate and parsed again in initData; updateUI runs between
     * the two, so it sees the onCreate value.
     */
    private long userId;
    /**
     * Deserialized card bean; later code changes it in place (isAttentioned, popularTags,
     * isAllAdmin), so the object doubles as the card's live state.
     */
    private LiveUserCardInfo userCardInfo;
    /**
     * Compact copy of selected card fields built by bindUserInfo and handed to operateUtil for the
     * manage dialog.
     */
    private NewUserCardUserInfo cardUserInfo;

    private View anchorLevelLayout;
    private TextView anchorLevelTv;
    private View anchorFansLayout;
    private TextView anchorFansTipTv;
    private TextView anchorFansTv;
    private View userLevelLayout;
    private TextView userLevelTv;
    private View medalLayout;
    private LinearLayout medalListLayout;
    private View labelLayout;
    private LinearLayout labelListLayout;
    private View operateLayout;
    private View bottomMarginView;
    private View attentionLayout;
    private TextView mAttentionTv;
    private ImageView attentionIcon;
    private TextView homeTv;
    private TextView chatTv;
    private TextView sendGiftTv;
    private TextView onlineStatusTv;
    private TextView onlineStatusSeparator;
    private TextView genderSeparator;
    private TextView ageSeparator;
    private TextView cityTv;
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Current user's profile, read in initData.
     */
    private BeanUserInfo mUserInfo;

    private long targetRoomId;
    /**
     * Id of the user the card describes, from "target_user_id"; used for follow and unfollow
     * requests, reports and the checks that hide actions when the card shows the viewer.
     */
    private long mTargetUserId;
    /**
     * Built in onCreate from the activity, room type, report text and room id; released in
     * onDestroy.
     */
    private UserCardOperateUtil operateUtil;

    /**
     * When true, updateUI forces canSendGift to false whatever the argument said.
     */
    private boolean fromPkRoom = false;
    /**
     * Passed to operateUtil.bindUserCardWithInfo when the manage dialog is opened.
     */
    private boolean needHost = false;

    /**
     * 主播个人主页是否可以跳转
     */
    private boolean allowHomeEntry = true;

    /**
     * Screen id sent with every tracking event built by buildRoomParams.
     */
    private long mScreenId;
    /**
     * Name returned by the medal-info request; createMedalView reads it when it builds the tagged
     * medal, and the request callback writes it into that medal if the view already exists, so
     * either order of request and view building ends with the text set.
     */
    private String groupName;

    /**
     * Public no-argument constructor that the Fragment framework needs to re-create the fragment;
     * state arrives only through arguments.
     */
    public UserInfoCardFragment() {
    }


    /**
     * Callers must put a LiveUserCardInfo under "bean" in args, because onCreate casts it and
     * bindUserInfo reads its fields straight away.
     */
    public static UserInfoCardFragment newInstance(Bundle args) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30740")) {
            return (UserInfoCardFragment)UserInfoCardFragment.$ipChange.ipc$dispatch("30740", new Object[]{args});
        } else {
            UserInfoCardFragment fragment = new UserInfoCardFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Caches the host activity for dialogs, toasts, resources and finishing; onAttach runs before
     * onCreate, so operateUtil receives a set activity.
     */
    @Override
    public void onAttach(Context context) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30742")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30742", new Object[]{this, context});
        } else {
            super.onAttach(context);
            mActivity = getActivity();
        }
    }

    /**
     * Reads all arguments and sets up shared services; the order matters because operateUtil needs
     * mActivity, mRoomType, reportContent and mRoomId read first.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30743")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30743", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            loginService = ServiceLocator.getService(ILogin.class);
            // Registration lets the onEventMainThread methods receive events on the main thread;
            // the matching unregister is in onDestroy.
            EventBus.getDefault().register(this);
            mInflater = LayoutInflater.from(getActivity());
            userId = NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId());
            // Any serializable object other than LiveUserCardInfo under "bean" fails this cast;
            // the value feeds bindUserInfo immediately.
            userCardInfo = (LiveUserCardInfo)getArguments().getSerializable("bean");
            bindUserInfo(userCardInfo);
            mRoomId = getArguments().getLong("room_id", 0);
            mRoomActorId = getArguments().getLong("room_anchor_id", 0);
            mRoomType = getArguments().getInt("room_type", 0);
            reportContent = getArguments().getString("report_content", "");
            targetRoomId = getArguments().getLong("target_room_id", 0);
            mTargetUserId = getArguments().getLong("target_user_id", 0);

            // Constructed after the room id, room type and report text are read because it takes
            // them as constructor arguments.
            operateUtil = new UserCardOperateUtil(mActivity, mRoomType, reportContent, NumberUtil.valueOf(mRoomId));

            mScreenId = getArguments().getLong("screenId", 0);
            needHost = getArguments().getBoolean("needHost", false);
            canSendGift = getArguments().getBoolean("can_send_gift", false);
            fromPkRoom = getArguments().getBoolean("is_from_pk_room", false);
            // The flag is inverted: "is_anchor_open" true disables the home entry, hiding the home
            // button in updateUI and ignoring picture clicks.
            allowHomeEntry = !getArguments().getBoolean("is_anchor_open", false);
            // Bundle.getInt returns the default 0 for a missing key or a value stored under
            // another type, which leads to the fallback below. With no "biz_type" and room type 10
            // or 0, bizType becomes 3; with room type 11 it becomes 20; any other room type leaves
            // it 0.
            bizType = getArguments().getInt("biz_type", 0);
            if (bizType == 0) {
                if (mRoomType == 10) {
                    bizType = 3;
                } else if (mRoomType == 0) {
                    bizType = 3;
                } else if (mRoomType == 11) {
                    bizType = 20;
                }
            }
            playType = getArguments().getLong("playType", 0);
        }
    }

    /**
     * initView must come first because updateUI writes into the view fields and adapters it sets;
     * the medal request is started before updateUI builds the medal views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30745")) {
            return (View)UserInfoCardFragment.$ipChange.ipc$dispatch("30745", new Object[]{this, inflater, container, savedInstanceState});
        } else {
            View rootView = inflater.inflate(R.layout.lf_user_card_center_fragment, container, false);

            initView(rootView);

            loadUserMedalInfo();
            updateUI();

            return rootView;
        }
    }

    /**
     * Fetches the viewer's medal group name for the current room; the response only writes
     * groupName and, if the tagged medal view already exists, its text and visibility.
     */
    private void loadUserMedalInfo() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30747")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30747", new Object[]{this});
        } else {
            Map<String, String> paramMap = new HashMap<>();
            // Only the room id is sent; the result depends on the server's notion of the current
            // user.
            paramMap.put("roomId", mRoomId + "");

            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.papercrane.getUserMedalInfo", paramMap, false, new LFMtopRequestListner() {
                private static transient IpChange $ipChange;
                @Override
                public void onSuccess(int requestId, MtopResponse response, BaseOutDo baseOutDo, Object tag) {
                    if (AndroidInstantRuntime.support($ipChange, "30887")) {
                        $ipChange.ipc$dispatch("30887", new Object[]{this, requestId, response, baseOutDo, tag});
                    } else {
                        super.onSuccess(requestId, response, baseOutDo, tag);
                        // A null response, a non-success code or missing data leaves groupName
                        // untouched, so the tagged medal stays hidden.
                        if (response != null) {
                            try {
                                // Uses a prefix match so any return code that begins with SUCCESS
                                // is accepted.
                                if (response.getRetCode() != null && response.getRetCode().startsWith("SUCCESS")) {
                                    JSONObject result = response.getDataJsonObject();
                                    if (result != null) {
                                        JSONObject data = result.optJSONObject("data");
                                        if (data != null) {
                                            // JSONObject.getString throws when the key is absent;
                                            // the catch below handles that and groupName keeps its
                                            // previous value.
                                            groupName = data.getString("groupName");
                                            // Looks for the view tagged "real_love" by
                                            // createMedalView, which hides that view when no group
                                            // name was known at build time; this reveals it once
                                            // the name arrives.
                                            if (medalLayout != null && !TextUtils.isEmpty(groupName)) {
                                                View realLove = medalLayout.findViewWithTag("real_love");
                                                if (realLove != null) {
                                                    TextView realLoveTv = realLove.findViewById(R.id.user_card_medal_real_love_text);
                                                    realLoveTv.setText(groupName);
                                                    realLove.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, "1.0", false);
        }
    }

    /**
     * Binds view fields, routes the action views' clicks to this fragment's onClick and builds
     * both recycler views; it also fills the noble banner and may hide the anchor level row before
     * updateUI runs.
     */
    private void initView(View rootView) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30749")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30749", new Object[]{this, rootView});
        } else {
            nobleLayout = rootView.findViewById(R.id.layout_noble_level);
            nobleBg = rootView.findViewById(R.id.iv_noble_bg);
            nobleIcon = rootView.findViewById(R.id.iv_noble_icon);
            nobleLevelTv = rootView.findViewById(R.id.tv_noble_level);
            mainLayout = rootView.findViewById(R.id.layout_user_card_main);
            RecyclerView pictureRecycler = rootView.findViewById(R.id.rv_user_card_pic_list);
            reportTv = rootView.findViewById(R.id.tv_user_card_report);
            // Report, manage, close, attention, home, chat and send-gift clicks all land in
            // onClick, which tells them apart by view id.
            reportTv.setOnClickListener(this);
            manageTv = rootView.findViewById(R.id.tv_user_card_manage);
            manageTv.setOnClickListener(this);
            rootView.findViewById(R.id.iv_user_card_close).setOnClickListener(this);

            nameTv = rootView.findViewById(R.id.tv_personal_name);
            realPersonIcon = rootView.findViewById(R.id.iv_real_person_tip);
            onlineStatusTv = rootView.findViewById(R.id.tv_user_status);
            onlineStatusSeparator = rootView.findViewById(R.id.tv_user_status_separator);
            genderTv = rootView.findViewById(R.id.tv_user_gender);
            genderSeparator = rootView.findViewById(R.id.tv_user_gender_separator);
            ageTv = rootView.findViewById(R.id.tv_user_age);
            ageSeparator = rootView.findViewById(R.id.tv_user_age_separator);
            cityTv = rootView.findViewById(R.id.tv_user_city);
            attentionCountTv = rootView.findViewById(R.id.tv_user_attention_count);
            fansCountTv = rootView.findViewById(R.id.tv_user_fans_count);
            lfIdTv = rootView.findViewById(R.id.tv_user_lf_id);
            goodNumTv = rootView.findViewById(R.id.tv_user_lf_id_gn);
            RecyclerView tabRecycler = rootView.findViewById(R.id.rv_user_card_small_pic_list);

            // Creates pictureAdapter and tabAdapter, which updateUI calls setData on, so this has
            // to run before updateUI.
            setupRecyclerViews(pictureRecycler, tabRecycler);

            // Consumes clicks so they do not reach the views beneath the card
            View.OnClickListener operateClickListener = new View.OnClickListener() {
                private static transient IpChange $ipChange;
                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "30886")) {
                        $ipChange.ipc$dispatch("30886", new Object[]{this, v});
                    }
                }
            };
            // The same listener goes on five containers so taps on their empty areas are
            // swallowed.
            rootView.findViewById(R.id.layout_anchor_info_ll).setOnClickListener(operateClickListener);
            rootView.findViewById(R.id.layout_user_medal).setOnClickListener(operateClickListener);
            rootView.findViewById(R.id.layout_user_label).setOnClickListener(operateClickListener);
            rootView.findViewById(R.id.layout_operate_btn).setOnClickListener(operateClickListener);
            rootView.findViewById(R.id.bottom_margin_view).setOnClickListener(operateClickListener);

            anchorLevelLayout = rootView.findViewById(R.id.layout_anchor_level);
            anchorLevelTv = rootView.findViewById(R.id.tv_anchor_level);
            anchorFansLayout = rootView.findViewById(R.id.layout_anchor_fans);
            anchorFansTipTv = rootView.findViewById(R.id.tv_anchor_fans_tip);
            anchorFansTv = rootView.findViewById(R.id.tv_anchor_fans);

            userLevelLayout = rootView.findViewById(R.id.layout_user_level);
            userLevelTv = rootView.findViewById(R.id.tv_user_level);

            medalLayout = rootView.findViewById(R.id.layout_user_medal);
            medalListLayout = rootView.findViewById(R.id.layout_user_medal_list);

            labelLayout = rootView.findViewById(R.id.layout_user_label);
            labelListLayout = rootView.findViewById(R.id.layout_user_label_list);

            bottomMarginView = rootView.findViewById(R.id.bottom_margin_view);
            operateLayout = rootView.findViewById(R.id.layout_operate_btn);
            attentionLayout = rootView.findViewById(R.id.layout_user_attention);
            // The whole attention layout is the click target, not just its text or icon.
            attentionLayout.setOnClickListener(this);
            attentionIcon = rootView.findViewById(R.id.iv_user_attention_icon);
            mAttentionTv = rootView.findViewById(R.id.tv_user_attention);
            homeTv = rootView.findViewById(R.id.tv_user_home);
            homeTv.setOnClickListener(this);
            chatTv = rootView.findViewById(R.id.tv_user_chat);
            chatTv.setOnClickListener(this);
            sendGiftTv = rootView.findViewById(R.id.tv_user_send_gift);
            sendGiftTv.setOnClickListener(this);

            // A noble level of 0 means no noble banner; otherwise the banner shows only when a
            // style for that level id is found. The gradient needs at least two colours, so with
            // fewer the text keeps its layout colour.
            if (userCardInfo.nobleLevel != 0) {
                ChatNobleLevel nobleCard = ChatLevelTemplate.getInstance().findNobleCardStyleById(String.valueOf(userCardInfo.nobleLevel));
                if (nobleCard != null) {
                    Phenix.instance().load(nobleCard.bgUrl).into(nobleBg);
                    Phenix.instance().load(nobleCard.icon).into(nobleIcon);
                    if (nobleCard.colors != null && nobleCard.colors.length >= 2) {
                        nobleLevelTv.setGradientColors(nobleCard.colors[0], nobleCard.colors[1]);
                    }
                    nobleLevelTv.setText(nobleCard.name);
                    nobleLayout.setVisibility(View.VISIBLE);
                }
            }

            // When the card already has an anchor level, a fan-club name and a noble level, the
            // anchor level row is dropped here.
            if (shouldHideAnchorLevel()) {
                anchorLevelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a count at 1 and adds one for each of a non-zero anchor level, a non-null cherishName
     * and a non-zero noble level, returning true only when the count reaches 4. Example:
     * anchorLevel 5, cherishName set, nobleLevel 2 gives 4, so true; with nobleLevel 0 the count
     * is 3, so false. An empty cherishName still counts here because only null is tested.
     */
    private boolean shouldHideAnchorLevel() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30752")) {
            return (boolean)UserInfoCardFragment.$ipChange.ipc$dispatch("30752", new Object[]{this});
        } else {
            int orderCount = 1;
            if (userCardInfo.anchorLevel != 0) {
                orderCount++;
            }
            if (userCardInfo.cherishName != null) {
                orderCount++;
            }
            if (userCardInfo.nobleLevel != 0) {
                orderCount++;
            }
            if (orderCount == 4) {
                return true;
            }
            return false;
        }
    }

    /**
     * Pairs a paged horizontal picture list with a strip of small tabs: scrolling pictures moves
     * the tab selection, and tapping a tab jumps the picture list.
     */
    private void setupRecyclerViews(RecyclerView pictureRecycler, RecyclerView tabRecycler) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30755")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30755", new Object[]{this, pictureRecycler, tabRecycler});
        } else {
            pictureAdapter = new PictureAdapter();
            pictureAdapter.setPictureClickListener(new BasePictureAdapter.PictureClickListener() {
                private static transient IpChange $ipChange;
                @Override
                public void onItemClick(int position) {
                    if (AndroidInstantRuntime.support($ipChange, "30700")) {
                        $ipChange.ipc$dispatch("30700", new Object[]{this, position});
                    } else {
                        // Picture taps open the home page only when allowHomeEntry is true.
                        if (allowHomeEntry) {
                            openPersonalHome();
                        }
                    }
                }
            });
            LinearLayoutManager pictureLayoutManager = new LinearLayoutManager(getContext());
            pictureLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            pictureRecycler.setAdapter(pictureAdapter);
            pictureRecycler.setLayoutManager(pictureLayoutManager);
            PagerSnapHelper orderlySnapHelper = new PagerSnapHelper();
            // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
            // OnFlingListener, so any existing one is cleared first.
            pictureRecycler.setOnFlingListener(null);
            orderlySnapHelper.attachToRecyclerView(pictureRecycler);
            pictureRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private static transient IpChange $ipChange;
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (AndroidInstantRuntime.support($ipChange, "30715")) {
                        $ipChange.ipc$dispatch("30715", new Object[]{this, recyclerView, newState});
                    } else {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (AndroidInstantRuntime.support($ipChange, "30716")) {
                        $ipChange.ipc$dispatch("30716", new Object[]{this, recyclerView, dx, dy});
                    } else {
                        super.onScrolled(recyclerView, dx, dy);

                        // Takes the first visible picture as the current page and scrolls the tab
                        // strip so its tab is in view. tabAdapter is read when the scroll happens,
                        // so being assigned after this listener is attached is enough.
                        int position = pictureLayoutManager.findFirstVisibleItemPosition();
                        tabRecycler.smoothScrollToPosition(position);

                        // Marks only the tab at position as selected and remembers the last tab
                        // that was selected before. Example: tab 0 selected and position 2 gives
                        // oldSelectedIndex 0, so items 0 and 2 are redrawn. Nothing is redrawn
                        // when the index is unchanged or no tab was selected before, which is why
                        // updateUI preselects tab 0.
                        int oldSelectedIndex = -1;
                        List<TabItem> tabItemList = tabAdapter.getData();
                        int size = tabItemList.size();
                        for (int i = 0; i < size; i++) {
                            if (tabItemList.get(i).isSelected) {
                                oldSelectedIndex = i;
                            }
                            if (i == position) {
                                tabItemList.get(i).isSelected = true;
                            } else {
                                tabItemList.get(i).isSelected = false;
                            }
                        }
                        if (oldSelectedIndex != position && oldSelectedIndex != -1) {
                            tabAdapter.notifyItemChanged(oldSelectedIndex);
                            tabAdapter.notifyItemChanged(position);
                        }
                    }
                }
            });

            tabAdapter = new TabAdapter();
            tabAdapter.setTabClickListener(new TabAdapter.TabClickListener() {
                private static transient IpChange $ipChange;
                @Override
                public void onClick(int position) {
                    if (AndroidInstantRuntime.support($ipChange, "30894")) {
                        $ipChange.ipc$dispatch("30894", new Object[]{this, position});
                    } else {
                        // An instant jump rather than a smooth scroll; the RecyclerView reports
                        // the layout change through onScrolled with zero deltas, which updates the
                        // tab selection above.
                        pictureRecycler.scrollToPosition(position);
                    }
                }
            });
            LinearLayoutManager tabLayoutManager = new LinearLayoutManager(getContext());
            tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tabRecycler.setAdapter(tabAdapter);
            tabRecycler.setLayoutManager(tabLayoutManager);
            // Adds a 6dp left gap to every tab except the first, so n tabs get n-1 gaps; for
            // example, 4 tabs get 3 gaps.
            tabRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                private static transient IpChange $ipChange;
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (AndroidInstantRuntime.support($ipChange, "30882")) {
                        $ipChange.ipc$dispatch("30882", new Object[]{this, outRect, view, parent, state});
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                        int pos = parent.getChildAdapterPosition(view);
                        if (pos != 0) {
                            outRect.left = DensityUtil.dip2px(getContext(), 6.0f);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs after onCreateView, so initData's report-button check comes after updateUI's visibility
     * rules.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30756")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30756", new Object[]{this, view, savedInstanceState});
        } else {
            super.onViewCreated(view, savedInstanceState);
            initData();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30758")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30758", new Object[]{this});
        } else {
            mUserInfo = UserInfo.getInstance().getUserInfo();
            userId = NumberUtil.parse2Long(mUserInfo.getId());
            if (mTargetUserId != 0 && userId != 0) {
                if (String.valueOf(mTargetUserId).equals(mUserInfo.getId())) {
                    UIUtil.setGone(true, reportTv);
                } else {
                    UIUtil.setGone(false, reportTv);
                }
            }
        }
    }

    /**
     * Copies nine fields of the bean into a new NewUserCardUserInfo held in cardUserInfo, which
     * operateUtil takes in updateUI and manageUser; cardInfo must not be null.
     */
    private void bindUserInfo(LiveUserCardInfo cardInfo) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30763")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30763", new Object[]{this, cardInfo});
        } else {
            cardUserInfo = new NewUserCardUserInfo();
            cardUserInfo.u = cardInfo.userYid;
            cardUserInfo.isHost = cardInfo.isHost;
            cardUserInfo.rs = cardInfo.operatorRights;
            cardUserInfo.ib = cardInfo.isBanSpeak;
            cardUserInfo.ik = cardInfo.isKickOut;
            cardUserInfo.ika = cardInfo.isKickOutAll;
            cardUserInfo.im1 = cardInfo.isManager1;
            cardUserInfo.im2 = cardInfo.isManager2;
            cardUserInfo.n = cardInfo.nickName;
        }
    }

    /**
     * Fills every part of the card from userCardInfo in a fixed order. Sections are appended
     * without clearing, so this runs once per created view. The last block hides the action
     * controls when the card shows the current user, overriding the earlier branches.
     */
    private void updateUI() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30765")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30765", new Object[]{this});
        } else {
            // With no bean nothing is filled and mainLayout keeps its layout visibility.
            if (userCardInfo == null) {
                return;
            }

            mainLayout.setVisibility(View.VISIBLE);

            // In a PK room gifts are never allowed. Otherwise a true argument stays true, and a
            // false one becomes true only if the target is an anchor and is this room's anchor.
            // Example: isAnchor 1, userYid 100 and mRoomActorId 100 gives true; with mRoomActorId
            // 200 it gives false.
            if (fromPkRoom) {
                canSendGift = false;
            } else if (!canSendGift){
                canSendGift = userCardInfo.isAnchor == 1;
                if (canSendGift) {
                    canSendGift = mRoomActorId == userCardInfo.userYid;
                }
            }
            /** 弹窗埋点 */
            if (userId != mTargetUserId) {
                // Sent only when the card shows someone other than the viewer.
                UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalComplainEntity(2201,buildRoomParams());
                ServiceLocator.getService(IUTService.class).send(utEntity);
            }

            // A null or empty picture list leaves the adapter's initial data.
            List<PictureItem> pictureItem = UserCardDataUtil.getPictureItems(userCardInfo);
            int pictureSize = 0;
            if (pictureItem != null) {
                pictureSize = pictureItem.size();
            }
            if (pictureSize > 0) {
                pictureAdapter.setData(pictureItem);
            }

            List<TabItem> tabItems = UserCardDataUtil.getTabItems(userCardInfo);
            if (tabItems != null && tabItems.size() > 0) {
                // The first tab is preselected so the scroll listener has a previous index to
                // compare with and redraw.
                tabItems.get(0).isSelected = true;
                tabAdapter.setData(tabItems);
            }

            nameTv.setText(userCardInfo.nickName);

            // Touched only when the feature is enabled; INVISIBLE keeps the icon's space so the
            // name does not shift.
            if (DeviceUtil.isRealPersonTipEnabled()) {
                if (userCardInfo.realPerson == 1) {
                    realPersonIcon.setVisibility(View.VISIBLE);
                } else {
                    realPersonIcon.setVisibility(View.INVISIBLE);
                }
            }

            // Gender 0 and 1 map to the two labels; null or any other value keeps the fallback
            // text.
            String gender = "保密";

            if (userCardInfo.gender != null) {
                if (userCardInfo.gender == 0) {
                    gender = "男";
                } else if (userCardInfo.gender == 1) {
                    gender = "女";
                }
            }

            // With no status text the separator is hidden; the status view keeps its layout text.
            if (!TextUtils.isEmpty(userCardInfo.onlineStatus)) {
                onlineStatusTv.setText(userCardInfo.onlineStatus);
                onlineStatusSeparator.setVisibility(View.VISIBLE);
            } else {
                onlineStatusSeparator.setVisibility(View.GONE);
            }

            genderTv.setText(gender);

            // An age of 0 uses the fallback text; otherwise the number gets the suffix, for
            // example 25 becomes "25" plus the suffix.
            String age = userCardInfo.age != 0 ? userCardInfo.age + "岁" : "保密";
            ageTv.setText(age);

            String userCity = userCardInfo.userCity;
            // An empty city or the unknown placeholder hides both the city and the separator
            // before it.
            if (!TextUtils.isEmpty(userCity) && !"未知".equals(userCity)) {
                ageSeparator.setVisibility(View.VISIBLE);
                cityTv.setText(userCity);
            } else {
                ageSeparator.setVisibility(View.GONE);
                cityTv.setVisibility(View.GONE);
            }

            // The counts are joined to their labels as they are, without number formatting.
            attentionCountTv.setText(userCardInfo.attentionNum + "关注");
            fansCountTv.setText(userCardInfo.fansNum + "粉丝");
            String goodNum = userCardInfo.goodNum;

            // A special number, when present, replaces the plain ID line; only one of the two is
            // visible.
            if (!TextUtils.isEmpty(goodNum)) {
                goodNumTv.setText("靓号：" + goodNum);
                goodNumTv.setVisibility(View.VISIBLE);
                lfIdTv.setVisibility(View.GONE);
            } else {
                lfIdTv.setText("来疯ID：" + userCardInfo.userYid);
                goodNumTv.setVisibility(View.GONE);
                lfIdTv.setVisibility(View.VISIBLE);
            }

            // Only sets the level text for anchors; if initView already hid the row through
            // shouldHideAnchorLevel it stays hidden.
            if (userCardInfo.isAnchor == 1) {
                long anchorLevel = userCardInfo.anchorLevel;
                anchorLevelTv.setText(String.valueOf(anchorLevel));
            } else {
                anchorLevelLayout.setVisibility(View.GONE);
            }
            // Fan-club tip and count show only with a non-empty cherishName; otherwise the whole
            // row is hidden.
            if (!TextUtils.isEmpty(userCardInfo.cherishName)) {
                anchorFansTipTv.setText(userCardInfo.cherishName);
                anchorFansTv.setText(userCardInfo.cherishFansNumContent);
            } else {
                anchorFansLayout.setVisibility(View.GONE);
            }

            userLevelTv.setText(String.valueOf(userCardInfo.userLevel));

            /** 管理员 */
            this.isAdmin = operateUtil.bindUserCard(cardUserInfo, mRoomActorId);
            // Three cases for the manage button. If the target is not the viewer, is the room
            // anchor and operatorRole holds ROLE_ANCHOR_MANAGER, it shows only for admins. If the
            // target is not the viewer, not the anchor and not a visitor, it shows for admins or
            // when either nbanspeak or nkickout is set. Every other case hides it, keeping its
            // space.
            if (userCardInfo.userYid != userId && userCardInfo.userYid == mRoomActorId && UserCardPrivilegeUtil.hasRole(userCardInfo.operatorRole, UserCardPrivilegeUtil.ROLE_ANCHOR_MANAGER)) {
                manageTv.setVisibility(isAdmin ? View.VISIBLE : View.INVISIBLE);
            } else if (userCardInfo.userYid != userId && userCardInfo.userYid != mRoomActorId && userCardInfo.isVisitor != 1) {
                manageTv.setVisibility(isAdmin ? View.VISIBLE : View.INVISIBLE);
                if (userCardInfo.nbanspeak || userCardInfo.nkickout) {
                    manageTv.setVisibility(View.VISIBLE);
                }
            } else {
                manageTv.setVisibility(View.INVISIBLE);
            }

            /** 标签(印象) */
            if (userCardInfo.isAnchor == 1 && SdkChannel.isGarbeto(getContext())) {
                labelLayout.setVisibility(View.VISIBLE);
                if (userCardInfo.popularTags == null || userCardInfo.popularTags.size() == 0) {
                    userCardInfo.popularTags = new ArrayList<>();
                }
                /** 标签添加按钮曝光埋点 */
                UTEntity utEntityAddtag = UTPageUserCard.getInstance().getHalfPersonalAddtagEntity(2201,buildRoomParams());
                ServiceLocator.getService(IUTService.class).send(utEntityAddtag);
                /** 标签列表 */
                for (int i = 0; i < userCardInfo.popularTags.size(); i++) {
                    // Items are inflated without a parent, so labelListLayout supplies their
                    // layout parameters when they are added.
                    View labelItem = mInflater.inflate(R.layout.lf_user_card_user_label_item, null);
                    TextView labelName = labelItem.findViewById(R.id.tv_label);
                    labelName.setText(userCardInfo.popularTags.get(i));
                    labelListLayout.addView(labelItem);
                }
                // The add item reuses the label layout and leaves its text at the layout default.
                View addLabel = mInflater.inflate(R.layout.lf_user_card_user_label_item, null);
                addLabel.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;
                    @Override
                    public void onClick(View v) {
                        if (AndroidInstantRuntime.support($ipChange, "30822")) {
                            $ipChange.ipc$dispatch("30822", new Object[]{this, v});
                        } else {
                            // needLogin returning true means the login prompt took over, so
                            // nothing more happens; otherwise the impression page is opened
                            // through an in-app protocol event carrying the anchor id as "aid".
                            if (loginService.needLogin(getActivity(), "登录后即可加标签")) {
                            } else {
                                Map<String, String> params = new HashMap<>();
                                params.put("aid", userCardInfo.userYid + "");
                                AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://anchor_impression", params);
                                EventBus.getDefault().post(event);
                                /** 添加点击埋点 */
                                UTEntity utEntityAddtag = UTPageUserCard.getInstance().getHalfPersonalAddtagEntity(2101, buildRoomParams());
                                ServiceLocator.getService(IUTService.class).send(utEntityAddtag);
                            }
                        }
                    }
                });
                labelListLayout.addView(addLabel);
            } else {
                labelLayout.setVisibility(View.GONE);
            }

            /** 成就/团戳 */
            if (userCardInfo.medalIdList != null && !userCardInfo.medalIdList.isEmpty()) {
                boolean hasMedal = false;
                for (int i = 0; i < userCardInfo.medalIdList.size(); i++) {
                    View medalView = createMedalView(userCardInfo.medalIdList.get(i));
                    if (medalView != null) {
                        medalListLayout.addView(medalView);
                        hasMedal = true;
                    }
                }
                medalLayout.setVisibility(hasMedal ? View.VISIBLE : View.GONE);
            } else {
                medalLayout.setVisibility(View.GONE);
            }

            // Action buttons appear for anyone except the viewer and visitors; this test uses
            // mTargetUserId, while the manage rules above use userCardInfo.userYid.
            if (mTargetUserId != userId && userCardInfo.isVisitor != 1) {
                operateLayout.setVisibility(View.VISIBLE);
                bottomMarginView.setVisibility(View.GONE);
                // Any non-zero isAttentioned counts as followed here.
                updateAttentionButton(userCardInfo.isAttentioned != 0, canSendGift);

                if (!canSendGift) {
                    sendGiftTv.setVisibility(View.GONE);
                } else {
                    sendGiftTv.setVisibility(View.VISIBLE);
                    /** 送礼物埋点 */
                    UTEntity utGiftEntity = UTPageUserCard.getInstance().getHalfPersonalGiftEntity(2201,buildRoomParams());
                    ServiceLocator.getService(IUTService.class).send(utGiftEntity);
                }
                // The home button follows allowHomeEntry, the inverted "is_anchor_open" argument.
                homeTv.setVisibility(allowHomeEntry ? View.VISIBLE : View.GONE);
            } else {
                operateLayout.setVisibility(View.GONE);
                bottomMarginView.setVisibility(View.VISIBLE);
            }

            // Compares the account service's id with the target id as strings; on a match it hides
            // the actions, manage and report whatever the branches above chose, which is why this
            // block comes last.
            String uid = Dsl.getService(IUser.class).getId();
            if (TextUtils.equals(String.valueOf(mTargetUserId), uid)) {
                operateLayout.setVisibility(View.GONE);
                bottomMarginView.setVisibility(View.VISIBLE);
                manageTv.setVisibility(View.GONE);
                reportTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one medal view from MedalsConfig's type, image URL and size, or returns null when
     * there is no URL or, for types 7 to 9, no stage text. Icons are scaled to a 16dp height,
     * keeping the configured aspect ratio in integer pixels. Example: size 48x24 with 16dp equal
     * to 48px gives width 48*48/24 = 96px. getAllMedalSize must return at least two entries.
     */
    private View createMedalView(int medalId) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30772")) {
            return (View)UserInfoCardFragment.$ipChange.ipc$dispatch("30772", new Object[]{this, medalId});
        } else {
            MedalsConfig medalsConfig = MedalsConfig.getInstance();
            int type = medalsConfig.getAllMedalType(medalId);
            String url = MedalsConfig.getInstance().getAllMedalUrl(medalId);
            int[] sizes = MedalsConfig.getInstance().getAllMedalSize(medalId);
            int width = sizes[0];
            int height = sizes[1];
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            View medalView;
            // Type 11 uses the tagged layout whose text is the group name, and its size is set on
            // the whole item with FrameLayout parameters rather than on the icon.
            if (type == 11) {
                medalView = mInflater.inflate(R.layout.lf_user_card_medal_real_love_item, null);
                // This tag is how loadUserMedalInfo's callback finds the view later.
                medalView.setTag("real_love");
                ImageView iv = medalView.findViewById(R.id.user_card_medal_real_love_icon);
                if (width > 0 && height > 0) {
                    int defaultHeight = DensityUtil.dip2px(getContext(), 16.0f);
                    int defaultWidth = width * defaultHeight / height;
                    medalView.setLayoutParams(new FrameLayout.LayoutParams(defaultWidth, defaultHeight));
                }
                TextView tv = medalView.findViewById(R.id.user_card_medal_real_love_text);
                Phenix.instance().load(url).into(iv);
                // Without a group name yet the item gets placeholder text and stays hidden; the
                // medal request callback reveals it when the name arrives.
                if (TextUtils.isEmpty(groupName)) {
                    tv.setText("珍爱团");
                    medalView.setVisibility(View.GONE);
                } else {
                    tv.setText(groupName);
                }
            } else if (type == 7 || type == 8 || type == 9) {
                medalView = mInflater.inflate(R.layout.lf_user_card_medal_grass_item, null);
                ImageView iv = medalView.findViewById(R.id.user_card_medal_grass_icon);
                TextView tv = medalView.findViewById(R.id.user_card_medal_grass_text);
                if (width > 0 && height > 0) {
                    int defaultHeight = DensityUtil.dip2px(getContext(), 16.0f);
                    int defaultWidth = width * defaultHeight / height;
                    iv.setLayoutParams(new LinearLayout.LayoutParams(defaultWidth, defaultHeight));
                }
                Phenix.instance().load(url).into(iv);
                ActiveStageDictionaryV2 activeStageConfig = ActiveStageDictionaryV2.getInstance();
                // The stage index is the type minus 6, so types 7, 8 and 9 read entries 1, 2 and
                // 3. A missing entry drops the medal even though its image load has already
                // started.
                String activeStage = activeStageConfig.getActiveStage(type - 6);
                if (TextUtils.isEmpty(activeStage)) {
                    return null;
                } else {
                    tv.setText(activeStage);
                }
            } else {
                // Any other type is a plain icon with no text.
                medalView = mInflater.inflate(R.layout.lf_user_card_medal_item, null);
                ImageView iv = medalView.findViewById(R.id.iv_medal_item);
                if (width > 0 && height > 0) {
                    int defaultHeight = DensityUtil.dip2px(getContext(), 16.0f);
                    int defaultWidth = width * defaultHeight / height;
                    iv.setLayoutParams(new LinearLayout.LayoutParams(defaultWidth, defaultHeight));
                }
                Phenix.instance().load(url).into(iv);
            }
            return medalView;
        }
    }

    /**
     * Sets the attention text, colour and icon. The unfollowed colour depends on canSendGift:
     * yellow when gifts are off, dark when they are on. Each call also sends a tracking event, so
     * every follow change or attention event sends one more.
     */
    private void updateAttentionButton(boolean attentioned, boolean canSendGift) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30776")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30776", new Object[]{this, attentioned, canSendGift});
        } else {
            if (attentioned) {
                mAttentionTv.setText("已关注");
                mAttentionTv.setTextColor(mActivity.getResources().getColor(R.color.lf_color_333333));
                attentionIcon.setImageResource(R.drawable.lf_user_card_attention_ok_black);
                /** 弹出已关注埋点(无操作项) */
                UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalCancelfollowEntity(2201,buildRoomParams());
                ServiceLocator.getService(IUTService.class).send(utEntity);
            } else {
                mAttentionTv.setText("关注");
                if (!canSendGift) {
                    mAttentionTv.setTextColor(mActivity.getResources().getColor(R.color.lf_color_FF9F00));
                    attentionIcon.setImageResource(R.drawable.lf_user_card_add_icon_yellow);
                } else {
                    mAttentionTv.setTextColor(mActivity.getResources().getColor(R.color.lf_color_333333));
                    attentionIcon.setImageResource(R.drawable.lf_user_card_add_icon_black);
                }
                /** 弹出未关注埋点(无操作项) */
                UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalAddfollowEntity(2201,buildRoomParams());
                ServiceLocator.getService(IUTService.class).send(utEntity);
            }
        }
    }

    /**
     * Builds a new map for each tracking event; mRoomId fills both room and live id and scm is
     * empty. Example: mRoomId 123 and bizType 3 give roomid "123", liveid "123", biztype "3".
     */
    private HashMap<String,String> buildRoomParams() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30780")) {
            return (HashMap)UserInfoCardFragment.$ipChange.ipc$dispatch("30780", new Object[]{this});
        } else {
            HashMap<String,String> ut = new RoomParamsBuilder()
                    .setRoomid(mRoomId + "")
                    .setLiveid(mRoomId + "")
                    .setScreenid(mScreenId + "")
                    .setBizType(bizType + "")
                    .setPlayType(playType + "")
                    .setScm("")
                    .build();
            return ut;
        }
    }

    /**
     * Routes clicks by view id. Report and send gift require login before they send their click
     * event. Close finishes the activity only when it exists and is not already finishing. Send
     * gift posts OpenGiftBoardEvent and closes the card's activity so the subscriber can show the
     * gift board.
     */
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30783")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30783", new Object[]{this, v});
        } else {
            int id = v.getId();
            if (id == R.id.tv_user_card_manage) {
                manageUser();
            } else if (id == R.id.tv_user_card_report) {
                if (loginService.needLogin(getActivity(), "登录后即可举报")) {
                    return;
                }
                /** 举报按钮点击埋点 */
                UTEntity utEntityAddtag = UTPageUserCard.getInstance().getHalfPersonalComplainEntity(2101,buildRoomParams());
                ServiceLocator.getService(IUTService.class).send(utEntityAddtag);
                // report checks login again itself, so it is safe to reach from other paths.
                report();
            } else if (id == R.id.iv_user_card_close) {
                if (getActivity() == null || getActivity().isFinishing()) {
                } else {
                    getActivity().finish();
                }
            } else if (id == R.id.layout_user_attention) {
                onAttentionClick();
            } else if (id == R.id.tv_user_home) {
                openPersonalHome();
            } else if (id == R.id.tv_user_chat) {
                startPrivateChat();
            } else if (id == R.id.tv_user_send_gift) {
                if (loginService.needLogin(getActivity(), "登录后即可送礼物")) {
                    return;
                }
                /** 送礼物埋点 */
                UTEntity utEntityAddtag = UTPageUserCard.getInstance().getHalfPersonalGiftEntity(2101,buildRoomParams());
                ServiceLocator.getService(IUTService.class).send(utEntityAddtag);
                EventBus.getDefault().post(new OpenGiftBoardEvent());
                getActivity().finish();
            }
        }
    }

    /**
     * After a login check, copies the admin flag into the bean (it only ever sets it to true) and
     * rebinds operateUtil with the full bean and needHost before showing its dialog, so the dialog
     * sees the current state.
     */
    private void manageUser() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30786")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30786", new Object[]{this});
        } else {
            if (loginService.needLogin(getActivity(), "")) {
            } else {
                if (userCardInfo != null) {
                    if (operateUtil != null) {
                        if (isAdmin) {
                            userCardInfo.isAllAdmin = isAdmin;
                        }
                        operateUtil.bindUserCardWithInfo(cardUserInfo, mRoomActorId, needHost, userCardInfo);
                        operateUtil.showOperationDialog();
                    }
                }
            }
        }
    }

    /**
     * Requires login, fills reportContent with the nickname when it is empty, then posts a
     * ReportEvent for the target. A screenshot is requested only when the target is the room's
     * anchor.
     */
    private void report() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30788")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30788", new Object[]{this});
        } else {
            if (loginService.needLogin(getActivity(), "登录后即可举报")) {
                LogUtil.d("UserInfoCard", "report need login");
                return;
            }
            // reportContent was already handed to operateUtil in onCreate; this later assignment
            // only changes the field.
            if (TextUtils.isEmpty(reportContent) && userCardInfo != null) {
                reportContent = userCardInfo.nickName;
            }
            ViewerLiveEvents.ReportEvent event = new ViewerLiveEvents.ReportEvent();

            event.userID = mTargetUserId;
            event.userNick = userCardInfo.nickName;
            if (mRoomActorId == mTargetUserId) {
                event.needScreenShot = true;
                EventBus.getDefault().post(event);
            } else {
                event.needScreenShot = false;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Opens the target's home page only for a positive userYid, otherwise shows a toast. When not
     * in anchor mode and the target is the room's anchor, it first records the anchor-entry click,
     * then sends the tracking event and jumps by protocol.
     */
    private void openPersonalHome() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30791")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30791", new Object[]{this});
        } else {
            if (userCardInfo == null) {
                return;
            }
            if (userCardInfo.userYid > 0) {
                if (!AppContext.isAnchorMode && userCardInfo.userYid == mRoomActorId) {
                    /** 主播主页入口点击事件 */
                    ServiceLocator.getService(INewUserCardFragment.class).room_user_card_enter_page(mActivity);
                }

                /** 个人主页入口点击埋点 */
                UTEntity utEntityAddtag = UTPageUserCard.getInstance().getHalfPersonalPersonalindexEntity(2101,buildRoomParams());
                ServiceLocator.getService(IUTService.class).send(utEntityAddtag);

                ServiceLocator.getService(INewUserCardFragment.class).jumpActivityByProtocol(mActivity, NumberUtil.valueOf(userCardInfo.userYid));
            } else {
                ToastUtil.showToast(mActivity, "不合法的用户");
            }
        }
    }

    /**
     * 关注按钮点击
     */
    private void onAttentionClick() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30793")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30793", new Object[]{this});
        } else {
            if (loginService.needLogin(getActivity(), "登录后即可关注")) {
                LogUtil.d("UserInfoCard", "attention need login");
                return;
            }

            if (!NetWorkUtil.isNetworkConnected(mActivity)) {
                ToastUtil.showToast(mActivity, "网络连接失败，请稍后重试");
                return;
            }

            if (userCardInfo.isAttentioned == 1) {
                AttentionBottomPopupDialog attentionPopup = new AttentionBottomPopupDialog(mActivity
                        , new View.OnClickListener() {
                    private static transient IpChange $ipChange;
                    @Override
                    public void onClick(View v) {
                        if (AndroidInstantRuntime.support($ipChange, "30832")) {
                            $ipChange.ipc$dispatch("30832", new Object[]{this, v});
                        } else {
                            // The progress dialog opens before the request and is closed in both
                            // cancelAttention callbacks.
                            WaitingProgressDialog.show(mActivity, "取消关注中...", true, true);
                            /** 已关注情况下点击弹出层中"不再关注" */
                            UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalCancelfollowEntity(2101,buildRoomParams());
                            ServiceLocator.getService(IUTService.class).send(utEntity);
                            cancelAttention();
                        }
                    }
                }
                        , new View.OnClickListener() {
                    // The popup's other button only does the hook dispatch and has no other
                    // effect.
                    private static transient IpChange $ipChange;
                    @Override
                    public void onClick(View v) {
                        if (AndroidInstantRuntime.support($ipChange, "30670")) {
                            $ipChange.ipc$dispatch("30670", new Object[]{this, v});
                        }
                    }
                });
                attentionPopup.setTitle("确定取消关注");
                attentionPopup.setAction("不再关注");
                attentionPopup.show();

            } else {
                ServiceLocator.getService(INewUserCardFragment.class).room_user_card_page_att_click(mActivity);
                /** 未关注状态下点击加号按钮的埋点 */
                UTEntity utEntity = UTPageUserCard.getInstance().getHalfPersonalAddfollowEntity(2101,buildRoomParams());
                ServiceLocator.getService(IUTService.class).send(utEntity);
                WaitingProgressDialog.show(mActivity, "关注中...", true, true);
                attention();
            }
        }
    }

    /**
     * 关注
     */
    private void attention() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30795")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30795", new Object[]{this});
        } else {
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("id", mTargetUserId);
            builder.add("rid", mRoomId);
            FollowManager.getInstance().follow(mActivity, builder.build(), new FollowCallback<String>() {
                private static transient IpChange $ipChange;
                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    if (AndroidInstantRuntime.support($ipChange, "30879")) {
                        $ipChange.ipc$dispatch("30879", new Object[]{this, response});
                    } else {
                        WaitingProgressDialog.close();
                        if (response.isSuccess()) {
                            // The extra tracker fires only when the "isRoomIN" argument is true
                            // and the target is the room's anchor.
                            if (getArguments().getBoolean("isRoomIN", false) && mTargetUserId == mRoomActorId) {
                                LogUtil.i("adhoc_sdk", "直播间总关注数 ---> alllive_follow --");
                                ServiceLocator.getService(INewUserCardFragment.class).adhocTracker_alllive_follow(mActivity);
                            }
                            ToastUtil.showToast(mActivity, "关注成功");
                            updateAttentionButton(true, canSendGift);
                            userCardInfo.isAttentioned = 1;
                            // 发送广播给直播间
                            BroadCastManager.sendAttention(mActivity, mTargetUserId);
                            // 发送Event给直播间
                            EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(mTargetUserId));

                            // 更新融云IM的关系信息并刷新私聊列表
                            ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_ATTENTION(NumberUtil.valueOf(mTargetUserId));
                            ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_refreshPrivateChatList(NumberUtil.valueOf(mTargetUserId));
                        } else {
                            // On failure the server's message is shown and the button and flag are
                            // left as they were.
                            ToastUtil.showToast(mActivity, response.responseMessage);
                        }
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    if (AndroidInstantRuntime.support($ipChange, "30880")) {
                        $ipChange.ipc$dispatch("30880", new Object[]{this, response});
                    } else {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(mActivity, "关注失败");
                    }
                }
            });
        }
    }

    /**
     * 取消关注
     */
    private void cancelAttention() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30796")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30796", new Object[]{this});
        } else {
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("id", mTargetUserId);
            FollowManager.getInstance().unfollow(mActivity, builder.build(), new FollowCallback<String>() {
                private static transient IpChange $ipChange;
                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    if (AndroidInstantRuntime.support($ipChange, "30849")) {
                        $ipChange.ipc$dispatch("30849", new Object[]{this, response});
                    } else {
                        WaitingProgressDialog.close();
                        if (response.isSuccess()) {
                            ToastUtil.showToast(mActivity, "取消关注成功");
                            updateAttentionButton(false, canSendGift);
                            userCardInfo.isAttentioned = 0;
                            BroadCastManager.sendUnAttention(mActivity, mTargetUserId);
                            // 发送Event给直播间，取消关注
                            EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(mTargetUserId));

                            // 更新融云IM的关系信息并刷新私聊列表
                            ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_STRANGE(NumberUtil.valueOf(mTargetUserId));
                            ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_refreshPrivateChatList(NumberUtil.valueOf(mTargetUserId));

                        } else {
                            ToastUtil.showToast(mActivity, response.responseMessage);
                        }
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    if (AndroidInstantRuntime.support($ipChange, "30852")) {
                        $ipChange.ipc$dispatch("30852", new Object[]{this, response});
                    } else {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(mActivity, "取消关注失败");
                    }
                }
            });
        }
    }

    /**
     * Needs a bean, a context and a logged-in user. It records the click, opens the conversation
     * with the target's id, name, avatar, follow flag and level, and then closes the card's
     * activity; a non-positive userYid only shows a toast.
     */
    private void startPrivateChat() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30797")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30797", new Object[]{this});
        } else {
            if (userCardInfo == null || getContext() == null) {
                return;
            }
            if (loginService.needLogin(getActivity(), "登录后即可私聊")) {
                LogUtil.d("UserInfoCard", "privateChat need login");
                return;
            }
            /** 私信埋点 */
            UTEntity utEntityChat = UTPageUserCard.getInstance().getHalfPersonalPrivatechatEntity(2101,buildRoomParams());
            ServiceLocator.getService(IUTService.class).send(utEntityChat);

            ServiceLocator.getService(INewUserCardFragment.class).room_card_click_private_chat(mActivity);

            if (userCardInfo.userYid > 0) {
                ServiceLocator.getService(INewUserCardFragment.class).launchConversationActivity(mActivity
                        ,userCardInfo.userYid
                        ,userCardInfo.nickName
                        ,userCardInfo.faceURL
                        ,userCardInfo.isAttentioned
                        ,userCardInfo.userLevel);
                if (mActivity != null) {
                    mActivity.finish();
                }

            } else {
                ToastUtil.showToast(mActivity, "不合法的用户");
            }
        }
    }

    /**
     * The event's user id is not read; any UnAttentionUserEvent sets this card to not followed.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30799")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30799", new Object[]{this, event});
        } else {
            updateAttentionButton(false, canSendGift);
            userCardInfo.isAttentioned = 0;
        }
    }

    /**
     * Likewise, any AttentionUserEvent marks this card as followed without checking which user it
     * names.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30802")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30802", new Object[]{this, event});
        } else {
            updateAttentionButton(true, canSendGift);
            userCardInfo.isAttentioned = 1;
        }
    }

    /**
     * Entering a room, an invalid token, or a call that is no longer ringing each closes the
     * hosting activity.
     */
    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent event) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30804")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30804", new Object[]{this, event});
        } else {
            getActivity().finish();
        }
    }

    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30805")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30805", new Object[]{this, event});
        } else {
            getActivity().finish();
        }
    }

    public void onEventMainThread(AppEvents.FaceTimeCallEvent event) {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30808")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30808", new Object[]{this, event});
        } else {
            if (!event.isRing()) {
                getActivity().finish();
            }
        }
    }

    /**
     * Releases operateUtil, drops the login service and unregisters from EventBus, pairing with
     * the registration in onCreate so no event handler runs after destruction.
     */
    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support(UserInfoCardFragment.$ipChange, "30810")) {
            UserInfoCardFragment.$ipChange.ipc$dispatch("30810", new Object[]{this});
        } else {
            super.onDestroy();
            if (operateUtil != null) {
                operateUtil.release();
            }
            if (loginService != null) {
                loginService = null;
            }
            EventBus.getDefault().unregister(this);
        }
    }
}
