/*
 * Mutable state for one particle effect: the libGDX ParticleEffect, its play state, its duration,
 * the elapsed animation time, and frame lists with Animations for entry and exit. Every field is
 * public and starts at a default value, null or an empty list, to be filled by the code that plays
 * the effect.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.Beans.particle;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class ParticleInfo {

    public ParticleEffect particle = null;
    /**
     * 特效存在的状态
     * */
    public int playState = 0;

    public int duration = 1000;

    /**
     * 动画持续的时间
     * */
    public float stateTime = 0;

    /**
     * 特效入场的逐帧动画
     * */
    public Array<TextureRegion> beginAnimTexList = new Array<TextureRegion>();

    /**
     * 特效退场的逐帧动画
     * */
    public Array<TextureRegion> endAnimTexList = new Array<TextureRegion>();
    /**
     * 实现帧动画
     * */
    public Animation beginAnimation = null;
    public Animation endAnimation = null;

    /**
     * 是否是送出者本人以及送出礼物的事件
     */
    public boolean isSelf = false;
    public boolean giftEvent = false;
}
