/*
 * Event types for a balloon particle's life cycle: begin and end carry whether the balloon is the
 * user's own, and the empty gift type only marks that a gift balloon finished.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.events;

public class BalloonParticleEvents {

    public static class BalloonParticleLifeCircleBegin {

        public boolean mIsSelf;

        public BalloonParticleLifeCircleBegin(boolean selfBalloon) {
            mIsSelf = selfBalloon;
        }

        public boolean isSelf() {
            return mIsSelf;
        }
    }

    public static class BalloonParticleLifeCircleEnd {

        public boolean mIsSelf;

        public BalloonParticleLifeCircleEnd(boolean selfBalloon) {
            mIsSelf = selfBalloon;
        }

        public boolean isSelf() {
            return mIsSelf;
        }
    }

    /**
     * The fragment posts this when a balloon added with its gift flag set finishes.
     */
    public static class BalloonGiftParticleLifeCircleEnd {

    }

}
