/*
 * Weex component whose native view is a full-size FrameLayout, created in onCreate and handed to
 * Weex by initComponentHostView, so onCreate has to run before the host view is requested. The JS
 * method loadAdContent clears the container, then fills it with either a Phenix-backed image view
 * or a FloatWebViewContainer depending on the ad format. Each path reports back to the page
 * through fireEvent with loadSuccess or loadFail, plus click, openWebUrl or getColor where they
 * apply. The web view is the only child kept in a field, so removeAll can destroy it before
 * clearing the views, both on every reload and on destroy.
 */
package com.youku.xadsdk.weex.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.xadsdk.base.trace.TraceUtils;
import com.youku.xadsdk.base.util.ColorUtils;
import com.youku.xadsdk.base.view.webview.AdWebViewListener;
import com.youku.xadsdk.base.view.webview.AdWebViewParams;
import com.youku.xadsdk.base.view.webview.FloatWebViewContainer;
import com.youku.xadsdk.config.AdConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex component that shows an ad as an image or an HTML page.
 */
@Component(lazyload = false)
public class WXAdComponent extends WXComponent<FrameLayout> {
    public static final String TAG = "WXAdComponent";

    /**
     * Static, so it holds the drawable of the last loop-ad image loaded by any instance; it is
     * written only in getColor.
     */
    public static BitmapDrawable sImageDrawable;
    /**
     * Every view this component shows is added to this one container, which initComponentHostView
     * returns unchanged.
     */
    private FrameLayout mContainer;
    /**
     * Set only while an HTML ad is shown; removeAll destroys it and sets it back to null.
     */
    private FloatWebViewContainer mWebView;

