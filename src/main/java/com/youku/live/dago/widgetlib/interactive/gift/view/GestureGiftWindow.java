package com.youku.live.dago.widgetlib.interactive.gift.view;

/**
 * The board on which a gesture gift is drawn; the drawing reaches the host as the points of its
 * gifts.
 */
public class GestureGiftWindow {

    /** One point of a drawn gesture gift, in the board's coordinates. */
    public static class Coord {
        public float x;
        public float y;
    }
}
