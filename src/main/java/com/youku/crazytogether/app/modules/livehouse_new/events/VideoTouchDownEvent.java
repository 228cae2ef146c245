package com.youku.crazytogether.app.modules.livehouse_new.events;

/**
 * Posted by the video view for the touch-down that a {@link TouchNotifyStateEvent} armed.
 */
public class VideoTouchDownEvent {
}
