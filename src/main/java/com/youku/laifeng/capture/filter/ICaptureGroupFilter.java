package com.youku.laifeng.capture.filter;

/**
 * A filter made of filters, drawn one after the other, each from the texture of the one before.
 */
public interface ICaptureGroupFilter extends ICaptureFilter {

    void addFilter(ICaptureFilter filter);

    void removeFilter(ICaptureFilter filter);
}
