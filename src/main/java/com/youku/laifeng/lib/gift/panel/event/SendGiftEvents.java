/*
 * Two plain event payloads: one carries whether the gift-sending panel is open, the other a height
 * that GiftVisibleHeightChangeUtil posts on EventBus.
 */
package com.youku.laifeng.lib.gift.panel.event;

public class SendGiftEvents {

    public static class SendGiftOpenCloseEvent{
        public boolean isShow;
        public SendGiftOpenCloseEvent(boolean isShow){
            this.isShow = isShow;
        }
    }

    public static class SendGiftHeightChange{

        public int height;

        public SendGiftHeightChange(int h){
            this.height = h;
        }
    }
}
