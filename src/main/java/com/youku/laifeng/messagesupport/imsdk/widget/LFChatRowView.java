/*
 * Base for one row in the chat detail list, shared by sent and received messages. The constructor
 * stores the message, position and adapter, has the subclass inflate its layout, and then looks up
 * the common child views. Each later setUpView call fills in the timestamp, avatar and send
 * status, lets the subclass draw the bubble content, and wires taps to the
 * LFChatDetailClickListener. Subclasses supply onInflateLayout, onFindBubbleView and
 * onSetUpContentView. Failed sends get a result line whose wording and code may be rewritten here,
 * and that code later decides what tapping the line does.
 */
package com.youku.laifeng.messagesupport.imsdk.widget;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.utils.DateUtils;
import com.youku.laifeng.messagesupport.imsdk.enmu.MessageDirection;
import com.youku.laifeng.messagesupport.imsdk.enmu.SentStatus;
import com.youku.laifeng.messagesupport.imsdk.listener.LFChatDetailClickListener;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatMessage;

/**
 * 聊天详情Item子view。根据收发不同，划为两大块
 */
public abstract class LFChatRowView extends LinearLayout {
    private static transient IpChange $ipChange;

    /**
     * Holds -1 until the constructor sets it. setUpBaseView treats 0 as the first row; for any
     * other value it reads the adapter item at mPosition - 1.
     */
    protected int mPosition = -1;
    protected Context mContext;
    /**
     * Replaced on each setUpView. The click handlers read it at tap time, so they act on the
     * message bound last.
     */
    protected LFChatMessage mMessage;
    /**
     * Used only to look up the previous message when deciding whether to show the time.
     */
    protected BaseAdapter mAdapter;
    /**
     * Set only in setUpView, so setUpView must have run with a non-null listener before any tap
     * reaches the handlers.
     */
    private LFChatDetailClickListener mListener;


    /**
     * 接收与发送公用控件
     */
    protected TextView mTimeTextView;
    protected TextView mDeleteMessageTextView;
    protected ImageView mAvatarImageView;
    protected ImageView mImageViewOfficial;   //官方标识
    protected RelativeLayout mBubbleLayout;     //气泡布局
    protected RelativeLayout mMessageLayout;

    /**
     * 发送消息额外控件
     */
    protected ProgressBar mProgressBar;
    protected ImageView mCautionImageView;
    protected TextView mResultTextView;     //消息发送失败原因
    protected TextView mVideoMessageTextView;


    /**
     * mMessage must be assigned before initView because subclasses read it in onInflateLayout, for
     * example to pick the send or receive layout. The hooks run inside this constructor, so a
     * subclass field assigned in onFindBubbleView must have no initializer; otherwise the
     * initializer would overwrite the field once this constructor returns.
     */
    public LFChatRowView(Context context, LFChatMessage message, int position, BaseAdapter adapter) {
        super(context);
        mContext = context;
        mMessage = message;
        mPosition = position;
        mAdapter = adapter;
        initView();        //findView
    }

