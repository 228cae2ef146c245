package com.youku.crazytogether.app.events;

/** Events of the older message service; written from their subscribers. */
public class IMEvents {

    /** Asks the user page's history tab to load its list again. */
    public static class HistoryRefreshEvent {
    }
}
