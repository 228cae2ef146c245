/*
 * Adapts a per-format decode step to SequenceFactory: createSequence hands the stream straight to
 * the subclass's decode and returns its result.
 */
package com.youku.laifeng.baselib.support.animationview;

import java.io.InputStream;

/**
 * A {@link SequenceFactory} for one image format.
 */
public abstract class FrameDecoder implements SequenceFactory {

    public abstract AnimationSequence decode(InputStream inputStream);

    @Override
    public AnimationSequence createSequence(InputStream inputStream) {
        return decode(inputStream);
    }
}
