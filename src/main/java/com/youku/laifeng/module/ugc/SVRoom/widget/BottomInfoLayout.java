/*
 * Renders the bottom info strip of a short-video room: topic, nickname, room description, music
 * credit, a live badge and a vertically scrolling comment list. A caller fills it through
 * setBottomInfo and setRoomId, then calls requestComments, whose listener replaces the comment
 * list; comments posted later arrive as EventBus events and are appended to the same list. The
 * request and event paths change mCommentList and the scroller only from the main handler or main
 * thread. Teenager mode, set through setTeenagerModel, hides the secondary parts and swaps the
 * nickname click for a tip. Clicks post app protocol events or open user pages.
 */
package com.youku.laifeng.module.ugc.SVRoom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.RoundToast;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.ugc.SVRoom.R;
import com.youku.laifeng.module.ugc.SVRoom.activity.SVRoomActivity;
import com.youku.laifeng.module.ugc.SVRoom.util.SVRoomUtil;
import com.youku.laifeng.module.ugc.SVRoom.event.SVRoomEvents;
import com.youku.laifeng.module.ugc.SVRoom.model.SVRoomBean;
import com.youku.laifeng.module.ugc.SVRoom.model.SVRoomInfo;
import com.youku.laifeng.module.ugc.SVRoom.model.SVRoomList;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.DagoChatContentSplit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller must call setBottomInfo before requestComments, because the request listener writes
 * request ids into the set passed there.
 */
