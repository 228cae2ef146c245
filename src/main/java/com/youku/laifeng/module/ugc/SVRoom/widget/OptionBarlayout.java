/*
 * Shows a short-video room's side bar: the anchor's avatar with a follow button, like and comment
 * buttons with their counts, and a share button. setRoomInfo must run before most actions, since
 * it stores the OptionBarInfo, the owning SVRoomActivity and a request-id set that the handlers
 * read, then enables the buttons and fills the views. Clicks pass through onClick and usually a
 * login check, then lead to a like request over mtop, a follow request through FollowManager, a
 * share-info fetch over LFHttpClient, or the user page. EventBus events keep the counts and the
 * follow state in step. The view registers for events in init and on attach, and unregisters on
 * detach.
 */
package com.youku.laifeng.module.ugc.SVRoom.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.RoundToast;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.module.ugc.SVRoom.R;
import com.youku.laifeng.module.ugc.SVRoom.activity.SVRoomActivity;
import com.youku.laifeng.module.ugc.SVRoom.event.SVRoomEvents;
import com.youku.laifeng.module.ugc.SVRoom.model.OptionBarInfo;
import com.youku.laifeng.module.ugc.SVRoom.util.SVRoomUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * One listener serves all five clickable views, and onClick branches on the clicked view's id.
 */
