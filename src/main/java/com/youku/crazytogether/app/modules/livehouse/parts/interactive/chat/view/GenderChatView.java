/*
 * Chat row whose left column shows a 12dp gender icon chosen per message, with a top margin that
 * differs for gift messages so the icon lines up with the text.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;
import com.youku.laifeng.baselib.utils.Utils;

public class GenderChatView extends ChatView {

    private ImageView sexImage;

    public GenderChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GenderChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenderChatView(Context context) {
        super(context);
    }

    @Override
    protected void addViewToLeft() {
        // Runs inside the ChatView constructor. It starts as the male icon with a 14dp top margin
        // until the first setMessage.
        sexImage = new ImageView(mContext);
        sexImage.setBackgroundResource(R.drawable.lf_chat_icon_man);
        int width = Utils.DpToPx(12.0F);
        int height = Utils.DpToPx(12.0F);
        int topMargin = Utils.DpToPx(14.0F);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(width, height);
        imageLayoutParams.topMargin = topMargin;
        sexImage.setLayoutParams(imageLayoutParams);
        mLeftViewContainer.addView(sexImage);
    }

    @Override
    protected void changeLeftView(NormalMessage message) {
        // 用户性别，0代表男，1代表女，其他按男显示
        
        if(message.getUserGender().equals("0")){
            sexImage.setBackgroundResource(R.drawable.lf_chat_icon_man);
        }else if(message.getUserGender().equals("1")){
            sexImage.setBackgroundResource(R.drawable.lf_chat_icon_woman);
        }else {
            sexImage.setBackgroundResource(R.drawable.lf_chat_icon_man);
        }
        
        int topMargin = 0;
        // Gift rows get 15dp and all other rows 13dp, replacing the 14dp set at construction.
        if (mMessage.getType() == MessageType.GIFT) {
            topMargin = Utils.DpToPx(15.0F);
        } else {
            topMargin = Utils.DpToPx(13.0F);
        }
        // Reuses the params object from addViewToLeft. Setting it again makes the view request a
        // new layout.
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) sexImage.getLayoutParams();
        imageLayoutParams.topMargin = topMargin;
        sexImage.setLayoutParams(imageLayoutParams);
    }

}
