/*
 * Shows a profile card for one user inside a live room and lets the viewer follow, unfollow,
 * block, report, open the user's page or start a private chat. onCreate reads room, anchor, target
 * and replay settings from the arguments, and onViewCreated loads the signed-in user before
 * calling loadData. In live mode loadData sends an IM request tagged with a fresh sid and the
 * reply comes back through onEventMainThread(UserCardEvent); in replay mode it fetches over HTTP
 * instead. Both paths parse into mUserCardInfo and render through bindUserCard, after which clicks
 * and events update the attention and block controls in place, mirroring the state into
 * mUserCardInfo.iad and mBlocked.
 */
package com.youku.crazytogether.app.modules.user_card_new.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.AppRouter;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.modules.chat.activity.ConversationActivity;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse_new.event.LiveHouseEvents;
import com.youku.crazytogether.app.modules.ugc.utils.RoleIconUtil;
import com.youku.crazytogether.app.modules.ugc.widgets.ConfirmDialog;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.modules.user.activity.UserPageActivity;
import com.youku.crazytogether.app.modules.user_card_new.event.im.UserCardEvent;
import com.youku.crazytogether.app.modules.user_card_new.data.NewUserCardUserInfo;
import com.youku.crazytogether.app.modules.user_card_new.util.UserCardOperateUtil;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.BadgeManager;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.sword.networkevent.event.ConnectivityChangedEvent;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserCardFragment extends Fragment {
    @Bind(R.id.id_multiStateView)
    MultiStateView mMultiStateView;
    @Bind(R.id.id_tv_name)
    TextView mTextViewName;
    @Bind(R.id.id_tv_old_address)
    TextView mTextViewOldAddress;
    @Bind(R.id.id_tv_desc)
    TextView mTextViewDesc;
    @Bind(R.id.bottom_attention_layout)
    LinearLayout mLayoutBottomAttention;
    @Bind(R.id.bottom_attention_imageview)
    ImageView mImageViewBottomAttention;
    @Bind(R.id.bottom_attention_textview)
    TextView mTextBottomAttention;
    @Bind(R.id.id_guard_during)
    TextView mTextGuardDuring;

    @Bind(R.id.iv_user_avatar)
    NetworkImageView mNetworkImageViewIcon;
    @Bind(R.id.iv_user_level)
    ImageView mImageViewLevel;

    @Bind(R.id.id_bottom_layout)
    LinearLayout mLayoutBottom;
    @Bind(R.id.id_iv_more_layout)
    LinearLayout mMoreLayout;
    @Bind(R.id.id_btn_go_self_page)
    Button mBtnGoSelfPage;
    @Bind(R.id.id_btn_privatechat)
    Button mBtnPrivateChat;
    @Bind(R.id.tv_attnum)
    TextView mTextViewAttNum;
    @Bind(R.id.tv_fansnum)
    TextView mTextViewFansNum;
    @Bind(R.id.tv_jubao)
    ImageView mTextViewJuBao;
    @Bind(R.id.tv_lahei)
    ImageView mTextViewLahei;
    @Bind(R.id.id_tv_uid)
    TextView mTextViewUid;
    @Bind(R.id.id_iv_close_layout)
    LinearLayout mcloselayout;

    // bean
    NewUserCardUserInfo mUserCardInfo;

    /**
     * Built in onCreate from the activity, room type and report text, given the card data whenever
     * bindUserCard or more runs, and released in onDestroy.
     */
    private UserCardOperateUtil mOperateUtil;

    //启动fg传进来的参数
    long mRoomAnchorId;
    /**
     * Sent in the live IM request and used as the target of the follow, unfollow and block posts.
     */
    long mTargetUserId;
    /**
     * Filled by initSelfUser before loadData runs; compared with the target and the anchor to hide
     * controls when the viewer looks at their own card.
     */
    private int mSelfUid;
    /**
     * Seeded from bk in bindUserCard and flipped only after a block or unblock post succeeds;
     * lahei and attBtn both branch on it.
     */
    boolean mBlocked;
    private String mReportContent;
    private String mGuardDuring;
    private int mRoomId;
    Activity mActivity;
    /**
     * Stays empty in replay mode, so onDestroy cancels nothing then; in live mode it holds the sid
     * of the latest request, and replies carrying any other sid are ignored.
     */
    private String mSid = "";
    private int mRoomType;

    private BeanUserInfo mSelfUser;
    /**
     * When true, loadData uses the HTTP replay endpoint instead of the IM request, and
     * bindUserCard keeps the close layout hidden.
     */
    private boolean mReplay = false;

    public NewUserCardFragment() {}

    /**
     * The keys read in onCreate are room_id, room_anchor_id, room_type, report_content,
     * target_user_id, guard_during and replay; missing keys fall back to 0, an empty string or
     * false.
     */
    public static NewUserCardFragment newInstance(Bundle arguments) {
        NewUserCardFragment ins = new NewUserCardFragment();
        ins.setArguments(arguments);
        return ins;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Cached because the async callbacks and click handlers need a Context; onAttach runs
        // before onCreate, so mOperateUtil is built with this activity.
        this.mActivity = getActivity();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().a(this);
        mRoomId = getArguments().getInt("room_id", 0);
        mRoomAnchorId = getArguments().getLong("room_anchor_id", 0);
        mRoomType = getArguments().getInt("room_type", 0);
        mReportContent = getArguments().getString("report_content", "");
        mTargetUserId = getArguments().getLong("target_user_id", 0);
        mGuardDuring = getArguments().getString("guard_during", "");
        // Built after the arguments are read so it receives the room type and report text.
        mOperateUtil = new UserCardOperateUtil(mActivity, mRoomType, mReportContent);
        mReplay = getArguments().getBoolean("replay", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lf_fragment_new_user_card, container, false);
        // Runs the generated binder, so every @Bind field and @OnClick handler is in place before
        // onViewCreated starts loading.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadData, because bindUserCard compares against mSelfUid.
        initSelfUser();
        loadData();
    }

    /**
     * Without a network the view goes straight to the error state and nothing is sent; otherwise
     * it shows loading until a reply arrives or a failure switches it to error.
     */
    private void loadData() {
        try {
            boolean networkAvalible = NetWorkUtil.isNetworkConnected(mActivity);
            if (!networkAvalible) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                // A fresh sid is created on every live load; handleCardResponse binds a reply only
                // when the reply's sid equals this one.
                if(!mReplay) {
                    mSid = ImManager.getInstance().createSid("XiuLiveCardInfo");
                    // SendObj is turned into JSON text and reparsed because send takes a
                    // JSONObject; a JSONException here is caught below and only printed, leaving
                    // the loading state shown.
                    String sendBody = JsonParser.toJson(new SendObj(mSid, mRoomId, mTargetUserId));
                    JSONObject mJson = new JSONObject(sendBody);
                    ImManager.getInstance().send(mSid, "XiuLiveCardInfo", mJson);
                }else{
                    // The anchor id is formatted into replayUserInfoUrl; any parse failure,
                    // including a missing body object, is caught and ends in the error state
                    // instead of a partial card.
                    String url = String.format(ApiUrls.getInstance().replayUserInfoUrl,  mRoomAnchorId);
                    LFHttpClient.getInstance().get(getActivity(), url, null, new LFHttpClient.RequestCallback<String>() {
                        @Override public void onSuccess(int code, String result) {
                            try {
                                JSONObject body = new JSONObject(result).optJSONObject("body");
                                mUserCardInfo = JsonParser.fromJson(body.toString(), NewUserCardUserInfo.class);
                                bindUserCard();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                            }
                        }

                        @Override public void onFailure(Throwable exception, int errorCode, String errorMsg) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * greenrobot's onEventMainThread naming makes delivery happen on the UI thread, so the view
     * updates in handleCardResponse are allowed there.
     */
    public void onEventMainThread(final UserCardEvent event) {
        handleCardResponse(event.timeout, event.response);
    }

    /**
     * A timeout toasts and shows the error state. A zero code with a matching sid binds the card;
     * a zero code with another sid is dropped without any change. A nonzero code toasts the
     * returned description and shows the error state. Parse errors are only printed.
     */
    private void handleCardResponse(boolean isTimeout, String responseBody) {
        if (isTimeout) {
            Toast.makeText(mActivity, "数据超时了,请稍候重试", Toast.LENGTH_SHORT).show();
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            try {
                JSONObject json = new JSONObject(responseBody);
                JSONObject bodyObj = json.optJSONObject("body");
                int code = bodyObj.optInt("", -1);
                if (code == 0) {
                    String res_sid = bodyObj.optString("", "");
                    // Filters out late replies to earlier requests, since errorRefresh replaces
                    // mSid before each retry.
                    if (res_sid.equals(mSid)) {
                        String userInfo = bodyObj.optJSONObject("").toString();
                        mUserCardInfo = JsonParser.fromJson(userInfo, NewUserCardUserInfo.class);
                        bindUserCard();
                    }
                } else {
                    String resDesc = bodyObj.optString("", "");
                    Toast.makeText(mActivity, resDesc, Toast.LENGTH_SHORT).show();
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assumes mUserCardInfo is non-null and the views are bound; callers reach it only after a
     * successful parse, which is why the state switches to content here.
     */
    final void bindUserCard() {
        // Shows the close layout only for someone else's card in live mode; nothing here hides it
        // again.
        if (mSelfUid != mTargetUserId && !mReplay) {
            mcloselayout.setVisibility(View.VISIBLE);
        }
        // bufuu is the operate util's result after taking the new data, and it gates the more
        // layout below.
        boolean bufuu = mOperateUtil.bindUserInfo(mUserCardInfo, mRoomAnchorId);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mTextGuardDuring.setVisibility(View.GONE);
        mNetworkImageViewIcon.setImageUrl(mUserCardInfo.f);
        // When ia is 1 the badge id comes from al and is looked up as an admin badge, otherwise it
        // comes from l as a level badge. In both branches an id of 0 or below, or a missing
        // bitmap, hides the badge; for example id 5 with no bitmap also hides it.
        if (mUserCardInfo.ia == 1) {
            int id2 = mUserCardInfo.al;
            if (id2 > 0) {
                Bitmap defautBadge = BadgeManager.getInstance().getAdminBadge(String.valueOf(id2));
                if (defautBadge != null) {
                    mImageViewLevel.setVisibility(View.VISIBLE);
                    mImageViewLevel.setImageBitmap(defautBadge);
                } else {
                    mImageViewLevel.setVisibility(View.GONE);
                }
            } else {
                mImageViewLevel.setVisibility(View.GONE);
            }
        } else {
            int id2 = mUserCardInfo.l;
            if (id2 > 0) {
                Bitmap defautBadge = BadgeManager.getInstance().getLevelBadge(String.valueOf(id2));
                if (defautBadge != null) {
                    mImageViewLevel.setVisibility(View.VISIBLE);
                    mImageViewLevel.setImageBitmap(defautBadge);
                } else {
                    mImageViewLevel.setVisibility(View.GONE);
                }
            } else {
                mImageViewLevel.setVisibility(View.GONE);
            }
        }
        mTextViewName.setText(mUserCardInfo.n == null ? "" : mUserCardInfo.n);
        // Joins ag when it is positive, a text chosen by gd, and uc when it is not empty; the view
        // is set only when the result has non-blank content, otherwise its previous text stays.
        StringBuilder userInfo = new StringBuilder();
        if (mUserCardInfo.ag > 0)
            userInfo.append(mUserCardInfo.ag +  "");
        if (mUserCardInfo.gd == 1)
            userInfo.append("");
        else
            userInfo.append("");
        if (TextUtils.isEmpty(mUserCardInfo.uc) || mUserCardInfo.uc.equals(""))
            userInfo.append("");
        else
            userInfo.append(mUserCardInfo.uc);
        if (userInfo.toString().trim().length() > 0) {
            mTextViewOldAddress.setText(userInfo.toString());
        }
        // A null or empty sg falls back to a fixed greeting.
        if (TextUtils.isEmpty(mUserCardInfo.sg)) {
            mTextViewDesc.setText("欢迎来看我的直播");
        } else {
            mTextViewDesc.setText(mUserCardInfo.sg);
        }
        // The more layout shows only for a user other than the viewer and only when bufuu is true.
        // For the anchor it also needs the manage role in or, and for anyone else vi must not be
        // 1. Example: viewer 10, anchor 20, target 20 without the role fails the first test and
        // hits neither other branch, so it is hidden.
        if (mUserCardInfo.u != mSelfUid && mUserCardInfo.u == mRoomAnchorId && RoleIconUtil.hasRole(mUserCardInfo.or, RoleIconUtil.ROLE_MANAGE)) {
            mMoreLayout.setVisibility(bufuu ? View.VISIBLE : View.GONE);
        } else if (mUserCardInfo.u != mSelfUid && mUserCardInfo.u != mRoomAnchorId && mUserCardInfo.vi != 1) {
            mMoreLayout.setVisibility(bufuu ? View.VISIBLE : View.GONE);
        } else {
            mMoreLayout.setVisibility(View.GONE);
        }
        // The bottom bar needs a target other than the viewer and vi not equal to 1. If the viewer
        // is the room's anchor the page button is hidden and the chat button keeps its layout
        // visibility. Any nonzero iad draws the attention button as followed.
        if (mTargetUserId != mSelfUid && mUserCardInfo.vi != 1) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            // 本场主播
            if (mSelfUid == mRoomAnchorId) {
                mBtnGoSelfPage.setVisibility(View.GONE);
            } else {
                mBtnGoSelfPage.setVisibility(View.VISIBLE);
                mBtnPrivateChat.setVisibility(View.VISIBLE);
            }
            updateAttentionButton(mUserCardInfo.iad != 0);
        } else {
            mLayoutBottom.setVisibility(View.GONE);
        }
        int userId = mUserCardInfo.u;
        // A zero id leaves the uid text unchanged.
        if (userId != 0) {
            mTextViewUid.setText("" + userId);
        }
        mTextViewAttNum.setText(mUserCardInfo.atn + "");
        mTextViewFansNum.setText(mUserCardInfo.fs + "");
        // Only bk equal to 1 counts as blocked, and the icon follows the same flag that
        // requestBlacklistToggle later flips.
        mBlocked = mUserCardInfo.bk == 1;
        mTextViewLahei.setImageResource(mBlocked ? R.drawable.card_blocked : R.drawable.card_block);
    }

    private void initSelfUser() {
        mSelfUser = LibAppApplication.getInstance().getUserInfo();
        // Integer.valueOf throws NumberFormatException when the id is not a decimal int, which
        // would stop onViewCreated before any load.
        mSelfUid = Integer.valueOf(mSelfUser.getId());
    }

    /**
     * Switches background, icon and text colour between the followed and not-followed looks;
     * callers set iad themselves, so the two must always change together.
     */
    private void updateAttentionButton(boolean isAttentioned) {
        if (isAttentioned) {
            mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_3);
            mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_yes);
            mTextBottomAttention.setText("");
            mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_9d9e9f));
        } else {
            mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_2);
            mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_no);
            mTextBottomAttention.setText("");
            mTextBottomAttention.setTextColor(getResources().getColor(R.color.lf_btn_new_user_card_color_2));
        }
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pairs with ButterKnife.bind in onCreateView; after this every view field is null.
        ButterKnife.unbind(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Cancels the pending IM request by its sid when one was made; replay mode left mSid
        // empty, so nothing is cancelled then.
        if (!TextUtils.isEmpty(mSid))
            ImManager.getInstance().cancel(mSid);
        if (mOperateUtil != null)
            mOperateUtil.release();
        EventBus.getDefault().d(this);
    }

    @OnClick(R.id.id_iv_more_layout)
    public void more() {
        // Does nothing before the card has loaded; otherwise it hands the current card and anchor
        // id to the operate util again before calling refresh.
        if(mUserCardInfo != null && mOperateUtil != null) {
            mOperateUtil.bindUserInfo(mUserCardInfo, mRoomAnchorId);
            mOperateUtil.refresh();
        }
    }

    @OnClick(R.id.tv_jubao)
    public void report() {
        // Falls back to n when no report content was passed, and keeps that value for later
        // reports.
        if(TextUtils.isEmpty(mReportContent)) {
            mReportContent = mUserCardInfo.n;
        }
        // For the room's anchor no report screen opens: a CardRefreshEvent is passed to EventBus.e
        // and the method returns.
        if(mRoomAnchorId == mTargetUserId) {
            EventBus.getDefault().e(new LiveHouseEvents.CardRefreshEvent());
            return;
        }
        String mSelfName = LibAppApplication.getInstance().getUserInfo().getNickName();
        String reportContent = mReportContent;
        Intent intent = new Intent();
        // The activity is started from the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required; the screen is resolved by the action string.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 1);
        intent.putExtra("name", mSelfName);
        intent.putExtra("isroom", true);
        intent.putExtra("content", reportContent);
        intent.setAction("com.youku.crazytogether.app.modules.user.activity.ReportActivity");
        LibAppApplication.getContext().startActivity(intent);
        mActivity.overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @OnClick(R.id.tv_lahei)
    public void lahei() {
        // Blocking asks for confirmation first; unblocking sends the request at once.
        if (!mBlocked) {
            showBlacklistDialog();
        } else {
            requestBlacklistToggle();
        }
    }

    @OnClick(R.id.id_btn_go_self_page)
    public void goSelfPage() {
        // Only positive ids open the user page, and a visit to the anchor's page also fires a
        // tracker event.
        if (mUserCardInfo.u > 0) {
            if (mUserCardInfo.u == mRoomAnchorId) {
                AppRouter.EventTracker.onEvent("room_user_card_enter_page");
            }
            UserPageActivity.launch(mActivity, mUserCardInfo.u);
        } else {
            ViewUtils.showToast("不合法的用户");
        }
    }

    @OnClick(R.id.id_btn_privatechat)
    public void privateChat() {
        AppRouter.EventTracker.onEvent("room_card_click_private_chat");
        // Only positive ids open a chat. The intent carries the id, n and f as strings, whether
        // iad is 1, and a jump flag, and the host activity is then finished so the card closes
        // behind the chat.
        if (mUserCardInfo.u > 0) {
            Intent intent = new Intent(getContext(), ConversationActivity.class);
            intent.putExtra("targetId", String.valueOf(mUserCardInfo.u));
            intent.putExtra("targetName", String.valueOf(mUserCardInfo.n));
            intent.putExtra("targetFaceUrl", String.valueOf(mUserCardInfo.f));
            intent.putExtra("isFollow", mUserCardInfo.iad == 1);
            intent.putExtra("RESULT_FLAG_JUMP_BY_USERCARD", "RESULT_FLAG_JUMP_BY_USERCARD");
            ConversationActivity.startWithTransition(getContext(), intent, 0);
            if (mActivity != null)
                mActivity.finish();
        } else {
            ViewUtils.showToast("不合法的用户");
        }
    }


    @OnClick(R.id.bottom_attention_layout)
    public void attBtn() {
        // Blocked targets cannot be followed, and an offline device only gets a notice. When iad
        // is 1 a confirm dialog guards the unfollow, with its message chosen by tt; otherwise the
        // follow request is sent at once. Both paths show a waiting dialog that the request
        // callbacks close.
        if (mBlocked) {
            ViewUtils.showToast("您已拉黑该用户,如想关注请先移除黑名单");
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(mActivity)) {
            AppNotifier.show(mActivity, "");
            return;
        }
        MobclickAgent.onEvent(mActivity, "");
        if (mUserCardInfo.iad == 1) {
            ConfirmDialog attentionConfirmDialog = new ConfirmDialog(mActivity, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                    WaitingProgressDialog.show(mActivity, "", true, true);
                    requestUnfollow();
                }
            }, new ConfirmDialog.OnCancelListener() {
                @Override
                public void onCancel(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            });
            if (mUserCardInfo.tt == 1) {
                attentionConfirmDialog.setMessage("");
            } else {
                attentionConfirmDialog.setMessage("");
            }
            attentionConfirmDialog.show();
        } else {
            if (mUserCardInfo.u == mRoomAnchorId) {
                AppRouter.EventTracker.onEvent("room_user_card_page_att_click");
            }
            WaitingProgressDialog.show(mActivity, "", true, true);
            requestFollow();
        }
    }

    /**
     * Posts the target and room ids to followUrl; only success sets the followed look and iad to
     * 1, so a failure leaves the old state shown.
     */
    private void requestFollow() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("", mTargetUserId);
        params.add("", mRoomId);
        LFHttpClient.getInstance().post(mActivity, ApiUrls.getInstance().followUrl, params.build(), new LFHttpClient.RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                WaitingProgressDialog.close();
                updateAttentionButton(true);
                mUserCardInfo.iad = 1;
            }

            @Override
            public void onFailure(Throwable exception, int errorCode, String errorMsg) {
                WaitingProgressDialog.close();
            }
        });
    }

    /**
     * Like requestFollow but posts only the target id to unfollowUrl, and success sets iad back to
     * 0.
     */
    final void requestUnfollow() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("", mTargetUserId);
        LFHttpClient.getInstance().post(mActivity, ApiUrls.getInstance().unfollowUrl, params.build(), new LFHttpClient.RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                WaitingProgressDialog.close();
                updateAttentionButton(false);
                mUserCardInfo.iad = 0;
            }

            @Override
            public void onFailure(Throwable exception, int errorCode, String errorMsg) {
                WaitingProgressDialog.close();
            }
        });
    }

    /**
     * Keeps the card in step with follows and unfollows made elsewhere; it writes mUserCardInfo,
     * so it relies on the card having loaded first.
     */
    public void onEventMainThread(LiveHouseEvents.UnfollowEvent event) {
        updateAttentionButton(false);
        mUserCardInfo.iad = 0;
    }

    public void onEventMainThread(LiveHouseEvents.FollowEvent event) {
        updateAttentionButton(true);
        mUserCardInfo.iad = 1;
    }

    /**
     * Retries the whole load; a live retry creates a new sid, so a late reply to the previous
     * request fails the sid check.
     */
    @OnClick(R.id.id_btn_refresh)
    public void errorRefresh() {
        loadData();
    }

    /**
     * Reached only while mBlocked is false, so the toggle run on confirm posts to blockUrl.
     */
    private void showBlacklistDialog() {
        ConfirmDialog blackConfigDialog = new ConfirmDialog(mActivity, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                dialog.dismiss();
                requestBlacklistToggle();
            }
        }, new ConfirmDialog.OnCancelListener() {
            @Override
            public void onCancel(ConfirmDialog dialog) {
                dialog.dismiss();
            }
        });
        blackConfigDialog.setMessage("拉黑后该用户进入您的黑名单,将不能互相关注,确认要拉黑?");
        blackConfigDialog.setConfirmText("");
        blackConfigDialog.show();
    }

    /**
     * Picks the URL from the current mBlocked and flips the flag and icon only on success.
     * Example: mBlocked true posts to unblockUrl and, on success, becomes false with the
     * card_block icon.
     */
    final void requestBlacklistToggle() {
        WaitingProgressDialog.show(getActivity(), "", true, true);
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("targetUser", mTargetUserId);
        String url = mBlocked ? ApiUrls.getInstance().unblockUrl : ApiUrls.getInstance().blockUrl;
        LFHttpClient.getInstance().post(getActivity(), url, params.build(), new LFHttpClient.RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                WaitingProgressDialog.close();
                mBlocked = !mBlocked;
                mTextViewLahei.setImageResource(mBlocked ? R.drawable.card_blocked : R.drawable.card_block);
            }

            @Override
            public void onFailure(Throwable exception, int errorCode, String errorMsg) {
                WaitingProgressDialog.close();
            }
        });
    }

    /**
     * WIFI or MOBILE leaves the view as it is, and any other type shows the error state; the null
     * check covers events after unbind, and regaining a connection reloads nothing until the
     * refresh button is pressed.
     */
    public void onEventMainThread(ConnectivityChangedEvent event) {
        ConnectivityType type = event.getType();
        if (type == ConnectivityType.WIFI || type == ConnectivityType.MOBILE) {
        } else {
            if (mMultiStateView != null)
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    /**
     * Request body built in loadData and turned into JSON by JsonParser.toJson; the three-argument
     * constructor fills the sid, room id and target id, while the no-argument one leaves them at
     * their defaults.
     */
    public static class SendObj implements Serializable {
        public String _sid;
        public int r;
        public long ti;

        public SendObj() {}

        public SendObj(String sid, int roomId, long targetUserId) {
            _sid = sid;
            this.r = roomId;
            this.ti = targetUserId;
        }
    }
}
