/*
 * Fluent image loader. loadUrl and blur store values on the instance, while circle and round pass
 * the chain through unchanged. into finishes by rewriting the stored URL through the OSS formatter
 * service obtained from Dsl and handing the result to Phenix for the given view. Every method
 * returns this so that calls can chain.
 */
package com.youku.live.dsl.image;

import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.oss.IXOSSProcessFormater;

public class IImageLoaderImp implements IImageLoader {
    private static transient IpChange $ipChange;

    /**
     * Set only by loadUrl and null until then; it is kept after into, so the same loader can load
     * it into another view.
     */
    private String mImageUrl;
    /**
     * Overwritten by each blur call; 0 before the first one.
     */
    private int mBlur;

    @Override
    public IImageLoader loadUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37606")) {
            return (IImageLoader) change.ipc$dispatch("37606", new Object[]{this, url});
        }

        mImageUrl = url;
        return this;
    }

    @Override
    public IImageLoader circle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37612")) {
            return (IImageLoader) change.ipc$dispatch("37612", new Object[]{this});
        }

        // No field changes; the call only continues the chain.
        return this;
    }

    @Override
    public IImageLoader round(int radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37618")) {
            return (IImageLoader) change.ipc$dispatch("37618", new Object[]{this, radius});
        }

        return this;
    }

    @Override
    public IImageLoader blur(int blur) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37624")) {
            return (IImageLoader) change.ipc$dispatch("37624", new Object[]{this, blur});
        }

        mBlur = blur;
        return this;
    }

    @Override
    public IImageLoader into(ImageView imageview) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37630")) {
            return (IImageLoader) change.ipc$dispatch("37630", new Object[]{this, imageview});
        }

        // loadUrl must be called first, because the URL formatted here is whatever was last
        // stored, or null if nothing was. The formatter service is fetched again on every call.
        String ossUrl = Dsl.getService(IXOSSProcessFormater.class).getUrlWithOriginUrl(mImageUrl);
        LogUtil.i("image_format", "formatUrl: " + ossUrl);
        // Phenix loads the formatted URL, not the original one.
        Phenix.instance().load(ossUrl).into(imageview);
        return this;
    }
}
