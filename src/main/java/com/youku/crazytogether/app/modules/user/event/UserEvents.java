/*
 * Event payload classes for an event bus, each carrying a list of AnchorImpressionInfo; the
 * constructors keep the caller's list reference instead of copying it.
 */
package com.youku.crazytogether.app.modules.user.event;

import com.youku.crazytogether.app.modules.user.model.AnchorImpressionInfo;

import java.util.List;

public class UserEvents {
    /**
     * Carries the user's own impressions after a save; the list is not checked for null.
     */
    public static class MyImpressionSavedEvent {
        public List<AnchorImpressionInfo> mList;
        public MyImpressionSavedEvent(List<AnchorImpressionInfo> list) {
            this.mList = list;
        }

    }

    /**
     * Posted when the impressions given to another anchor were saved.
     */
    public static class AnchorImpressionEvent {
        public List<AnchorImpressionInfo> mList;

        public AnchorImpressionEvent(List<AnchorImpressionInfo> list) {
            this.mList = list;
        }
    }
}
