/*
 * Builds a debug page that loads a fixed web page into a WVWebView with JavaScript on, and lets
 * handlers start or stop texture capture of that view through the TextureCaptureManager singleton.
 * The base activity calls getLayoutId and getPageTitle while building its frame, then bindViews to
 * find the web view and initData2 to configure and load it. The two start handlers set a capture
 * type, 1 or 2, before attaching the web view. Both stopGameTextureCapture and onDestroy end
 * capture, and onDestroy also destroys the web view.
 */
package com.youku.laifeng.debugkits.ui.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;

public class CaptureTestActivity extends GarbetoDebugKitsBaseActivity {
    private static transient IpChange $ipChange;
    /**
     * Assigned in bindViews and null until then, which is why onDestroy checks it before
     * destroying it.
     */
    private WVWebView webView ;
    @Override
    public int getLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51458")) {
            return (int) ipChange.ipc$dispatch("51458", new Object[]{this});
        }
        // This layout must contain a WVWebView with id webview, because bindViews casts its lookup
        // to that type.
        return R.layout.lf_debugkits_capture_setting_list;
    }

    @Override
    public String getPageTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51454")) {
            return (String) ipChange.ipc$dispatch("51454", new Object[]{this});
        }
        return "采集调试";
    }

    @Override
    public void bindViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51462")) {
            ipChange.ipc$dispatch("51462", new Object[]{this});
            return;
        }
        // Runs before initData2 in the base onCreate, so initData2 can use webView directly.
        webView = (WVWebView) findViewById(R.id.webview);
    }

    @Override
    public void initData2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51464")) {
            ipChange.ipc$dispatch("51464", new Object[]{this});
            return;
        }

        // Settings are null-checked, so a missing settings object only skips enabling JavaScript
        // instead of throwing.
        WebSettings settings = webView.getSettings();
        if (null != settings) {
            settings.setJavaScriptEnabled(true);
        }


        // Each override below only calls through to WVWebViewClient, so page start, finish and
        // error handling keep the library's behavior.
        webView.setWebViewClient(new WVWebViewClient(this) {
            private static transient IpChange $ipChange;

            @Override
            public void onPageFinished(WebView webView, String url) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51419")) {
                    ipChange.ipc$dispatch("51419", new Object[]{this, webView, url});
                    return;
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51421")) {
                    // The int errorCode is boxed because ipc$dispatch takes its arguments as an
                    // Object array.
                    ipChange.ipc$dispatch("51421", new Object[]{this, webView, new Integer(errorCode), description, failingUrl});
                    return;
                }
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51427")) {
                    ipChange.ipc$dispatch("51427", new Object[]{this, webView, url, favicon});
                    return;
                }
                super.onPageStarted(webView, url, favicon);
            }
        });

        // Loading starts only after the client is installed, so that client receives the first
        // onPageStarted for this URL.
        webView.loadUrl("https://music.163.com/#/song?id=1398516286&autoplay=true&market=baiduhd");
    }


    public void GameTextureCapture1(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51494")) {
            ipChange.ipc$dispatch("51494", new Object[]{this, view});
            return;
        }
        // The type is set before attach, so it is already 1 when the manager receives the web
        // view. GameTextureCapture2 follows the same order with type 2.
        TextureCaptureManager.getInstance().setType(1);

        TextureCaptureManager.getInstance().attach(webView);
    }

    public void GameTextureCapture2(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51507")) {
            ipChange.ipc$dispatch("51507", new Object[]{this, view});
            return;
        }
        TextureCaptureManager.getInstance().setType(2);
        TextureCaptureManager.getInstance().attach(webView);
    }

    public void stopGameTextureCapture(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51513")) {
            ipChange.ipc$dispatch("51513", new Object[]{this, view});
            return;
        }
        // Only the capture manager is told to stop; the web view stays loaded and on screen.
        TextureCaptureManager.getInstance().stopCapture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51516")) {
            ipChange.ipc$dispatch("51516", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        // Only forwards to the superclass; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51528")) {
            ipChange.ipc$dispatch("51528", new Object[]{this});
            return;
        }
        // Capture is stopped before webView.destroy(), so the manager is told to stop while the
        // view still exists. The null check covers a teardown that happens before bindViews ran.
        super.onDestroy();
        TextureCaptureManager.getInstance().stopCapture();
        if (null != webView) {
            webView.destroy();
        }
    }

    public void AudioRecord(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51483")) {
            ipChange.ipc$dispatch("51483", new Object[]{this, view});
            return;
        }
    }

    public void MediaRecord(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51487")) {
            ipChange.ipc$dispatch("51487", new Object[]{this, view});
            return;
        }
    }
}
