/*
 * Data carrier for an effect to render: storage type and path, duration, an RGB colour and three
 * event flags.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.Beans.particle;

public class PutRenderInfo {
    public int storeType;
    public String storePath;
    public int duration;
    public float R;
    public float G;
    public float B;
    public boolean isGiftEvent;
    public boolean isSendBySelf;
    public boolean isForeground;
}
