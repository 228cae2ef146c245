package com.youku.laifeng.liblivehouse.model;

/*
 * 礼物初始化事件总线
 */

public class InitGiftEventBus {
	
}
