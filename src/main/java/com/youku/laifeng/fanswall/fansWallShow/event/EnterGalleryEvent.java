package com.youku.laifeng.fanswall.fansWallShow.event;

/**
 * 进入相册页面
 */
public class EnterGalleryEvent {
	
}
