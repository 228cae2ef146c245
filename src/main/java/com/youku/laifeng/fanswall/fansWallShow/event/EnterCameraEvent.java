package com.youku.laifeng.fanswall.fansWallShow.event;

/**
 * 进入拍视频页面
 */
public class EnterCameraEvent {
	
}
