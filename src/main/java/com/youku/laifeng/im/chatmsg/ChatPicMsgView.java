/*
 * Chat row for a picture message. It inflates the left or right picture template by side, then
 * caches the image view that the getter returns for callers to load a picture into.
 */
package com.youku.laifeng.im.chatmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.R;

public class ChatPicMsgView extends ChatMsgBaseView {

    private static transient IpChange $ipChange;
    private ImageView mChatMsgPic;

    public ChatPicMsgView(Context context, int side) {
        super(context, side);
    }

    @Override
    public void inflateView(Context context, int side) {
        if (AndroidInstantRuntime.support($ipChange, "23470")) {
            $ipChange.ipc$dispatch("23470", new Object[]{this, context, side});
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Side 0 picks the left template and 1 the right; with any other value nothing is
        // inflated.
        if (side == 0) {
            inflater.inflate(R.layout.lf_im_chat_pic_msg_template_left, this);
        } else if (side == 1) {
            inflater.inflate(R.layout.lf_im_chat_pic_msg_template_right, this);
        }

        // Ends up null if no template was inflated, because the lookup finds no child.
        mChatMsgPic = (ImageView) findViewById(R.id.iv_chat_msg_pic);

    }

    /**
     * Returns the cached view without a new lookup, so it is ready as soon as the constructor
     * returns.
     */
    public ImageView getChatMsgPicView() {
        if (AndroidInstantRuntime.support($ipChange, "23475")) {
            return (ImageView) $ipChange.ipc$dispatch("23475", new Object[]{this});
        }
        return mChatMsgPic;
    }

}
