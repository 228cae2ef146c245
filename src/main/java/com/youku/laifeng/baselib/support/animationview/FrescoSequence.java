/*
 * Adapts a Fresco animated image, WebP or GIF, to the AnimationSequence API so that frames are
 * drawn by Fresco into a caller's Bitmap. The public constructor copies width, height, frame count
 * and loop count from the image into the superclass and keeps the image for later rendering.
 * decodeStream reads a whole InputStream into memory and passes the bytes to decodeWebP or
 * decodeGif by type code. WebpDecoder and GifDecoder are FrameDecoder wrappers that call
 * decodeStream with codes 1 and 2, and createDecoder picks between them. Each non-constructor
 * method first forwards the call to the IpChange hook when AndroidInstantRuntime reports support
 * for its key.
 */
package com.youku.laifeng.baselib.support.animationview;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.facebook.animated.gif.GifImage;
import com.facebook.animated.webp.WebPImage;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Wraps a Fresco AnimatedImage (WebP or GIF) as a AnimationSequence. Width, height, frame count and
 * loop count are all taken from the image.
 */
public class FrescoSequence extends AnimationSequence {
    private static transient IpChange $ipChange;
    /**
     * Set only by the public constructor, after the superclass is built; renderFrame reads it, so
     * an instance made through the private constructor alone cannot render.
     */
    private AnimatedImage animatedImage;

    /**
     * Source-only marker for int type codes; the shown code treats 2 as GIF and 1 or any other
     * value as WebP.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageType {
    }

    /**
     * The image must not be null, since its getters are called before anything else; the field is
     * assigned afterwards because the this(...) call has to come first.
     */
    public FrescoSequence(AnimatedImage animatedImage2) {
        this(animatedImage2.getWidth(), animatedImage2.getHeight(), animatedImage2.getFrameCount(), animatedImage2.getLoopCount());
        this.animatedImage = animatedImage2;
    }

    private FrescoSequence(int width, int height, int count, int loop) {
        super(width, height, count, loop);
    }

    @Override
    public long renderFrame(int frameNumber, Bitmap output, int nTotalRepeats) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6702")) {
            return ((Long) ipChange.ipc$dispatch("6702", new Object[]{this, Integer.valueOf(frameNumber), output, Integer.valueOf(nTotalRepeats)})).longValue();
        }
        // Renders at the image's full width and height into output, then returns that frame's
        // duration in milliseconds as the delay before the next frame.
        AnimatedImageFrame frame = this.animatedImage.getFrame(frameNumber);
        try {
            frame.renderFrame(this.animatedImage.getWidth(), this.animatedImage.getHeight(), output);
            return (long) frame.getDurationMs();
        } finally {
            // The frame is disposed in finally, so its native resources are released even when
            // rendering throws.
            frame.dispose();
        }
    }

    @Override
    public boolean isOpaque() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6704")) {
            return ((Boolean) ipChange.ipc$dispatch("6704", new Object[]{this})).booleanValue();
        }
        // Always false, so the sequence is treated as possibly transparent whatever the source
        // format.
        return false;
    }

    public static FrescoSequence decodeStream(InputStream in, @ImageType int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6705")) {
            return (FrescoSequence) ipChange.ipc$dispatch("6705", new Object[]{in, Integer.valueOf(type)});
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Copies the stream in chunks of up to 1024 bytes until read returns -1 at its end; a
        // 2500-byte stream takes reads of 1024, 1024 and 452. The stream is not closed here.
        while (true) {
            try {
                int len = in.read(buffer, 0, buffer.length);
                if (len <= 0) {
                    break;
                }
                out.write(buffer, 0, len);
            } catch (IOException e) {
                // Any read failure discards the bytes gathered so far and returns null instead of
                // a sequence.
                e.printStackTrace();
                return null;
            }
        }
        byte[] b = out.toByteArray();
        // Unknown codes fall back to WebP, so for example 0 or 3 decodes as WebP.
        switch (type) {
            case 1:
                return decodeWebP(b);
            case 2:
                return decodeGif(b);
            default:
                return decodeWebP(b);
        }
    }

    public static FrescoSequence decodeWebP(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6706")) {
            return (FrescoSequence) ipChange.ipc$dispatch("6706", new Object[]{bytes});
        }
        return new FrescoSequence(WebPImage.create(bytes));
    }

    public static FrescoSequence decodeGif(byte[] gifBytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6707")) {
            return (FrescoSequence) ipChange.ipc$dispatch("6707", new Object[]{gifBytes});
        }
        return new FrescoSequence(GifImage.create(gifBytes));
    }

    /**
     * Mirrors decodeStream's choice: only 2 selects GIF, and every other code gets the WebP
     * decoder.
     */
    public static FrameDecoder createDecoder(@ImageType int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6708")) {
            return (FrameDecoder) ipChange.ipc$dispatch("6708", new Object[]{Integer.valueOf(type)});
        } else if (type == 2) {
            return new GifDecoder();
        } else {
            return new WebpDecoder();
        }
    }

    public static class WebpDecoder extends FrameDecoder {
        private static transient IpChange $ipChange;

        @Override
        public AnimationSequence decode(InputStream inputStream) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6727")) {
                return (AnimationSequence) ipChange.ipc$dispatch("6727", new Object[]{this, inputStream});
            }
            return FrescoSequence.decodeStream(inputStream, 1);
        }
    }

    public static class GifDecoder extends FrameDecoder {
        private static transient IpChange $ipChange;

        @Override
        public AnimationSequence decode(InputStream inputStream) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6739")) {
                return (AnimationSequence) ipChange.ipc$dispatch("6739", new Object[]{this, inputStream});
            }
            return FrescoSequence.decodeStream(inputStream, 2);
        }
    }
}
