/*
 * Wraps an LfProgressWebView in a pull-to-refresh frame inflated from a layout, and loads pages
 * through a login URL that carries the current access id and the target as returnUrl. It listens
 * on the default EventBus for PageFinishedEvent, which the web view posts after each page, and
 * passes each event on to the refresh frame. It registers with the bus in the constructor,
 * unregisters on detach and registers again on reattach.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LfPtrWebView extends RelativeLayout {
    private static final String TAG = LfPtrWebView.class.getSimpleName();
    LfProgressWebView webView;
    PtrClassicFrameLayout refreshLayout;
    boolean pageLoaded = false;

    public LfProgressWebView getWebView() {
        return webView;
    }

    public LfPtrWebView(Context context) {
        this(context, null);
    }

    public LfPtrWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attach set to true makes the layout's views children of this one, so
     * initViews can find them; it registers on the bus before the views exist.
     */
    public LfPtrWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.lf_ptr_webview, this, true);
        EventBus.getDefault().register(this);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        refreshLayout = (PtrClassicFrameLayout) contentView.findViewById(R.id.rotate_header_web_view_frame);
        // The web view must be a descendant of the refresh frame in the layout, since it is looked
        // up inside it.
        webView = (LfProgressWebView) refreshLayout.findViewById(R.id.rotate_header_web_view);
        // Ties the pull header's last-update time to this view.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new WebViewPtrHandler(this));
    }

    /**
     * Registering twice is an error in EventBus, so the constructor's registration is checked
     * before registering again on reattach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The given URL is not loaded directly but wrapped by buildWebUrl first.
     */
    public void loadUrl(String url) {
        url = buildWebUrl(url);
        webView.loadUrl(url);
    }

    public static String buildWebUrl(String url) {
        String urlret = "";
        if (TextUtils.isEmpty(url)) {
            urlret = "";
        } else {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append(ApiUrls.getInstance().webLoginUrl).append("")
                .append(LFHttpClient.getInstance().getAccessId())
                .append("&returnUrl=").append(URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            urlret = sb.toString();
        }
        return urlret;
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the refresh frame is
     * touched there.
     */
    public void onEventMainThread(PageFinishedEvent event) {
        refreshLayout.d();
        Logger.debug(TAG, "touch on WebviewPageFinishedEvent");
    }

    public void markPageLoaded() {
        this.pageLoaded = true;
    }

    public void finishRefresh() {
        refreshLayout.e();
    }

    public static class PageFinishedEvent {}
}
