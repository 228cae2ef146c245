package com.youku.laifeng.lib.gift.panel.event;

/**
 * EventBus payloads about the gift panel.
 */
public class GiftPanelEvents {

    /**
     * The gift panel was shown or hidden.
     */
    public static class GiftPanelShowEvent {
        public boolean isShow;

        public GiftPanelShowEvent(boolean isShow) {
            this.isShow = isShow;
        }
    }

    /**
     * The height the gift panel takes on screen, in pixels.
     */
    public static class PanelHeightEvent {
        public int height;

        public PanelHeightEvent(int height) {
            this.height = height;
        }
    }

    /**
     * The gift panel turned to another page.
     */
    public static class PageChangedEvent {
    }

    /**
     * A gift is to be sent: its id, its unit price and the quantity.
     */
    public static class GiftSendEvent {
        public long giftId;
        public long price;
        public long quantity;

        public GiftSendEvent(long giftId, long price, long quantity) {
            this.giftId = giftId;
            this.price = price;
            this.quantity = quantity;
        }
    }
}