    /**
     * Create a component instance.
     *
     * @param instance the instance this component associate with
     * @param parent   the parent component of this component
     * @param data     the basic data info of this component
     */
    public WXAdComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        super(instance, parent, data);
        LogUtils.d(TAG, "new WXAdComponent ");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
        mContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.setLayoutParams(layoutParams);
        mContainer.setContentDescription("WXAdComponent");
        mContainer.setTag(TAG);
    }

    @Override
    public FrameLayout initComponentHostView(@NonNull Context context) {
        LogUtils.d(TAG, "initComponentHostView");
        return mContainer;
    }

    @Override
    public void destroy() {
        removeAll();
        super.destroy();
    }

    @JSMethod
    public void loadAdContent(Map<String, Object> data) {
        LogUtils.d(TAG, "loadAdContent");
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            LogUtils.d(TAG, String.format("key = %s, value = %s", entry.getKey(), entry.getValue()));
        }
        TraceUtils.trace("wx_trace_load_adcontent", data);
        // Clearing first makes a second call replace the previous ad instead of stacking views. It
        // also runs when rs turns out empty, which leaves the container blank.
        removeAll();
        // adFormatType 4 takes the image path and any other value takes the HTML path; both use rs
        // as the URL to load.
        int adFormatType = (int) data.get("adFormatType");
        String rs = (String) data.get("rs");
        if (TextUtils.isEmpty(rs)) {
            return;
        }
        if (4 == adFormatType) {
            loadImage(rs, data);
        } else {
            loadHtml(rs, data);
        }
    }

    private void loadImage(final String url, final Map<String, Object> data) {
        LogUtils.d(TAG, String.format("loadImage %d, %d", mContainer.getWidth(), mContainer.getHeight()));
        final TUrlImageView imageView = new TUrlImageView(getContext());
        // Loop ads are sized from the dvw and dvh values in data instead of filling the container.
        if (isLoopAd(data)) {
            imageView.setLayoutParams(new FrameLayout.LayoutParams((int) data.get("dvw"), (int) data.get("dvh")));
        } else {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mContainer.addView(imageView);
        // loadSuccess fires for every image ad, but only loop ads go on to colour extraction.
        imageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                LogUtils.d(TAG, String.format("mImageView load success. url = %s, %d, %d", url, imageView.getWidth(), imageView.getHeight()));
                WXAdComponent.this.fireEvent("loadSuccess");
                if (isLoopAd(data)) {
                    getColor(succPhenixEvent);
                }
                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                LogUtils.d(TAG, "mImageView load failed. url = " + url);
                TraceUtils.trace("wx_trace_load_asset_fail", data);
                // error_code carries the Phenix result code, so the page can tell failures apart.
                Map<String, Object> params = new HashMap<String, Object>(16);
                params.put("error_code", failPhenixEvent.getResultCode());
                WXAdComponent.this.fireEvent("loadFail", params);
                return false;
            }
        }).setImageUrl(url, null, false, true, null);
    }

    private void loadHtml(final String url, final Map<String, Object> data) {
        // Read once up front, so the URL listener and the click overlay decision both use the same
        // value.
        final boolean scenePopup = isScenePopup(data);
        mWebView = new FloatWebViewContainer(getContext());
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mContainer.addView(mWebView);
        AdWebViewParams params = new AdWebViewParams();
        params.setCacheEnabled(false);
        mWebView.initWebView(params, AdConfigManager.getInstance().getLoadTimeout());
        mWebView.loadAdUrl(url, new AdWebViewListener() {
            @Override
            public void onLoadSuccess(String url, long loadTime) {
                LogUtils.d(TAG, "loadHtml success. url = " + url + ", loadTime = " + loadTime);
                TraceUtils.trace("wx_trace_load_success", data);
                WXAdComponent.this.fireEvent("loadSuccess");
            }

            @Override
            public void onLoadFailed(String url, int error) {
                LogUtils.d(TAG, "loadHtml failed. url = " + url + ", error = " + error);
                TraceUtils.trace("wx_trace_load_asset_fail", data);
                Map<String, Object> params = new HashMap<String, Object>(16);
                params.put("error_code", error);
                WXAdComponent.this.fireEvent("loadFail", params);
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // The URL is forwarded to the page as openWebUrl only for scene popup ads, and the
                // flag returned is that same scenePopup value.
                if (scenePopup) {
                    LogUtils.d(TAG, "onUrlLoading. url = " + url);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("webUrl", url);
                    WXAdComponent.this.fireEvent("openWebUrl", params);
                }
                return scenePopup;
            }
        });
        // The overlay is added after the web view, so it sits on top and turns taps into a click
        // event; popup ads never get it.
        if (!scenePopup && isClickable(data)) {
            setClickableWebView();
        }
    }

    /**
     * A missing key means false, while a present key is expected to hold a Boolean; isScenePopup
     * below follows the same rule.
     */
    private boolean isClickable(Map<String, Object> data) {
        return data.containsKey("adClickable") ? (Boolean) data.get("adClickable") : false;
    }

    private boolean isScenePopup(Map<String, Object> data) {
        return data.containsKey("isSceneFloatAd") ? (Boolean) data.get("isSceneFloatAd") : false;
    }

    private void setClickableWebView() {
        FrameLayout clickView = new FrameLayout(getContext());
        clickView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "clickView onClick");
                WXAdComponent.this.fireEvent("click");
            }
        });
        mContainer.addView(clickView);
    }

    /**
     * Destroys the web view before dropping the views. removeAllViews then clears the image, web
     * view and click overlay alike.
     */
    private void removeAll() {
        LogUtils.d(TAG, "removeAll");
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        mContainer.removeAllViews();
    }

    private boolean isLoopAd(Map<String, Object> data) {
        // ad_type is compared as text, so both the integer 25 and the string "25" count as a loop
        // ad, while a missing key does not.
        return data.get("ad_type") == null ? false :
                TextUtils.equals(String.valueOf(25), data.get("ad_type").toString());
    }

    /**
     * Stores the loaded drawable in the static field, then sends the extracted main colour to the
     * page as getColor when ColorUtils calls back.
     */
    private void getColor(SuccPhenixEvent succPhenixEvent) {
        sImageDrawable = succPhenixEvent.getDrawable();
        ColorUtils.extractColor(sImageDrawable, new ColorUtils.ColorListener() {
            @Override
            public void onColor(int mainColor, Drawable background) {
                Map<String, Object> params = new HashMap<String, Object>(16);
                params.put("color", mainColor);
                WXAdComponent.this.fireEvent("getColor", params);
            }
        });
    }

}
