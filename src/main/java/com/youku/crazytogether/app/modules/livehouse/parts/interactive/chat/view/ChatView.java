/*
 * Base class for one chat row: a horizontal layout with a fixed 44dp left column that subclasses
 * fill, and a right TextView showing the message in up to two lines. The constructor builds both
 * columns, then calls addViewToLeft, so the subclass hook runs inside the superclass constructor.
 * setMessage stores the message, lets the subclass update the left column for a NormalMessage, and
 * sets the text. The IchatItem getters read the stored message. The name click listener must be
 * set before setMessage, because the span is built at that moment.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.ChatContentUtil;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.IchatItem;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.ChatBoxNameTouchListener;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.Message;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NoticeMessage;
import com.youku.laifeng.baselib.utils.Utils;

public abstract class ChatView extends LinearLayout implements IchatItem {
    protected Context mContext;

    /**
     * Created in initView. Subclasses add their icon to it in addViewToLeft and adjust it in
     * changeLeftView.
     */
    protected LinearLayout mLeftViewContainer;

    protected TextView mRightContextTextView;

    /**
     * Null until setMessage runs. getMessageType calls a method on it directly, so it needs a
     * prior setMessage.
     */
    protected Message mMessage;

    /**
     * Only rebuilt for a NormalMessage. After a NoticeMessage it still holds the previous span.
     */
    protected SpannableStringBuilder mContent;

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // Order matters: initView creates mLeftViewContainer, which addViewToLeft fills. Reversed,
        // the subclass would get a null container.
        initView();
        
        addViewToLeft();
    }
    
    private void initView(){
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_chat_item_bg));
        // AbsListView.LayoutParams because the row is a ListView item: full width, height from
        // content.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        
        addLeftView();
        addRightView();
    }
    
    /**
     * 添加左边部分
     */
    private void addLeftView(){
        mLeftViewContainer = new LinearLayout(mContext);
        // Fixed width, so message text starts at the same x on every row whatever the icon.
        int leftViewWidth = Utils.DpToPx(44.0F);
        LinearLayout.LayoutParams leftContainerParam = new LinearLayout.LayoutParams(leftViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLeftViewContainer.setLayoutParams(leftContainerParam);
        mLeftViewContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mLeftViewContainer);
    }

    /**
     * 添加右边部分
     */
    private void addRightView(){
        LinearLayout mRightViewContainer = new LinearLayout(mContext);
        LinearLayout.LayoutParams rightContainerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRightViewContainer.setLayoutParams(rightContainerParam);
        mRightViewContainer.setGravity(Gravity.CENTER_VERTICAL);

        // 显示消息内容的文本
        mRightContextTextView = new TextView(mContext);
        
        int topMargin = Utils.DpToPx(10.0F);
        int bottomMargin = Utils.DpToPx(10.0F);
        int rightMargin = Utils.DpToPx(20.0F);
        
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParam.rightMargin = rightMargin;
        linearLayoutParam.topMargin = topMargin;
        linearLayoutParam.bottomMargin = bottomMargin;

        mRightContextTextView.setLayoutParams(linearLayoutParam);
        // Long messages are cut at two lines with an ellipsis at the end.
        mRightContextTextView.setMaxLines(2);
        mRightContextTextView.setEllipsize(TextUtils.TruncateAt.END);
        mRightContextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mRightContextTextView.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
        // A transparent highlight hides the tint a tapped span would otherwise show.
        mRightContextTextView.setHighlightColor(mContext.getResources().getColor(R.color.lf_transparent));
        // The text is neither clickable nor long-clickable, so its touches are left to
        // ChatBoxNameTouchListener.
        mRightContextTextView.setLongClickable(false);
        mRightContextTextView.setClickable(false);
        mRightContextTextView.setOnTouchListener(new ChatBoxNameTouchListener());
        mRightViewContainer.addView(mRightContextTextView);
        addView(mRightViewContainer);
    }

    /**
     * Called once from the constructor, after mLeftViewContainer exists.
     */
    protected abstract void addViewToLeft();

    /**
     * Called by setMessage only for a NormalMessage, before the text is set. mMessage already
     * holds the new message.
     */
    protected abstract void changeLeftView(NormalMessage message);

    public void setMessage(Message message) {
        this.mMessage = message;
        // A NormalMessage gets a built span with clickable name handling. A NoticeMessage gets
        // plain text. For any other type, mMessage changes but the previous text stays.
        if (mMessage instanceof NormalMessage) {
            NormalMessage messageRaw = (NormalMessage) mMessage;
            changeLeftView(messageRaw);
            mContent = new ChatContentUtil(mContext).generateSpan(mRightContextTextView, messageRaw, mNameClickListener);
            mRightContextTextView.setText(mContent);
        } else if (mMessage instanceof NoticeMessage) {
            NoticeMessage messageRaw = (NoticeMessage) mMessage;
            mRightContextTextView.setText(messageRaw.getNoticeContent());
        }

    }

    public Message getMessage() {
        return mMessage;
    }

    @Override
    public long getUserId() {
        // Returns -1 for any message that is not a NormalMessage. parseLong throws
        // NumberFormatException if the stored id is not numeric.
        long userId = -1;
        if (mMessage instanceof NormalMessage) {
            NormalMessage message = (NormalMessage) mMessage;
            userId = Long.parseLong(message.getUserId());
        }
        return userId;
    }

    @Override
    public String getUserName() {
        String userName = "";
        if (mMessage instanceof NormalMessage) {
            NormalMessage message = (NormalMessage) mMessage;
            userName = message.getUserName();
        }
        return userName;
    }

    @Override
    public String getContent() {
        String content = "";
        if (mMessage instanceof NormalMessage) {
            NormalMessage message = (NormalMessage) mMessage;
            MessageType type = mMessage.getType();
            // Most types put the quoted user name in front of the stored text. Example: ENTER from
            // user "A" gives “A” 进入频道.
            switch (type) {
            case CHAT:// 用户聊天信息
                content = message.getContent(String.class);
                break;
            case ENTER:// 用户进入频道
                content = "“" + getUserName() + "” 进入频道";
                break;
            case MANAGE:
                String manageLevel = message.getContent(String.class);
                content = "“" + getUserName() + "” " + manageLevel;
                break;
            case GUARD:
                String guard = message.getContent(String.class);
                content = "“" + getUserName() + "” " + guard;
                break;
            case ROB_PACKET:
                String robPacket = message.getContent(String.class);
                content = "“" + getUserName() + "” " + robPacket;
                break;
            case GIFT:
                content = message.getContent(String.class);
                // Keeps only the text before the first "xingmeng_gift_" marker. The marker must be
                // present: indexOf returns -1, and substring(0, -1) throws
                // StringIndexOutOfBoundsException.
                content = content.substring(0, content.indexOf("xingmeng_gift_"));
                break;
            // Types not listed return an empty string.
            default:
                break;
            }
        } else if (mMessage instanceof NoticeMessage) {
            NoticeMessage noticeMessage = (NoticeMessage) mMessage;
            content = noticeMessage.getNoticeContent();
        }
        return content;
    }

    @Override
    public MessageType getMessageType() {
        return mMessage.getType();
    }

    /**
     * Read only when setMessage builds the span. Changing it later does not affect text already
     * shown.
     */
    private ChatContentUtil.ChatItemNameOnClickListener mNameClickListener;

    public void setNameClickListener(ChatContentUtil.ChatItemNameOnClickListener listener) {
        mNameClickListener = listener;
    }
}
