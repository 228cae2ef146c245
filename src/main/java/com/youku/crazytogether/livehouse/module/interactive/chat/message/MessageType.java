package com.youku.crazytogether.livehouse.module.interactive.chat.message;

/**
 * Kind of chat row. ChatView.getContent builds different text for each user message kind.
 */
public enum MessageType {
	
	CHAT,	// 聊天
	
	ENTER,		// 进入房间
	
	GIFT,	// 打赏
	
	GUARD,	// 守护
	
	MANAGE,		// 管理
	
	ROB_PACKET,	// 抢红包
	
	NOTICE,	// 通告，系统消息等
}
