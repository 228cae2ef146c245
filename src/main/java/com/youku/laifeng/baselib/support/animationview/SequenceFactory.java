package com.youku.laifeng.baselib.support.animationview;

import java.io.InputStream;

/**
 * Decodes an animation file into an {@link AnimationSequence}.
 */
public interface SequenceFactory {

    AnimationSequence createSequence(InputStream inputStream);
}
