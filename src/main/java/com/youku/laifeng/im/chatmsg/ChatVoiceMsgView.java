/*
 * Chat row for a voice message. It inflates the left or right voice template by side and caches
 * the item container, the icon, the duration text and, on side 0 only, an unread tip. It also
 * works out the minimum and maximum width for the voice item on first request and caches them per
 * instance. Callers read these through the getters.
 */
package com.youku.laifeng.im.chatmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.messagesupport.R;

public class ChatVoiceMsgView extends ChatMsgBaseView {

    private static transient IpChange $ipChange;
    /**
     * Looked up only in the side 0 template, so it stays null on side 1 and the getter returns
     * null there.
     */
    private ImageView mChatMsgUnReandIv;
    /**
     * A value of 0 means "not computed yet"; both width getters use it as their cache marker.
     */
    private int       mMaxVoiceItemWidth;
    private int       mMinVoiceItemWidth;
    private TextView mVoiceDurationTv;
    private TUrlImageView mVoiceMsgIcon;
    private View          mVoiceMsgItem;

    public ChatVoiceMsgView(Context context, int side) {
        super(context, side);
    }

    @Override
    public void inflateView(Context context, int side) {
        if (AndroidInstantRuntime.support($ipChange, "23482")) {
            $ipChange.ipc$dispatch("23482", new Object[]{this, context, side});
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if (side == 0) {
            inflater.inflate(R.layout.lf_im_chat_voice_msg_template_left, this);
            // The unread tip is fetched right after the left inflate, because only that layout is
            // searched for it.
            mChatMsgUnReandIv = (ImageView) findViewById(R.id.iv_chat_msg_unread_tip);
        } else if (side == 1) {
            inflater.inflate(R.layout.lf_im_chat_voice_msg_template_right, this);
        }

        mVoiceMsgItem = findViewById(R.id.lf_im_chat_voice_msg_item);
        mVoiceMsgIcon = (TUrlImageView) findViewById(R.id.iv_voice_msg_icon);
        mVoiceDurationTv = (TextView) findViewById(R.id.tv_voice_msg_duration);

    }

    public View getChatVoiceMsgItemView() {
        if (AndroidInstantRuntime.support($ipChange, "23486")) {
            return (View) $ipChange.ipc$dispatch("23486", new Object[]{this});
        }
        return mVoiceMsgItem;
    }

    public ImageView getChatVoiceMsgUnreadTipView() {
        if (AndroidInstantRuntime.support($ipChange, "23489")) {
            return (ImageView) $ipChange.ipc$dispatch("23489", new Object[]{this});
        }
        return mChatMsgUnReandIv;
    }

    public TUrlImageView getChatVoiceMsgIcon() {
        if (AndroidInstantRuntime.support($ipChange, "23492")) {
            return (TUrlImageView) $ipChange.ipc$dispatch("23492", new Object[]{this});
        }
        return mVoiceMsgIcon;
    }

    public TextView getChatVoiceDurationView() {
        if (AndroidInstantRuntime.support($ipChange, "23496")) {
            return (TextView) $ipChange.ipc$dispatch("23496", new Object[]{this});
        }
        return mVoiceDurationTv;
    }

    /**
     * Computes the width on first call and returns the cached value afterwards, so a later change
     * in screen width is not picked up by this instance.
     */
    public int getVoiceItemMaxWidth() {
        if (AndroidInstantRuntime.support($ipChange, "23498")) {
            return ((Integer) $ipChange.ipc$dispatch("23498", new Object[]{this})).intValue();
        }
        // If the computed width is itself 0, the cache never takes effect and the width is
        // recomputed on every call.
        if (mMaxVoiceItemWidth != 0) {
            return mMaxVoiceItemWidth;
        }

        // For example, with a screen width of 1080 and dip2px(164) returning 492, the result is
        // 1080 - 492 = 588. mContext is available here because the base constructor stored it.
        mMaxVoiceItemWidth = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(164);
        return mMaxVoiceItemWidth;
    }

    public int getVoiceItemMinWidth() {
        if (AndroidInstantRuntime.support($ipChange, "23501")) {
            return ((Integer) $ipChange.ipc$dispatch("23501", new Object[]{this})).intValue();
        }
        // Same 0-marker cache as the max width, but this value does not depend on screen width.
        if (mMinVoiceItemWidth != 0) {
            return mMinVoiceItemWidth;
        }

        mMinVoiceItemWidth = UIUtil.dip2px(72);
        return mMinVoiceItemWidth;
    }
}
