/*
 * Event types for the Box2D effects: a gift send carries a gift index and count, and a star send
 * carries the star count and whether the stars are the user's own.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.events;

public class Box2DEvents {

    public static class GiftSendEvent {

        private int giftIndex;

        private int giftCount;

        public GiftSendEvent(int giftIndex, int giftCount) {
            this.giftIndex = giftIndex;
            this.giftCount = giftCount;
        }

        public int getGiftIndex() {
            return giftIndex;
        }

        public int getGiftCount() {
            return giftCount;
        }
    }

    /**
     * The fragment's background-thread handler passes the self flag and star count to
     * Box2DFlow.addStarLogic, forcing the self flag to false in replay mode.
     */
    public static class StartSendEvent {

        private boolean mIsSelf;

        private int mStarCount;

        public StartSendEvent(boolean isSelf, int starCount) {
            this.mIsSelf = isSelf;
            this.mStarCount = starCount;
        }

        public int getStarCount() {
            return mStarCount;
        }
        public boolean isSelf() {
            return mIsSelf;
        }
    }
}
