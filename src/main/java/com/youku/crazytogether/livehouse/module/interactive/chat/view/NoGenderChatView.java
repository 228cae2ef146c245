/*
 * Fills the left column of a chat row with a fixed 8dp dot placed 15dp from the top. Because
 * bindUserMessage does nothing, the dot looks the same for every message.
 */
package com.youku.crazytogether.livehouse.module.interactive.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.UserChatMessage;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

public class NoGenderChatView extends ChatView {	// 不显示性别图标

	private ImageView circleIcon;
	
	public NoGenderChatView(Context context) {
		super(context);
	}

	public NoGenderChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoGenderChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Left empty because the dot does not depend on the user; ChatView still calls this for every
	 * user message it is given.
	 */
	@Override
	protected void bindUserMessage(UserChatMessage cm) {

	}

	@Override
	protected void initExtra() {
		circleIcon = new ImageView(context);
		circleIcon.setBackgroundResource(R.drawable.chat_left_circle);
		int width = DensityUtil.dip2px(8);
		int height = DensityUtil.dip2px(8);
		int topMargin = DensityUtil.dip2px(15);
		LayoutParams lp = new LayoutParams(width, height);
		lp.topMargin = topMargin;
		circleIcon.setLayoutParams(lp);
		
		avatarContainer.addView(circleIcon);
	}
}
