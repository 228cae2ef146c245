package com.youku.laifeng.baselib.commonwidget.ugc.event;

/**
 * Events of the user content screens.
 */
public class UgcEvents {

    /** The "go and watch" button of an empty list was pressed; the home tab is shown. */
    public static class EmptyClickEvent {
    }

    /** The lists of user content should load again. */
    public static class RefreshEvent {
    }
}
