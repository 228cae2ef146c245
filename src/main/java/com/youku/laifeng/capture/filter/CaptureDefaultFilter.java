/*
 * Builds the standard beauty chain: camera copy, two bilateral passes, then the two-input
 * face-beauty pass, appended after any filters passed in. The group draws them in that order;
 * onSizeChange wires the camera output in as the face-beauty pass's second texture, and until then
 * that pass skips drawing.
 */
package com.youku.laifeng.capture.filter;

import java.util.List;

public class CaptureDefaultFilter extends CaptureGroupFilter {
    private CaptureCameraFilter mCameraFilter;
    private CaptureBilateralFilter mFirstBilateralFilter;
    private CaptureBilateralFilter mSecondBilateralFilter;
    private CaptureBeautyV2Filter mFaceBeautyFilter;

    public CaptureDefaultFilter() {
        this(null);
    }

    public CaptureDefaultFilter(List<ICaptureFilter> filters) {
        super(filters);
        mCameraFilter = new CaptureCameraFilter();
        mFirstBilateralFilter = new CaptureBilateralFilter();
        mSecondBilateralFilter = new CaptureBilateralFilter();
        mFaceBeautyFilter = new CaptureBeautyV2Filter();

        addFilter(mCameraFilter);
        addFilter(mFirstBilateralFilter);
        addFilter(mSecondBilateralFilter);
        addFilter(mFaceBeautyFilter);
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        mFaceBeautyFilter.setSecondTexture(mCameraFilter.getTextureId());
        // Levels are set here rather than in the constructor because the bilateral uniforms exist
        // only after each filter's onInit, and they are reapplied on every size change.
        mFirstBilateralFilter.setLevel(0);
        mSecondBilateralFilter.setLevel(1);
    }

    public void setWhitenLevel(float level) {
        mFaceBeautyFilter.setWhitenLevel(level);
    }

    public void setSoftenLevel(float level) {
        mFaceBeautyFilter.setSoftenLevel(level);
    }
}
