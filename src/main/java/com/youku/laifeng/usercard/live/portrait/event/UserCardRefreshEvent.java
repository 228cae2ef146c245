package com.youku.laifeng.usercard.live.portrait.event;

/**
 * Posted when an operation on the user card (ban, kick out, host, admin) has changed the user's
 * state in the room; the open card closes on it.
 */
public class UserCardRefreshEvent {
}