public class BottomInfoLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = BottomInfoLayout.class.getSimpleName();

    private Context mContext;
    private LinearLayout mLivingContainer;
    private ImageView mLivingImageView;
    /**
     * Set owned by the caller and passed in setBottomInfo. Comment request ids are added when a
     * request starts and removed when it completes or fails. It stays null until setBottomInfo
     * runs.
     */
    private Set<Long> mRequestIds;
    private VerticalTextview mScrollTextView;
    private TextView mNickNameView;
    private TextView mTopicNameView;
    private LinearLayout mTopicNameParent;
    private LinearLayout mMusicInfoParent;
    private TextView mMusicInfoView;
    /**
     * Sent as the id parameter of the comment list request.
     */
    private long mBid;
    /**
     * User opened by a nickname click; the topic click uses mAnchorId instead.
     */
    private long mUserId;
    private LinearLayout mNickNameParent;
    /**
     * Room entered from the live badge; stays 0 if setRoomId is never called.
     */
    private long mRoomId;
    /**
     * setBottomInfo reads this to decide whether topic, music and live badge may show, so
     * setTeenagerModel has to run first to affect them.
     */
    private boolean mIsTeenager;

    /**
     * Backing list handed to the scroller. onEventMainThread appends to it, a successful comment
     * request replaces its contents and resetForRoomChange empties it.
     */
    private ArrayList<CharSequence> mCommentList = new ArrayList<>();

    public BottomInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public BottomInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private SVRoomActivity mActivity;
    private long mAnchorId;

    private TextView mRoomDescView;

    private void init(Context context) {
        mContext = context;
        // Registering here, before attach, lets events arrive as soon as the view exists;
        // onAttachedToWindow registers again only after a detach has unregistered.
        EventBus.getDefault().register(this);
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_bottom_info, this, true);
        mTopicNameView = (TextView) findViewById(R.id.svTopicName);
        mNickNameView = (TextView) findViewById(R.id.svNickName);
        mTopicNameParent = (LinearLayout) findViewById(R.id.svTopicNameParent);
        mScrollTextView = (VerticalTextview) findViewById(R.id.svScrollView);
        mMusicInfoParent = (LinearLayout) findViewById(R.id.svMusicInfoParent);
        mMusicInfoView = (TextView) findViewById(R.id.svMusicInfo);
        mRoomDescView = (TextView) findViewById(R.id.svTopicRoomDesc);
        mLivingContainer = (LinearLayout) findViewById(R.id.liveingContainer);
        mNickNameParent = (LinearLayout) findViewById(R.id.svNickNameParent);
        mLivingImageView = (ImageView) findViewById(R.id.imageviewLiving);

        mNickNameParent.setOnClickListener(this);
        mTopicNameParent.setOnClickListener(this);
        mLivingContainer.setOnClickListener(this);
        mScrollTextView.setText(13, 0, Color.parseColor("#ffffff"));
        mScrollTextView.setTextStillTime(2000);
        mScrollTextView.setAnimTime(300);

        mScrollTextView.setOnItemClickListener(new VerticalTextview.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // When needLogin returns true the user is sent to log in instead, and the
                // interaction window is not opened. mActivity is only set by setBottomInfo.
                if (ServiceLocator.getService(ILogin.class).needLogin(mActivity, "page_laifengvideo")) {
                    return;
                }
                mActivity.showInteractWindow();

                UTManager.PanelTrack.reportPanelButton1();
            }
        });
    }

    /**
     * Each optional part is hidden with setGone when its data is empty, so it takes no space. When
     * data exists, mIsTeenager still hides topic, music and live badge, while the room description
     * checks the stored teenager flag and becomes INVISIBLE instead.
     */
    public void setBottomInfo(SVRoomActivity activity, String topicName, String nickName, String roomDesc,
                              SVRoomInfo.MusicBean musicBean, long anchorUserId, long bid, Set<Long> requestIds,
                              long userId, boolean isLiving) {
        mActivity = activity;
        mAnchorId = anchorUserId;
        mBid = bid;
        if (TextUtils.isEmpty(topicName)) {
            UIUtil.setGone(true, mTopicNameParent);
        } else {
            if (!mIsTeenager) {
                UIUtil.setGone(false, mTopicNameParent);
            } else {
                UIUtil.setGone(true, mTopicNameParent);
            }
            // Example: "#dance#" is shown as "dance".
            mTopicNameView.setText(stripHashTags(topicName));
        }

        if (TextUtils.isEmpty(roomDesc)) {
            mRoomDescView.setVisibility(GONE);
            LogUtil.d(TAG, "touch mRoomDesc.setVisibility(GONE);");
        } else {
            mRoomDescView.setVisibility(VISIBLE);
            // This reads the persisted flag from AppStateHolder, not mIsTeenager, so the two
            // checks can disagree.
            if (AppStateHolder.getInstance().getBoolean("teenager", "isTeenager", false)) {
                mRoomDescView.setVisibility(INVISIBLE);
            }
            setRichText(mRoomDescView, roomDesc);
        }

        mNickNameParent.setVisibility(VISIBLE);
        mNickNameView.setText(nickName);

        // A music id of 0 or less counts as no music; the text is shown as "name-author".
        if (musicBean != null && musicBean.musicId > 0) {
            if (!mIsTeenager) {
                UIUtil.setGone(false, mMusicInfoParent);
            } else {
                UIUtil.setGone(true, mMusicInfoParent);
            }
            mMusicInfoView.setText(musicBean.name + "-" + musicBean.author);
        } else {
            UIUtil.setGone(true, mMusicInfoParent);
        }

        if (isLiving) {
            if (!mIsTeenager) {
                UIUtil.setGone(false, mLivingContainer);
            } else {
                UIUtil.setGone(true, mLivingContainer);
            }
            mLivingContainer.setOnClickListener(this);
            mLivingImageView.setImageResource(R.drawable.lf_drawable_sv_living);
            mLivingImageView.clearAnimation();
            // The cast needs lf_drawable_sv_living to be an AnimationDrawable. Any view animation
            // is cleared first, then the frame animation is started each time info is set.
            AnimationDrawable animationDrawable = (AnimationDrawable) mLivingImageView
                    .getDrawable();
            animationDrawable.start();
        } else {
            UIUtil.setGone(true, mLivingContainer);
        }

        // Stored last. requestComments must not run before this, because the listener's onStart
        // adds to this set.
        mRequestIds = requestIds;
        mUserId = userId;
    }

    /**
     * Only the live badge click reads this value.
     */
    public void setRoomId(long roomId) {
        mRoomId = roomId;
    }

    /**
     * Dispatches by view id. The topic row checks login, opens the anchor's page through an app
     * protocol event and tells the activity. The nickname row opens mUserId's page directly, with
     * no login check. The live badge enters mRoomId's room.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.svTopicNameParent == id) {
            if (ServiceLocator.getService(ILogin.class).needLogin(mActivity, "page_laifengvideo")) {
                return;
            }
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(mAnchorId))));
            // mActivity is null until setBottomInfo runs.
            if (mActivity != null) {
                mActivity.doWhenStartUserPage();
            }
        } else if (R.id.svNickNameParent == id) {
            SVRoomUtil.startUserPage(mContext, NumberUtil.valueOf(mUserId));
            UTManager.PanelTrack.reportPanelButton6();
        } else if (R.id.liveingContainer == id) {
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterRoomProtocol(String.valueOf(mRoomId))));
        }
    }

    /**
     * The view is cleared first because the parsed content is appended. Unlike the comment paths,
     * which pass null, this passes the target TextView to parseContent.
     */
    private void setRichText(TextView textView, String content) {
        textView.setText("");
        textView.append(DagoChatContentSplit.parseContent(textView,
                DagoChatContentSplit.splitText(content), 18));
    }

    /**
     * EventBus calls this on the main thread. It runs only while the view is registered, which
     * starts in init() or at attach and stops at detach. Each successful comment is appended to the current
     * list and is not deduplicated.
     */
    public void onEventMainThread(SVRoomEvents.CommentAddEvent event) {
        // Failed comment events are ignored.
        if (event.mIsSuccess) {
            // Shown as "nickname: content", cut to 50 characters
            String content = event.commentInfo.nn + ": " + event.commentInfo.getContent();
            // Example: a 60-character line keeps its first 50 characters plus "...", 53 in all; a
            // 50-character line is left as is.
            if (content.length() > 50) {
                content = content.substring(0, 50) + "...";
            }

            LogUtil.d(TAG, "touch onEventMainThread CommentReponseEvent content = " + content);

            SpannableStringBuilder spannableString =
                    DagoChatContentSplit.parseContent(null,
                            DagoChatContentSplit.splitText(content), 18);

            mCommentList.add(spannableString);
            // setGone(false) makes the scroller take space first. If the stored teenager flag is
            // set, it is then made INVISIBLE, so it keeps its space but shows nothing.
            UIUtil.setGone(false, mScrollTextView);
            if (AppStateHolder.getInstance().getBoolean("teenager", "isTeenager", false)) {
                mScrollTextView.setVisibility(INVISIBLE);
            }
            mScrollTextView.setTextList(mCommentList);
            // Unlike the request path, scrolling starts only when it is not already running, so a
            // new comment does not restart it.
            if (!mScrollTextView.isScrolling()) {
                mScrollTextView.startAutoScroll();
                LogUtil.d(TAG, "touch onEventMainThread CommentReponseEvent startAutoScroll");
            }
        }
    }

    /**
     * Passes straight to the scroller; stopAutoScroll is its counterpart.
     */
    public void startAutoScroll() {
        mScrollTextView.startAutoScroll();
    }

    public void stopAutoScroll() {
        mScrollTextView.stopAutoScroll();
    }

    /**
     * Sends an asynchronous GET for the comment list of mBid, passing mActivity to the client;
     * results go to mCommentRequestListener.
     */
    public void requestComments() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", mBid);
        LFHttpClient.getInstance().getAsync(mActivity, UrlConfig
                .getInstance().svRoomCommentListUrl, builder.build(), mCommentRequestListener);
    }

    private LFHttpClient.RequestListener<SVRoomList>
            mCommentRequestListener = new LFHttpClient.RequestListener<SVRoomList>() {
        @Override
        public void onStart(long requestId) {
            LogUtil.d(TAG, "request comment info onStart");
            super.onStart(requestId);
            // Records the id in the caller's set, so setBottomInfo must have supplied one.
            mRequestIds.add(requestId);
        }
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<SVRoomList> response) {
            // The raw text is parsed as a JSON object first, so a body that is not an object
            // throws JSONException. That exception is only printed and leaves the view unchanged.
            String responseData = response.responseData;
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                SVRoomList homeWrapper = FastJsonTools.deserialize(jsonObject
                                .toString(),
                        SVRoomList.class);
                // A null result changes nothing on screen; a missing or empty item list hides the
                // scroller.
                if (homeWrapper != null) {
                    List<SVRoomBean> homeBeans = homeWrapper.items;
                    if (homeBeans != null && !homeBeans.isEmpty()) {
                        ArrayList<SVRoomBean> homeBeanList =
                                (ArrayList<SVRoomBean>) homeBeans;
                        // Each item is formatted like a posted comment, as "nickName: content",
                        // and cut after 50 characters.
                        final ArrayList<CharSequence> newComments = new ArrayList<>();
                        for (SVRoomBean svRoomBean : homeBeanList) {
                            LogUtil.d(TAG, "on complete svRoomBean = " + svRoomBean);
                            String content = svRoomBean.nickName + ": " + svRoomBean.content;
                            if (content.length() > 50) {
                                content = content.substring(0, 50) + "...";
                            }

                            SpannableStringBuilder spannableString =
                                    DagoChatContentSplit.parseContent(null,
                                            DagoChatContentSplit.splitText(content), 18);
                            newComments.add(spannableString);
                        }

                        // Comments are parsed on the calling thread. The list itself and the view
                        // changes are updated on the main handler.
                        UIUtil.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The list is replaced rather than appended, so comments added
                                // earlier by events are dropped. Scrolling is started again even
                                // if it was already running.
                                mCommentList.clear();
                                mCommentList.addAll(newComments);
                                UIUtil.setGone(false, mScrollTextView);
                                if (AppStateHolder.getInstance().getBoolean("teenager", "isTeenager", false)) {
                                    mScrollTextView.setVisibility(INVISIBLE);
                                }
                                LogUtil.d(TAG, "touch on complete show mScollTextView view ");
                                mScrollTextView.setTextList(mCommentList);
                                mScrollTextView.startAutoScroll();
                            }
                        });
                    } else {
                        LogUtil.d(TAG, "touch on complete item size = 0");
                        UIUtil.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.setGone(true, mScrollTextView);
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs after the try, so the id leaves the set both on success and on a JSON
            // error.
            mRequestIds.remove(response.requestId);
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<SVRoomList> response) {
            // On failure the id is removed and the scroller is hidden on the main handler.
            mRequestIds.remove(response.requestId);
            LogUtil.d(TAG, "request comment info onException");
            UIUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    UIUtil.setGone(true, mScrollTextView);
                }
            });
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard avoids registering twice, since init already registered and EventBus throws on
        // a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Registration happens in init() and again when a detached view is attached.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empties the scroller and its list so the next room starts with no comments. It does not
     * touch mRequestIds, so a comment request still in flight can refill the list afterwards.
     */
    public void resetForRoomChange() {
        mScrollTextView.setText("");
        mScrollTextView.stopAutoScroll();
        UIUtil.setGone(true, mScrollTextView);
        mCommentList.clear();
        LogUtil.d(TAG, "touch changeRoom");
    }

    private String stripHashTags(String name) {
        // replaceAll takes a regex, but '#' has no special meaning in one, so every '#' is
        // removed.
        return name.replaceAll("#", "");
    }

    /**
     * Opening mode swaps the nickname click for a centered tip and makes topic, live badge,
     * description, scroller and music INVISIBLE, so they keep their space. Closing it restores
     * this view as the nickname listener and makes all five VISIBLE whether or not they hold
     * content. setBottomInfo hides empty parts again when it next runs.
     */
    public void setTeenagerModel(boolean open) {
        mIsTeenager = open;
        if (open) {
            mNickNameParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoundToast.showCenterTips(mContext, "青少年模式下无法访问他人资料",
                            UIUtil.dip2px(-18));
                }
            });
            mTopicNameParent.setVisibility(INVISIBLE);
            mLivingContainer.setVisibility(INVISIBLE);
            mRoomDescView.setVisibility(INVISIBLE);
            mScrollTextView.setVisibility(INVISIBLE);
            mMusicInfoParent.setVisibility(INVISIBLE);
        } else {
            mNickNameParent.setOnClickListener(this);
            mTopicNameParent.setVisibility(VISIBLE);
            mLivingContainer.setVisibility(VISIBLE);
            mRoomDescView.setVisibility(VISIBLE);
            mScrollTextView.setVisibility(VISIBLE);
            mMusicInfoParent.setVisibility(VISIBLE);
        }
    }
}
