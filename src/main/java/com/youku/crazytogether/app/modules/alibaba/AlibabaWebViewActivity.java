/*
 * Shows one web page for the URL passed in the "url" extra. onCreate trims the URL and wires the
 * title, back, share and close views. It then takes the web view from an AlibabaWebViewWrapper,
 * adds a JavaScript bridge named "lfJsObj" and loads the page. Back steps through the page history
 * before the activity closes. Activity results and destruction are passed on to the wrapper.
 */
package com.youku.crazytogether.app.modules.alibaba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LfJsBridge;

public class AlibabaWebViewActivity extends Activity {

    private AlibabaWebViewWrapper wrapper;
    private String url;
    private AlibabaProgressWebView webView;
    private LinearLayout loadingLayout;
    private TextView titleView;
    private ImageView shareButton;
    private Button closeButton;

    /**
     * Only the url extra is put in the intent; onCreate reads nothing else from it.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(context, AlibabaWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alibaba_webview);
        this.url = getIntent().getStringExtra("url");
        if (this.url != null) {
            this.url = this.url.trim();
        }
        initViews();
        initWebView();
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.title);
        // The title starts empty; the wrapper's TitleCallback gets this view in initWebView.
        this.titleView.setText("");
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(new BackClickListener(this));
        this.shareButton = (ImageView) findViewById(R.id.share);
        this.closeButton = (Button) findViewById(R.id.btnClose);
        // Hidden until the first back step inside the page history, when goBackOrFinish shows it
        // so the user can leave in one tap.
        this.closeButton.setVisibility(View.GONE);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
    }

    private void initWebView() {
        this.loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        this.wrapper = (AlibabaWebViewWrapper) findViewById(R.id.webviewer);
        this.webView = this.wrapper.getWebView();
        // Added before loadUrl so scripts on the first page already find lfJsObj; the bridge also
        // gets the share button and the URL.
        this.webView.addJavascriptInterface(new LfJsBridge(this, this.shareButton, this.url, this.webView), "lfJsObj");
        wrapper.attachViews(this, this.titleView, loadingLayout);
        webView.loadUrl(this.url);
    }

    final void goBackOrFinish() {
        // webView is checked for null before use; when there is history, Back goes one page back
        // instead of closing.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            closeButton.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of Back is handled; returning true stops the default handling,
        // which would close the activity straight away.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing plays the left-fade animation pair.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed through the wrapper to its bridge.
        wrapper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own teardown; the wrapper destroys the web view and drops its
        // references.
        wrapper.setUnrgisterWebView(this);
    }
}
