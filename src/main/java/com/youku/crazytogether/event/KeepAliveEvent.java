package com.youku.crazytogether.event;

/**
 * Posted on the default EventBus by NotifyKeepAlarmReceiver when the keep-alive broadcast arrives; carries no data.
 */
public class KeepAliveEvent {
}
