/*
 * Wraps a WindVane web view that sits on top of a background image, and manages the page's
 * lifecycle around it. While a page loads, a loading animation shows; it hides when the page
 * finishes or fails. A failure also shows an error panel whose refresh button hides the panel and
 * reloads. Callers drive loading through loadUrl or reload, and can register a WebStateListener to
 * hear about complete loads and errors. bindGameResources swaps the plain VS icon for a gold one
 * and fills the split-line images from a resource model. Detaching the view from the window runs
 * release, which destroys the web view.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.webview.WVWebViewClient;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.game.R;
import com.youku.laifeng.game.bean.LFGameAtmosphereResourceModel;

public class LFGameWebContainerView extends FrameLayout {
    /**
     * When AndroidInstantRuntime.support accepts a method's id string, that method passes its
     * receiver and arguments to ipc$dispatch on this object and skips its own body. The anonymous
     * listener and client classes below read this same static field.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Taken from the inflated layout and cast to LFGameWVWebView, so the layout's wv_webview
     * element must be that type or initView throws.
     */
    private LFGameWVWebView webView;
    private ImageView webBackground;
    private View errorTipView;
    private ImageView errorIcon;
    private ImageView vsIcon;
    private ImageView vsGoldIcon;
    private ImageView splitLine;
    private ImageView splitLineLeftArrow;
    private ImageView splitLineRightArrow;
    /**
     * Optional; stays null until setStateListener is called, and every callback site checks it
     * before use.
     */
    private WebStateListener stateListener;
    /**
     * Shows an animated loading image between onPageStarted and onPageFinished or onReceivedError.
     */
    private ImageView mLoadingImageView;


    public LFGameWebContainerView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameWebContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFGameWebContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflation must come first, because every findViewById call below looks up children of the
     * layout it attaches to this container.
     */
    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12022")) {
            ipChange.ipc$dispatch("12022", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.lf_game_web_container_view, this);

        webView = (LFGameWVWebView) findViewById(R.id.wv_webview);

        // Colour 0 and alpha 0 make the web view transparent, so the webBackground image behind it
        // shows through the page.
        webView.setBackgroundColor(0);
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }

        webBackground = (ImageView) findViewById(R.id.iv_webview_bg);
        mLoadingImageView = (ImageView) findViewById(R.id.iv_loading);
        errorTipView = findViewById(R.id.ll_error_tip);
        errorIcon = (ImageView) findViewById(R.id.iv_error_icon);
        vsIcon = (ImageView) findViewById(R.id.iv_vs_icon);
        vsGoldIcon = (ImageView) findViewById(R.id.iv_vs_gold_icon);
        splitLine = (ImageView) findViewById(R.id.iv_split_line);
        splitLineLeftArrow = (ImageView) findViewById(R.id.iv_split_line_left_arrow);
        splitLineRightArrow = (ImageView) findViewById(R.id.iv_split_line_right_arrow);
        // The refresh button hides the error panel before reloading. If the reload fails again,
        // onReceivedError shows the panel again.
        findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11984")) {
                    ipChange.ipc$dispatch("11984", new Object[]{this, v});
                    return;
                }
                if (errorTipView != null) {
                    errorTipView.setVisibility(GONE);
                }
                if (webView != null) {
                    webView.reload();
                }
            }
        });

        // JavaScript is switched on only when the settings object is non-null.
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
        }
        Phenix.instance().load("https://gw.alicdn.com/imgextra/i3/O1CN01mPF2DV1xlimeuDpaQ_!!6000000006484-2-tps-1125-1500.png").into(webBackground);
        // Each override first gives AndroidInstantRuntime.support its chance, then calls super, so
        // WVWebViewClient's own handling still runs before this container updates its overlay
        // views.
        webView.setWebViewClient(new WVWebViewClient(getContext()) {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12112")) {
                    ipChange.ipc$dispatch("12112", new Object[]{this, webView, url, favicon});
                    return;
                }
                super.onPageStarted(webView, url, favicon);
                // The loading animation is requested again on every page start, including the
                // starts that reload or the refresh button trigger.
                if (mLoadingImageView != null) {
                    Phenix.instance().load("https://gw.alicdn.com/imgextra/i3/O1CN01bVaJJK1HsOgydS6Nn_!!6000000000813-54-tps-360-360.apng").into(mLoadingImageView);
                    mLoadingImageView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12102")) {
                    ipChange.ipc$dispatch("12102", new Object[]{this, webView, url});
                    return;
                }
                super.onPageFinished(webView, url);
                // Here webView is the callback parameter, which shadows the field. The listener
                // hears about a finish only when that view reports progress 100, while the loading
                // image is hidden for every finish.
                if (stateListener != null && webView != null && webView.getProgress() == 100) {
                    stateListener.onLoadFinished(url);
                }
                if (mLoadingImageView != null) {
                    mLoadingImageView.setVisibility(GONE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12106")) {
                    ipChange.ipc$dispatch("12106", new Object[]{this, webView, Integer.valueOf(errorCode), description, failingUrl});
                    return;
                }
                // On failure the loader is hidden, the error icon is loaded, and the error panel
                // is shown before the listener is told. A listener therefore sees the panel
                // already visible.
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (mLoadingImageView != null) {
                    mLoadingImageView.setVisibility(GONE);
                }
                if (errorIcon != null) {
                    Phenix.instance().load("https://gw.alicdn.com/imgextra/i2/O1CN01lyOUix1pMySeg5TJe_!!6000000005347-2-tps-252-252.png").into(errorIcon);
                }
                if (errorTipView != null) {
                    errorTipView.setVisibility(VISIBLE);
                }
                if (stateListener != null) {
                    stateListener.onLoadError(errorCode, description, failingUrl);
                }
            }
        });
        // The plain VS icon is loaded at creation; bindGameResources later hides it in favour of
        // vsGoldIcon.
        Phenix.instance().load("https://gw.alicdn.com/imgextra/i2/O1CN013ynJGG1uYUUwWiNTe_!!6000000006049-2-tps-255-252.png").into(vsIcon);
    }

    /**
     * Forwards to the web view. Page progress then flows back through the client's callbacks set
     * up in initView.
     */
    public void loadUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12026")) {
            ipChange.ipc$dispatch("12026", new Object[]{this, url});
        } else if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void reload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12030")) {
            ipChange.ipc$dispatch("12030", new Object[]{this});
        } else if (webView != null) {
            webView.reload();
        }
    }


    /**
     * Leaving the window always releases the web view, so a parent does not have to call release
     * itself.
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12035")) {
            ipChange.ipc$dispatch("12035", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Destroys the web view but keeps the field pointing to it.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12037")) {
            ipChange.ipc$dispatch("12037", new Object[]{this});
        } else if (webView != null) {
            webView.destroy();
        }
    }

    public void setStateListener(WebStateListener stateListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12040")) {
            ipChange.ipc$dispatch("12040", new Object[]{this, stateListener});
            return;
        }
        this.stateListener = stateListener;
    }

    /**
     * A null model or a model without game data changes nothing, so the plain VS icon stays.
     * Otherwise the gold icon replaces it, and the four images load from the game data's fields.
     */
    public void bindGameResources(LFGameAtmosphereResourceModel data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12056")) {
            ipChange.ipc$dispatch("12056", new Object[]{this, data});
            return;
        }
        if (data == null || data.game == null) {
            return;
        }
        vsIcon.setVisibility(GONE);
        vsGoldIcon.setVisibility(VISIBLE);
        Phenix.instance().load(data.game.gameSplitLine).into(splitLine);
        Phenix.instance().load(data.game.battleIcon).into(vsGoldIcon);
        Phenix.instance().load(data.game.gameSplitLineLeftArrow).into(splitLineLeftArrow);
        Phenix.instance().load(data.game.gameSplitLineRightArrow).into(splitLineRightArrow);
    }

    /**
     * Receives the WebViewClient outcomes. onLoadError gets the error code, the description and
     * the failing URL. onLoadFinished gets the URL of a page whose progress reached 100.
     */
    public interface WebStateListener {
        void onLoadError(int code, String message, String url);
        void onLoadFinished(String url);
    }


}
