/*
 * Runs a list of filters as one filter: each lifecycle call is forwarded to every member in list
 * order, and onDraw chains them so each member draws from the previous member's texture. The
 * group's output is the last member's texture. The EGL context is remembered so filters added
 * later receive it too.
 */
package com.youku.laifeng.capture.filter;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class CaptureGroupFilter implements ICaptureGroupFilter {
    protected static final int NO_TEXTURE = -1;

    protected int mInputWidth;
    protected int mInputHeight;

    protected EGLContext mEGLContext;

    protected List<ICaptureFilter> mFilters;

    public CaptureGroupFilter() {
        this(null);
    }

    public CaptureGroupFilter(List<ICaptureFilter> filters) {
        mFilters = filters;
        // A list given by the caller is used as is, not copied, so later changes to that list
        // alter the chain.
        if(mFilters == null) mFilters = new ArrayList<>();
    }

    @Override
    public void addFilter(ICaptureFilter filter) {
        if(filter != null) {
            mFilters.add(filter);
            if(mEGLContext != null)
                filter.setEGLContext(mEGLContext);
        }
    }

    @Override
    public void removeFilter(ICaptureFilter filter) {
        if(filter != null) {
            // The removed filter is not destroyed here.
            mFilters.remove(filter);
        }
    }

    @Override
    public void init() {
        for(ICaptureFilter item : mFilters) {
            item.init();
        }
    }

    @Override
    public void setEGLContext(EGLContext eglContext) {
        mEGLContext = eglContext;
        for(ICaptureFilter item : mFilters) {
            item.setEGLContext(eglContext);
        }
    }

    @Override
    public void onSizeChange(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
        for(ICaptureFilter item : mFilters) {
            item.onSizeChange(width, height);
        }
    }

    @Override
    public void destroy() {
        for(ICaptureFilter item : mFilters) {
            item.destroy();
        }
    }

    @Override
    public int getTextureId() {
        int size = mFilters.size();
        // An empty group reports NO_TEXTURE (-1).
        return size > 0 ? mFilters.get(size - 1).getTextureId() : NO_TEXTURE;
    }

    @Override
    public void onDraw(int textureId, final FloatBuffer dataBuffer) {
        // With members A, B, C and input t: A draws from t, B from A's texture, C from B's; an
        // empty list draws nothing.
        int preTextureId = textureId;
        for(ICaptureFilter item : mFilters) {
            item.onDraw(preTextureId, dataBuffer);
            preTextureId = item.getTextureId();
        }
    }

    @Override
    public void close(boolean close) {
        for(ICaptureFilter item : mFilters) {
            item.close(close);
        }
    }

    @Override
    public void mirror(boolean mirror) {
        // Only the first member is mirrored, so the flip happens once at the head of the chain.
        if(mFilters.size() > 0)
            mFilters.get(0).mirror(mirror);
    }
}
