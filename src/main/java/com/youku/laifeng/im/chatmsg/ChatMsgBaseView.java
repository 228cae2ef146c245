/*
 * Abstract base for chat message rows, built as a RelativeLayout. The constructor stores the
 * context and side, calls the subclass's inflateView to inflate its layout into this view, then
 * calls afterInflate. afterInflate looks up the views rows share into public fields: time, layout,
 * avatar, name, label and checkbox, plus upload-state views for side 1 or a red package tip for
 * side 0. A binder can be attached and read back but is only stored here.
 */
package com.youku.laifeng.im.chatmsg;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.im.chatmsg.binder.ChatMsgBinder;
import com.youku.laifeng.messagesupport.R;

public abstract class ChatMsgBaseView extends RelativeLayout {

    private static transient IpChange $ipChange;
    private ChatMsgBinder mBinder;
    public CheckBox mBaseChatMsgCheckBox;
    public View       mBaseChatMsgLayout;
    public TextView   mBaseChatMsgName;
    public TextView   mBaseChatMsgTimeTv;
    public TextView   mNameIdentity;
    public TextView   mUserLable;
    public ImageView  mBaseChatAvatarIv;
    public ImageView  mBaseChatRedPackgageIv;

    public View mBaseChatUploadLayout;
    public ProgressBar mBaseChatProgressBar;
    public ImageView mBaseChatUploadFailedIv;

    /**
     * Kept for later resource and screen lookups, such as the retry string below and width math in
     * subclasses.
     */
    protected Context mContext;
    /**
     * Set before inflateView runs, so both the subclass and afterInflate can branch on it; 0 and 1
     * are the only values the code acts on.
     */
    public int side;

    public ChatMsgBaseView(Context context, int side) {
        super(context);
        this.mContext = context;
        this.side = side;
        // inflateView must come first, because afterInflate can only find views that are already
        // inflated into this layout. Subclass field initializers have not run yet at this point.
        inflateView(context, side);
        afterInflate();
    }

    public void setBinder(ChatMsgBinder binder) {
        if (AndroidInstantRuntime.support($ipChange, "23522")) {
            $ipChange.ipc$dispatch("23522", new Object[]{this, binder});
            return;
        }
        mBinder = binder;
    }

    public ChatMsgBinder getBinder() {
        if (AndroidInstantRuntime.support($ipChange, "23528")) {
            return (ChatMsgBinder) $ipChange.ipc$dispatch("23528", new Object[]{this});
        }
        return mBinder;
    }

    /**
     * Views missing from the inflated layout end up null, since findViewById returns null for an
     * absent id, so callers should check the optional fields.
     */
    public void afterInflate() {
        if (AndroidInstantRuntime.support($ipChange, "23529")) {
            $ipChange.ipc$dispatch("23529", new Object[]{this});
            return;
        }
        mBaseChatMsgTimeTv = (TextView) findViewById(R.id.chat_msg_time);
        mBaseChatMsgLayout = findViewById(R.id.chat_msg_layout);
        mBaseChatAvatarIv = (ImageView) findViewById(R.id.chat_msg_avatar);
        mBaseChatMsgName = findViewById(R.id.chat_msg_name_text) == null ? null : (TextView) findViewById(R.id.chat_msg_name_text);
        mUserLable = findViewById(R.id.user_lable) == null ? null : (TextView) findViewById(R.id.user_lable);
        // Only side 1 looks up the upload views and only side 0 the red package tip; for any other
        // side all of these stay null.
        if (side == 1) {
            mBaseChatUploadLayout = findViewById(R.id.chat_msg_upload_state);
            mBaseChatProgressBar = findViewById(R.id.chat_msg_upload_status_uploading) == null ? null : (ProgressBar) findViewById(R.id.chat_msg_upload_status_uploading);
            mBaseChatUploadFailedIv = findViewById(R.id.chat_msg_upload_status_failed) == null ? null : (ImageView) findViewById(R.id.chat_msg_upload_status_failed);
            // The failed icon gets the emotion_retry string as its content description, and only
            // when that icon exists.
            if(mBaseChatUploadFailedIv != null){
                mBaseChatUploadFailedIv.setContentDescription(mContext.getString(R.string.emotion_retry));
            }
        } else if(side == 0){
            mBaseChatRedPackgageIv = (ImageView) findViewById(R.id.iv_chat_msg_red_package_tip);
        }
        mBaseChatMsgCheckBox = (CheckBox) findViewById(R.id.chat_msg_checkbox);
    }

    /**
     * Implementations inflate their own layout into this view for the given side, before the
     * shared lookups run.
     */
    public abstract void inflateView(Context context, int side);
}