    /**
     * 公用findView
     */
    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25303")) {
            change.ipc$dispatch("25303", new Object[]{this});
            return;
        }
        // Must come first: the lookups below find nothing until the subclass has inflated its
        // layout into this view. Any id missing from that layout leaves its field null.
        onInflateLayout();     //子类inflateLayout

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

        // Runs last so the subclass can find its own bubble views in the layout that is already
        // inflated.
        onFindBubbleView();     //子类findView
    }

    public void setUpView(LFChatMessage mMessage, LFChatDetailClickListener listener, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25304")) {
            change.ipc$dispatch("25304", new Object[]{this, mMessage, listener, position});
            return;
        }
        // The new message, listener and position are stored before anything else because each
        // following step reads them. The steps then run in order: common views, send status,
        // subclass content, click listeners.
        this.mMessage = mMessage;
        mListener = listener;
        mPosition = position;
        setUpBaseView();
        handleMessage();
        onSetUpContentView();
        setOnClickListener();
    }

    /**
     * 通用ui填充
     */
    private void setUpBaseView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25308")) {
            change.ipc$dispatch("25308", new Object[]{this});
            return;
        }
        // 设置时间
        if (mTimeTextView != null) {
            long msgSentTs = mMessage.getMsgSentTs();
            String timeStr = DateUtils.getTimeString(msgSentTs);

            // The first row always shows its time. Other rows compare with the previous adapter
            // item and hide the time when DateUtils.isCloseEnough says the two send times are
            // near. If the previous item is null, the time view keeps whatever visibility it
            // already had.
            if (mPosition == 0) {
                mTimeTextView.setText(timeStr);
                mTimeTextView.setVisibility(View.VISIBLE);
            } else {
                LFChatMessage prevMessage = (LFChatMessage) mAdapter.getItem(mPosition - 1);
                if (prevMessage != null) {
                    if (DateUtils.isCloseEnough(prevMessage.getMsgSentTs(), msgSentTs)) {
                        mTimeTextView.setVisibility(View.GONE);
                    } else {
                        mTimeTextView.setText(timeStr);
                        mTimeTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // These three views are used without null checks, so every subclass layout must contain
        // them. They are reset on every bind because setUpView can bind the same view to another
        // message.
        mDeleteMessageTextView.setVisibility(View.GONE);
        // 默认气泡处于显示状态
        mVideoMessageTextView.setVisibility(View.GONE);
        mMessageLayout.setVisibility(View.VISIBLE);

        // 设置头像
        if (mAvatarImageView != null) {
            // Received messages show the chat partner's icon, or an empty URL when no partner info
            // is attached. Sent messages show the logged-in user's face URL from UserInfo.
            if (mMessage.getMessageDirection() == MessageDirection.RECEIVE) {
                if (mMessage.getChatUserInfo() != null) {
                    ImageLoader.getInstance().displayImage(mMessage.getChatUserInfo().getIcon(), mAvatarImageView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
                } else {
                    ImageLoader.getInstance().displayImage("", mAvatarImageView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
                }
            } else {
                ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserInfo().getFaceUrl(), mAvatarImageView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
            }
        }
    }

    /**
     * 判断当前消息的发送状态
     * <p>
     * 可以是成功，失败，发送中
     */
    private void handleMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25312")) {
            change.ipc$dispatch("25312", new Object[]{this});
            return;
        }
        //只针对于用户自己发送的消息做统一处理
        if (mMessage.getMessageDirection() == MessageDirection.SEND) {
            if (mMessage.getSentStatus() == SentStatus.SENDING) {
                mCautionImageView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mResultTextView.setVisibility(View.GONE);
            } else if (mMessage.getSentStatus() == SentStatus.SENT) {
                mCautionImageView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mResultTextView.setVisibility(View.GONE);
            } else if (mMessage.getSentStatus() == SentStatus.FAILED) {
                mCautionImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                // A failed send with no result text shows only the caution icon.
                if (TextUtils.isEmpty(mMessage.getResultText())) {
                    mResultTextView.setVisibility(View.GONE);
                } else {
                    String resultText = mMessage.getResultText();
                    int resultCode = mMessage.getResultCode();

                    //替换提示异常文案
                    if ("请先绑定手机完成账号基本信息".equals(resultText)) {
                        resultText = "您还没有绑定认证手机，马上认证";
                        resultCode = 7;
                    } else if ("您设置了仅关注对象可发私信~".equals(resultText)) {
                        resultText = "您设置了仅关注对象可发私聊，加TA 关注";
                        resultCode = 10;
                    }
                    mMessage.setResultCode(resultCode);
                    // The span offsets fit the rewritten strings. For code 7, 11 to 15 colours the
                    // last four characters of the 15-character text; for code 10, 14 to 20 colours
                    // the last six of the 20-character text. A text that arrives with code 7 or 10
                    // already set keeps its own wording, so it must be at least 15 or 20
                    // characters long for setSpan to accept these ranges.
                    if (resultCode == 7) {
                        SpannableString spannableString = new SpannableString(resultText);
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.lf_color_6d869f)), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mResultTextView.setText(spannableString);
                    } else if (resultCode == 10) {
                        SpannableString spannableString = new SpannableString(resultText);
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.lf_color_6d869f)), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mResultTextView.setText(spannableString);
                    } else {
                        mResultTextView.setText(resultText);
                    }
                    mResultTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 调用子类方法，inflater具体的布局
     */
    protected abstract void onInflateLayout();

    /**
     * 调用子类方法，find收发不同的气泡view
     */
    protected abstract void onFindBubbleView();

    /**
     * 调用子类方法, 填充收发不同的布局
     */
    protected abstract void onSetUpContentView();

    /**
     * Every handler reads mListener and mMessage when the tap happens, not when the handler is
     * attached, so rebinding the view redirects the existing handlers. The caution icon and result
     * text are wired for received rows too, so both layouts must contain them.
     */
    private void setOnClickListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25316")) {
            change.ipc$dispatch("25316", new Object[]{this});
            return;
        }
        mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25294")) {
                    change.ipc$dispatch("25294", new Object[]{this, v});
                } else {
                    mListener.onUserAvatarClick(mMessage);
                }
            }

        });

        mBubbleLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25336")) {
                    change.ipc$dispatch("25336", new Object[]{this, v});
                } else {
                    mListener.onBubbleClick(mMessage);
                }
            }
        });

        mBubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onLongClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25373")) {
                    return ((Boolean) change.ipc$dispatch("25373", new Object[]{this, v})).booleanValue();
                }
                mListener.onBubbleLongClick(mMessage, v);
                // Returning true consumes the long press, so no ordinary click on the bubble
                // follows it.
                return true;
            }
        });

        mCautionImageView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25326")) {
                    change.ipc$dispatch("25326", new Object[]{this, v});
                } else {
                    mListener.resendMessage(mMessage);
                }
            }
        });

        mResultTextView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25297")) {
                    change.ipc$dispatch("25297", new Object[]{this, v});
                } else if (mMessage.getResultCode() == 10) {
                    mListener.onAttentionClick(mMessage.getSenderId());
                } else if (mMessage.getResultCode() == 7) {
                    mListener.onIdentifyClick();
                }
            }
        });
    }


}
