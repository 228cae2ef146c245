/*
 * Builds the chat row for a gift message. The base constructor calls inflateView, which inflates
 * the left or right gift template by side and caches seven child views. The getters hand those
 * views to outside code to fill in. Each method first asks AndroidInstantRuntime.support whether
 * its id is handled. If it is, the method passes its arguments to $ipChange, returns that result
 * and skips its own body.
 */
package com.youku.laifeng.im.chatmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.R;

public class ChatGiftMsgView extends ChatMsgBaseView {

    /**
     * Static, so one handler is shared by every instance and checked at the top of each method.
     */
    private static transient IpChange $ipChange;
    /**
     * These fields are set inside inflateView, which runs during the super constructor. They have
     * no initializers, so those values survive; adding "= null" to any of them would wipe it after
     * inflation.
     */
    private View mGiftMsgItem;
    private TextView mDSGiftCoin;
    private ImageView mDSGiftImg;
    private TextView mDSGiftName;
    private TextView mDSGiftNum;
    private TextView mDSMsgLabel;
    private TextView mDSText;
    private ImageView mGiftSmallImg;

    /**
     * The super constructor runs inflateView and then afterInflate, so every cached view is looked
     * up before this constructor returns.
     */
    public ChatGiftMsgView(Context context, int side) {
        super(context, side);
    }

    @Override
    public void inflateView(Context context, int side) {
        if (AndroidInstantRuntime.support($ipChange, "23538")) {
            $ipChange.ipc$dispatch("23538", new Object[]{this, context, side});
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // A side of 0 picks the left template and 1 the right; any other value inflates nothing,
        // so every lookup below returns null.
        if (side == 0) {
            inflater.inflate(R.layout.lf_im_chat_ds_msg_template_left, this);
        } else if (side == 1) {
            inflater.inflate(R.layout.lf_im_chat_ds_msg_template_right, this);
        }

        mGiftMsgItem = findViewById(R.id.layout_msg_ds);
        // Only the side 0 row gets this background here; the right row keeps whatever its template
        // defines. This runs after inflation, so for side 0 mGiftMsgItem has been looked up.
        if (side == 0) {
            mGiftMsgItem.setBackgroundResource(R.drawable.lf_im_msg_bg_left);
        }
        mDSMsgLabel = (TextView) findViewById(R.id.tv_ds_label);
        mDSText = (TextView) findViewById(R.id.tv_ds_text);
        mGiftSmallImg = (ImageView) findViewById(R.id.iv_gift_icon);
        mDSGiftImg = (ImageView) findViewById(R.id.iv_ds_gift);
        mDSGiftName = (TextView) findViewById(R.id.tv_gift_name);
        mDSGiftNum = (TextView) findViewById(R.id.tv_gift_num);
        mDSGiftCoin = (TextView) findViewById(R.id.tv_gift_coin);
    }

    /**
     * Each getter returns the view cached at inflation without looking it up again, and may return
     * null if the template lacks that id.
     */
    public View getGiftMsgItem() {
        if (AndroidInstantRuntime.support($ipChange, "23542")) {
            return (View) $ipChange.ipc$dispatch("23542", new Object[]{this});
        } else {
            return mGiftMsgItem;
        }
    }

    public TextView getDSMsgLabelView() {
        if (AndroidInstantRuntime.support($ipChange, "23546")) {
            return (TextView) $ipChange.ipc$dispatch("23546", new Object[]{this});
        } else {
            return mDSMsgLabel;
        }
    }

    public TextView getGiftMsgTextView() {
        if (AndroidInstantRuntime.support($ipChange, "23549")) {
            return (TextView) $ipChange.ipc$dispatch("23549", new Object[]{this});
        } else {
            return mDSText;
        }
    }

    public ImageView getGiftMsgSmallImageView() {
        if (AndroidInstantRuntime.support($ipChange, "23552")) {
            return (ImageView) $ipChange.ipc$dispatch("23552", new Object[]{this});
        } else {
            return mGiftSmallImg;
        }
    }

    public ImageView getGiftMsgGiftImageView() {
        if (AndroidInstantRuntime.support($ipChange, "23556")) {
            return (ImageView) $ipChange.ipc$dispatch("23556", new Object[]{this});
        } else {
            return mDSGiftImg;
        }
    }

    public TextView getGiftMsgGiftName() {
        if (AndroidInstantRuntime.support($ipChange, "23559")) {
            return (TextView) $ipChange.ipc$dispatch("23559", new Object[]{this});
        } else {
            return mDSGiftName;
        }
    }

    public TextView getGiftMsgGiftNum() {
        if (AndroidInstantRuntime.support($ipChange, "23567")) {
            return (TextView) $ipChange.ipc$dispatch("23567", new Object[]{this});
        } else {
            return mDSGiftNum;
        }
    }

    public TextView getGiftMsgGiftCoin() {
        if (AndroidInstantRuntime.support($ipChange, "23571")) {
            return (TextView) $ipChange.ipc$dispatch("23571", new Object[]{this});
        } else {
            return mDSGiftCoin;
        }
    }
}
