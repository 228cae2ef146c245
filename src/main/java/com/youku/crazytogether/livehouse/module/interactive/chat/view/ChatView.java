/*
 * Builds one chat row with a fixed 44dp left column for per-row icons and a text area capped at
 * two lines, cut with an ellipsis. The constructor lays out both parts, then calls initExtra so a
 * subclass can fill the left column. setMessage later fills the text and, for user messages, calls
 * bindUserMessage. The getters read back from the stored message, and getContent rebuilds a
 * plain-text version of what the row shows.
 */
package com.youku.crazytogether.livehouse.module.interactive.chat.view;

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
import com.youku.crazytogether.livehouse.module.interactive.chat.ChatContentUtil;
import com.youku.crazytogether.livehouse.module.interactive.chat.ChatItemNameClickListener;
import com.youku.crazytogether.livehouse.module.interactive.chat.ChatTextTouchListener;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.ChatMessage;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.MessageType;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.NoticeMessage;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.UserChatMessage;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

public abstract class ChatView extends LinearLayout {

	protected Context context;
	
	protected LinearLayout avatarContainer;	// 容器：头像、性别
	
	protected SpannableStringBuilder content;
	
	protected TextView contentView;
	
	protected ChatMessage message;
	
	private ChatItemNameClickListener nameClickListener;
	
	public ChatView(Context context) {
		this(context, null);
	}

	public ChatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		
		initView();
		// initExtra runs inside this constructor, before any subclass field initializers; a
		// subclass field it sets must have no initializer, or that initializer would overwrite it
		// afterwards. It runs after initAvatar, so avatarContainer already exists.
		initExtra();
	}

	private void initView() {
		
		setOrientation(HORIZONTAL);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_item_bg));
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		
		initAvatar();
		initContent();
	}
	
	private void initAvatar() {

		avatarContainer = new LinearLayout(context);
		int width = DensityUtil.dip2px(44);		// 该容器的宽度（头像、性别等的父容器）
		LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		avatarContainer.setLayoutParams(lp);
		avatarContainer.setGravity(Gravity.CENTER_HORIZONTAL);

		addView(avatarContainer);
	}
	
	private void initContent() {
		
		LinearLayout contentContainer = new LinearLayout(context);
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentContainer.setLayoutParams(llp);
		contentContainer.setGravity(Gravity.CENTER_VERTICAL);
		
		contentView = new TextView(context);
		int topMargin = DensityUtil.dip2px(10);	// 消息文本距离列表竖直方向两端间距
		int bottomMargin = DensityUtil.dip2px(10);
		int rightMargin = DensityUtil.dip2px(20);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = rightMargin;
		lp.topMargin = topMargin;
		lp.bottomMargin = bottomMargin;
		contentView.setLayoutParams(lp);
		
		contentView.setMaxLines(2);
		contentView.setEllipsize(TextUtils.TruncateAt.END);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		contentView.setTextColor(context.getResources().getColor(R.color.color_828282));
		// A transparent highlight hides the tint that a TextView draws on tapped clickable spans.
		contentView.setHighlightColor(context.getResources().getColor(R.color.transparent));
		contentView.setLongClickable(false);
		contentView.setClickable(false);
		
		contentView.setOnTouchListener(new ChatTextTouchListener());
		
		contentContainer.addView(contentView);
		addView(contentContainer);
	}
	
	
	public void setMessage(ChatMessage message) {
		this.message = message;

		if(message instanceof UserChatMessage) {
			UserChatMessage cm = (UserChatMessage) message;
			bindUserMessage(cm);
			
			// nameClickListener is read here, so setNameClickListener must be called before
			// setMessage for the built text to use it.
			content = new ChatContentUtil(context).buildMessage(contentView, cm, nameClickListener);
			contentView.setText(content);
			
		}
		else if(message instanceof NoticeMessage) {		// 有可能为通告、系统消息
			// Notices show their text as it is and skip the subclass hook; a message that is
			// neither kind leaves the text view's previous text unchanged.
			NoticeMessage nm = (NoticeMessage) message;
			contentView.setText(nm.getText());
		}
	}
	
	public ChatMessage getMessage() {
		return message;
	}
	
	public long getUserId() {
		// Non-user messages give -1; user ids are parsed from their string form.
		long id = -1;
		if(message instanceof UserChatMessage) id = Long.parseLong(((UserChatMessage) message).getUserId());
		return id;
	}
	
	public String getUserName() {
		String name = "";
		if(message instanceof UserChatMessage) name = ((UserChatMessage) message).getUserName();
		return name;
	}
	
	/**
	 * Gives a plain-text form of the row. Chat text is returned as it is, and gift text is cut
	 * before its marker. For ENTER, MANAGE, GUARD and ROB_PACKET it gives the user name in quotes,
	 * then a space and the content; for example, user Ann entering gives "“Ann” 进入频道". A user
	 * message of any other type gives "".
	 */
	public String getContent() {
		String ct = "";
		
		if(message instanceof UserChatMessage) {
			UserChatMessage cm = (UserChatMessage) message;
			switch(message.getType()) {
			case CHAT:
				ct = cm.getContent(String.class);
				break;
			case GIFT:
				String giftText = (String) cm.getContent(String.class);
				// Keeps only what comes before the first "xingmeng_gift_", so "Thanks
				// xingmeng_gift_7" becomes "Thanks ".
				int mark = giftText.indexOf("xingmeng_gift_");
				ct = giftText.substring(0, mark);
				break;
			case ENTER:
				ct = "“" + getUserName() + "”" + " 进入频道";
				break;
			case MANAGE:
				ct = "“" + getUserName() + "”" + " " + (String) cm.getContent(String.class);
				break;
			case GUARD:
				ct = "“" + getUserName() + "”" + " " + (String) cm.getContent(String.class);
				break;
			case ROB_PACKET:
				ct = "“" + getUserName() + "”" + " " + (String) cm.getContent(String.class);
				break;
			}
		}
		else if(message instanceof NoticeMessage) {
			ct = ((NoticeMessage) message).getText();
		}
		
		return ct;
	}
	
	public MessageType getMessageType() {
		// Throws a NullPointerException if no message has been set yet, because message starts as
		// null.
		return message.getType();
	}
	
	public void setNameClickListener(ChatItemNameClickListener nameClickListener) {
		this.nameClickListener = nameClickListener;
	}

	protected abstract void initExtra();
	
	protected abstract void bindUserMessage(UserChatMessage cm);
}
