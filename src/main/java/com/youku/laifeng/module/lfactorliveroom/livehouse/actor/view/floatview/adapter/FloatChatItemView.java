/*
 * A single chat row that renders one `ChatMessage` as styled text inside one `TextView`.
 * `initView` adds only the text view as a child. It also builds a prefix icon, an inflated medal
 * layout with its icon and name, three badge images, a tag icon and a suffix icon, and keeps them
 * in fields. `bindMessage` passes those views and the message to a `FloatChatMessageContent`,
 * which returns the span set on the text view. The content object is created on the first bind and
 * reused for later ones. `showDefaultContent` replaces the text with a fixed one-line invitation.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class FloatChatItemView extends LinearLayout{

    /**
     * Context of this view
     */
    private Context mContext;

    /**
     * TextView about the chat content
     */
    private TextView mContextTextView;

    /**
     * prefixIcon located at the forefront of the chat content
     */
    private ImageView prefixIcon;

    /**
     * ImageView about the medal
     */
    private ImageView medalIcon;

    /**
     * Inflated with no parent and never added to this row; its child views are handed to the
     * content builder.
     */
    private LinearLayout medalLayout;

    /**
     * Looked up inside `medalLayout`, together with `medalIcon`.
     */
    private TextView medalName;

    /**
     * Three privilege icons
     */
    private List<ImageView> badgeIcons;

    /**
     * ImageView about the tag
     */
    private ImageView tagIcon;

    /**
     * suffixIcon about the chat message
     */
    private ImageView suffixIcon;

    /**
     * ChatMessage the original data
     */
    private ChatMessage message;

    /**
     * construction of the span content for the chat message
     */
    private FloatChatMessageContent messageContent;

    /**
     * Constructs a FloatChatItemView.
     */
    public FloatChatItemView(Context context) {
        this(context, null);
    }

    /**
     * Constructs a FloatChatItemView.
     */
    public FloatChatItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a FloatChatItemView.
     */
    public FloatChatItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must be assigned before `initView`, because every view created there uses `mContext`.
        mContext = context;
        initView();
    }

    /**
     * Shows the default content on a single line.
     */
    public void showDefaultContent() {
        // Clearing the stored message keeps the identity check in `bindMessage` from skipping a
        // later bind of the previously shown message.
        this.message = null;
        mContextTextView.setText("开播那么精彩，邀请朋友看一下吧~");
        // Limits the default text to one line; a later bind does not reset this limit.
        mContextTextView.setMaxLines(1);
    }

    /**
     * initView for FloatChatItemView
     */
    private void initView() {
        LogUtil.i("ChatBoxAdapter", "ChatItemView.initView");
        // Uses `AbsListView` layout params with wrap-content width and height.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContextTextView = new TextView(mContext);
        mContextTextView.setIncludeFontPadding(false);
        mContextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mContextTextView.setTextColor(mContext.getResources().getColor(R.color.lf_color_999999));
        mContextTextView.setBackgroundColor(mContext.getResources().getColor(R.color.lf_transparent));
        mContextTextView.setClickable(false);
        // Line spacing uses a 1.1 multiplier with no extra fixed amount.
        mContextTextView.setLineSpacing(0, 1.1f);
        mContextTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContextTextView);
        prefixIcon = new ImageView(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated from the room module's resources with a null root, so the layout is not
        // attached anywhere.
        medalLayout = (LinearLayout) inflater.inflate(com.youku.laifeng.module.room.R.layout.lf_layout_active_medal, null);
        medalIcon = (ImageView) medalLayout.findViewById(com.youku.laifeng.module.room.R.id.lf_id_user_active_medal);
        medalName = (TextView) medalLayout.findViewById(com.youku.laifeng.module.room.R.id.lf_id_user_active_name);
        badgeIcons = new ArrayList<>(3);
        // Exactly three badge image views are created, matching the initial capacity of 3.
        for(int i = 0; i < 3; i++) {
            badgeIcons.add(new ImageView(mContext));
        }
        tagIcon = new ImageView(mContext);
        suffixIcon = new ImageView(mContext);
        // Adds 3dp of padding above and below; `dip2px` converts it to pixels.
        setPadding(0, UIUtil.dip2px(3), 0, UIUtil.dip2px(3));
    }

    /**
     * Sets the view message.
     */
    public void setMessage(ChatMessage message) {
        // Binds with medals hidden.
        bindMessage(message, false);
    }

    /**
     * bind Message to View
     * @param message   ChatMessage received
     * @param showMedals whether medals are shown
     */
    public void bindMessage(ChatMessage message, boolean showMedals) {
        // Compares references, not `equals`, so only the identical object already bound is
        // skipped.
        if(message == this.message){
            LogUtil.d("ChatBox", "Same message");
            return;
        }
        this.message = message;
        if(messageContent != null){
            // A reused builder gets `setFinish(false)` before it is rebound; only the first bind
            // constructs one.
            messageContent.setFinish(false);
        }else{
            messageContent = new FloatChatMessageContent(mContext);
        }
        messageContent.setShowMedals(showMedals);
        // The same view instances are passed on every bind, so they are shared between successive
        // messages shown in this row.
        messageContent.bindViews(medalLayout, medalIcon, medalName, prefixIcon, badgeIcons, tagIcon, suffixIcon);
        // The builder receives both the target text view and the message and returns the span that
        // is set just below.
        SpannableStringBuilder s = messageContent.buildMessageSpan(mContextTextView, message);
        mContextTextView.setText(s);
        // A color of 0 is fully transparent ARGB.
        mContextTextView.setBackgroundColor(0);
    }

    /**
     * set ellipsize type for the content
     * @param where TruncateAt (START, MIDDLE, END)
     */
    public void setContentEllipsize(TextUtils.TruncateAt where){
        // `mContextTextView` is created in `initView`, so this check only matters if the method is
        // reached before construction finishes.
        if(mContextTextView != null){
            mContextTextView.setEllipsize(where);
        }
    }

}
