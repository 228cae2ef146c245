/*
 * Turns the platform WebView into an in-app browser that pins a thin horizontal progress bar to
 * the top of its viewport, exposes an LfJsBridge to page script as lfJsObj, and decides where each
 * clicked link goes. The host passes in the activity, share URL and share view through setters,
 * and each setter also forwards the value to the same bridge object the page sees.
 * UrlWebViewClient routes navigation: live-room links go to RoomEnterHelper, links to the host of
 * the current page stay in this view, and everything else is handed to the system. Each finished
 * page is announced on the default EventBus. FileChooser builds picker and capture intents for
 * page file uploads and launches them from the host activity.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.WindowManager;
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
import android.widget.ZoomButtonsController;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.router.RoomEnterHelper;
import com.youku.crazytogether.app.components.utils.LfJsBridge;
import com.youku.crazytogether.app.modules.multibroadcast.fragment.ActiveDialogFragment;
import com.youku.laifeng.libcuteroom.constants.LiveConstants;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Every constructor ends in the three-argument one, which calls init, so inflating from XML and
 * building in code both get the same settings, clients and progress bar.
 */
public class LfProgressWebView extends WebView {

    static final String TAG = LfProgressWebView.class.getSimpleName();
    private String shareUrl;
    ProgressBar progressBar;
    private Activity activity;
    ActiveDialogFragment.TitleChangeListener titleListener;
    TextView actionTitle;
    public static int defaultMode = WebSettings.LOAD_NO_CACHE;
    FileChooser fileChooser;

    public ImageView getShareView() {
        return shareView;
    }

    private ImageView shareView;

    /**
     * The view is kept here and also handed to the bridge, so page script and the host work on the
     * same ImageView.
     */
    public void setShareView(ImageView shareView) {
        this.shareView = shareView;
        shareHelper.setShareView(this.shareView);
    }

    /**
     * Field initializers run right after the super constructor and before the rest of the
     * constructor body, so this bridge exists when init registers it with the page, and later
     * setters reach the instance the script already holds.
     */
    private LfJsBridge shareHelper = new LfJsBridge();
    /**
     * When true, following a room link finishes the current activity before the new room is
     * entered.
     */
    private boolean inLiveRoom = false;

    public LfProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setInLiveRoom(boolean inLiveRoom) {
        this.inLiveRoom = inLiveRoom;
    }

    /**
     * The activity is used for room entry, external intents and the file chooser; until it is set,
     * room links are dropped without any action.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.shareHelper.setActivity(this.activity);
    }

    public void setActionTitle(TextView actionTitle) {
        this.actionTitle = actionTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        this.shareHelper.setShareUrl(shareUrl);
    }

    public void setmTitlelistener(
            ActiveDialogFragment.TitleChangeListener titlelistener) {
        this.titleListener = titlelistener;
    }

    private String sanitizeUrl(String url) {
        try {
            if (url.length() > 4 && url.substring(0, 5).equals("https")) {
                url = "";
            } else if (url.length() > 3 && url.substring(0, 4).equals("http")) {
                url = "";
            } else if (url.length() > 2 && url.substring(0, 3).equals("ftp")) {
                url = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            url = "";
        }
        return url;
    }

    public LfProgressWebView(Context context) {
        this(context, null);
    }

    public LfProgressWebView(Context context, AttributeSet attrs) {
        // Looks up the platform's webViewStyle attribute id in system resources so the default
        // WebView style applies; getIdentifier returns 0 if the name is not found, which means no
        // default style.
        this(context, attrs, Resources.getSystem().getIdentifier("webViewStyle", "attr", "android"));
    }

    /**
     * The progress bar is added as a child first, then settings (including the bridge
     * registration), then the two clients.
     */
    private void init(Context context) {
        initProgressBar(context);
        configureSettings();
        setWebChromeClient(chromeClient);
        this.setWebViewClient(new UrlWebViewClient());
    }

    /**
     * Protected so a subclass can supply another bridge; this one is bound to this view before it
     * is returned.
     */
    protected Object getJavascriptInterface() {
        shareHelper.setWebView(this);
        return shareHelper;
    }

