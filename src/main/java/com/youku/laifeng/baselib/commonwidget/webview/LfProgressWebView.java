/*
 * A WebView that draws its own thin horizontal progress bar at the top of the visible area and
 * exposes a JavaScript bridge named lfJsObj. It sends link clicks one of three ways: app-protocol
 * links are posted as EventBus events, same-host web links load in place, and anything else is
 * handed to an external VIEW intent. Page titles go to an optional listener and to an optional
 * title TextView. File-upload requests from pages go through FileChooserHandler, which starts
 * capture or pick intents on the activity given to setActivity, so that call should come before
 * links or uploads are used. The view registers on EventBus after inflation, and on detach it
 * unregisters, releases the bridge and destroys itself. Each method first asks
 * AndroidInstantRuntime whether it has a replacement and, if so, forwards its arguments to
 * $ipChange instead of running its own body.
 */
package com.youku.laifeng.baselib.commonwidget.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.permission.FileProviderHelper;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 内含进度条的WebView
 */
public class LfProgressWebView extends WebView {

    /**
     * When AndroidInstantRuntime.support returns true for a method's key, that method hands its
     * arguments to this object and returns its result without running its own body. Each nested
     * class keeps its own field of this kind.
     */
    private static transient IpChange $ipChange;
    private TextView mActionTitle;
    private OnTitleListener mTitleListener;
    private String mTitle;
    /**
     * Created and added as a child in the constructor, before any page loads. The chrome client
     * assumes it exists.
     */
    private ProgressBar mProgressBar; // 从0-100
    /**
     * The Java object bound to pages as lfJsObj. The setters below push the activity, share view
     * and url into it, and release() nulls it after releasing it.
     */
    private LfJavaScriptMethod mLfJavaScriptMethod = new LfJavaScriptMethod();
    /**
     * Read by link handling and, at call time, by ActivityProvider. A file chooser cannot start an
     * activity until this is set.
     */
    private Activity mActivity;
    private ImageView mShareView;
    private String mUrl;
    /**
     * When true, an app-protocol link finishes mActivity before the protocol event is posted.
     */
    private boolean mIsInLiveRoom = false;
    public static int RECHARGE_REQUESTCODE = 2;
    /**
     * Replaced with a fresh handler on every file-chooser request from the chrome client.
     */
    private FileChooserHandler mUploadHandler;
    private static final String TAG = LfProgressWebView.class.getSimpleName();

    public String getReceiveTitle()
    {
        if (AndroidInstantRuntime.support($ipChange, "9099")) {
            return (String)$ipChange.ipc$dispatch("9099", new Object[] { this });
        }
        return mTitle;
    }

    public ImageView getShareView()
    {
        if (AndroidInstantRuntime.support($ipChange, "9100")) {
            return (ImageView)$ipChange.ipc$dispatch("9100", new Object[] { this });
        }
        return mShareView;
    }

    /**
     * Keeps the view here and also forwards it into the JS bridge object, so page scripts act on
     * the same ImageView.
     */
    public void setShareView(ImageView shareView)
    {
        if (AndroidInstantRuntime.support($ipChange, "9101")) {
            $ipChange.ipc$dispatch("9101", new Object[] { this, shareView });
            return;
        }
        mShareView = shareView;
        mLfJavaScriptMethod.setShareView(mShareView);
    }

    public boolean isInLiveRoom()
    {
        if (AndroidInstantRuntime.support($ipChange, "9103")) {
            return ((Boolean)$ipChange.ipc$dispatch("9103", new Object[] { this })).booleanValue();
        }
        return mIsInLiveRoom;
    }

    public void setInLiveRoom(boolean inLiveRoom)
    {
        if (AndroidInstantRuntime.support($ipChange, "9104")) {
            $ipChange.ipc$dispatch("9104", new Object[] { this, Boolean.valueOf(inLiveRoom) });
            return;
        }
        mIsInLiveRoom = inLiveRoom;
    }
    /**
     * Shared by the JS bridge, the link handling in LfWebViewClient and ActivityProvider, so file
     * uploads and external links need this set first.
     */
    public void setActivity(Activity activity)
    {
        if (AndroidInstantRuntime.support($ipChange, "9105")) {
            $ipChange.ipc$dispatch("9105", new Object[] { this, activity });
            return;
        }
        mActivity = activity;
        mLfJavaScriptMethod.setActivity(mActivity);
    }

