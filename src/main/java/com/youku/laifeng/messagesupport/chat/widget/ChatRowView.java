/*
 * Base row for one chat message. The constructor inflates the subclass layout and looks up the
 * shared child views. setUpView then binds a message in order: time header, then deleted,
 * call-record or normal body, then send status line, then the subclass content, then click
 * handlers. Subclasses supply the layout, the bubble lookup and the content binding through three
 * abstract hooks. The time header compares this message with the previous one, fetched from the
 * adapter at mPosition - 1. Message extras are parsed as JSON to detect deleted messages, call
 * records and the super-manager badge, and every click is forwarded to the
 * MessageListItemClickListener.
 */
package com.youku.laifeng.messagesupport.chat.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.callback.MessageListItemClickListener;
import com.youku.laifeng.messagesupport.chat.model.UIMessage;
import com.youku.laifeng.messagesupport.chat.utils.DateUtils;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Map;

/**
 * 单个聊天行
 */
public abstract class ChatRowView extends LinearLayout {

    protected TextView mTimeTextView;

    protected TextView mDeleteMessageTextView;

    protected ImageView mAvatarImageView;

    protected RelativeLayout mBubbleLayout;

    protected RelativeLayout mMessageLayout;

    protected ImageView mCautionImageView;
    protected ProgressBar mProgressBar;
    protected TextView mResultTextView;

    /**
     * Replaced on every setUpView, so a row can be rebound to another message. The click handlers
     * read it at click time, not at bind time.
     */
    protected UIMessage mMessage = null;

    /**
     * Set only in setUpView. The click handlers call it, so a row must be bound before it is
     * clicked.
     */
    private MessageListItemClickListener mListener;

    /**
     * Index of this message in mAdapter. Position 0 always shows its time, because there is no
     * previous message to compare with.
     */
    protected int mPosition = -1;

    protected ImageView mImageViewOfficial;

    // for callRecord message
    protected TextView mVideoMessageTextView;

    // adapter used to look up the previous message
    protected BaseAdapter mAdapter = null;

    protected Context mContext;

