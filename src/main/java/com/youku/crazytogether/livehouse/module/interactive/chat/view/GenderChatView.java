/*
 * Fills the left column of a chat row with a 12dp gender icon. initExtra creates it 14dp from the
 * top, and the icon and its position are chosen again each time a user message is bound.
 */
package com.youku.crazytogether.livehouse.module.interactive.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.MessageType;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.UserChatMessage;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

public class GenderChatView extends ChatView {	// 根据性别显示男、女图标

	private ImageView genderIcon;	// 性别
	
	public GenderChatView(Context context) {
		super(context);
	}

	public GenderChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GenderChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Gender "0" picks the man icon, "1" picks the woman icon, and any other value falls back to
	 * the man icon. Gift rows then move the icon down to 15dp from the top, and all other rows to
	 * 13dp.
	 */
	@Override
	protected void bindUserMessage(UserChatMessage cm) {
		// 显示用户的性别
		if(cm.getGender().equals("0")) {
			genderIcon.setBackgroundResource(R.drawable.chat_icon_man);
		}
		else if(cm.getGender().equals("1")) {
			genderIcon.setBackgroundResource(R.drawable.chat_icon_woman);
		}
		else {	// 策略：若无性别返回，显示的图标用男
			genderIcon.setBackgroundResource(R.drawable.chat_icon_man);
		}
		
		int topMargin = 0;
		MessageType messageType = message.getType();
		if(messageType == MessageType.GIFT) {
			topMargin = DensityUtil.dip2px(15);
		}
		else {
			topMargin = DensityUtil.dip2px(13);
		}
		// The cast holds because initExtra gave the icon LinearLayout.LayoutParams, which is what
		// LayoutParams means inside this LinearLayout subclass. The existing params are edited, so
		// width and height stay 12dp.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) genderIcon.getLayoutParams();
		lp.topMargin = topMargin;
		genderIcon.setLayoutParams(lp);
	}

	@Override
	protected void initExtra() {
		genderIcon = new ImageView(context);
		genderIcon.setBackgroundResource(R.drawable.chat_icon_man);
		int width = DensityUtil.dip2px(12);	// 性别图标的宽高
		int height = DensityUtil.dip2px(12);
		int topMargin = DensityUtil.dip2px(14);	// 距离顶部的高度
		LayoutParams lp = new LayoutParams(width, height);
		lp.topMargin = topMargin;
		genderIcon.setLayoutParams(lp);
		
		avatarContainer.addView(genderIcon);
	}
}
