/*
 * Renders one chat box row: a LinearLayout holding a single styled TextView whose text is a span
 * built for each message. Besides the text view, initView creates a medal layout, a cost medal
 * image, three guard images and a first-charge image once. These are not added to this row; they
 * are handed to every new ChatBoxContent in setMessage, so each message reuses the same instances.
 * setMessage ignores a repeated instance. Otherwise it retires the previous ChatBoxContent, builds
 * a new one and shows the span that one generates.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.Message;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.ChatBoxNameTouchListener;
import com.youku.laifeng.module.room.R;

import java.util.ArrayList;
import java.util.List;

public class ChatItemView extends LinearLayout {
    private Context mContext;

    private TextView mContextTextView;
    private LinearLayout mActiveMedalLayout;
    private ImageView mActiveMedalPic;
    private ImageView mCostMedalPic;
    private ImageView mFirstChargeView;
    private TextView mActiveMedalText;
    private List<ImageView> mGuardViews;
    /**
     * Builder for the current message's text; replaced on every new message.
     */
    private ChatBoxContent mChatBoxContent;
    /**
     * Last message shown, compared by reference in setMessage.
     */
    private Message mMessage;

    public ChatItemView(Context context) {
        this(context, null);
    }

    public ChatItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        MyLog.i("ChatBoxAdapter", "ChatItemView.initView");
        // Row params of AbsListView type, wrapping content in both directions.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);

        mContextTextView = new TextView(mContext);
        // Shadow offset of 1 dip, converted to pixels, pointing straight down with radius 5.
        float dy = UIUtil.dip2px(1);
        mContextTextView.setShadowLayer(5, 0, dy, mContext.getResources().getColor(R.color.lf_color_33000000));
        mContextTextView.setMaxLines(4);

        mContextTextView.setIncludeFontPadding(false);
        // With at most four lines, longer text is cut with an ellipsis at the end.
        mContextTextView.setEllipsize(TextUtils.TruncateAt.END);
        mContextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mContextTextView.setTextColor(mContext.getResources().getColor(R.color.lf_color_ffffff));
        // Transparent highlight, so pressing a span shows no colored box.
        mContextTextView.setHighlightColor(mContext.getResources().getColor(R.color.lf_transparent));
        mContextTextView.setLongClickable(true);
        mContextTextView.setClickable(false);
        // Touches on the text go to ChatBoxNameTouchListener while the view itself stays
        // non-clickable.
        mContextTextView.setOnTouchListener(new ChatBoxNameTouchListener());
        mContextTextView.getPaint().setFakeBoldText(true);
        addView(mContextTextView);

        mCostMedalPic = new ImageView(mContext);

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so it is not attached to any parent here.
        mActiveMedalLayout = (LinearLayout) inflater.inflate(R.layout.lf_layout_active_medal, null);
        mActiveMedalPic = mActiveMedalLayout.findViewById(R.id.lf_id_user_active_medal);
        mActiveMedalText = mActiveMedalLayout.findViewById(R.id.lf_id_user_active_name);

        mGuardViews = new ArrayList<>(3);
        // Exactly three guard images are prepared, and ChatBoxContent receives the whole list.
        for (int i = 0; i < 3; i ++) {
            ImageView guard = new ImageView(mContext);
            mGuardViews.add(guard);
        }
        mFirstChargeView = new ImageView(mContext);
    }

    /**
     * 设置字体在A+的大小
     */
    public void setAplus(boolean isAplus) {
        // 19 dip when isAplus is true, otherwise back to the 16 dip set in initView.
        if (null != mContextTextView) {
            if (isAplus) {
                mContextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            } else {
                mContextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    public void setMessage(Message message) {
        setMessage(message, false);
    }

    /**
     * Identity check only: passing the same instance again returns early even if viewerOnly
     * changed, while a different object with equal data is rebuilt.
     */
    public void setMessage(Message message, boolean viewerOnly) {
        if (message == mMessage) {
            MyLog.d("ChatBox", "Same message");
            return;
        } else {
            mMessage = message;
        }
        if (null != mChatBoxContent) {
            // The old builder gets setFinish(true) before a new one is given the same shared
            // buffer views.
            mChatBoxContent.setFinish(true);
        }

        mChatBoxContent = new ChatBoxContent(mContext);
        mChatBoxContent.setSimple(viewerOnly);
        mChatBoxContent.setBufferViews(mActiveMedalLayout, mActiveMedalPic, mActiveMedalText,
                mCostMedalPic,mGuardViews, mFirstChargeView);
        SpannableStringBuilder chatContent = mChatBoxContent.generateSpanContent(mContextTextView, message);
        mContextTextView.setText(chatContent);
    }
}
