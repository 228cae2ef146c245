/*
 * Shows a room owner's profile card as a dialog fragment, where the viewer can follow or unfollow
 * the owner, report them, or open their page. The static show methods put either a parcelable room
 * bean or an actor id, room id and replay flag into the arguments, and onAttach unpacks them into
 * fields. onViewCreated then fills the views from the bean, or in replay mode fetches a
 * NewUserCardUserInfo over HTTP and binds it. Live mode reads the follow state from
 * roomInfo.userAttention, and replay mode reads it from a string tag on the follow button. Each
 * follow, unfollow or login event updates whichever of these the current mode reads. EventBus
 * events posted while the view exists can change the button or close the card.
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
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.StringUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.usercard.IOwnerUserCardDialog;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.landscape.bean.RoomInfoToOwnerUserCardBean;
import com.youku.laifeng.usercard.live.portrait.data.NewUserCardUserInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Profile card for a room's owner, opened in one of two modes. Live mode takes a
 * RoomInfoToOwnerUserCardBean through showDialog. Replay mode takes only the actor and room ids
 * through showForReplay and loads the card data over HTTP.
 */
public class OwnerUserCardDialog extends DialogFragment implements View.OnClickListener {
    private Activity mActivity;
    private ImageView mAvatarIv;
    private Button attentionBtn;
    private ImageView reportIv;
    private RoomInfoToOwnerUserCardBean roomInfo;
    private BeanUserInfo userInfo;
    private long userId;
    private ILogin loginService;
    private Button goIndexBtn;

    private TextView mTitleTv;
    private TextView subtitleTv;
    private View mLoadingView;
    /**
     * Set once in onAttach from the arguments. Every choice between bean data and the replay
     * fields depends on it.
     */
    private boolean isReplay = false;
    /**
     * The actor and room ids used in replay mode. Both stay empty strings in live mode.
     */
    private String targetUserId = "";
    private String roomId = "";
    private TextView attentionNumTv;
    private TextView fansNumTv;

