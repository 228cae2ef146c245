/*
 * Image view that tries to show resources, files and assets as animated sequence drawables,
 * falling back to normal ImageView loading when opening or decoding throws. Every decode goes
 * through decodeSequence, which uses the current sequenceFactory plus the stored loop count and
 * loop behavior. Changes to those settings affect only drawables decoded later, except
 * setLoopCount, which also updates current ones. The foreground and background sequence drawables
 * live in two fields, and the old one is destroyed whenever a replacement loads, on release and on
 * detach.
 */
package com.youku.laifeng.baselib.support.animationview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.youku.laifeng.baselib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class AnimationImageView extends AppCompatImageView {

    private AnimationSequenceDrawable imageDrawable, backgroundDrawable;
    private int mLoopCount = 1;
    private AnimationSequenceDrawable.OnFinishedListener animationEndListener;
    private FinishedListener finishedListener;
    private SequenceFactory sequenceFactory;

    private int loopBehavior = 3;

    /**
     * During inflation only src or background ids of these resource types are tried as sequences;
     * ids of any other type are left as the base view applied them.
     */
    private static final List<String> resourceTypes = Arrays.asList("raw", "drawable", "mipmap");

    public AnimationImageView(Context context) {
        super(context);
        init(context, null);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        animationEndListener = new AnimationSequenceDrawable.OnFinishedListener() {
            @Override
            public void onFinished(final AnimationSequenceDrawable drawable) {
                if (finishedListener != null) {
                    finishedListener.onFinished();
                }
            }
        };

        // With XML attributes, a loopCount other than -1 forces loop behavior 1; otherwise
        // loopBehavior is read, defaulting to 3. srcType defaults to 1 when building the decoder.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimationImageView);
            mLoopCount = a.getInt(R.styleable.AnimationImageView_loopCount, -1);
            if (mLoopCount != -1) {
                resetLoopBehavior();
            } else {
                loopBehavior = a.getInt(R.styleable.AnimationImageView_loopBehavior, 3);
            }
            sequenceFactory = FrescoSequence.createDecoder(a.getInt(
                    R.styleable.AnimationImageView_srcType, 1));
            a.recycle();

            // The base constructors have already applied src and background. A successful decode
            // here replaces that result, and a failed one sets the id again through the superclass
            // setter.
            int srcResID = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);

            if (srcResID > 0) {
                final String name = context.getResources().getResourceTypeName(srcResID);
                if (resourceTypes.contains(name)) {
                    if (!loadResourceSequence(true, srcResID)) {
                        super.setImageResource(srcResID);
                    }
                }
            }

            int backgroundResID = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                    "background", 0);
            if (backgroundResID > 0) {
                final String name = context.getResources().getResourceTypeName(backgroundResID);
                if (resourceTypes.contains(name)) {
                    if (!loadResourceSequence(false, backgroundResID)) {
                        super.setBackgroundResource(backgroundResID);
                    }
                }
            }
        } else {
            // Without attributes the loop count is -1. resetLoopBehavior sets behavior to 1, then
            // the next line sets it to 3, so decoded drawables get 3.
            mLoopCount = -1;
            resetLoopBehavior();
            loopBehavior = 3;
            sequenceFactory = FrescoSequence.createDecoder(1);
        }
    }

    /**
     * Returns false when resources are missing or when opening or decoding throws, so callers fall
     * back to the base setter. The stream is closed in every case.
     */
    private boolean loadResourceSequence(boolean isSrc, int resourceId) {
        Resources res = getResources();
        if (res == null) {
            return false;
        }

        InputStream inputStream = null;
        try {
            inputStream = openRawStream(res, resourceId);
            AnimationSequenceDrawable drawable = decodeSequence(inputStream);
            if (isSrc) {
                // The new drawable is installed before the old one is destroyed, so the view never
                // holds a destroyed drawable.
                setImageDrawable(drawable);
                if (imageDrawable != null) {
                    imageDrawable.destroy();
                }
                imageDrawable = drawable;
            } else {
                // Both branches do the same swap; setBackground exists only from API 16, and older
                // versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackground(drawable);
                    if (backgroundDrawable != null) {
                        backgroundDrawable.destroy();
                    }
                    backgroundDrawable = drawable;
                } else {
                    setBackgroundDrawable(drawable);
                    if (backgroundDrawable != null) {
                        backgroundDrawable.destroy();
                    }
                    backgroundDrawable = drawable;
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(inputStream);
        }

        return true;
    }

    @Override
    public void setImageURI(Uri uri) {
        // Any failure, including a null uri, falls back to the standard URI loading.
        if (!loadUriSequence(this, uri)) {
            super.setImageURI(uri);
        }
    }

    @Override
    public void setImageResource(int resourceId) {
        if (!loadResourceSequence(true, resourceId)) {
            super.setImageResource(resourceId);
        }
    }

    @Override
    public void setBackgroundResource(int resourceId) {
        if (!loadResourceSequence(false, resourceId)) {
            super.setBackgroundResource(resourceId);
        }
    }

    /**
     * Loads into the image slot of the given view and replaces imageDrawable; any exception is
     * swallowed and reported as false.
     */
    private boolean loadUriSequence(ImageView imageView, Uri uri) {
        boolean success = false;

        if (uri != null) {
            InputStream inputStream = null;
            try {
                inputStream = openUriStream(imageView.getContext(), uri);
                AnimationSequenceDrawable drawable = decodeSequence(inputStream);
                imageView.setImageDrawable(drawable);
                if (imageDrawable != null) {
                    imageDrawable.destroy();
                }
                imageDrawable = drawable;
                success = true;
            } catch (Exception ignore) {
            } finally {
                closeQuietly(inputStream);
            }
        }

        return success;
    }

    /**
     * Each decoded drawable copies the loop settings in force at this moment and shares
     * animationEndListener, which reads finishedListener only when an animation ends.
     */
    private AnimationSequenceDrawable decodeSequence(InputStream inputStream) {
        AnimationSequenceDrawable drawable = new AnimationSequenceDrawable(sequenceFactory.createSequence(inputStream));
        drawable.setLoopCount(mLoopCount);
        drawable.setLoopBehavior(loopBehavior);
        drawable.setOnFinishedListener(animationEndListener);
        return drawable;
    }

    private InputStream openRawStream(Resources res, int resId) {
        return res.openRawResource(resId);
    }

    private InputStream openUriStream(Context context, Uri uri) throws IOException {
        // A file uri opens its path from disk; any other scheme, or none, treats the uri path as
        // an asset name.
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(new File(uri.getPath()));
        } else {
            // 非 file scheme 时按 assets 路径打开
            return context.getResources().getAssets().open(uri.getPath());
        }
    }

    private static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Also resets loop behavior to 1, but only the loop count is pushed to existing drawables; the
     * new behavior applies to later decodes.
     */
    public void setLoopCount(int loopCount) {
        this.mLoopCount = loopCount;
        resetLoopBehavior();
        if (backgroundDrawable != null) {
            backgroundDrawable.setLoopCount(mLoopCount);
        }
        if (imageDrawable != null) {
            imageDrawable.setLoopCount(mLoopCount);
        }
    }

    public void resetLoopBehavior() {
        loopBehavior = 1;
    }

    /**
     * Each drawable is destroyed and detached from the view so nothing keeps redrawing; the fields
     * become null so later loads do not destroy them again.
     */
    public void releaseDrawables() {
        if (backgroundDrawable != null) {// 去掉背景，不然就会一直sequence drawable则会一直在重绘
            backgroundDrawable.destroy();
            backgroundDrawable = null;
            getDrawable();
            setBackgroundDrawable(null);
        }
        if (imageDrawable != null) {
            imageDrawable.destroy();
            imageDrawable = null;
            getDrawable();
            setImageDrawable(null);
        }
    }

    public void setOnFinishedListener(FinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    /**
     * Null is ignored and the current factory is kept; the factory is used only by later decodes.
     */
    public void setSequenceFactory(SequenceFactory factory) {
        if (factory != null) {
            this.sequenceFactory = factory;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys both sequence drawables when the view leaves the window; the fields still
        // reference them afterwards.
        if (backgroundDrawable != null) {
            backgroundDrawable.destroy();
        }
        if (imageDrawable != null) {
            imageDrawable.destroy();
        }
    }

    public interface FinishedListener {
        void onFinished();
    }
}