    /**
     * JavaScript must be on for the page to call the object registered as lfJsObj.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        this.getSettings().setJavaScriptEnabled(true);

        this.addJavascriptInterface(getJavascriptInterface(), "lfJsObj");
        //设置UA添加laifeng_adr_{width]/[height]
        String ua = this.getSettings().getUserAgentString();
        // The suffix is appended straight onto the existing agent string; on a 1080 by 1920 screen
        // it ends in garbeto_adr_1080_1920.
        ua += "garbeto_adr_"
                + DensityUtils.getScreenWidth()
                + "_" + DensityUtils.getScreenHeight();
        this.getSettings().setUserAgentString(ua);
        // Wide viewport with overview mode makes a page laid out for a wider screen start zoomed
        // out to fit the view width.
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setBuiltInZoomControls(true);
        this.getSettings().setSupportZoom(true);
        // setDisplayZoomControls exists only from API 11 on, so it hides the on-screen buttons
        // there while pinch zoom stays on; older versions take the reflective path instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.getSettings().setDisplayZoomControls(false);
        } else {
            getControlls();
        }
        // Each load goes to the network rather than the HTTP cache; DOM storage is turned on so
        // pages can use localStorage.
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getSettings().setDomStorageEnabled(true);


        // Removes script objects the platform itself may add under these names, so page script
        // cannot reach them; lfJsObj stays registered.
        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");
    }

    private void getControlls() {
        try {
            Class webview = Class.forName("android.webkit.WebView");
            Method method = webview.getMethod("getZoomButtonsController");
            ZoomButtonsController zoomButtonsController = (ZoomButtonsController) method.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A 0 to 100 bar, full width and 3 dp tall, placed at (0,0) with AbsoluteLayout params, which
     * a WebView accepts for its child views.
     */
    private void initProgressBar(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_mini));
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(3.0F), 0, 0);
        progressBar.setLayoutParams(layoutParams);
        addView(progressBar);
    }

    /**
     * Assigned during field initialization, so it is already set when init installs it, even
     * though it is declared below init.
     */
    private final WebChromeClient chromeClient = new ProgressChromeClient(this);

    /**
     * Moves the bar to the scroll offset so it stays at the top of the visible area; after
     * scrolling down 800 px its y becomes 800. The cast is valid because initProgressBar gave the
     * bar AbsoluteLayout params.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldl, int oldt) {
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = x;
        lp.y = y;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(x, y, oldl, oldt);
    }

    /**
     * Decides every navigation itself; shouldOverrideUrlLoading always returns true, so the
     * WebView never follows a link on its own.
     */
    private class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug(TAG, "shouldOverrideUrlLoading url = " + url);
            // Room links are matched by scheme substring or by exact URL; they never load in the
            // page.
            if (url.contains(LiveConstants.ROOM_ENTER_SCHEME)
                    || url.contains(LiveConstants.ROOM_ENTER_SCHEME2)
                    || url.contains(LiveConstants.ROOM_ENTER_SCHEME3)
                    || url.equals(LiveConstants.ROOM_ENTER_URL1)
                    || url.equals(LiveConstants.ROOM_ENTER_URL2)
                    || url.equals(LiveConstants.ROOM_ENTER_URL3)
                    || url.equals(LiveConstants.ROOM_ENTER_URL4)
                    ) {
                // Finishing first means the room being left is closed before the new room entry
                // starts from the same activity object.
                if (inLiveRoom) {
                    if (activity != null)
                        activity.finish();
                }
                if (activity != null) {
                    RoomEnterHelper.enterRoom(activity, url, 2);
                }
            } else if ((url.startsWith("http:") || url.startsWith("https:")) && Uri.parse(url).getHost() != null
                    && view.getUrl() != null && Uri.parse(url).getHost().equals(Uri.parse(view.getUrl()).getHost())) {
                // Only a link to the host of the page shown loads here; any other opens outside,
                // away from the script bridge.
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * The posted event carries no source, so every LfPtrWebView registered on the default bus
         * receives it, not only the one wrapping this view.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            EventBus.getDefault().post(new LfPtrWebView.PageFinishedEvent());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }


    /*
    * Androd file chooser
    * */
    class ActivityProvider {
        /**
         * Reads the outer field at call time, so an activity set through setActivity after the
         * chooser was built is still used.
         */
        Activity getActivity() {
            return activity;
        }
    }

    /**
     * Holds one upload request at a time: the page's callback, the path a camera photo would be
     * written to, and whether the generic fallback chooser had to be used.
     */
    class FileChooser {
        private ValueCallback<Uri> filePathCallback;
        private String cameraImagePath;
        private boolean fallbackUsed;
        private ActivityProvider activityProvider;


        public FileChooser(ActivityProvider activityProvider) {
            this.activityProvider = activityProvider;
        }

        void openChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            String mediaSource = "filesystem";
            // While a callback is still held, a second request returns at once without opening
            // anything.
            if (this.filePathCallback != null) return;

            this.filePathCallback = filePathCallback;

            String[] parts = acceptType.split(";");
            String mimeType = parts[0];

            if (capture.length() > 0) {
                mediaSource = capture;
            }
            if (capture.equals("filesystem")) {
                for (String acceptTypeValue : parts) {
                    String[] split = acceptTypeValue.split("=");
                    if (split.length == 2 && "capture".equals(split[0])) {
                        mediaSource = split[1];
                    }
                }
            }

            // Cleared here so only the image capture intent built below sets a path for this
            // request.
            cameraImagePath = null;

            // For image, video and audio, a matching capture source opens the capture app
            // directly; otherwise a chooser offers that capture app next to a content picker for
            // the same MIME type. Any other type gets the generic chooser.
            if (mimeType.equals("image/*")) {
                if (mediaSource.equals("camera")) {
                    startChooserActivity(createImageCaptureIntent());
                } else {
                    Intent contentIntent = createChooserIntent(createImageCaptureIntent());
                    contentIntent.putExtra(Intent.EXTRA_INTENT, createContentIntent("image/*"));
                    startChooserActivity(contentIntent);
                }
            } else if (mimeType.equals("video/*")) {
                if (mediaSource.equals("camcorder")) {
                    startChooserActivity(createVideoCaptureIntent());
                } else {
                    Intent contentIntent = createChooserIntent(createVideoCaptureIntent());
                    contentIntent.putExtra(Intent.EXTRA_INTENT, createContentIntent("video/*"));
                    startChooserActivity(contentIntent);
                }
            } else if (mimeType.equals("audio/*")) {
                if (mediaSource.equals("microphone")) {
                    startChooserActivity(createAudioCaptureIntent());
                } else {
                    Intent contentIntent = createChooserIntent(createAudioCaptureIntent());
                    contentIntent.putExtra(Intent.EXTRA_INTENT, createContentIntent("audio/*"));
                    startChooserActivity(contentIntent);
                }
            } else {
                startChooserActivity(createContentChooserIntent());
            }
        }

        /**
         * Results come back to the activity's onActivityResult with request code 4. If nothing can
         * handle the intent, the generic chooser is tried, and if that also fails only a toast is
         * shown.
         */
        private void startChooserActivity(Intent intent) {
            try {
                activityProvider.getActivity().startActivityForResult(intent, 4);
            } catch (ActivityNotFoundException e) {
                try {
                    fallbackUsed = true;
                    activityProvider.getActivity().startActivityForResult(createContentChooserIntent(), 4);
                } catch (ActivityNotFoundException ee) {
                    Toast.makeText(activityProvider.getActivity(), "File uploads are disabled", Toast.LENGTH_LONG).show();
                }
            }
        }

        /**
         * Offers a content picker for any type, listing camera, camcorder and sound recorder as
         * extra choices; building it also sets cameraImagePath through createImageCaptureIntent.
         */
        private Intent createContentChooserIntent() {
            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentIntent.setType("*/*");

            Intent chooserIntent = createChooserIntent(createImageCaptureIntent(), createVideoCaptureIntent(), createAudioCaptureIntent());
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);

            return chooserIntent;
        }

        /**
         * The given intents become the extra entries of the chooser; callers put the main intent
         * in EXTRA_INTENT afterwards.
         */
        private Intent createChooserIntent(Intent... intents) {
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose file for upload");
            return chooserIntent;
        }

        private Intent createContentIntent(String acceptType) {
            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentIntent.setType(acceptType);
            return contentIntent;
        }

        /**
         * Every call picks a new target file named after the current time in milliseconds, such as
         * DCIM/browser-photos/1500000000000.jpg, and overwrites cameraImagePath, so the last built
         * capture intent decides the path.
         */
        private Intent createImageCaptureIntent() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

            File photos = new File(folder.getAbsolutePath() + File.separator + "browser-photos");
            photos.mkdirs();

            cameraImagePath = photos.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
            return intent;
        }

        private Intent createVideoCaptureIntent() {
            return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }

        private Intent createAudioCaptureIntent() {
            return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        }
    }
}
