package com.youku.laifeng.fanswall.fansWallShow.event;

/**
 * 进入心情页面
 */
public class EnterMoodEvent {
	
}
