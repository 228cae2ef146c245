/*
 * Chat row whose left column shows the same small circle for every message, so the right-hand text
 * is the only part that changes.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;
import com.youku.laifeng.baselib.utils.Utils;

public class NoGenderChatView extends ChatView {

    private ImageView circleImage;

    public NoGenderChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoGenderChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoGenderChatView(Context context) {
        super(context);
    }

    @Override
    protected void addViewToLeft() {
        // Added once during the ChatView constructor. Its 8dp size and 15dp top margin never
        // change afterward.
        circleImage = new ImageView(mContext);
        circleImage.setBackgroundResource(R.drawable.lf_chat_left_circle);
        int width = Utils.DpToPx(8.0F);
        int height = Utils.DpToPx(8.0F);
        int topMargin = Utils.DpToPx(15.0F);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(width, height);
        imageLayoutParams.topMargin = topMargin;
        circleImage.setLayoutParams(imageLayoutParams);
        mLeftViewContainer.addView(circleImage);
    }

    /**
     * Left empty on purpose in effect: the circle is the same for every message, so nothing in the
     * left column depends on the message.
     */
    @Override
    protected void changeLeftView(NormalMessage message) {
    }

}
