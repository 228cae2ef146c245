package com.youku.garbeto.fanswall.fansWallShow.event;

/**
 * 进入相册页面
 */
public class EnterGalleryEvent {
	
}