    /**
     * A null bean shows nothing. The bean goes under the "RoomInfo" key, and because no "isReplay"
     * key is stored, onAttach falls back to live mode.
     */
    public static void showDialog(FragmentManager fragmentManager, RoomInfoToOwnerUserCardBean roomInfo) {
        if (roomInfo == null)
            return;
        OwnerUserCardDialog dialog = new OwnerUserCardDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("RoomInfo", roomInfo);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "OwnerUserCardDialog");
    }

    /**
     * Writing to the bundle after setArguments still reaches the fragment, since it keeps the same
     * Bundle object. No bean is stored, so roomInfo stays null in replay mode and every read of it
     * must sit behind an isReplay check.
     */
    public static void showForReplay(FragmentManager fragmentManager, String targetUserId, String roomId) {
        OwnerUserCardDialog dialog = new OwnerUserCardDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        bundle.putString("actorId", targetUserId);
        bundle.putString("roomId", roomId);
        bundle.putBoolean("isReplay", true);

        dialog.show(fragmentManager, "OwnerUserCardDialog");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // This is null in replay mode, since showForReplay stores no bean. In live mode the keys
        // read below are absent and fall back to false and empty strings.
        roomInfo = getArguments().getParcelable("RoomInfo");
        userInfo = UserInfo.getInstance().getUserInfo();
        // The viewer's own id, compared with roomInfo.ownerId in setData to hide the report icon
        // on one's own card.
        userId = StringUtil.parse2Long(userInfo.getId());
        isReplay = getArguments().getBoolean("isReplay", false);
        targetUserId = getArguments().getString("actorId", "");
        roomId = getArguments().getString("roomId", "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only drops the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Cached here for the login checks that gate follow, unfollow and report.
        loginService = ServiceLocator.getService(ILogin.class);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check avoids a second registration, which EventBus rejects, if the view is created
        // again for the same fragment. onDestroyView undoes it, so no handler runs while there are
        // no views.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.lf_user_card_fragment_multiboradcast_, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only looks up views and wires the follow, report and home-page buttons to onClick. setData
     * or bindUserCard fill them in later.
     */
    private void initView(View view) {
        mTitleTv = (TextView) view.findViewById(R.id.lf_user_card_tv_title);
        subtitleTv = (TextView) view.findViewById(R.id.lf_user_card_tv_subtitle);//副标题
        mAvatarIv = (ImageView) view.findViewById(R.id.lf_user_card_iv_user_avatar);
        attentionBtn = (Button) view.findViewById(R.id.lf_user_card_btn_att);
        attentionBtn.setOnClickListener(this);
        reportIv = (ImageView) view.findViewById(R.id.lf_user_card_tv_report);
        reportIv.setOnClickListener(this);
        goIndexBtn = (Button) view.findViewById(R.id.lf_user_card_go_index);
        goIndexBtn.setOnClickListener(this);
        mLoadingView = view.findViewById(R.id.lf_user_card_loadingView);

        attentionNumTv = (TextView) view.findViewById(R.id.tv_attnum);//动态数
        fansNumTv = (TextView) view.findViewById(R.id.tv_fansnum);//粉丝数

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replay mode passes false to setGone for the loading view before the request, and
        // bindUserCard passes true once data arrives. With an empty targetUserId no request is
        // sent and nothing is bound.
        if (isReplay) {//回放
            UIUtil.setGone(false, mLoadingView);
            if (!TextUtils.isEmpty(targetUserId)) {
                // The actor id is formatted into userCardInfoUrl. A failed response shows the
                // server message, or a fixed text if that is empty, and leaves the card open. An
                // exception shows the same toast and also dismisses the card.
                LFHttpClient.getInstance().get(getActivity(), String.format(UrlConfig.getInstance().userCardInfoUrl, targetUserId), null, new LFHttpClient.RequestListener<NewUserCardUserInfo>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<NewUserCardUserInfo> response) {
                        if (response.isSuccess()) {
                            userCardInfo = response.response;
                            bindUserCard(userCardInfo);
                        } else {
                            if (TextUtils.isEmpty(response.responseMessage)) {
                                ToastUtil.showToast(mActivity, "请求用户数据失败");
                            } else {
                                ToastUtil.showToast(mActivity, response.responseMessage);
                            }
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<NewUserCardUserInfo> response) {
                        if (TextUtils.isEmpty(response.responseMessage)) {
                            ToastUtil.showToast(mActivity, "请求用户数据失败");
                        } else {
                            ToastUtil.showToast(mActivity, response.responseMessage);
                        }
                        dismiss();
                    }

                });
            }
        } else {
            setData();
        }
    }

    /**
     * Holds the last successfully fetched replay card data. Only the replay request writes it.
     */
    NewUserCardUserInfo userCardInfo;

    /**
     * Each view is null-checked because onDestroy clears the view fields, and this runs from an
     * HTTP callback that may come later. An empty name clears the title, an empty signature falls
     * back to a fixed welcome line, and the report icon is hidden in replay mode.
     */
    private void bindUserCard(NewUserCardUserInfo userCardInfo) {
        if (mLoadingView != null) {
            UIUtil.setGone(true, mLoadingView);
        }
        if (isReplay) {
            if (reportIv != null) {
                reportIv.setVisibility(View.GONE);
            }
        }
        if (mAvatarIv != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(userCardInfo.f, mAvatarIv);
        }

        if (mTitleTv != null) {
            mTitleTv.setText(TextUtils.isEmpty(userCardInfo.n) ? "" : userCardInfo.n);
        }
        if (subtitleTv != null) {
            subtitleTv.setText(TextUtils.isEmpty(userCardInfo.sg) ? "欢迎来看我的直播" : userCardInfo.sg);
        }
        if (attentionNumTv != null) {
            attentionNumTv.setText("动态数 " + userCardInfo.dc);
        }
        if (fansNumTv != null) {
            fansNumTv.setText("粉丝数 " + userCardInfo.fs);
        }

        // Any nonzero iad counts as followed: 1 or 2 both give true, and 0 gives false.
        boolean isAttention = userCardInfo.iad != 0;
        updateAttentionButton(isAttention);
    }

    /**
     * Replay counterpart of setAttentionButtonState. Besides the look, it sets the ATTENTION or
     * UNATTENTION tag that onClick reads to choose unfollow or follow. It returns quietly once
     * onDestroy has cleared the button.
     */
    private void updateAttentionButton(boolean isAttentetion) {
        if (attentionBtn == null) {
            return;
        }
        if (isAttentetion) {
            attentionBtn.setTag(ATTENTION);
            attentionBtn.setBackgroundResource(R.drawable.lf_user_card_btn_bg_3);
            attentionBtn.setText("√ 已关注");
            attentionBtn.setTextColor(getResources().getColor(R.color.lf_color_9d9e9f));
        } else {
            attentionBtn.setTag(UNATTENTION);
            attentionBtn.setBackgroundResource(R.drawable.lf_user_card_btn_bg_2);
            attentionBtn.setText("+  关注");
            attentionBtn.setTextColor(getResources().getColorStateList(R.color.lf_user_card_btn_color_2));
        }
    }

    /**
     * Runs in live mode only. It reads roomInfo without a null check, which holds because
     * showDialog refuses a null bean. An empty nickname or signature leaves the layout's own text
     * in place rather than clearing it.
     */
    private void setData() {
        setAttentionButtonState(roomInfo.userAttention);
        // Example: if the viewer's id 42 equals ownerId 42, the report icon is hidden; any other
        // owner id shows it.
        reportIv.setVisibility(userId == roomInfo.ownerId ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(roomInfo.ownerNickName))
            mTitleTv.setText(roomInfo.ownerNickName);
        if (!TextUtils.isEmpty(roomInfo.ownerSign))
            subtitleTv.setText(roomInfo.ownerSign);
        if (attentionNumTv != null) {
            attentionNumTv.setText("动态数 " + roomInfo.dc);
        }
        if (fansNumTv != null) {
            fansNumTv.setText("粉丝数 " + roomInfo.fs);
        }
        ServiceLocator.getService(IImageFacotry.class).displayRound(roomInfo.ownerFaceUrl, mAvatarIv);
    }

    /**
     * In replay mode roomInfo is null, so this returns at once. If login is needed the call stops
     * there. Otherwise the IOwnerUserCardDialog service files the report with the bean's master
     * id, master nickname and room id.
     */
    public void report() {
        if (roomInfo == null) {
            return;
        }
        if (loginService.needLogin(getActivity(), "page_laifengperliveroom")) {
            return;
        }
        ServiceLocator.getService(IOwnerUserCardDialog.class).report(mActivity, roomInfo.masterId, roomInfo.masterNickName, roomInfo.roomId);
    }

    /**
     * Follows the owner after the login check. The id and rid parameters come from the replay
     * fields or from the bean's owner and room ids. For example, replay actor "123" in room "456"
     * sends id=123 and rid=456.
     */
    private void attention() {
        if (loginService.needLogin(getActivity(), "page_laifengperliveroom")) {
            return;
        }
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("id", isReplay ? targetUserId : StringUtil.valueOf(Long.valueOf(roomInfo.ownerId)));
        params.add("rid", isReplay ? roomId : StringUtil.valueOf(Long.valueOf(roomInfo.roomId)));
        FollowManager.getInstance().follow(mActivity, params.build(), new FollowCallback<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                WaitingProgressDialog.close();
                if (okHttpResponse.isSuccess()) {
                    // Live mode writes the new state back into roomInfo, because onClick chooses
                    // follow or unfollow from roomInfo.userAttention.
                    if (!isReplay) {
                        ToastUtil.showToast(mActivity, "关注成功");
                        if (roomInfo != null) {
                            roomInfo.userAttention = true;
                        }
                        setAttentionButtonState(true);
                        EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(roomInfo.ownerId));
                    } else {
                        // The toast is shown before Long.parseLong runs. A non-numeric
                        // targetUserId therefore still shows success, then throws before the
                        // events are posted and the button tag changes. The exception is caught
                        // and printed.
                        try {
                            ToastUtil.showToast(mActivity, "关注成功");
                            EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(Long.parseLong(targetUserId)));
                            EventBus.getDefault().post(new ViewerLiveEvents.DoAttentionEvent(true));
                            updateAttentionButton(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // On a failed response the button and the stored follow state are left
                    // unchanged.
                    ToastUtil.showToast(mActivity, okHttpResponse.responseMessage);
                }

            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(mActivity, "关注失败");
            }
        });
    }

    /**
     * Asks for confirmation through a bottom popup before unfollowing. The request runs only from
     * the popup's click listener and, unlike follow, sends only the id parameter. A waiting dialog
     * opens before the request, and both callbacks close it.
     */
    private void showUnattentionDialog() {
        if (loginService.needLogin(getActivity(), "page_laifengperliveroom")) {
            return;
        }
        new AttentionBottomPopupDialog(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitingProgressDialog.show(mActivity, "取消关注中...", true, true);
                LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
                params.add("id", isReplay ? targetUserId : StringUtil.valueOf(Long.valueOf(roomInfo.ownerId)));
                FollowManager.getInstance().unfollow(mActivity, params.build(), new FollowCallback<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                        WaitingProgressDialog.close();
                        if (okHttpResponse.isSuccess()) {
                            if (isReplay) {
                                // As in the follow path, a non-numeric targetUserId still shows
                                // the toast but skips the events and the button update.
                                try {
                                    ToastUtil.showToast(mActivity, "取消关注成功");
                                    EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(Long.parseLong(targetUserId)));
                                    EventBus.getDefault().post(new ViewerLiveEvents.DoAttentionEvent(false));
                                    updateAttentionButton(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The live branch posts the event, then updates the button and
                                // roomInfo.userAttention, so the next click on the button follows
                                // again.
                                EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(roomInfo.ownerId));
                                ToastUtil.showToast(mActivity, "取消关注成功");
                                setAttentionButtonState(false);
                                if (roomInfo != null) {
                                    roomInfo.userAttention = false;
                                }
                            }
                        } else {
                            ToastUtil.showToast(mActivity, okHttpResponse.responseMessage);
                        }

                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(mActivity, "取消关注失败");
                    }
                });

            }
        }, null).show();
    }

    /**
     * Live-mode button update. It sets no tag, since the live click path reads
     * roomInfo.userAttention instead.
     */
    private void setAttentionButtonState(boolean isAttentetion) {
        if (attentionBtn == null) {
            return;
        }
        if (isAttentetion) {
            attentionBtn.setBackgroundResource(R.drawable.lf_user_card_btn_bg_3);
            attentionBtn.setText("√ 已关注");
            attentionBtn.setTextColor(getResources().getColor(R.color.lf_color_9d9e9f));
        } else {
            attentionBtn.setBackgroundResource(R.drawable.lf_user_card_btn_bg_2);
            attentionBtn.setText("+  关注");
            attentionBtn.setTextColor(getResources().getColorStateList(R.color.lf_user_card_btn_color_2));
        }
    }


    /**
     * Closes the card when a broadcast's body.st is anything other than 1. A body without st reads
     * as 0 and also closes it. A missing body makes bodyObject null; that exception, like a JSON
     * parse failure, is caught and printed, and the card stays open.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent broadcastEvent) {
        try {
            JSONObject jsonObject = new JSONObject(broadcastEvent.responseArgs);
            JSONObject bodyObject = jsonObject.optJSONObject("body");
            long status = bodyObject.optLong("st");
            if (status != 1) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tag values stored on the follow button and compared with equals in onClick. A button with no
     * tag yet, as before the replay data arrives, matches neither value, so a click does nothing.
     */
    private static final String ATTENTION = "ATTENTION";
    private static final String UNATTENTION = "UNATTENTION";

    @Override
    public void onClick(View v) {
        // Live mode decides from roomInfo.userAttention and replay mode from the button tag. The
        // three id checks are separate ifs, so each click is tested against all three buttons.
        if (v.getId() == attentionBtn.getId()) {
            if (isReplay) {
                String tag = (String) attentionBtn.getTag();
                if (ATTENTION.equals(tag)) {
                    //取消
                    showUnattentionDialog();
                } else if (UNATTENTION.equals(tag)) {
                    attention();
                }
            } else if (roomInfo.userAttention) {
                showUnattentionDialog();
            } else {
                attention();
            }
        }
        if (v.getId() == reportIv.getId()) {
            report();
        }
        // Navigation runs first, then the card closes.
        if (v.getId() == goIndexBtn.getId()) {
            goToOwnerPage();
            dismiss();
        }
    }

    /**
     * Live mode passes the bean's ownerId as a string, and replay mode passes the actor id from
     * the arguments. Only the replay call is wrapped in a try.
     */
    private void goToOwnerPage() {
        if (!isReplay) {
            ServiceLocator.getService(IOwnerUserCardDialog.class).goPage(mActivity, StringUtil.valueOf(roomInfo.ownerId));
        } else {
            try {
                ServiceLocator.getService(IOwnerUserCardDialog.class).goPage(mActivity, targetUserId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Clearing the view fields makes the null checks in bindUserCard and the button updaters
        // return early for callbacks that arrive after destruction. mLoadingView and goIndexBtn
        // stay set.
        super.onDestroy();
        mAvatarIv = null;
        reportIv = null;
        attentionBtn = null;
        mTitleTv = null;
        subtitleTv = null;
        attentionNumTv = null;
        fansNumTv = null;
    }

    /**
     * attentionBtn is not null-checked here. This handler only runs while the fragment is
     * registered, and registration ends in onDestroyView, before onDestroy clears the button.
     */
    public void onEventMainThread(LoginEvent.MultiBroadcastLoginEvent event) {
        LogUtil.i("OwnerUserCardDialog", "MultBroadCastEvents.LoginEvents");
        // Acts only while AppContext.isMultiBroadcast is set. It updates the tag, the look and
        // roomInfo.userAttention, which the live click path reads.
        if (AppContext.isMultiBroadcast) {
            if (event.mRoomInfo != null) {
                if (roomInfo != null) {
                    roomInfo.userAttention = event.mRoomInfo.getUser().isAttention();
                }
                if (event.mRoomInfo.getUser().isAttention()) {
                    attentionBtn.setTag(ATTENTION);
                    attentionBtn.setBackgroundResource(R.drawable.lf_user_card_btn_bg_3);
                    attentionBtn.setText("√ 已关注");
                    attentionBtn.setTextColor(getResources().getColor(R.color.lf_color_9d9e9f));
                } else {
                    attentionBtn.setTag(UNATTENTION);
                    attentionBtn.setBackgroundResource(R.drawable.lf_user_card_btn_bg_2);
                    attentionBtn.setText("+  关注");
                    attentionBtn.setTextColor(getResources().getColorStateList(R.color.lf_user_card_btn_color_2));
                }
            }
        }
    }

    /**
     * An invalid login token closes the card.
     */
    public void onEventMainThread(LoginEvent.TokenInvalid tokenInvalid) {
        dismiss();
    }
}
