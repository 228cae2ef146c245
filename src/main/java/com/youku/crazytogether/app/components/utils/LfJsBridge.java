package com.youku.crazytogether.app.components.utils;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.youku.laifeng.liblivehouse.utils.SocialShareManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web pages' script object {@code lfJsObj} (in no file; written from the Alibaba web page, which hands it the page,
 * its share icon, its address and its web view): the page's {@code setShareData} shows the share icon, which shares
 * the page's title, words and image with its address, as the app's web page's script object does.
 */
public class LfJsBridge {

    private final Activity activity;
    private final ImageView shareView;
    private final String shareUrl;

    public LfJsBridge(Activity activity, ImageView shareView, String shareUrl, WebView webView) {
        this.activity = activity;
        this.shareView = shareView;
        this.shareUrl = shareUrl;
    }

    @JavascriptInterface
    public void setShareData(final String shareJsonString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject share = new JSONObject(shareJsonString);
                    final String title = share.optString("title");
                    final String content = share.optString("content");
                    final String imageUrl = share.optString("image");
                    shareView.setVisibility(View.VISIBLE);
                    shareView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SocialShareManager.getInstance().share(activity, title, content, imageUrl, shareUrl);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
