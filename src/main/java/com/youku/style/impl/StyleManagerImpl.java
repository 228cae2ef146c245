package com.youku.style.impl;

import com.youku.style.StyleCallback;
import com.youku.style.StyleManager;

import java.util.Map;

/**
 * The style manager of one holder: the last style set, handed to the holder's callback.
 */
public class StyleManagerImpl<T> implements StyleManager {

    private final T mOwner;
    private Map mStyle;
    private StyleCallback mCallback;

    public StyleManagerImpl(T owner) {
        mOwner = owner;
    }

    @Override
    public void setStyle(Map style) {
        mStyle = style;
        if (mCallback != null) {
            mCallback.setStyle(style);
        }
    }

    @Override
    public Map getStyle() {
        return mStyle;
    }

    @Override
    public void setStyleCallback(StyleCallback callback) {
        mCallback = callback;
    }
}
