package com.youku.laifeng.ugc.frame;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.youku.laifeng.baselib.utils.AppContext;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Holds the frames of the sponsor animation: the pictures under the assets folder
 * "sponsor_animation", handed out one at a time in name order, each decoded when asked for. A
 * released animation starts again from its first frame.
 */
public class AnimationManager {

    public static final String FRAME_FOLDER = "sponsor_animation";

    /** Hands out the next frame, or null once every frame has been handed out. */
    public interface FrameSource {
        Bitmap nextFrame();
    }

    private static final AnimationManager INSTANCE = new AnimationManager();

    private FrameSource frameSource;

    public static AnimationManager getInstance() {
        return INSTANCE;
    }

    /** At the program's start: lists the frames, so the first animation starts at once. */
    /** At the app's start: the frames are listed once, so the first animation does not wait for it. */
    public static void init() {
        INSTANCE.getFrameSource();
    }

    public synchronized FrameSource getFrameSource() {
        if (frameSource == null) {
            frameSource = new AssetFrameSource();
        }
        return frameSource;
    }

    public synchronized void release() {
        frameSource = null;
    }

    private static class AssetFrameSource implements FrameSource {
        private String[] names = new String[0];
        private int index = 0;

        AssetFrameSource() {
            try {
                String[] found = AppContext.getContext().getAssets().list(FRAME_FOLDER);
                if (found != null) {
                    Arrays.sort(found);
                    names = found;
                }
            } catch (Exception e) {
                names = new String[0];
            }
        }

        @Override
        public synchronized Bitmap nextFrame() {
            if (index >= names.length) {
                return null;
            }
            AssetManager assets = AppContext.getContext().getAssets();
            try (InputStream in = assets.open(FRAME_FOLDER + "/" + names[index++])) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