    public void setActionTitle(TextView actionTitle)
    {
        if (AndroidInstantRuntime.support($ipChange, "9106")) {
            $ipChange.ipc$dispatch("9106", new Object[] { this, actionTitle });
            return;
        }
        mActionTitle = actionTitle;
    }

    /**
     * Stores the url and passes it to the JS bridge object. It does not load anything.
     */
    public void setShareUrl(String url)
    {
        if (AndroidInstantRuntime.support($ipChange, "9107")) {
            $ipChange.ipc$dispatch("9107", new Object[] { this, url });
            return;
        }
        mUrl = url;
        mLfJavaScriptMethod.setUrl(mUrl);
    }

    public void setmTitleListener(OnTitleListener titleListener) {
        if (AndroidInstantRuntime.support($ipChange, "9108")) {
            $ipChange.ipc$dispatch("9108", new Object[] { this, titleListener });
            return;
        }
        mTitleListener = titleListener;
    }
    /**
     * Installed in initView. It drives the progress bar, relays titles and turns page file-upload
     * requests into FileChooserHandler calls.
     */
    private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {

        private static transient IpChange $ipChange;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (AndroidInstantRuntime.support($ipChange, "9061")) {
                $ipChange.ipc$dispatch("9061", new Object[] { this, view, Integer.valueOf(newProgress) });
                return;
            }
            try {
                // At 100 the bar is hidden. Any lower value makes it visible again if it was
                // hidden, so a new load after a finished one shows the bar again. For example, 100
                // and then 10 leads to GONE, then VISIBLE at 10.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            if (AndroidInstantRuntime.support($ipChange, "9062")) {
                $ipChange.ipc$dispatch("9062", new Object[] { this, view, title });
                return;
            }
            super.onReceivedTitle(view, title);
            // The listener gets the raw title, while the TextView gets view.getTitle() passed
            // through the URL-like-title filter.
            if (mTitleListener != null)
                mTitleListener.onTitleReceived(title);
            // An empty or null page title clears the TextView instead of leaving the previous
            // page's title.
            if (Utils.isNull(view.getTitle())) {
                if (mActionTitle != null)
                    mActionTitle.setText("");
            } else {
                if (mActionTitle != null)
                    mActionTitle.setText(handleForXiaoMi(view.getTitle()));
            }
        }

