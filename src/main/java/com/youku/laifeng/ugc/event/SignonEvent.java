package com.youku.laifeng.ugc.event;

/**
 * Posted when the user has signed in for the day; the pages showing the sign button switch it to
 * the signed state.
 */
public class SignonEvent {
}