    /**
     * setUpView overwrites the message and position given here; the context and adapter stay as
     * passed.
     */
    public ChatRowView(Context context, UIMessage message, int position, BaseAdapter adapter) {
        super(context);
        mContext = context;
        mMessage = message;
        mPosition = position;
        mAdapter = adapter;

        // initView calls abstract hooks from the constructor, so subclass overrides run before the
        // subclass's own field initializers and must not depend on them.
        initView();
    }
    /**
     * 初始化视图
     */
    private void initView() {
        // 加载布局
        onInflateLayout();

        // These lookups run after onInflateLayout, so the subclass layout is already attached. An
        // id missing from that layout leaves its field null; the time, avatar and official views
        // are null-checked before use below.
        mTimeTextView = (TextView) findViewById(R.id.timeTextView);
        mDeleteMessageTextView = (TextView) findViewById(R.id.deleteMessageTextView);
        mAvatarImageView = (ImageView) findViewById(R.id.avatarImageView);
        mBubbleLayout = (RelativeLayout) findViewById(R.id.bubbleLayout);
        mMessageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
        mCautionImageView = (ImageView) findViewById(R.id.cautionImageView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mResultTextView = (TextView) findViewById(R.id.resultTextView);
        mImageViewOfficial = (ImageView) findViewById(R.id.lf_chatrow_official_imageview);
        mVideoMessageTextView = (TextView) findViewById(R.id.videoMessageTextView);

        // 查找气泡图
        onFindBubbleView();
    }

    /**
     * 设置视图
     *
     * @param listener
     *            消息列表点击监听器
     */
    public void setUpView(UIMessage msg, MessageListItemClickListener listener, int position) {
        // Order matters: visibility is set first, onSetUpContentView then fills the subclass
        // content, and listeners are attached last so they use the new message and its result
        // code.
        mMessage = msg;
        mListener = listener;
        mPosition = position;

        setUpBaseView();
        handleMessage();
        onSetUpContentView();
        setOnClickListener();
    }

    /**
     * 设置公共视图
     */
    private void setUpBaseView() {
        // 设置消息时间
        if (mTimeTextView != null) {
            // Incoming messages use their received time and outgoing ones their sent time. The
            // previous message is read by the same rule, so the two times are compared on equal
            // terms.
            long time = 0;
            if (mMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                time = mMessage.getReceivedTime();
            } else {
                time = mMessage.getSentTime();
            }
            String timeString = DateUtils.getTimeString(time);
            if (mPosition == 0) {
                mTimeTextView.setText(timeString);
                mTimeTextView.setVisibility(View.VISIBLE);
            } else {
                // If the adapter returns null for the previous item, the header's visibility is
                // left as it was.
                UIMessage previousMessage = (UIMessage) mAdapter.getItem(mPosition - 1);
                if (previousMessage != null) {
                    long previousTime = 0;
                    if (previousMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                        previousTime = previousMessage.getReceivedTime();
                    } else {
                        previousTime = previousMessage.getSentTime();
                    }
                    // The header is hidden when DateUtils.isCloseEnough judges the two times
                    // close, so a run of close messages shares the header shown above its first
                    // message.
                    if (DateUtils.isCloseEnough(previousTime, time)) {
                        mTimeTextView.setVisibility(View.GONE);
                    } else {
                        mTimeTextView.setText(timeString);
                        mTimeTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Content is cast to TextMessage here and below, so every row must carry a TextMessage;
        // any other content type throws ClassCastException.
        TextMessage msg = (TextMessage) mMessage.getContent();

        boolean isDeletedMessage = false;
        if(msg != null && !TextUtils.isEmpty(msg.getExtra())) {
            Map<String, Object> objectMap = (Map<String, Object>) JSON.parse(msg.getExtra());

            if (objectMap != null) {
                // A missing messageType unboxes null and throws, and a non-Integer value fails the
                // cast. Both are caught, and the message is then treated as not deleted.
                try {
                    //删除的消息,messageType 为7
                    int messageType = (int) objectMap.get("messageType");
                    if (messageType == 7) {
                        isDeletedMessage = true;
                    }
                } catch (Exception e) {

                }
            }
        }

        //检查是否是通话记录。
        boolean isCallRecordMessage = false;
        // Call records are detected only on incoming messages. When callRecord is absent from the
        // extra, getBooleanValue reads it as false.
        if (mMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            String extra = ((TextMessage) mMessage.getContent()).getExtra();
            if (!Utils.isNull(extra)) {
                JSONObject object = JSONObject.parseObject(extra);
                isCallRecordMessage = object.getBooleanValue("callRecord");
            }
        }

        // A deleted message hides both the normal layout and the call-record text, even if it is
        // also a call record. A call record hides the normal layout and shows its plain content
        // text.
        if (isDeletedMessage) {
            mDeleteMessageTextView.setVisibility(View.VISIBLE);
            mMessageLayout.setVisibility(View.GONE);
            mVideoMessageTextView.setVisibility(View.GONE);
        } else {
            mDeleteMessageTextView.setVisibility(View.GONE);

            if (isCallRecordMessage) {
                mVideoMessageTextView.setVisibility(View.VISIBLE);
                mMessageLayout.setVisibility(View.GONE);

                String content = ((TextMessage) mMessage.getContent()).getContent();
                mVideoMessageTextView.setText(content);
            } else {
                mVideoMessageTextView.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);

                //设置头像
                if (mAvatarImageView != null) {
                    // Incoming rows show the sender's portrait, or an empty URI when there is no
                    // user info or portrait. Outgoing rows show the face URL from the shared
                    // UserInfo instance.
                    if (mMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                        if (mMessage.getContent().getUserInfo() != null) {
                            ImageLoader.getInstance().displayImage(mMessage.getContent().getUserInfo().getPortraitUri() != null ? mMessage.getContent().getUserInfo().getPortraitUri().toString() : "", mAvatarImageView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
                        } else {
                            ImageLoader.getInstance().displayImage("", mAvatarImageView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserInfo().getFaceUrl(), mAvatarImageView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
                    }
                }

                // For incoming rows the badge follows the isSuperManager flag in the sender's
                // extra, and a missing extra hides it. For outgoing rows it follows the static
                // RongCloudProxy.mIsSuperManager flag.
                if(mImageViewOfficial != null){
                    if (mMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                        String extra = ((TextMessage) mMessage.getContent()).getExtra();
                        if(!Utils.isNull(extra)){
                            JSONObject object = JSONObject.parseObject(extra);
                            if (object.getBooleanValue("isSuperManager")) {
                                mImageViewOfficial.setVisibility(VISIBLE);
                            } else {
                                mImageViewOfficial.setVisibility(GONE);
                            }
                        } else {
                            mImageViewOfficial.setVisibility(GONE);
                        }

                    } else {

                        if (RongCloudProxy.mIsSuperManager) {
                            mImageViewOfficial.setVisibility(VISIBLE);
                        } else {
                            mImageViewOfficial.setVisibility(GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据消息状态设置视图状态
     */
    private void handleMessage() {
        // 处理消息状态
        if (mMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            // 发送的消息
            if (mMessage.getSentStatus() == Message.SentStatus.SENDING) {
                // Only outgoing messages are handled here; incoming rows leave the caution icon,
                // progress bar and result text as they were. While a message is sending, only the
                // progress bar is visible.
                mCautionImageView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mResultTextView.setVisibility(View.GONE);
            } else if (mMessage.getSentStatus() == Message.SentStatus.SENT) {
                mCautionImageView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mResultTextView.setVisibility(View.GONE);
                //提示加关注
                if (mMessage.isImAuthFriend()) {
                    //关注文案
                    SpannableString s = new SpannableString("您设置了仅关注对象可发私聊，加TA 关注");
                    // Characters 14 to 19 of the notice get the link colour (the end index 20 is
                    // exclusive). setOnClickListener below makes this notice call
                    // onAttentionClick.
                    s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.lf_color_6d869f)),
                            14, 20,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mResultTextView.setText(s);
                    mResultTextView.setVisibility(View.VISIBLE);
                } else {
                    mResultTextView.setVisibility(View.GONE);
                }
            } else if (mMessage.getSentStatus() == Message.SentStatus.FAILED) {
                // 发送失败
                mCautionImageView.setVisibility(View.VISIBLE);
                // A failed send shows the caution icon, which setOnClickListener below turns into
                // a resend trigger.
                mProgressBar.setVisibility(View.GONE);

                if (TextUtils.isEmpty(mMessage.getResultText())) {
                    mResultTextView.setVisibility(View.GONE);
                } else {
                    // For result code 7, characters 11 to 14 of the result text are coloured, so
                    // that text must be at least 15 characters long. Other codes show the text
                    // plain.
                    if(mMessage.getResultCode() == 7){
                        SpannableString s = new SpannableString(mMessage.getResultText());
                        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.lf_color_6d869f)),
                                11, 15,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mResultTextView.setText(s);
                    }else{
                        mResultTextView.setText(mMessage.getResultText());
                    }
                    mResultTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 设置监听器
     */
    private void setOnClickListener() {
        // Each bind installs new listeners. They read mMessage when clicked.
        mAvatarImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onUserAvatarClick(mMessage);
            }
        });

        mBubbleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBubbleClick(mMessage);
            }
        });

        mBubbleLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onBubbleLongClick(mMessage, v);
                // Returning true consumes the long press, so it does not also fire the bubble's
                // click.
                return true;
            }
        });

        mCautionImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.resendMessage(mMessage);
            }
        });

        //关注、认证点击
        if(mMessage.getResultCode() == 0){
            // Result code 0 with the auth-friend flag makes the follow notice clickable. Result
            // code 7 routes clicks to onIdentifyClick. Every other case clears the listener, so a
            // rebound row does not keep an old one.
            if (mMessage.isImAuthFriend()) {
                mResultTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onAttentionClick(mMessage.getTargetId());
                    }
                });
            } else {
                mResultTextView.setOnClickListener(null);
            }
        }else if(mMessage.getResultCode() == 7){
            mResultTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onIdentifyClick();
                }
            });
        }else{
            mResultTextView.setOnClickListener(null);
        }
    }

    /**
     * 创建视图各组件
     */
    protected abstract void onInflateLayout();

    /**
     * 查找气泡视图
     */
    protected abstract void onFindBubbleView();

    /**
     * 设置View内容
     */
    protected abstract void onSetUpContentView();

}
