package com.youku.laifeng.ugc.animation;

/**
 * The resources of the frame animations, made once in the background when the app starts.
 */
public class AnimationResourceManager {
}
