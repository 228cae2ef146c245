package com.youku.crazytogether.app.modules.usercard.event;

/**
 * 点击点在用户卡片以内的事件
 */
public class InnerTouchEvent {

}
