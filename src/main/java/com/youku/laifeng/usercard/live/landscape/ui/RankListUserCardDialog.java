/*
 * Shows a profile card for one target user in a room and lets the viewer follow or unfollow, block
 * or unblock, report, or open that user's page. showDialog packs the room id, target id and replay
 * flag into the arguments, onAttach reads them along with the logged-in user's id, and
 * onViewCreated starts loadCardInfo. In live mode the profile is requested over the socket
 * connection and the reply comes back later as an EventBus event matched by sid; in replay mode it
 * is fetched over HTTP. cardUserInfo is filled by either path, drawn by updateUI and read by the
 * action handlers, while isLahei and cardUserInfo.iad hold the block and follow state that request
 * callbacks and posted events keep updating. The dialog registers with the default EventBus in
 * onCreate and unregisters in onDestroy, where it also cancels any pending socket send.
 */
package com.youku.laifeng.usercard.live.landscape.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;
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
import com.youku.laifeng.lib.diff.service.usercard.IRankListUserCardDialog;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.landscape.bean.CardUserInfo;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横屏个人卡片
 */
public class RankListUserCardDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Hook checked at the top of every method: when AndroidInstantRuntime.support reports a
     * replacement for that method's key, the call goes to ipc$dispatch with the receiver and
     * arguments packed in an Object array, and the body below is skipped. Each anonymous listener
     * holds its own copy.
     */
    private static transient IpChange $ipChange;
    private final static String TAG = RankListUserCardDialog.class.getSimpleName();
    /**
     * Parsed in onAttach from the string argument. It is sent as the user id in every request and
     * compared with mUserId to tell whether the card shows the viewer's own profile.
     */
    private long mTargetUserId;
    /**
     * Id of the logged-in viewer, taken from the UserInfo singleton in onAttach.
     */
    private long mUserId;
    /**
     * Sent as "rid" when following, and parsed to a long for the socket request in loadCardInfo.
     */
    private String mRoomId;
    /**
     * Key of the latest socket request. It starts empty so that onDestroy skips cancelSend when
     * nothing was sent, which is always the case in replay mode.
     */
    private String sid = "";
    private MultiStateView mMultiStateView;
    private TextView nameView;
    private TextView descView;
    private ImageView avatarView;
    private ImageView sexView;
    private Button privateChatButton;
    private LinearLayout closeLayout;
    private TextView uidView;
    private TextView attNumView;
    private TextView fansNumView;
    private ImageView reportView;
    private ImageView blackView;
    private TextView guardDuringView;
    private LinearLayout bottomLayout;
    private Button goSelfPageButton;
    private TextView addressView;
    private LinearLayout mMoreLayout;

    /**
     * Set from cardUserInfo.bk in updateUI and flipped only after a block or unblock request
     * succeeds. It picks between the confirm dialog and a direct toggle, and it stops follow
     * clicks while set.
     */
    private boolean isLahei = false; // 是否已拉黑
    private Activity mActivity;
    private LinearLayout attentionLayout;
    private ImageView attentionImageView;
    private TextView attentionTextView;
    /**
     * Null until a load succeeds. report, goSelfPage and onAttentionClick read its fields
     * directly, so those actions assume a card has already been drawn.
     */
    private CardUserInfo cardUserInfo;
    /**
     * Written only in the follow and unfollow success callbacks and passed straight to
     * updateAttentionState; between requests, the follow choice is read from cardUserInfo.iad.
     */
    private boolean mIsAttention = false;
    /**
     * Chooses the load path in loadCardInfo: true uses HTTP, false uses the socket request.
     */
    private boolean isRePlay;
    /**
     * Looked up in onCreate and cleared in onDestroy. report, block and follow clicks stop early
     * whenever needLogin returns true.
     */
    private ILogin loginService;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; all inputs
     * travel in the arguments Bundle set by showDialog.
     */
    public RankListUserCardDialog() {
    }

    /**
     * A null roomId shows nothing. targetUserId is stored as a string and only parsed in onAttach.
     * The dialog is added under a fixed tag.
     */
    public static void showDialog(FragmentManager pm, String roomId, String targetUserId, boolean isRePlay) {
        if (AndroidInstantRuntime.support($ipChange, "31075")) {
            $ipChange.ipc$dispatch("31075", new Object[]{pm, roomId, targetUserId, isRePlay});
            return;
        }
        if (roomId == null) {
            return;
        }
        RankListUserCardDialog userCardDialog = new RankListUserCardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putBoolean("isRePlay", isRePlay);
        bundle.putString("targetUserId",targetUserId);
        userCardDialog.setArguments(bundle);
        userCardDialog.show(pm, "RankListUserCardDialog");
    }

    /**
     * Reads the arguments Bundle, so it depends on the dialog having been created through
     * showDialog; mActivity is set here before initView uses it.
     */
    @Override
    public void onAttach(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "31081")) {
            $ipChange.ipc$dispatch("31081", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        mActivity = activity;
        mTargetUserId = NumberUtil.parse2Long(getArguments().getString("targetUserId"));
        mRoomId = getArguments().getString("roomId");
        isRePlay = getArguments().getBoolean("isRePlay");
        mUserId = NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId());
    }

    /**
     * STYLE_NO_TITLE drops the dialog title bar, and theme 0 keeps the default theme. The
     * isRegistered check stops a second register call, which EventBus refuses for an already
     * registered subscriber.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "31084")) {
            $ipChange.ipc$dispatch("31084", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        loginService = ServiceLocator.getService(ILogin.class);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Inflates without attaching to the container (the dialog hosts the view), then binds the
     * widgets before onViewCreated starts loading.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "31088")) {
            return (View) $ipChange.ipc$dispatch("31088", new Object[]{this, inflater, container, savedInstanceState});
        }
        View view = inflater.inflate(R.layout.lf_user_card_fragment_ranklist_, container, false);
        initView(view);
        return view;
    }

    /**
     * Only the refresh, report, block, go-to-page and follow views get this fragment as their
     * click listener, and all of them are routed through onClick. privateChatButton and
     * closeLayout only have their visibility set later in updateUI.
     */
    private void initView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "31091")) {
            $ipChange.ipc$dispatch("31091", new Object[]{this, view});
            return;
        }
        mMultiStateView = view.findViewById(R.id.lf_user_card_id_multiStateView);
        nameView = view.findViewById(R.id.lf_user_card_id_tv_name);
        addressView = view.findViewById(R.id.lf_user_card_id_tv_old_address);
        descView = view.findViewById(R.id.lf_user_card_id_tv_desc);
        attentionLayout = view.findViewById(R.id.lf_user_card_bottom_attention_layout);
        attentionImageView = view.findViewById(R.id.lf_user_card_bottom_attention_imageview);
        attentionTextView = view.findViewById(R.id.lf_user_card_bottom_attention_textview);
        guardDuringView = view.findViewById(R.id.lf_user_card_id_guard_during);
        avatarView = view.findViewById(R.id.lf_user_card_iv_user_avatar);
        sexView = view.findViewById(R.id.lf_user_card_iv_user_sex);
        bottomLayout = view.findViewById(R.id.lf_user_card_id_bottom_layout);
        mMoreLayout = view.findViewById(R.id.lf_user_card_id_id_iv_more_layout);
        goSelfPageButton = view.findViewById(R.id.lf_user_card_id_btn_go_self_page);
        uidView = view.findViewById(R.id.lf_user_card_id_tv_uid);
        attNumView = view.findViewById(R.id.lf_user_card_tv_attnum);
        fansNumView = view.findViewById(R.id.lf_user_card_tv_fansnum);
        reportView = view.findViewById(R.id.lf_user_card_tv_jubao);
        blackView = view.findViewById(R.id.lf_user_card_tv_lahei);
        closeLayout = view.findViewById(R.id.lf_user_card_id_iv_close_layout);
        privateChatButton = view.findViewById(R.id.lf_user_card_id_btn_privatechat);
        Button refreshButton = view.findViewById(R.id.lf_user_card_id_btn_refresh);



        // mActivity was set in onAttach, which runs before onCreateView, so it is available here
        // for the SDK-specific button text.
        if (AppContext.isSdk) {
            goSelfPageButton.setText(mActivity.getString(R.string.lf_go_self_page_sdk));
        }
        refreshButton.setOnClickListener(this);
        reportView.setOnClickListener(this);
        blackView.setOnClickListener(this);
        goSelfPageButton.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
    }

    /**
     * Loading starts only once the views exist, because both load paths and their callbacks write
     * into the bound widgets.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "31095")) {
            $ipChange.ipc$dispatch("31095", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        loadCardInfo();
    }

    /**
     * With no network it shows the error state and sends nothing. Live mode takes a fresh sid,
     * serializes a SendObj with FastJson and re-parses the result into an org.json object, since
     * that is the type sendUp accepts; the reply arrives as a GetUserInfoEvent. Replay mode issues
     * an HTTP GET instead. Only the JSONException from that re-parse is caught, and it is just
     * printed.
     */
    private void loadCardInfo() {
        if (AndroidInstantRuntime.support($ipChange, "31098")) {
            $ipChange.ipc$dispatch("31098", new Object[]{this});
            return;
        }
        try {
            if (!NetWorkUtil.isNetworkConnected(mActivity)) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                return;
            }
            // The loading state stays until a response handler switches to content or error.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            if (!isRePlay) {
                // Each call replaces sid, so a reply belonging to an earlier request, such as one
                // made before a refresh, no longer matches in handleCardInfoResponse and is
                // dropped.
                sid = SocketIOClient.getInstance().getSid("LivehouseCardInfo");
                String str=FastJsonTools.serialize(new SendObj(sid,Long.parseLong(mRoomId),mTargetUserId));
                JSONObject obj = new JSONObject(str);
                SocketIOClient.getInstance().sendUp(sid,"LivehouseCardInfo",obj);
            } else {
                // The URL template is filled with the numeric target id, and the response is
                // parsed into CardUserInfo by the client.
                LFHttpClient.getInstance().get(getActivity(), String.format(UrlConfig.getInstance().userCardInfoUrl, mTargetUserId), null, new LFHttpClient.RequestListener<CardUserInfo>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<CardUserInfo> okResponse) {
                        if (AndroidInstantRuntime.support($ipChange, "31277")) {
                            $ipChange.ipc$dispatch("31277", new Object[]{this, okResponse});
                            return;
                        }
                        // On success the response becomes the shared card and is drawn. A failure
                        // only toasts the server message, or a fixed text when that message is
                        // empty, and leaves the dialog open.
                        if (okResponse.isSuccess()) {
                            cardUserInfo = okResponse.response;
                            updateUI();
                        } else {
                            if (TextUtils.isEmpty(okResponse.responseMessage)) {
                                ToastUtil.showToast(getContext(), "请求用户数据失败");
                            } else {
                                ToastUtil.showToast(getContext(), okResponse.responseMessage);
                            }
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<CardUserInfo> okResponse) {
                        if (AndroidInstantRuntime.support($ipChange, "31280")) {
                            $ipChange.ipc$dispatch("31280", new Object[]{this, okResponse});
                            return;
                        }
                        // Unlike a failed completion, an exception also closes the dialog after
                        // the toast.
                        if (TextUtils.isEmpty(okResponse.responseMessage)) {
                            ToastUtil.showToast(getContext(), "请求用户数据失败");
                        } else {
                            ToastUtil.showToast(getContext(), okResponse.responseMessage);
                        }
                        dismiss();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers this on the main thread for every GetUserInfoEvent posted while the dialog
     * is registered. The timeout flag and the raw reply text are passed on unchanged.
     */
    public void onEventMainThread(ImUpDownEvents.GetUserInfoEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "31116")) {
            $ipChange.ipc$dispatch("31116", new Object[]{this, event});
            return;
        }
        LogUtil.d(TAG, "GetUserInfoEvent= " + event.responseArgs);
        handleCardInfoResponse(event.isTimeOut, event.responseArgs);
    }

    /**
     * A timeout shows a toast and the error state. Otherwise the reply's "body" is read: cd 0 with
     * a matching _sid deserializes the "ci" object into cardUserInfo and draws it, while a nonzero
     * cd with a matching _sid shows "m" (or a fallback text) and the error state. A reply whose
     * _sid differs from the current sid is ignored in both cases. A missing body or ci throws, the
     * catch prints the exception, and the view keeps its current state.
     */
    private void handleCardInfoResponse(boolean timeOut, String responseArgs) {
        if (AndroidInstantRuntime.support($ipChange, "31120")) {
            $ipChange.ipc$dispatch("31120", new Object[]{this, timeOut, responseArgs});
            return;
        }
        // The timeout branch does not compare sids, so any timed-out GetUserInfoEvent puts this
        // card into the error state.
        if (timeOut) {
            Toast.makeText(mActivity, "数据超时了,请稍候重试", Toast.LENGTH_SHORT).show();
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            try {
                JSONObject obj = new JSONObject(responseArgs);
                final JSONObject body = obj.optJSONObject("body");
                // An absent cd defaults to -1, so it takes the error branch rather than being
                // treated as success.
                int code = body.optInt("cd", -1);
                if (code == 0) {
                    final String _sid = body.optString("_sid", "");
                    if (_sid.equals(sid)) {
                        final String card_info = body.optJSONObject("ci").toString();
                        cardUserInfo = FastJsonTools.deserialize(card_info, CardUserInfo.class);
                        updateUI();
                    }
                } else if (body.optString("_sid", "").equals(sid)) {
                    final String m = body.optString("m", "数据异常了");
                    Toast.makeText(mActivity, m, Toast.LENGTH_SHORT).show();
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws cardUserInfo into the views and switches to the content state. The close layout is
     * shown only on another user's card, and on the viewer's own card the whole bottom action row
     * is hidden. gd equal to 1 selects one icon, and any other value selects the other.
     */
    private void updateUI() {
        if (AndroidInstantRuntime.support($ipChange, "31126")) {
            $ipChange.ipc$dispatch("31126", new Object[]{this});
            return;
        }
        privateChatButton.setVisibility(View.GONE);
        if (mUserId != mTargetUserId) {
            closeLayout.setVisibility(View.VISIBLE);
        }
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        guardDuringView.setVisibility(View.GONE);
        ServiceLocator.getService(IImageFacotry.class).displayRound(cardUserInfo.f, avatarView);
        if (cardUserInfo.gd == 1) {
            sexView.setImageResource(R.drawable.lf_user_card_woman);
        } else {
            sexView.setImageResource(R.drawable.lf_user_card_man);
        }
        sexView.setVisibility(View.VISIBLE);
        nameView.setText(cardUserInfo.n == null ? "" : cardUserInfo.n);
        // The address line is built from age and city. For example, ag 25 with an empty uc gives
        // "25岁    " followed by the default city, while ag 0 with uc set gives just uc. uc equal
        // to "未知" is treated the same as empty.
        StringBuilder addressBuilder = new StringBuilder();
        if (cardUserInfo.ag > 0) {
            addressBuilder.append(cardUserInfo.ag + "岁    ");
        }
        if (TextUtils.isEmpty(cardUserInfo.uc) || cardUserInfo.uc.equals("未知")) {
            addressBuilder.append("北京");
        } else {
            addressBuilder.append(cardUserInfo.uc);
        }
        if (addressBuilder.toString().trim().length() > 0) {
            addressView.setText(addressBuilder.toString());
        }
        // An empty sg falls back to a fixed greeting so the line is never blank.
        if (TextUtils.isEmpty(cardUserInfo.sg)) {
            descView.setText("欢迎来看我的直播");
        } else {
            descView.setText(cardUserInfo.sg);
        }
        if (mTargetUserId == mUserId) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            if (mUserId == mTargetUserId) {
                goSelfPageButton.setVisibility(View.GONE);
            } else {
                goSelfPageButton.setVisibility(View.VISIBLE);
            }
            // Any nonzero iad draws the followed look. This is visual only; iad itself is left
            // untouched here.
            setAttentionUi(cardUserInfo.iad != 0);
        }
        // When u is 0 the uid text is left as it was in the layout.
        long showUserId = cardUserInfo.u;
        if (showUserId != 0) {
            uidView.setText("来疯号 " + showUserId);
        }
        attNumView.setText("关注 " + cardUserInfo.atn);
        fansNumView.setText("粉丝 " + cardUserInfo.fs);
        // Only bk equal to 1 counts as blocked. The same flag picks the block icon here and in
        // toggleBlackList.
        isLahei = cardUserInfo.bk == 1;
        blackView.setImageResource(isLahei ? R.drawable.lf_user_card_blocked : R.drawable.lf_user_card_block);
    }

    /**
     * Changes only the follow button's background, icon, text and color. Unlike
     * updateAttentionState, it neither writes cardUserInfo.iad nor dismisses the rank list
     * fragment, which is why the initial draw and the login refresh use it.
     */
    private void setAttentionUi(boolean isAttention) {
        if (AndroidInstantRuntime.support($ipChange, "31130")) {
            $ipChange.ipc$dispatch("31130", new Object[]{this, isAttention});
            return;
        }
        if (isAttention) {
            attentionLayout.setBackgroundResource(R.drawable.lf_user_card_btn_bg_3);
            attentionImageView.setImageResource(R.drawable.lf_user_card_btn_attention_yes);
            attentionTextView.setText("已关注");
            attentionTextView.setTextColor(getResources().getColor(R.color.lf_color_9d9e9f));
        } else {
            attentionLayout.setBackgroundResource(R.drawable.lf_user_card_btn_bg_2);
            attentionImageView.setImageResource(R.drawable.lf_user_card_btn_attention_no);
            attentionTextView.setText("关注");
            attentionTextView.setTextColor(getResources().getColor(R.color.lf_user_card_btn_color_2));
        }
    }

    private void report() {
        if (AndroidInstantRuntime.support($ipChange, "31133")) {
            $ipChange.ipc$dispatch("31133", new Object[]{this});
            return;
        }
        if (loginService.needLogin(getActivity(), "page_laifengperliveroom")) {
            LogUtil.d(TAG, "report need login");
            return;
        }
        String nickName = UserInfo.getInstance().getUserInfo().getNickName();
        if (AppContext.isSdk) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("type", "1");
            ext.put("name", nickName);
            ext.put("content", cardUserInfo.n);
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mActivity, "garbeto_report_sdk", ext));
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("type", NumberUtil.valueOf(1));
            param.put("name", nickName);
            param.put("isroom", String.valueOf(true));
            param.put("content", cardUserInfo.n);
            AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getContext(), "lf://report", param);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * An unblocked user first gets the confirm dialog; an already blocked user is unblocked at
     * once, with no confirmation.
     */
    private void onBlackListClick() {
        if (AndroidInstantRuntime.support($ipChange, "31137")) {
            $ipChange.ipc$dispatch("31137", new Object[]{this});
            return;
        }
        if (loginService.needLogin(getActivity(), "page_laifengperliveroom")) {
            LogUtil.d(TAG, "BlackList need login");
            return;
        }
        if (!isLahei) {
            showBlackListDialog();
        } else {
            toggleBlackList();
        }
    }

    /**
     * The first listener runs toggleBlackList on confirm, and the second does nothing, so
     * cancelling leaves everything as it was. isLahei is still false at this point, so the toggle
     * posts to the add-to-blacklist URL.
     */
    private void showBlackListDialog() {
        if (AndroidInstantRuntime.support($ipChange, "31139")) {
            $ipChange.ipc$dispatch("31139", new Object[]{this});
            return;
        }
        AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(mActivity, new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "31062")) {
                    $ipChange.ipc$dispatch("31062", new Object[]{this, v});
                    return;
                }
                toggleBlackList();
            }
        }, new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "31042")) {
                    $ipChange.ipc$dispatch("31042", new Object[]{this, v});
                }
            }
        });
        dialog.setTitle("拉黑后该用户进入您的黑名单,将不能互相关注,确认要拉黑?");
        dialog.setAction("拉黑");
        dialog.show();
    }

    /**
     * Only a positive u opens the user's page, passed to the service as a string; 0 or a negative
     * value shows an error toast instead.
     */
    private void goSelfPage() {
        if (AndroidInstantRuntime.support($ipChange, "31142")) {
            $ipChange.ipc$dispatch("31142", new Object[]{this});
            return;
        }
        if (cardUserInfo.u > 0) {
            ServiceLocator.getService(IRankListUserCardDialog.class).jumpActivityByProtocol(mActivity, NumberUtil.valueOf(cardUserInfo.u));
        } else {
            ToastUtil.showToast(mActivity, "不合法的用户");
        }
    }

    /**
     * The checks run in order: login, then block (a blocked user cannot be followed), then
     * network. iad equal to 1 asks for confirmation before unfollowing; any other value follows at
     * once. A waiting dialog is shown before either request and is closed in that request's
     * callbacks.
     */
    private void onAttentionClick() {
        if (AndroidInstantRuntime.support($ipChange, "31144")) {
            $ipChange.ipc$dispatch("31144", new Object[]{this});
            return;
        }
        if (loginService.needLogin(getActivity(), "page_laifengperliveroom")) {
            LogUtil.d(TAG, "attention need login");
            return;
        }
        if (isLahei) {
            ToastUtil.showToast(mActivity, "您已拉黑该用户,如想关注请先移除黑名单");
        } else {
            if (NetWorkUtil.isNetworkConnected(mActivity)) {
                if (cardUserInfo.iad == 1) {
                    AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(mActivity, new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            if (AndroidInstantRuntime.support($ipChange, "31194")) {
                                $ipChange.ipc$dispatch("31194", new Object[]{this, v});
                                return;
                            }
                            WaitingProgressDialog.show(mActivity, "取消关注中...", true, true);
                            unAttention(mTargetUserId);
                        }
                    }, new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            if (AndroidInstantRuntime.support($ipChange, "31221")) {
                                $ipChange.ipc$dispatch("31221", new Object[]{this, v});
                            }
                        }
                    });
                    dialog.setTitle("确定取消关注");
                    dialog.show();
                } else {
                    WaitingProgressDialog.show(mActivity, "关注中...", true, true);
                    attention(mTargetUserId);
                }
            } else {
                ToastUtil.showToast(mActivity, "网络连接失败，请稍后重试");
            }
        }
    }

    /**
     * The URL is chosen from isLahei before the flip, so a blocked user is removed and an
     * unblocked one is added. The waiting dialog is closed on every path: failure, exception and
     * success.
     */
    private void toggleBlackList() {
        if (AndroidInstantRuntime.support($ipChange, "31147")) {
            $ipChange.ipc$dispatch("31147", new Object[]{this});
            return;
        }
        WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("targetUser", mTargetUserId);
        LFHttpClient.getInstance().post(getActivity(), isLahei ? UrlConfig.getInstance().removeBlackListUrl : UrlConfig.getInstance().addBlackListUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okResponse) {
                if (AndroidInstantRuntime.support($ipChange, "31235")) {
                    $ipChange.ipc$dispatch("31235", new Object[]{this, okResponse});
                    return;
                }
                if (!okResponse.isSuccess()) {
                    WaitingProgressDialog.close();
                    ToastUtil.showToast(mActivity, "操作失败");
                    return;
                }
                // isLahei flips when the request succeeds, so the icon and the URL chosen for the
                // next toggle follow the new value.
                isLahei = !isLahei;
                blackView.setImageResource(isLahei ? R.drawable.lf_user_card_blocked : R.drawable.lf_user_card_block);
                if (isLahei) {
                    // Blocking also resets the follow button and sets iad to 0 through
                    // updateAttentionState, which in turn dismisses the rank list fragment.
                    updateAttentionState(false);
                }
                ToastUtil.showToast(mActivity, isLahei ? "拉黑成功" : "取消拉黑成功");
                WaitingProgressDialog.close();
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okResponse) {
                if (AndroidInstantRuntime.support($ipChange, "31244")) {
                    $ipChange.ipc$dispatch("31244", new Object[]{this, okResponse});
                    return;
                }
                WaitingProgressDialog.close();
                ToastUtil.showToast(mActivity, "操作失败");
            }
        });
    }

    /**
     * 关注请求
     *
     * @param targetUserId
     */
    private void attention(final long targetUserId) {
        if (AndroidInstantRuntime.support($ipChange, "31149")) {
            $ipChange.ipc$dispatch("31149", new Object[]{this, targetUserId});
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", targetUserId + "");
        builder.add("rid", mRoomId);
        LFHttpClient.getInstance().post(mActivity, UrlConfig.getInstance().attentionUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okResponse) {
                if (AndroidInstantRuntime.support($ipChange, "31202")) {
                    $ipChange.ipc$dispatch("31202", new Object[]{this, okResponse});
                    return;
                }
                // The waiting dialog is closed before branching, so it is cleared whether the
                // server accepts or rejects the request.
                WaitingProgressDialog.close();
                if (okResponse.isSuccess()) {
                    ToastUtil.showToast(mActivity, "关注成功");
                    mIsAttention = true;
                    updateAttentionState(mIsAttention);
                    EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(targetUserId));
                    EventBus.getDefault().post(new ViewerLiveEvents.DoAttentionEvent(true));
                } else {
                    ToastUtil.showToast(mActivity, okResponse.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okResponse) {
                if (AndroidInstantRuntime.support($ipChange, "31205")) {
                    $ipChange.ipc$dispatch("31205", new Object[]{this, okResponse});
                    return;
                }
                WaitingProgressDialog.close();
                ToastUtil.showToast(mActivity, "关注失败");
            }
        });
    }

    /**
     * 取消关注
     *
     * @param targetUserId
     */
    private void unAttention(final long targetUserId) {
        if (AndroidInstantRuntime.support($ipChange, "31152")) {
            $ipChange.ipc$dispatch("31152", new Object[]{this, targetUserId});
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", targetUserId + "");
        LFHttpClient.getInstance().post(mActivity, UrlConfig.getInstance().unAttentionUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okResponse) {
                if (AndroidInstantRuntime.support($ipChange, "31052")) {
                    $ipChange.ipc$dispatch("31052", new Object[]{this, okResponse});
                    return;
                }
                WaitingProgressDialog.close();
                if (okResponse.isSuccess()) {
                    EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(targetUserId));
                    mIsAttention = false;
                    updateAttentionState(mIsAttention);
                    ToastUtil.showToast(mActivity, "取消关注成功");
                    EventBus.getDefault().post(new ViewerLiveEvents.DoAttentionEvent(false));
                } else {
                    ToastUtil.showToast(mActivity, okResponse.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okResponse) {
                if (AndroidInstantRuntime.support($ipChange, "31053")) {
                    $ipChange.ipc$dispatch("31053", new Object[]{this, okResponse});
                    return;
                }
                WaitingProgressDialog.close();
                ToastUtil.showToast(mActivity, "取消关注失败");
            }
        });
    }

    /**
     * The event's user id is not read, so every delivery resets the button to the unfollowed look
     * and sets iad to 0 when a card is loaded.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "31158")) {
            $ipChange.ipc$dispatch("31158", new Object[]{this, event});
            return;
        }
        updateAttentionState(false);
    }

    /**
     * The event's user id is not read, so every delivery sets the followed look and sets iad to 1
     * when a card is loaded.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "31161")) {
            $ipChange.ipc$dispatch("31161", new Object[]{this, event});
            return;
        }
        updateAttentionState(true);
    }

    /**
     * Dispatches by view id across the five views wired in initView; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "31163")) {
            $ipChange.ipc$dispatch("31163", new Object[]{this, v});
            return;
        }
        if (v.getId() == R.id.lf_user_card_id_btn_refresh) {
            refresh();
        } else if (v.getId() == R.id.lf_user_card_tv_jubao) {
            report();
        } else if (v.getId() == R.id.lf_user_card_tv_lahei) {
            onBlackListClick();
        } else if (v.getId() == R.id.lf_user_card_id_btn_go_self_page) {
            goSelfPage();
        } else if (v.getId() == R.id.lf_user_card_bottom_attention_layout) {
            onAttentionClick();
        }
    }

    /**
     * Reloads through the same path, so a live refresh takes a new sid and any reply to the old
     * request is dropped.
     */
    private void refresh() {
        if (AndroidInstantRuntime.support($ipChange, "31164")) {
            $ipChange.ipc$dispatch("31164", new Object[]{this});
            return;
        }
        loadCardInfo();
    }

    /**
     * Draws the same visuals as setAttentionUi, and also keeps cardUserInfo.iad at 1 or 0 so the
     * next click correctly chooses between follow and unfollow. Every call then asks the service
     * to dismiss the rank list fragment.
     */
    private void updateAttentionState(boolean isAttention) {
        if (AndroidInstantRuntime.support($ipChange, "31167")) {
            $ipChange.ipc$dispatch("31167", new Object[]{this, isAttention});
            return;
        }
        if (isAttention) {
            attentionLayout.setBackgroundResource(R.drawable.lf_user_card_btn_bg_3);
            attentionImageView.setImageResource(R.drawable.lf_user_card_btn_attention_yes);
            attentionTextView.setText("已关注");
            attentionTextView.setTextColor(getResources().getColor(R.color.lf_color_9d9e9f));
            if (cardUserInfo != null) {
                cardUserInfo.iad = 1;
            }
        } else {
            attentionLayout.setBackgroundResource(R.drawable.lf_user_card_btn_bg_2);
            attentionImageView.setImageResource(R.drawable.lf_user_card_btn_attention_no);
            attentionTextView.setText("关注");
            attentionTextView.setTextColor(getResources().getColor(R.color.lf_user_card_btn_color_2));
            if (cardUserInfo != null) {
                cardUserInfo.iad = 0;
            }
        }
        ServiceLocator.getService(IRankListUserCardDialog.class).dismissRankListFragment(mActivity);
    }

    /**
     * Request payload for the LivehouseCardInfo socket call, serialized by FastJson from its
     * public fields. _sid is the request key that the reply echoes back, r is the room id parsed
     * to a long, and ti is the target user id.
     */
    public static class SendObj implements Serializable {
        public String _sid;
        public long r;
        public long ti;

        /**
         * The no-argument constructor lets serializers create an instance before filling the
         * fields.
         */
        public SendObj() {
        }

        public SendObj(String _sid, long r, long ti) {
            this._sid = _sid;
            this.r = r;
            this.ti = ti;
        }
    }

    /**
     * Cancelling by sid keeps a late socket reply from being delivered for this card.
     * Unregistering stops the onEventMainThread handlers from touching the destroyed views.
     */
    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "31169")) {
            $ipChange.ipc$dispatch("31169", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (!TextUtils.isEmpty(sid)) {
            SocketIOClient.getInstance().cancelSend(sid);
        }
        if (loginService != null) {
            loginService = null;
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Any connectivity type other than WIFI or MOBILE switches to the error state. The null check
     * is needed because registration happens in onCreate, before the views are bound.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "31171")) {
            $ipChange.ipc$dispatch("31171", new Object[]{this, event});
            return;
        }
        final NetworkState.ConnectivityType networkType = event.getConnectivityType();
        if (networkType != NetworkState.ConnectivityType.WIFI && networkType != NetworkState.ConnectivityType.MOBILE) {
            if (mMultiStateView != null) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        }
    }

    /**
     * Any broadcast whose body st is not 1 closes the card, including one with st absent, since
     * optInt then returns 0. A missing body throws inside the try, and the dialog stays open.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "31174")) {
            $ipChange.ipc$dispatch("31174", new Object[]{this, event});
            return;
        }
        try {
            JSONObject obj = new JSONObject(event.responseArgs);
            JSONObject body = obj.optJSONObject("body");
            int st = body.optInt("st");
            if (st != 1) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(LoginEvent.MultiBroadcastLoginEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "31175")) {
            $ipChange.ipc$dispatch("31175", new Object[]{this, event});
            return;
        }
        // Outside SDK mode, a login event without room info is ignored. Otherwise the attention
        // state is queried over HTTP and also set at once from the room info when present.
        if (!AppContext.isSdk && event.mRoomInfo == null) {
            return;
        }
        //for多房间
        queryAttentionState();
        LogUtil.i(TAG, "mRoomInfo!=null");
        MultiBroadcastRoomInfo mRoomInfo = event.mRoomInfo;
        if (mRoomInfo == null) {
            return;
        }
        // When the room info is present, its user's follow flag sets the button at once. The HTTP
        // result from queryAttentionState may later redraw only the visuals when it arrives.
        setAttentionUi(mRoomInfo.getUser().isAttention());
        if (cardUserInfo != null) {
            LogUtil.i(TAG, "mCardUserInfo!=null");
            // Keeps iad in step with the flag just drawn, so the next follow click makes the
            // matching choice between follow and unfollow.
            cardUserInfo.iad = mRoomInfo.getUser().isAttention() ? 1 : 0;
        }
    }

    /**
     * 查询关注状态
     */
    private void queryAttentionState() {
        if (AndroidInstantRuntime.support($ipChange, "31176")) {
            $ipChange.ipc$dispatch("31176", new Object[]{this});
            return;
        }
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("id", mTargetUserId);
            LFHttpClient.getInstance().get(getActivity(), UrlConfig.getInstance().attentionStateUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
                private static transient IpChange $ipChange;

                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> okResponse) {
                    if (AndroidInstantRuntime.support($ipChange, "31301")) {
                        $ipChange.ipc$dispatch("31301", new Object[]{this, okResponse});
                        return;
                    }
                    try {
                        String content = okResponse.responseData;
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject obj = new JSONObject(content);
                            String result = obj.getString("attentioned");
                            int attentioned = Integer.parseInt(result);
                            setAttentionUi(attentioned != 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> okResponse) {
                    if (AndroidInstantRuntime.support($ipChange, "31304")) {
                        $ipChange.ipc$dispatch("31304", new Object[]{this, okResponse});
                        return;
                    }
                    if (TextUtils.isEmpty(okResponse.responseMessage)) {
                        ToastUtil.showToast(getContext(), "请求用户数据失败");
                    } else {
                        ToastUtil.showToast(getContext(), okResponse.responseMessage);
                    }
                    dismiss();
                }
            });
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    /**
     * 掉线
     *
     * @param event
     */
    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        if (AndroidInstantRuntime.support($ipChange, "31177")) {
            $ipChange.ipc$dispatch("31177", new Object[]{this, event});
            return;
        }
        dismiss();
    }
}