        // Delegates with an empty accept type. FileChooserHandler then gets an empty mime type and
        // falls through to its generic chooser.
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            if (AndroidInstantRuntime.support($ipChange, "9063")) {
                $ipChange.ipc$dispatch("9063", new Object[] { this, uploadMsg });
                return;
            }
            openFileChooser(uploadMsg, "");
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (AndroidInstantRuntime.support($ipChange, "9065")) {
                $ipChange.ipc$dispatch("9065", new Object[] { this, uploadMsg, acceptType });
                return;
            }
            // Forwards an empty accept type with the filesystem capture source.
            openFileChooser(uploadMsg, "", "filesystem");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (AndroidInstantRuntime.support($ipChange, "9068")) {
                $ipChange.ipc$dispatch("9068", new Object[] { this, uploadMsg, acceptType, capture });
                return;
            }
            // A new handler per request means its uploadMessage starts out null, so the handler's
            // duplicate-request guard does not block this request.
            mUploadHandler = new FileChooserHandler(new ActivityProvider());
            mUploadHandler.openFileChooser(uploadMsg, acceptType, capture);
        }

        @TargetApi(21)
        @SuppressWarnings("unused")
        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
        {
            if (AndroidInstantRuntime.support($ipChange, "9070")) {
                return ((Boolean)$ipChange.ipc$dispatch("9070", new Object[] { this, view, filePathCallback, fileChooserParams })).booleanValue();
            }

            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            StringBuffer acceptBuffer = new StringBuffer();
            for (int i = 0; i < acceptTypes.length; i++) {
                if ((acceptTypes[i] != null) && (acceptTypes[i].length() != 0)) {
                    acceptBuffer.append(acceptTypes[i]);
                    acceptBuffer.append(";");
                }
            }
            if (acceptBuffer.length() == 0) {
                acceptBuffer.append("*/*");
            }
            // Adapts the single-Uri callback FileChooserHandler expects to the Uri[] callback this
            // API needs.
            ValueCallback uriCallback = new ValueCallback() {

                private static transient IpChange $ipChange;

                public void onUriReceived(Uri uri) {
                    if (AndroidInstantRuntime.support($ipChange, "9122")) {
                        $ipChange.ipc$dispatch("9122", new Object[]{this, uri});
                        return;
                    }
                    // A null result is passed on as a null array rather than a one-element array
                    // holding null. This reports a cancelled pick to the page.
                    Uri[] uris = null;
                    if (uri != null)
                        uris = new Uri[] { uri };
                    filePathCallback.onReceiveValue(uris);
                    return;
                }

                @Override
                public void onReceiveValue(Object value)
                {
                    onUriReceived((Uri)value);
                }
            };
            // Returning true tells the WebView that this client handles the request and will call
            // filePathCallback.
            openFileChooser(uriCallback, acceptBuffer.toString(), "filesystem");
            return true;
        }
    };


    /**
     * Installed by initView. Every path through the override below returns true, so the WebView
     * never loads a clicked link by itself. The same-host branch loads it explicitly.
     */
    public class LfWebViewClient extends WebViewClient {

        private static transient IpChange $ipChange;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (AndroidInstantRuntime.support($ipChange, "9085")) {
                return ((Boolean)$ipChange.ipc$dispatch("9085",
                        new Object[] { this, view, url })).booleanValue();
            }
            LogUtil.d(TAG, "shouldOverrideUrlLoading url = " + url);
            // Matches links that contain any of the app-protocol scheme, host or path constants,
            // or that equal one of the four protocol URLs.
            if ((url.contains(LinkConstants.APP_PROTOCOL_SCHEME)) || (url.contains(LinkConstants.APP_PROTOCOL_HOST)) || (url.contains(LinkConstants.APP_PROTOCOL_PATH))
                    || (url.equals(LinkConstants.APP_PROTOCOL_HOME_URL)) || (url.equals(LinkConstants.APP_PROTOCOL_LIVE_URL))
                    || (url.equals(LinkConstants.APP_PROTOCOL_ROOM_URL)) || (url.equals(LinkConstants.APP_PROTOCOL_PROGRAM_URL))) {
                // The activity is finished before the event is posted. The event still carries the
                // same Activity object.
                if ((mIsInLiveRoom) && (mActivity != null)) {//判断是否是直播间，如果是就finish
                    mActivity.finish();
                }

                // Without an activity no protocol event is posted, so the link is dropped.
                if (mActivity != null) {
                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mActivity, url, 2));
                }

            } else if (((url.startsWith("http:")) || (url.startsWith("https:"))) && Uri.parse(url).getHost() != null
                    && view.getUrl() != null && Uri.parse(url).getHost().equals(Uri.parse(view.getUrl()).getHost())) {
                // Only a link to the host of the page shown loads here; any other opens outside,
                // away from the lfJsObj bridge.
                view.loadUrl(url);
            } else {
                // Any exception here, including a null mActivity or no app able to handle the
                // link, is printed and the link is dropped.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (AndroidInstantRuntime.support($ipChange, "9086")) {
                $ipChange.ipc$dispatch("9086", new Object[] { this, view, url, favicon });
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (AndroidInstantRuntime.support($ipChange, "9087")) {
                $ipChange.ipc$dispatch("9087", new Object[] { this, view, url });
                return;
            }
            super.onPageFinished(view, url);
            // Lets EventBus subscribers, such as pull-to-refresh wrappers, react to the end of
            // each page load.
            EventBus.getDefault().post(new LfPtrWebView.WebviewPageFinishedEvent(view, url));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (AndroidInstantRuntime.support($ipChange, "9089")) {
                $ipChange.ipc$dispatch("9089", new Object[] { this, view, Integer.valueOf(errorCode), description, failingUrl });
                return;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            if (AndroidInstantRuntime.support($ipChange, "9092")) {
                $ipChange.ipc$dispatch("9092", new Object[] { this, view, handler, error });
                return;
            }
            // Any SSL error cancels the load. The page does not continue past a certificate
            // problem.
            handler.cancel();
        }
    }

    private String handleForXiaoMi(String title) {
        if (AndroidInstantRuntime.support($ipChange, "9109")) {
            return (String) $ipChange.ipc$dispatch("9109", new Object[] { this, title });
        }
        try {
            // Each length check guards the substring that follows it. A title of "htt" skips all
            // three branches and is kept.
            if ((title.length() > 4) && (title.substring(0, 5).equals("https"))) {
                title = "";
            } else if ((title.length() > 3) && (title.substring(0, 4).equals("http")))
                title = "";
            else if ((title.length() > 2) && (title.substring(0, 3).equals("ftp")))
                title = "";
        } catch (Exception e) {
            // A null title throws here and comes back as "".
            e.printStackTrace();
            title = "";
        }
        return title;

    }
    public LfProgressWebView(Context context)
    {
        this(context, null);
    }

    public LfProgressWebView(Context context, AttributeSet attrs)
    {
        // Looks up the platform's webViewStyle attribute by name so the three-argument constructor
        // gets the default WebView style. An unknown name yields 0, meaning no default style.
        this(context, attrs, Resources.getSystem().getIdentifier("webViewStyle", "attr", "android"));
    }

    public LfProgressWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Runs after the WebView itself is built, so settings and child views can be applied.
        initView(context);
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "9110")) {
            $ipChange.ipc$dispatch("9110", new Object[] { this, context });
            return;
        }
        // The progress bar is created before the chrome client is set, because onProgressChanged
        // uses mProgressBar without a null check of its own.
        addProgressBar(context);
        configWebView();
        setWebChromeClient(defaultWebChromeClient);
        setWebViewClient(new LfWebViewClient());
    }

    @Override
    protected void onFinishInflate() {
        if (AndroidInstantRuntime.support($ipChange, "9111")) {
            $ipChange.ipc$dispatch("9111", new Object[] { this });
            return;
        }
        // Registration happens only after inflation from layout and is undone in
        // onDetachedFromWindow.
        super.onFinishInflate();
        EventBus.getDefault().register(this);
    }

    /**
     * Called from configWebView inside the constructor. A subclass override therefore runs before
     * that subclass's own fields are initialised. The back-reference is set before the bridge
     * object is handed out.
     */
    protected Object getJavascriptInterface() {
        if (AndroidInstantRuntime.support($ipChange, "9112")) {
            return $ipChange.ipc$dispatch("9112", new Object[] { this });
        }
        mLfJavaScriptMethod.setWebViewer(this);
        return mLfJavaScriptMethod;
    }

    private void release() {
        if (AndroidInstantRuntime.support($ipChange, "9113")) {
            $ipChange.ipc$dispatch("9113", new Object[] { this });
            return;
        }
        // The null check keeps a second release from failing. The view is destroyed in either
        // case.
        if (mLfJavaScriptMethod != null) {
            mLfJavaScriptMethod.release();
            mLfJavaScriptMethod = null;
        }
        destroy();
        LogUtil.d(TAG, "touch release");
    }

    @SuppressLint("JavascriptInterface")
    private void configWebView()
    {
        if (AndroidInstantRuntime.support($ipChange, "9115")) {
            $ipChange.ipc$dispatch("9115", new Object[] { this });
            return;
        }
        // JavaScript must be enabled for the lfJsObj bridge added next to be reachable.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(getJavascriptInterface(), "lfJsObj");
        // Builds the user agent from a leading space, the default agent, a tag, then version name
        // and version code joined by "_".
        String userAgent = " " + getSettings().getUserAgentString() + "garbeto_adr_" + Utils.getSimpleVersionName() + "_" + Utils.getVersionCode();
        getSettings().setUserAgentString(userAgent);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        // On HONEYCOMB and later, zoom stays available by pinch while the on-screen zoom buttons
        // are hidden. Older releases go through getControlls instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setDisplayZoomControls(false);
        } else {
            getControlls();
        }

        // Pages are fetched from the network rather than the cache, and file URLs are refused.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);
        getSettings().setSavePassword(false);
        getSettings().setAllowFileAccess(false);
        // Drops any Java objects bound under these three names, so lfJsObj is the bridge this view
        // sets up.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    protected void onDetachedFromWindow()
    {
        if (AndroidInstantRuntime.support($ipChange, "9116")) {
            $ipChange.ipc$dispatch("9116", new Object[] { this });
            return;
        }

        // Unregistering first means no login event can reach the bridge object after release() has
        // nulled it.
        EventBus.getDefault().unregister(this);
        release();
        super.onDetachedFromWindow();
        LogUtil.d(TAG, "touch onDetachedFromWindow");
    }

    private void getControlls()
    {
        if (AndroidInstantRuntime.support($ipChange, "9117")) {
            $ipChange.ipc$dispatch("9117", new Object[] { this });
            return;
        }
        try
        {
            // Reflection failures are printed and ignored, leaving the zoom controls as they were.
            Class.forName("android.webkit.WebView").getMethod("getZoomButtonsController").invoke(this, true);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addProgressBar(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "9118")) {
            $ipChange.ipc$dispatch("9118", new Object[] { this, context });
            return;
        }

        // A horizontal bar from 0 to 100. The layout params below make it full width, 3 dp tall,
        // placed at 0,0.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.lf_progressbar_mini));
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(-1, Utils.DpToPx(3.0F), 0, 0);//DpToPx是转换为像素
        mProgressBar.setLayoutParams(layoutParams);
        addView(mProgressBar);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop)
    {
        if (AndroidInstantRuntime.support($ipChange, "9119")) {
            $ipChange.ipc$dispatch("9119", new Object[] { this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(oldLeft), Integer.valueOf(oldTop) });
            return;
        }
        // WebView lays out children at absolute content coordinates, so moving the bar to the new
        // scroll offset keeps it at the top edge of what is on screen.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)mProgressBar.getLayoutParams();
        layoutParams.x = left;
        layoutParams.y = top;
        mProgressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }


    public void onEventMainThread(LoginEvent.Login_Change_Event event) {
        if (AndroidInstantRuntime.support($ipChange, "9120")) {
            $ipChange.ipc$dispatch("9120", new Object[] { this, event });
            return;
        }
        // Passes login changes on to the bridge object so the page can be told.
        mLfJavaScriptMethod.onLoginCallBack();
    }

    /**
     * Turns an accept type and capture hint into a capture intent, a chooser or a generic pick
     * intent, started for result through ActivityProvider.
     */
    public static class FileChooserHandler {

        private static transient IpChange $ipChange;
        /**
         * Set as a side effect whenever an image-capture intent is built, including inside
         * createDefaultIntent.
         */
        private String cameraImagePath;
        private ActivityProvider activityProvider;
        /**
         * Set when the requested intent had no handler and the generic chooser was tried instead.
         */
        private boolean useFallbackIntent;
        /**
         * Once set, later requests to this handler are ignored.
         */
        private ValueCallback<Uri> uploadMessage;

        public FileChooserHandler(ActivityProvider provider) {
            activityProvider = provider;
        }

        void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture)
        {
            if (AndroidInstantRuntime.support($ipChange, "9014")) {
                $ipChange.ipc$dispatch("9014", new Object[] { this, callback, acceptType, capture });
                return;
            }
            if (uploadMessage != null)
                return;
            uploadMessage = callback;
            String[] acceptParts = acceptType.split(";");
            if (acceptParts.length <= 0)
                return;
            String mimeType = acceptParts[0];
            String captureSource;
            // An empty capture string defaults to the filesystem source.
            if (capture.length() > 0) {
                captureSource = capture;
            } else {
                captureSource = "filesystem";
            }
            if (capture.equals("filesystem"))
            {
                for (String part : acceptParts) {
                    String[] keyValue = part.split("=");
                    if ((keyValue.length == 2) && ("capture".equals(keyValue[0]))) {
                        captureSource = keyValue[1];
                    }
                }

            }
            // Cleared before choosing an intent. It is set again only if an image-capture intent
            // gets built.
            cameraImagePath = null;
            // For each of image, video and audio, a matching capture source starts the capture
            // intent directly. Otherwise a chooser offers that capture next to a content picker of
            // the same type.
            if (mimeType.equals("image/*"))
            {
                if (captureSource.equals("camera")) {
                    startActivity(createImageCaptureIntent());
                    return;
                }
                Intent imageChooser = createChooserIntent(new Intent[] { createImageCaptureIntent() });
                imageChooser.putExtra("android.intent.extra.INTENT", createGetContentIntent("image/*"));
                startActivity(imageChooser);
                return;
            }

            if (mimeType.equals("video/*"))
            {
                if (captureSource.equals("camcorder")) {
                    startActivity(createVideoCaptureIntent());
                    return;
                }
                Intent videoChooser = createChooserIntent(new Intent[] { createVideoCaptureIntent() });
                videoChooser.putExtra("android.intent.extra.INTENT", createGetContentIntent("video/*"));
                startActivity(videoChooser);
                return;
            }

            if (mimeType.equals("audio/*"))
            {
                if (captureSource.equals("microphone")) {
                    startActivity(createAudioCaptureIntent());
                    return;
                }
                Intent audioChooser = createChooserIntent(new Intent[] { createAudioCaptureIntent() });
                audioChooser.putExtra("android.intent.extra.INTENT", createGetContentIntent("audio/*"));
                startActivity(audioChooser);
                return;
            }
            // Any other mime type, including an empty one, opens the chooser that offers every
            // kind of capture plus any openable file.
            startActivity(createDefaultIntent());
        }

        private void startActivity(Intent intent)
        {
            if (AndroidInstantRuntime.support($ipChange, "9026")) {
                $ipChange.ipc$dispatch("9026", new Object[] { this, intent });
                return;
            }
            // Started with request code 4, so the outcome arrives in the activity's
            // onActivityResult. A null activity is not caught here.
            try {
                activityProvider.getActivity().startActivityForResult(intent, 4);
                return;
            } catch (ActivityNotFoundException e) {
                try {
                    // When no app handles the requested intent, the generic chooser is tried once.
                    useFallbackIntent = true;
                    activityProvider.getActivity().startActivityForResult(createDefaultIntent(), 4);
                    return;
                } catch (ActivityNotFoundException fallbackError) {

                }
                // Reached only when the generic chooser also has no handler.
                Toast.makeText(activityProvider.getActivity(), "File uploads are disabled", Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Wraps a GET_CONTENT for any openable type in a chooser that also lists image, video and
         * audio capture. Building it also sets cameraImagePath.
         */
        private Intent createDefaultIntent() {
            if (AndroidInstantRuntime.support($ipChange, "9033")) {
                return (Intent) $ipChange.ipc$dispatch("9033", new Object[]{this});
            }
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("*/*");
            Intent intent1 = createChooserIntent(new Intent[]{createImageCaptureIntent(), createVideoCaptureIntent(), createAudioCaptureIntent()});
            intent1.putExtra("android.intent.extra.INTENT", intent);
            return intent1;
        }

        /**
         * Callers must add EXTRA_INTENT themselves. This sets only the extra capture entries and
         * the title.
         */
        private Intent createChooserIntent(Intent... initialIntents) {
            if (AndroidInstantRuntime.support($ipChange, "9035")) {
                return (Intent) $ipChange.ipc$dispatch("9035", new Object[]{this, initialIntents});
            }
            Intent chooser = new Intent("android.intent.action.CHOOSER");
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", initialIntents);
            chooser.putExtra("android.intent.extra.TITLE", "Choose file for upload");
            return chooser;
        }

        private Intent createGetContentIntent(String mimeType)
        {
            if (AndroidInstantRuntime.support($ipChange, "9037")) {
                return (Intent) $ipChange.ipc$dispatch("9037", new Object[] { this, mimeType });
            }
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType(mimeType);
            return intent;
        }

        private Intent createImageCaptureIntent()
        {
            if (AndroidInstantRuntime.support($ipChange, "9040")) {
                return (Intent) $ipChange.ipc$dispatch("9040", new Object[] { this });
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Photos go to a browser-photos folder under public DCIM. mkdirs fails without
            // exception if the folder cannot be made.
            File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "browser-photos");

            photoDir.mkdirs();
            // Named by the current time in milliseconds, for example 1700000000000.jpg.
            cameraImagePath = (photoDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg");
            // The capture app writes to a FileProvider uri for that path, and the added flags
            // grant it access to that uri.
            intent.putExtra("output", FileProviderHelper.getUriForFile(AppContext.getContext(), new File(cameraImagePath)));
            FileProviderHelper.addUriPermissionFlags(intent);
            return intent;
        }

        private Intent createVideoCaptureIntent()
        {
            if (AndroidInstantRuntime.support($ipChange, "9042")) {
                return (Intent) $ipChange.ipc$dispatch("9042", new Object[] { this });
            }
            return new Intent("android.media.action.VIDEO_CAPTURE");
        }

        private Intent createAudioCaptureIntent()
        {
            if (AndroidInstantRuntime.support($ipChange, "9043")) {
                return (Intent) $ipChange.ipc$dispatch("9043", new Object[] { this });
            }
            return new Intent("android.provider.MediaStore.RECORD_SOUND");
        }
    }

    /**
     * An inner class, so it reads the outer mActivity at call time, and a later setActivity still
     * applies to a handler already created.
     */
    public class ActivityProvider
    {

        private static transient IpChange $ipChange;
        ActivityProvider()
        {
        }

        Activity getActivity()
        {
            if (AndroidInstantRuntime.support($ipChange, "9097")) {
                return (Activity)$ipChange.ipc$dispatch("9097", new Object[] { this });
            }
            // Null until setActivity is called on the outer view.
            return mActivity;
        }
    }
}
