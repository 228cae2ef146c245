package com.youku.crazytogether.app.events.common;

/** Posted on the default bus by the older list pages (app/base/fragment/BaseListStateViewFragment.sendEvent). */
public class ListEvent {
}