public class OptionBarlayout extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = OptionBarlayout.class.getSimpleName();
    /**
     * Each method except the constructors and onAttachedToWindow first checks this handler for its
     * key. If the handler supports the key, the arguments are boxed into an array, passed to
     * ipc$dispatch, and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    private ImageView attentionButton;
    /**
     * Null until setRoomInfo. The stored reference is changed in place (liked, like and comment
     * counts, follow flag, room id), so whoever passed it in sees the same values.
     */
    public OptionBarInfo mOptionBarInfo;
    private Context mContext;
    private ImageView mImageViewAvatar;
    private ImageView mMoreImageView;
    /**
     * Set supplied by setRoomInfo and held by the caller too; the follow callback adds ids to it
     * and removes them.
     */
    private Set<Long> mRequestIds;
    private SVRoomActivity roomActivity;
    private ImageView commentButton;
    private ImageView likeButton;
    private TextView commentCountView;
    private TextView likeCountView;
    /**
     * Listener for the like request. Each callback runs the superclass handling and then only logs
     * the return code, so the liked state that updateLikedState already set stays as it is.
     */
    private LFMtopRequestListner mtopRequestListner = new LFMtopRequestListner() {
        private static transient IpChange $ipChange;

        @Override
        public void onSystemError(int type, MtopResponse mtopResponse, Object objectExt) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27323")) {
                ipChange.ipc$dispatch("27323", new Object[]{this, Integer.valueOf(type), mtopResponse, objectExt});
                return;
            }
            super.onSystemError(type, mtopResponse, objectExt);
            if (mtopResponse != null) {
                LogUtil.i("postPraiseResult：", "info= " + mtopResponse.getRetCode());
            }
        }

        @Override
        public void onSuccess(int type, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27332")) {
                ipChange.ipc$dispatch("27332", new Object[]{this, Integer.valueOf(type), mtopResponse, baseOutDo, objectExt});
                return;
            }
            super.onSuccess(type, mtopResponse, baseOutDo, objectExt);
            if (mtopResponse != null) {
                LogUtil.i("postPraiseResult：", "info= " + mtopResponse.getRetCode());
            }
        }

        @Override
        public void onError(int type, MtopResponse mtopResponse, Object objectExt) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27339")) {
                ipChange.ipc$dispatch("27339", new Object[]{this, Integer.valueOf(type), mtopResponse, objectExt});
                return;
            }
            super.onError(type, mtopResponse, objectExt);
            if (mtopResponse != null) {
                LogUtil.i("postPraiseResult：", "info= " + mtopResponse.getRetCode());
            }
        }
    };
    /**
     * Follow callback: a completed request marks the anchor followed and animates the button, and
     * request ids are tracked in mRequestIds.
     */
    private FollowCallback<String> mRequestListener = new FollowCallback<String>() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27486")) {
                ipChange.ipc$dispatch("27486", new Object[]{this, okHttpResponse});
                return;
            }
            // Broadcasts the follow so that subscribers to AttentionUserEvent, including this
            // view's handler below, can react for this anchor id.
            EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(mOptionBarInfo.mAnchorId));
            ToastUtil.showToast(OptionBarlayout.this.mContext, roomActivity.getString(R.string.lf_attention_success));
            mOptionBarInfo.mIsAttention = true;
            animateAttentionSuccess();
            UTManager.PanelTrack.reportPanelButton7();
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27489")) {
                ipChange.ipc$dispatch("27489", new Object[]{this, okHttpResponse});
            } else {
                // Drops the failed request's id from the shared set. This needs setRoomInfo to
                // have supplied a non-null set.
                mRequestIds.remove(Long.valueOf(okHttpResponse.requestId));
            }
        }

        @Override
        public void onStart(long requestId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27491")) {
                ipChange.ipc$dispatch("27491", new Object[]{this, Long.valueOf(requestId)});
                return;
            }
            super.onStart(requestId);
            // Records the id of each follow request that starts in the set supplied by
            // setRoomInfo.
            mRequestIds.add(Long.valueOf(requestId));
        }
    };

    /**
     * Both constructors only delegate to init, so code and XML inflation build the same view tree.
     */
    public OptionBarlayout(Context context) {
        super(context);
        init(context);
    }

    public OptionBarlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27389")) {
            ipChange.ipc$dispatch("27389", new Object[]{this, view});
            return;
        }
        // The share, comment and like buttons are disabled from init until setRoomInfo, and a
        // disabled view delivers no clicks. Their branches can therefore rely on the room data
        // being set. The avatar and follow buttons stay enabled, so those branches check for null
        // themselves.
        int id = view.getId();
        if (R.id.imageViewMoreSV == id) {
            shareRoom();
        } else if (R.id.imageViewComment == id) {
            // A true result from needLogin ends the click here, and the comment window does not
            // open.
            if (ServiceLocator.getService(ILogin.class).needLogin(roomActivity, "page_laifengvideo")) {
                return;
            }
            if (roomActivity != null && roomActivity.getRoomInfo() != null) {
                roomActivity.showInteractWindow();
                UTManager.PanelTrack.reportPanelButton3();
            }
        } else if (R.id.imageViewLike == id) {
            // Liking happens at most once: a liked video skips the request, and updateLikedState
            // also disables the button.
            if (!mOptionBarInfo.mLiked) {
                requsetLike();
            }
        } else if (R.id.imageViewAvatar == id) {
            // The avatar is clickable before setRoomInfo, so a null info ignores the tap.
            if (mOptionBarInfo != null) {
                SVRoomUtil.startUserPage(mContext, NumberUtil.valueOf(this.mOptionBarInfo.mAnchorId));
                UTManager.PanelTrack.reportPanelButton5();
            }
        } else if (R.id.imageViewAttention == id) {
            // Follows only once login is not needed. requestAttention itself does nothing until
            // room info exists.
            if (!ServiceLocator.getService(ILogin.class).needLogin(roomActivity, "page_laifengvideo")) {
                requestAttention();
            }
        }
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27397")) {
            ipChange.ipc$dispatch("27397", new Object[]{this, context});
            return;
        }
        // Handlers named onEventMainThread are delivered on the main thread, so they may touch
        // views. The unregister in onDetachedFromWindow is undone again in onAttachedToWindow.
        EventBus.getDefault().register(this);
        mContext = context;
        // Attaching the inflated layout to this RelativeLayout makes its children this view's
        // children, which is what lets the findViewById calls below resolve.
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_right_bar, this, true);
        mMoreImageView = (ImageView) findViewById(R.id.imageViewMoreSV);
        mMoreImageView.setOnClickListener(this);
        commentCountView = (TextView) findViewById(R.id.textCommentNumber);
        commentButton = (ImageView) findViewById(R.id.imageViewComment);
        commentButton.setOnClickListener(this);
        likeCountView = (TextView) findViewById(R.id.textLikeNumber);
        likeButton = (ImageView) findViewById(R.id.imageViewLike);
        mImageViewAvatar = (ImageView) findViewById(R.id.imageViewAvatar);
        attentionButton = (ImageView) findViewById(R.id.imageViewAttention);
        mImageViewAvatar.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        // Buttons stay disabled until the room info has been set
        mMoreImageView.setEnabled(false);
        commentButton.setEnabled(false);
        likeButton.setEnabled(false);
    }

    // Whether the logged-in user is the anchor of this video
    private boolean isSelf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27401")) {
            return ((Boolean) ipChange.ipc$dispatch("27401", new Object[]{this})).booleanValue();
        }
        // Compares the logged-in user id, parsed as a long, with the anchor id. For example, user
        // "12345" and anchor 12345 give true. An empty user id gives false without parsing. The
        // method needs mOptionBarInfo to be set.
        return !TextUtils.isEmpty(UserInfo.getInstance().getUserID()) && Long.parseLong(UserInfo.getInstance().getUserID()) == this.mOptionBarInfo.mAnchorId;
    }

    /**
     * Binds the bar to one video. It can be called again for a new video because every view whose
     * state the bar changes elsewhere is reset here.
     */
    public void setRoomInfo(SVRoomActivity roomActivity, OptionBarInfo info, Set<Long> requestIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27404")) {
            ipChange.ipc$dispatch("27404", new Object[]{this, roomActivity, info, requestIds});
            return;
        }
        LogUtil.d(TAG, "touch setRoomInfo comment count = " + info.mCommentCount);
        this.roomActivity = roomActivity;
        this.mOptionBarInfo = info;
        this.mRequestIds = requestIds;
        mMoreImageView.setEnabled(true);
        commentButton.setEnabled(true);
        likeButton.setEnabled(true);
        // Loads the anchor's face image into the avatar as a round image.
        ImageLoader.getInstance().displayImage(this.mOptionBarInfo.mFaceUrl, this.mImageViewAvatar, LFImageLoaderTools.getInstance().getRoundOptionForWatcher());
        if (this.mOptionBarInfo.mIsAttention || isSelf()) {
            // The button keeps its place in the layout, so the other items do not
            // move. It is also disabled, so a followed anchor or the viewer's own video cannot be
            // followed again.
            attentionButton.setVisibility(View.INVISIBLE);
            attentionButton.setEnabled(false);
        } else {
            // Restores the plain image and full opacity, because animateAttentionSuccess swaps the
            // image and fades the button to alpha 0 for an earlier video.
            attentionButton.setImageResource(R.drawable.lf_sv_btn_attention);
            attentionButton.setAlpha(1.0f);
            attentionButton.setVisibility(View.VISIBLE);
            // The follow button is hidden in teenager mode
            if (AppStateHolder.getInstance().getBoolean("teenager", "isTeenager", false)) {
                attentionButton.setVisibility(View.INVISIBLE);
            }
            attentionButton.setEnabled(true);
            LogUtil.d(TAG, "touch mAttentionButton.setVisibility(VISIBLE);");
        }
        // Both counts come from the info object; later events and likes update them from these
        // starting values.
        commentCountView.setText(NumberUtil.valueOf(Long.valueOf(this.mOptionBarInfo.mCommentCount)));
        LogUtil.d(TAG, "touch setRoomInfo mCommentNumberTextView.setText = " + this.mOptionBarInfo.mCommentCount);
        likeCountView.setText(NumberUtil.valueOf(Long.valueOf(this.mOptionBarInfo.mLikeCount)));
        // A liked video shows the finished image with the button disabled. The early return skips
        // the reset to the normal state below.
        if (this.mOptionBarInfo.mLiked) {
            likeButton.setEnabled(false);
            likeButton.setImageResource(R.drawable.lf_btn_like_finish);
            return;
        }
        likeButton.setEnabled(true);
        likeButton.setImageResource(R.drawable.lf_btn_like);
    }

    /**
     * Does nothing before setRoomInfo. The stored id is later sent as "rid" in a follow and as
     * "roomId" in the share extras.
     */
    public void setRoomId(long roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27407")) {
            ipChange.ipc$dispatch("27407", new Object[]{this, Long.valueOf(roomId)});
        } else if (this.mOptionBarInfo != null) {
            this.mOptionBarInfo.mRoomId = roomId;
        }
    }

    public void onEventMainThread(SVRoomEvents.CommentCountEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27410")) {
            ipChange.ipc$dispatch("27410", new Object[]{this, event});
        } else {
            // The stored count follows the label, so later additions start from this total.
            if (mOptionBarInfo != null) {
                mOptionBarInfo.mCommentCount = event.commentCount;
            }
            // This label is set with NumberUtil.valueOf only, while CommentAddEvent also passes
            // the text through ShowNumberUtils.fixCoinsShow.
            commentCountView.setText(NumberUtil.valueOf(Long.valueOf(event.commentCount)));
        }
    }

    public void onEventMainThread(SVRoomEvents.CommentAddEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27412")) {
            ipChange.ipc$dispatch("27412", new Object[]{this, event});
            return;
        }
        // This assumes setRoomInfo has run. mOptionBarInfo.mCommentCount is the base, and a
        // CommentCountEvent updates it together with the label.
        mOptionBarInfo.mCommentCount++;
        // For example, a stored count of 99 becomes 100, is formatted by NumberUtil.valueOf, and
        // is then passed through ShowNumberUtils.fixCoinsShow before display.
        commentCountView.setText(ShowNumberUtils.fixCoinsShow(NumberUtil.valueOf(Long.valueOf(mOptionBarInfo.mCommentCount))));
    }

    /**
     * Marks the video liked on screen without waiting for the server, since postLike calls this
     * right after sending the request. Disabling the button first stops a second tap from sending
     * another like. The liked flag is written to both the info object and the activity.
     */
    public void updateLikedState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27414")) {
            ipChange.ipc$dispatch("27414", new Object[]{this});
            return;
        }
        likeButton.setEnabled(false);
        mOptionBarInfo.mLiked = true;
        roomActivity.mLiked = true;
        mOptionBarInfo.mLikeCount++;
        likeButton.setImageResource(R.drawable.lf_btn_like_finish);
        // The button grows from 1.0 to 1.6 times its size, then shrinks back.
        // AnimatorSet.setDuration(800) applies to every child, so each phase takes 800 ms, about
        // 1.6 s in all, and the bounce interpolator set on the set also applies to each child.
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(this.likeButton, "scaleX", 1.0f, 1.6f);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(this.likeButton, "scaleY", 1.0f, 1.6f);
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(this.likeButton, "scaleX", 1.6f, 1.0f);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(this.likeButton, "scaleY", 1.6f, 1.0f);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setInterpolator(new BounceInterpolator());
        scaleDown.play(scaleXUp).with(scaleYUp);
        // The shrink pair starts when the X grow ends. The Y grow has the same duration, so both
        // axes turn together.
        scaleDown.play(scaleXDown).with(scaleYDown).after(scaleXUp);
        scaleDown.setDuration(800);
        scaleDown.start();
        // For example, 41 likes show as 42, formatted like the comment count in CommentAddEvent.
        this.likeCountView.setText(ShowNumberUtils.fixCoinsShow(NumberUtil.valueOf(Long.valueOf(mOptionBarInfo.mLikeCount))));
        // Reports the like with the video id, the business id as a string, and the scm value.
        UTManager.PanelTrack.reportPanelOpen(mOptionBarInfo.mVideoId, NumberUtil.valueOf(mOptionBarInfo.mBusinessId), mOptionBarInfo.mScm);
    }

    /**
     * Sends a like only with room info and a positive anchor id. An anchor id of 0 sends nothing
     * and leaves the button as it is.
     */
    private void requsetLike() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27416")) {
            ipChange.ipc$dispatch("27416", new Object[]{this});
        } else if (this.mOptionBarInfo != null && this.mOptionBarInfo.mAnchorId > 0) {
            postLike(this.mOptionBarInfo.mBusinessId, this.mOptionBarInfo.mAnchorId);
        }
    }

    /**
     * Public entry point for liking. It also checks login, because it can be called from outside
     * onClick.
     */
    public void postLike(long businessId, long anchorId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27421")) {
            ipChange.ipc$dispatch("27421", new Object[]{this, Long.valueOf(businessId), Long.valueOf(anchorId)});
        } else if (!ServiceLocator.getService(ILogin.class).needLogin(roomActivity, "page_laifengvideo")) {
            Map<String, String> params = new HashMap<>();
            // The ids go into the string map by concatenation, e.g. business id 778 becomes "778".
            // dataType is a fixed value.
            params.put("dataId", businessId + "");
            params.put("dataType", "16");
            params.put("anchorId", anchorId + "");
            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.community.like.publish", params, false, this.mtopRequestListner);
            // Runs after the request is queued, not in the listener, so the UI changes even if the
            // request later fails.
            updateLikedState();
        }
    }

    /**
     * Follows the anchor, sending anchor and room ids as decimal strings. A room id set through
     * setRoomId after setRoomInfo is included.
     */
    private void requestAttention() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27433")) {
            ipChange.ipc$dispatch("27433", new Object[]{this});
        } else if (this.mOptionBarInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id", NumberUtil.valueOf(this.mOptionBarInfo.mAnchorId));
            params.put("rid", NumberUtil.valueOf(this.mOptionBarInfo.mRoomId));
            FollowManager.getInstance().follow(null, params, this.mRequestListener);
        }
    }

    /**
     * Switches to the followed image and disables the button. The button then stays disabled until
     * setRoomInfo resets it.
     */
    private void animateAttentionSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27437")) {
            ipChange.ipc$dispatch("27437", new Object[]{this});
            return;
        }
        attentionButton.setImageResource(R.drawable.lf_sv_btn_attention_succ);
        attentionButton.setEnabled(false);
        // Fade the follow button out after a short delay
        UIUtil.getHandler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27498")) {
                    ipChange.ipc$dispatch("27498", new Object[]{this});
                    return;
                }
                ObjectAnimator background = ObjectAnimator.ofFloat(OptionBarlayout.this.attentionButton, "alpha", new float[]{1.0f, 0.0f});
                background.setDuration(1200);
                background.start();
            }
        }, 666);
    }

    /**
     * A follow of this anchor, posted from anywhere including this view's own follow callback,
     * marks the bar followed. Events for other users, or arriving before setRoomInfo, are ignored.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27441")) {
            ipChange.ipc$dispatch("27441", new Object[]{this, event});
        } else if (this.mOptionBarInfo != null && event.mTargetUserId == this.mOptionBarInfo.mAnchorId) {
            this.mOptionBarInfo.mIsAttention = true;
            animateAttentionSuccess();
        }
    }

    /**
     * Fetches share texts and links for the business id, then opens the share service with them.
     * The share button is disabled until setRoomInfo, so mOptionBarInfo is set when this runs from
     * a click.
     */
    private void shareRoom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27444")) {
            ipChange.ipc$dispatch("27444", new Object[]{this});
        } else if (!ServiceLocator.getService(ILogin.class).needLogin(roomActivity, "page_laifengvideo")) {
            LFHttpClient instance = LFHttpClient.getInstance();
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("shareType", 10);
            builder.add("bid", mOptionBarInfo.mBusinessId);
            instance.getAsync(null, UrlConfig.getInstance().shareInfoUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
                private static transient IpChange $ipChange;

                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27378")) {
                        ipChange.ipc$dispatch("27378", new Object[]{this, okHttpResponse});
                        return;
                    }
                    try {
                        // Expects a top-level "response" object with "code" and "message". A
                        // missing key throws and ends in the failure toast of the catch block.
                        JSONObject response = (JSONObject) new JSONObject(okHttpResponse.responseBody).get("response");
                        String code = response.getString("code");
                        String message = response.getString("message");
                        if (code.equals("SUCCESS")) {
                            // A missing "data" object gives null here. The first optString call
                            // then throws inside the try, and the catch block shows the failure
                            // toast. Missing fields inside data become empty strings.
                            JSONObject object = response.optJSONObject("data");
                            String title = object.optString("shareTitle");
                            String content = object.optString("shareTopic");
                            String weixin = object.optString("weixin_url");
                            String weibo = object.optString("weibo_url");
                            String other = object.optString("other_url");
                            LFShare shareModel = new LFShare();
                            shareModel.title = title;
                            shareModel.content = content;
                            shareModel.coverUrl = OptionBarlayout.this.mOptionBarInfo.coverUrl;
                            Bundle extra = new Bundle();
                            extra.putString("bid", NumberUtil.valueOf(OptionBarlayout.this.mOptionBarInfo.mBusinessId));
                            // Report is offered only when the video is not the viewer's own.
                            extra.putBoolean("isReport", !OptionBarlayout.this.isSelf());
                            extra.putString("roomId", NumberUtil.valueOf(OptionBarlayout.this.mOptionBarInfo.mRoomId));
                            shareModel.extra = extra;
                            shareModel.other_url = other;
                            shareModel.weibo_url = weibo;
                            shareModel.weixin_url = weixin;
                            ServiceLocator.getService(IShare.class).share(OptionBarlayout.this.roomActivity, 11, shareModel);
                            return;
                        }
                        // Any code other than "SUCCESS" shows the server's message as the toast.
                        ToastUtil.showToast(OptionBarlayout.this.mContext, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(OptionBarlayout.this.mContext, "获取信息失败");
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27383")) {
                        ipChange.ipc$dispatch("27383", new Object[]{this, okHttpResponse});
                        return;
                    }
                    ToastUtil.showToast(OptionBarlayout.this.mContext, "网络异常");
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27449")) {
            ipChange.ipc$dispatch("27449", new Object[]{this});
            return;
        }
        // Stops event delivery while the view is off screen. onAttachedToWindow registers again.
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init already registered the view before its first attach, and greenrobot's EventBus
        // throws when a subscriber is registered twice, so registration happens only when missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Teenager mode hides every item except the avatar and turns an avatar tap into a centred tip.
     * Leaving the mode restores this as the avatar listener and shows the items again.
     */
    public void setTeenagerModel(boolean isTeenagerMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27453")) {
            ipChange.ipc$dispatch("27453", new Object[]{this, Boolean.valueOf(isTeenagerMode)});
        } else if (isTeenagerMode) {
            this.mImageViewAvatar.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27509")) {
                        ipChange.ipc$dispatch("27509", new Object[]{this, v});
                        return;
                    }
                    RoundToast.showCenterTips(OptionBarlayout.this.mContext, "青少年模式下无法访问他人资料", UIUtil.dip2px(-18));
                }
            });
            // The hidden items keep their layout space.
            this.mMoreImageView.setVisibility(View.INVISIBLE);
            this.commentButton.setVisibility(View.INVISIBLE);
            this.likeButton.setVisibility(View.INVISIBLE);
            this.attentionButton.setVisibility(View.INVISIBLE);
            this.likeCountView.setVisibility(View.INVISIBLE);
            this.commentCountView.setVisibility(View.INVISIBLE);
        } else {
            this.mImageViewAvatar.setOnClickListener(this);
            this.mMoreImageView.setVisibility(View.VISIBLE);
            this.commentButton.setVisibility(View.VISIBLE);
            this.likeButton.setVisibility(View.VISIBLE);
            // The attention button stays hidden when the anchor is already followed or is the
            // viewer.
            this.attentionButton.setVisibility(this.mOptionBarInfo != null && (this.mOptionBarInfo.mIsAttention || isSelf()) ? 4 : 0);
            this.likeCountView.setVisibility(View.VISIBLE);
            this.commentCountView.setVisibility(View.VISIBLE);
        }
    }
}
