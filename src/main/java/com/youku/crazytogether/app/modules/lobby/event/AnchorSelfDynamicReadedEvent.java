package com.youku.crazytogether.app.modules.lobby.event;

/**
 * 作者已读自己动态
 */
public class AnchorSelfDynamicReadedEvent
{
}
