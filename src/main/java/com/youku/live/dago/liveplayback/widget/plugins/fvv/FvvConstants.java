/*
 * Shared keys and values for the map that describes a scroll gesture: the action (up, down or
 * scroll), the start, current and distance coordinates, the view size and a timestamp. It also
 * holds the filter type that FvvPlugin.onScroll uses to pass that map to the player.
 */
package com.youku.live.dago.liveplayback.widget.plugins.fvv;

public interface  FvvConstants {


    String SCROLL_ACTION = "action";
    String SCROLL_UP = "up";
    String SCROLL_DOWN = "down";
    String SCROLL_SCROLLING = "scroll";
    int FVV_FILTER_TYPE = 100;

    String SCROLL_TIMESTAMP = "reqFrameTimeStamp";

    String SCROLL_START_X = "startX";
    String SCROLL_START_Y = "startY";
    String SCROLL_CURRENT_X = "currentX";
    String SCROLL_CURRENT_Y = "currentY";
    String SCROLL_DISTANCE_X = "distanceX";
    String SCROLL_DISTANCE_Y = "distanceY";

    String SCROLL_VIEW_WIDTH = "viewWidth";
    String SCROLL_VIEW_HEIGHT = "viewHeight";

    public static String type = "command";
}
