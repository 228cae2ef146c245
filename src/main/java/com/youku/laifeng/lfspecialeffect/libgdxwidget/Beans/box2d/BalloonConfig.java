/*
 * Holds per-balloon animation state: elapsed runtime, alpha, an index, a random scale factor and a
 * maximum duration that defaults to 5. Runtime reads and writes lock on the class object, so they
 * are serialized across all instances, while the other fields have no locking.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.Beans.box2d;

public class BalloonConfig {

    private float mRuntime = 0F;
    private float mAlpha = 1F;
    private int mIndex = 0;
    private float mRandomScale =1F;
    private float mMaxDuration = 5F;

    public float getRuntime() {
        synchronized (BalloonConfig.class) {
            return mRuntime;
        }
    }
    public void setRuntime(float mRuntime) {
        synchronized (BalloonConfig.class){
            this.mRuntime = mRuntime;
        }
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        this.mAlpha = alpha;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public int getIndex(){
        return mIndex;
    }

    public float getRandomScale(){
        return mRandomScale;
    }

    public void setRandomScale(float randomScale) {
        this.mRandomScale = randomScale;
    }

    public float getMaxDuration() {
        return mMaxDuration;
    }

    public void setMaxDuration(float duration) {
        this.mMaxDuration = duration;
    }
}
