/*
 * Shows the page named by the "url" extra in a WebView under a custom action bar that has a title,
 * a back button, a share button and a follow button. When the address carries an lfuid query
 * parameter, onResume asks the server whether the current user follows that id, and the follow
 * button sends a follow or unfollow request. All three requests share one listener that tags each
 * reply by its URL and passes it to mHandler, which parses the JSON on the main thread and updates
 * isFollow and the icon. Page scripts call into the activity through a JavaScript bridge, and
 * links in the app's own protocol open native screens instead of loading in the page.
 */
package com.youku.laifeng;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.fanswall.fansWallShow.util.EnterFansWallUtil;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.appmonitor.GarbetoReport;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.utils.SocialShareManager;
import com.youku.crazytogether.app.modules.web.widget.ProgressWebView;
import com.youku.laifeng.baselib.constant.ErrorContants;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class WebViewActivity extends Activity {


    private ProgressWebView mWebViewer;
    private String mUrl;
    TextView actiontitle;
    private LinearLayout loadingLayout;
    private ImageView shareView;
    private ImageView followView;
    /**
     * -1 means the address had no lfuid parameter; while it is -1, onResume skips the follow check
     * and the follow and unfollow replies skip their UI updates.
     */
    private int mUserId = -1;
    /**
     * Mirrors the follow state last reported by the server; the follow button reads it to choose
     * between a follow and an unfollow request.
     */
    private boolean isFollow = false;
    /**
     * Lets the anonymous listeners and handlers pass the activity where a Context is needed.
     */
    private Context mContext = this;

    /**
     * Puts the page address in the "url" extra, the only extra that onCreate and onNewIntent read.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(context, WebViewActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibAppApplication.addActivity(this);
        setContentView(R.layout.layout_activity_webview);

        mUrl = getIntent().getStringExtra("url");

        List<NameValuePair> params = null;
        try {
            params = URLEncodedUtils.parse(new URI(mUrl), "UTF-8");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (params != null) {
            for (NameValuePair param : params) {
                if (param.getName().equals("lfuid")) {
                    mUserId = Integer.valueOf(param.getValue());
                }
            }
        }

        // InitActionBar sets actiontitle and followView, which the WebView callbacks and the
        // bridge use later.
        InitActionBar();
        InitWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        GarbetoReport.reportActivityResume();

        // Runs on every resume, including after onNewIntent and after returning from another
        // screen, so the follow icon is refreshed from the server each time.
        if (mUserId != -1) checkFollow(mUserId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mUrl = intent.getStringExtra("url");
        // Reset first so that a new address without lfuid does not keep the previous page's user
        // id; the follow check for the new id runs in the onResume that follows.
        mUserId = -1;

        List<NameValuePair> params = null;
        try {
            params = URLEncodedUtils.parse(new URI(mUrl), "UTF-8");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (params != null) {
            for (NameValuePair param : params) {
                if (param.getName().equals("lfuid")) {
                    mUserId = Integer.valueOf(param.getValue());
                }
            }
        }
        // Reuses the existing WebView, so its back history still holds pages from the earlier
        // address.
        mWebViewer.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        LibAppApplication.removeActivity(this);
        super.onDestroy();

        mWebViewer.destroy();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item closes the page; the call still falls through to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Asks whether the current user follows id; the reply comes back through mRequestListener as
     * message 39.
     */
    private void checkFollow(int id) {

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", id);
        LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().CHECK_IS_ATTENTION,
                builder.build(),
                mRequestListener);
    }

    /**
     * Posts a follow request; the reply arrives as message 21.
     */
    private void follow(int id) {

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", id);
        LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().ATTENTION_ATT_POST,
                builder.build(),
                mRequestListener);
    }

    /**
     * Posts an unfollow request; the reply arrives as message 22.
     */
    private void unFollow(int id) {

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", id);
        LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().ATTENTION_CANCEL_POST,
                builder.build(),
                mRequestListener);
    }

    /**
     * Shared by all three requests, so the reply's URL picks the message code: follow 21, unfollow
     * 22, check 39. A URL that matches none leaves what at 0, which handleMessage ignores apart
     * from closing the waiting dialog. Sending through mHandler, which was created on the main
     * thread, moves the work there so views can be touched.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(final LFHttpClient.OkHttpResponse<String> stringOkHttpResponse) {
            Message msg = new Message();
            if (stringOkHttpResponse.url.equals(RestAPI.getInstance().ATTENTION_ATT_POST)) {
                msg.what = 21;
                msg.obj = stringOkHttpResponse.responseBody;
            }
            if (stringOkHttpResponse.url.equals(RestAPI.getInstance().ATTENTION_CANCEL_POST)) {
                msg.what = 22;
                msg.obj = stringOkHttpResponse.responseBody;
            }
            if (stringOkHttpResponse.url.equals(RestAPI.getInstance().CHECK_IS_ATTENTION)) {
                msg.what = 39;
                msg.obj = stringOkHttpResponse.responseBody;
            }
            mHandler.sendMessage(msg);
        }

        @Override
        public void onException(final LFHttpClient.OkHttpResponse<String> stringOkHttpResponse) {
            // Any failed request closes the waiting dialog and shows a network error toast on the
            // main thread; isFollow and the icon are left unchanged.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    WaitingProgressDialog.close();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    /**
     * Expects a body shaped like {"response": {"code": ..., "data": ...}} and acts only when code
     * is "SUCCESS". Any parse or cast failure, including a missing key, shows a generic data error
     * message. The follow and unfollow branches also require mUserId to be set, and they broadcast
     * the new state together with that user id.
     */
    Handler mHandler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            // Closed for every message, so a dialog that was opened before a request ends when any
            // reply arrives.
            WaitingProgressDialog.close();
            if (msg.what == 21) {
                try {
                    JSONObject jsonrResponse = new JSONObject((String) msg.obj);
                    JSONObject jsonResponseContent = null;
                    jsonResponseContent = (JSONObject) jsonrResponse.get("response");
                    if (jsonResponseContent != null) {
                        if (jsonResponseContent.getString("code").equals("SUCCESS")) {
                            if (mUserId != -1) {
                                isFollow = true;
                                Toast.makeText(getApplicationContext(), jsonResponseContent.optString("message"), Toast.LENGTH_SHORT).show();
                                followView.setImageResource(R.drawable.lf_livehouse_actorpager_follow_icon);
                                BroadCastConst.sendRoomAttentionBroadCast(mContext, mUserId, true);
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorContants.showerror(mContext, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (msg.what == 22) {
                try {
                    JSONObject jsonrResponse = new JSONObject((String) msg.obj);
                    JSONObject jsonResponseContent = null;
                    jsonResponseContent = (JSONObject) jsonrResponse.get("response");
                    if (jsonResponseContent != null) {
                        if (jsonResponseContent.getString("code").equals("SUCCESS")) {
                            if (mUserId != -1) {
                                isFollow = false;
                                Toast.makeText(getApplicationContext(), jsonResponseContent.optString("message"), Toast.LENGTH_SHORT).show();
                                followView.setImageResource(R.drawable.lf_livehouse_actorpager_unfollow_icon);
                                BroadCastConst.sendRoomAttentionBroadCast(mContext, mUserId, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorContants.showerror(mContext, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (msg.what == 39) {
                try {
                    JSONObject jsonrResponse = new JSONObject((String) msg.obj);
                    JSONObject jsonResponseContent = null;
                    jsonResponseContent = (JSONObject) jsonrResponse.get("response");
                    if (jsonResponseContent != null) {
                        if (jsonResponseContent.getString("code").equals("SUCCESS")) {
                            // The follow button is made visible here and nowhere else in this
                            // class.
                            followView.setVisibility(View.VISIBLE);
                            JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");
                            // optInt gives 0 when attentioned is missing, so a missing flag reads
                            // as not followed; values other than 0 or 1 leave isFollow and the
                            // icon as they were.
                            if (jsonData.optInt("attentioned") == 1) {
                                isFollow = true;
                                followView.setImageResource(R.drawable.lf_livehouse_actorpager_follow_icon);
                            } else if (jsonData.optInt("attentioned") == 0) {
                                isFollow = false;
                                followView.setImageResource(R.drawable.lf_livehouse_actorpager_unfollow_icon);
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorContants.showerror(mContext, "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }
    };

    private void InitActionBar() {
        View viewTitleBar = getLayoutInflater().inflate(R.layout.layout_actionbar_original, null);
        // The custom title bar spans the full screen width and is 80 dp tall.
        getActionBar().setCustomView(viewTitleBar,
                new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                        Utils.DpToPx(80)));

        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces all the flags with DISPLAY_SHOW_CUSTOM alone, so only the
        // inflated view is shown.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);


        actiontitle = (TextView) viewTitleBar.findViewById(R.id.title);
        actiontitle.setText("");

        ImageView back = (ImageView) viewTitleBar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareView = (ImageView) viewTitleBar.findViewById(R.id.share);
        followView = (ImageView) viewTitleBar.findViewById(R.id.follow);
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to the login screen, and the page address is stored with type 0
                // in static fields of the application class. FLAG_ACTIVITY_NEW_TASK is needed
                // because the intent is started from the application context, not from an
                // activity.
                if (!LiveBaseApplication.getInstance().isLoginUser()) {
                    Intent loginIntent = new Intent("android.intent.action.garbeto.loginregister");
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LiveBaseApplication.sNeedOpenRoom = mUrl;
                    LiveBaseApplication.sNeedOpenRoomtype = 0;
                    LibAppApplication.getInstance().startActivity(loginIntent);
                } else {
                    // The request is chosen from isFollow, so before the first successful check a
                    // tap always sends a follow. The icon changes only when the reply arrives.
                    if (isFollow) {
                        unFollow(mUserId);
                    } else {
                        follow(mUserId);
                    }
                }
            }
        });

    }

    private void InitWebView() {
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        mWebViewer = (ProgressWebView) findViewById(R.id.webviewer);
        // JavaScript is needed for the lfJsObj bridge. Wide viewport together with overview mode
        // fits pages wider than the screen to the screen width.
        mWebViewer.getSettings().setJavaScriptEnabled(true);
        mWebViewer.getSettings().setUseWideViewPort(true);
        mWebViewer.getSettings().setLoadWithOverviewMode(true);
        mWebViewer.addJavascriptInterface(new GarbetoMethod(), "lfJsObj");
        String ua;
        ua = mWebViewer.getSettings().getUserAgentString();
        // The marker is appended with no separating space, so it runs straight on from the last
        // token of the default agent string.
        ua += "garbeto_adr";// garbeto_adr为自定义的字符串
        mWebViewer.getSettings().setUserAgentString(ua);
        mWebViewer.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);


        mWebViewer.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are handed to an external viewer for http and https addresses only;
                // other schemes are dropped.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        mWebViewer.loadUrl(mUrl);
        mWebViewer.setWebViewClient(new PrivateWebViewClient());
        mWebViewer.setWebChromeClient(new ProgressWebChromeClient());
    }


    // Some devices report the page URL as its title; show no title then.
    private String handleForXiaoMi(String title) {
        // A null title throws here, is caught and gives an empty title.
        try {
            if (title.startsWith("http")) {
                return "";
            }
            if (title.startsWith("https")) {
                return "";
            }
            if (title.startsWith("ftp")) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            title = "";
        }
        return title;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = false;
        // Back steps through the WebView's history first and leaves the activity only when there
        // is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebViewer.canGoBack()) {
            mWebViewer.goBack();
            status = true;
        } else {
            status = super.onKeyDown(keyCode, event);
        }
        return status;
    }

    private class PrivateWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // App protocol links go to native screens. Room and fans wall links match anywhere in
            // the URL, while the four activity pages match only as exact URLs. Other links load in
            // this same WebView, and returning true in both branches keeps every navigation under
            // this client's control.
            if (url.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER) || url
                    .contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER)
                    || url.contains(GarbetoProtocol.GARBETO_PROTOCOL_FANSWALL)
                    || url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_HOME)
                    || url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_PLAZA)
                    || url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_TRAILERS)
                    || url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_ATTENTION)) {

                AppProtocolManager.jumpActivityByProtocol(WebViewActivity.this, url, 2);

            } else {
                view.loadUrl(url);
            }
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden after the first finished page and never shown again in this class.
            loadingLayout.setVisibility(View.GONE);
            if (Utils.isNull(mWebViewer.getTitle()))
                actiontitle.setText("");
            else
                actiontitle.setText(handleForXiaoMi(mWebViewer.getTitle()));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadingLayout.setVisibility(View.GONE);
            // The error description replaces the page title.
            actiontitle.setText(description);
            // For a scheme the WebView cannot load, the address is handed to the system and the
            // page closes. If no app accepts it, startActivity throws, the error is logged and the
            // page stays open.
            if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                try {
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Holds the methods that page scripts call as lfJsObj. The WebView calls them off the main
     * thread, so each one posts its work to a handler that is created while InitWebView runs on
     * the main thread.
     */
    class GarbetoMethod {

        WeakHandler handler;

        public GarbetoMethod() {
            handler = new WeakHandler();
        }


        @JavascriptInterface
        public void setShareData(final String shareJsonString)
                throws IllegalArgumentException, IllegalStateException, IOException {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        JSONObject sharejson = null;
                        // Missing fields become empty strings through optString. Each call
                        // replaces the earlier click listener, and the click reads mUrl when
                        // tapped, so after onNewIntent the newer address is shared. Malformed JSON
                        // is ignored, and the button stays as it was.
                        sharejson = new JSONObject(shareJsonString);
                        final String title = sharejson.optString("title");
                        final String content = sharejson.optString("content");
                        final String imageUrl = sharejson.optString("image");
                        shareView.setVisibility(View.VISIBLE);
                        shareView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SocialShareManager.getInstance().share(WebViewActivity.this, title, content, imageUrl, mUrl);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
        }

        @JavascriptInterface
        public void goFanswall()
                throws IllegalArgumentException, IllegalStateException, IOException {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // When online, shows a waiting dialog, opens the fans wall for the
                        // logged-in user's id, resets the feed count to "0" and logs an analytics
                        // event. Any exception, such as missing user info, closes the dialog and
                        // shows a failure toast.
                        BeanUserInfo user = LibAppApplication.getInstance().getUserInfo();
                        if (NetWorkUtil.isNetworkConnected(WebViewActivity.this)) {
                            WaitingProgressDialog.show(WebViewActivity.this, "等待进入动态墙", true, true);
                            new EnterFansWallUtil(WebViewActivity.this).enterFansWall(user.getId());
                            UserInfo.getInstance().updateFeedNumber("0");

                            MobclickAgent.onEvent(WebViewActivity.this, "anchorreport_send_fromh5");
                        } else {
                            Toast.makeText(WebViewActivity.this, getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        WaitingProgressDialog.close();
                        Toast.makeText(WebViewActivity.this, "进入动态墙失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }


    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 means loading is done and hides the bar. Any lower value, say 40, shows the bar
            // again if it is hidden and sets it to 40.
            if (newProgress == 100) {
                mWebViewer.progressBar.setVisibility(View.GONE);
            } else {
                if (mWebViewer.progressBar.getVisibility() == View.GONE) {
                    mWebViewer.progressBar.setVisibility(View.VISIBLE);
                }
                mWebViewer.progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    public void finish() {
        // Every way of closing goes through here, including the back key, the home item and the
        // scheme error, so each one uses the same fade animation.
        super.finish();

        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

}
