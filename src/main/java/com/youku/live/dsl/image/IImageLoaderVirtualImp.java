/*
 * No-op image loader. Each builder method ignores its argument and returns this, so a chain like
 * loadUrl(url).blur(5).into(view) runs without loading anything or touching the view. Only the
 * patch hook, when it supports a method's key, can give a call any effect.
 */
package com.youku.live.dsl.image;

import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IImageLoaderVirtualImp implements IImageLoader {
    private static transient IpChange $ipChange;

    @Override
    public IImageLoader loadUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37418")) {
            return (IImageLoader) change.ipc$dispatch("37418", new Object[]{this, url});
        }
        // The URL is not stored, so into has nothing to load.
        return this;
    }

    @Override
    public IImageLoader circle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37422")) {
            return (IImageLoader) change.ipc$dispatch("37422", new Object[]{this});
        }
        return this;
    }

    @Override
    public IImageLoader round(int radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37424")) {
            return (IImageLoader) change.ipc$dispatch("37424", new Object[]{this, radius});
        }
        return this;
    }

    @Override
    public IImageLoader blur(int blur) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37428")) {
            return (IImageLoader) change.ipc$dispatch("37428", new Object[]{this, blur});
        }
        return this;
    }

    @Override
    public IImageLoader into(ImageView imageview) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37434")) {
            return (IImageLoader) change.ipc$dispatch("37434", new Object[]{this, imageview});
        }
        // The view is left exactly as it was.
        return this;
    }
}
