/*
 * Hosts an ad landing page in an embedded web view container: onCreate reads the URL and launch
 * options from the intent, takes the matching ad item out of a URL-keyed cache, sets the
 * orientation and status bar, builds the views, then loads the URL. Lifecycle callbacks pass
 * start/stop, destroy, back presses and activity results on to the container, and errors, load
 * time and close time are reported through AdPageMonitor under the click session id. The toolbar
 * carries a close button and a "more" menu whose dialog offers share, refresh, copy link and
 * open-in-browser. A forced non-portrait orientation is held until the device turns more than 60
 * degrees from its first reading, after which the sensor decides.
 */
package com.youku.xadsdk.base.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alimm.xadsdk.base.model.AdvItem;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youdo.R;
import com.youku.service.util.ServiceUtils;
import com.youku.ui.BaseActivity;
import com.youku.ui.activity.actionbar.ActionMenu;
import com.youku.ui.activity.actionbar.ActionMenuHelper;
import com.youku.widget.SimpleMenuDialog;
import com.youku.xadsdk.base.cache.AdvItemCache;
import com.youku.xadsdk.base.monitor.AdPageMonitor;
import com.youku.xadsdk.base.share.ShareHelper;
import com.youku.xadsdk.base.view.AdWebViewContainer;

import java.util.ArrayList;
import java.util.List;

public class AdWVWebViewActivity extends BaseActivity {
    private static final String TAG = "AdWVWebViewActivity";

    private TextView titleView;
    private ProgressBar mProgressBar;

    public AdWebViewContainer webViewContainer;

    private String mUrl;
    /**
     * Launch timestamp from the intent, 0 if absent; load and close durations are computed as the
     * current time minus this value.
     */
    private long launchTime;
    /**
     * Stays 0 when the intent has no extras, and is -1 when extras exist but lack
     * "clickSessionId".
     */
    private long sessionId;

    /**
     * Created only when a non-portrait orientation is forced; otherwise stays null.
     */
    private OrientationEventListener mOrientationListener;
    // -2 means no reference orientation has been recorded yet
    private int orientation = -2;

    /**
     * Only read here, when the action bar is restored after a full-screen custom view and when the
     * options menu is built.
     */
    private boolean actionBarVisible = true;
    /**
     * Read from the intent and included in the onCreate log.
     */
    private boolean autoStartDownload;

    /**
     * These flags choose the optional entries of the menu dialog; refresh is always added.
     */
    private boolean showShareItem = true;
    private boolean showCopyItem = true;
    private boolean showGotoWebItem = true;

    public FrameLayout cameraContainer;

    /**
     * May be null when the cache holds no item for the URL.
     */
    public AdvItem advItem;

    @Override
    public boolean enableDefaultToolbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // At this point sessionId is still the field default 0, so the error is reported under
        // session 0.
        if (getIntent() == null) {
            LogUtils.d(TAG, "onCreate: intent is null.");
            AdPageMonitor.reportError(null, TAG, sessionId, "null_intent");
            finish();
            return;
        }

        // Local value shadows the orientation field; portrait is the default and means no
        // orientation handling at all.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            orientation = bundle.getInt("forceOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            launchTime = bundle.getLong("launchTime", 0);
            sessionId = bundle.getLong("clickSessionId", -1);
            autoStartDownload = bundle.getBoolean("autoStartDownload", false);
        } else {
            // Without extras the URL comes from the intent data, and launchTime, sessionId and
            // autoStartDownload keep their field defaults.
            mUrl = getIntent().getDataString();
        }

        // Catches both a null and an empty URL.
        if (TextUtils.isEmpty(mUrl)) {
            AdPageMonitor.reportError(null, TAG, sessionId, "no_url");
            finish();
            return;
        }
        setupOrientation(orientation);

        // The item is fetched and then removed, so it is consumed once; a second launch with the
        // same URL gets null and skips the load-time report.
        advItem = AdvItemCache.getInstance().getAdvItem(mUrl);
        AdvItemCache.getInstance().removeAdvItem(mUrl);

        LogUtils.d(TAG, "onCreate: mSessionId = " + sessionId
            + ", mAutoStartDownload = " + autoStartDownload
            + ", mUrl = " + mUrl
            + ", mAdvItem = " + advItem);

        // Runs before setContentView so the window flags apply to the first layout.
        setupStatusBar();

        setContentView(R.layout.lorravio_layout_activity_webview);

        // initViews already calls finish on failure; returning here keeps loadUrl from running on
        // a container that is not ready.
        if (!initViews()) {
            return;
        }

        webViewContainer.loadUrl(mUrl, true);

        if (advItem != null) {
            // Example: launchTime 1000 and current time 1850 report 850.
            AdPageMonitor.reportLoadTime(advItem, TAG, sessionId, System.currentTimeMillis() - launchTime);
        }
    }

    /**
     * Returns false, after reporting and finishing, when the container's web view could not be
     * created; returns true otherwise, even if toolbar setup threw.
     */
    public boolean initViews() {
        cameraContainer = (FrameLayout) findViewById(R.id.camera_container);
        webViewContainer = (AdWebViewContainer) findViewById(R.id.lorravio_webview_container);

        if (!webViewContainer.isWebViewReady()) {
            LogUtils.i(TAG, "onCreate: failed to create webview.");
            AdPageMonitor.reportError(null, TAG, sessionId, "webview_init_fail");
            finish();
            return false;
        }
        mProgressBar = (ProgressBar) findViewById(R.id.lorravio_uc_progress);
        // Hidden at first; the container receives the bar through setProgressBar.
        mProgressBar.setVisibility(View.GONE);
        webViewContainer.setSessionId(sessionId);
        webViewContainer.setSourcePage("AdWebViewActivity");
        webViewContainer.setProgressBar(mProgressBar);
        webViewContainer.setAdvInfo(advItem);
        // Links the container's full-screen custom view and page title events back to this
        // activity's window and toolbar.
        webViewContainer.setWebViewCallback(new AdWebViewContainer.WebViewCallback() {
            @Override
            public void onCustomViewShown(View view) {
                setFullScreen(true);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
                // While the custom view is shown, rotation follows the sensor freely.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }

            @Override
            public void onHideCustomView() {
                setFullScreen(false);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    if (actionBarVisible) {
                        actionBar.show();
                    } else {
                        actionBar.hide();
                    }
                }
                // On leaving the custom view, tablets go to sensor landscape and phones to
                // portrait, whatever forceOrientation asked for at launch.
                if (ServiceUtils.isPad()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void onTitleReceived(String title) {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.lorravio_uc_toolbar);
        // A failure here is only logged; titleView then stays null, which onTitleReceived checks
        // for.
        try {
            setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
                supportActionBar.setDisplayShowCustomEnabled(true);
                supportActionBar.setCustomView(View.inflate(this, R.layout.lorravio_webviewui_title, null));

                // Looked up through the activity after the inflated title view is set as the
                // action bar's custom view.
                titleView = (TextView) findViewById(R.id.lorravio_webview_custom_title_txt);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "setToolbar exception.", e);
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(TAG, "onStart: mUrl = " + mUrl);
        // The container is resumed here and paused in onStop, tying it to visibility rather than
        // to focus.
        webViewContainer.resume();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume: mUrl = " + mUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause: mUrl = " + mUrl);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop: mUrl = " + mUrl);
        webViewContainer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy: mUrl = " + mUrl);

        // Reported on every destroy, including early finishes from onCreate, with advItem possibly
        // null.
        AdPageMonitor.reportClose(advItem, TAG, sessionId, System.currentTimeMillis() - launchTime);

        // Null when onCreate finished before initViews ran.
        if (webViewContainer != null) {
            webViewContainer.destroy();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        webViewContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Guards against a second finish call, since onCreate and initViews can both finish; the
        // result is always RESULT_OK.
        if (!isFinishing()) {
            setResult(Activity.RESULT_OK);
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The container gets the press first; the activity closes only when the container returns
        // false.
        if (!webViewContainer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Only acts on Lollipop and later; older versions leave the status bar unchanged.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setupStatusBar() {
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.BLACK);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
            if (actionBarVisible) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }

            // The home button shows the close icon and is handled in onOptionsItemSelected.
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.lorravio_web_close_selector);
        }

        ActionMenuHelper.addMenu(menu, ActionMenu.more);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ActionMenu.more.id) {
            showMenuDialog();
        } else if (item.getItemId() == android.R.id.home) {
            // The container is torn down before navigating back; onDestroy will call destroy on it
            // again later.
            webViewContainer.destroy();
            ServiceUtils.goBack(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Built lazily on the first tap and then reused, so the show flags are read only once.
     */
    private SimpleMenuDialog menuDialog;

    private void showMenuDialog() {
        if (null == menuDialog) {
            List<ActionMenu> tabList = new ArrayList<>();
            if (showShareItem) {
                tabList.add(ActionMenu.share);
            }
            tabList.add(ActionMenu.refresh);
            if (showCopyItem) {
                tabList.add(ActionMenu.copy);
            }
            if (showGotoWebItem) {
                tabList.add(ActionMenu.gotoweb);
            }

            menuDialog = new SimpleMenuDialog(this, tabList, new SimpleMenuDialog.OnMenuItemClickListener() {

                @Override
                public void onMenuItemClick(int id) {
                    switch (id) {
                        case 1015: // share
                            String url = webViewContainer.getUrl();
                            String title = webViewContainer.getTitle();
                            ShareHelper.share(AdWVWebViewActivity.this, url, title);
                            break;
                        case 1012: // refresh
                            if (!ServiceUtils.hasInternet()) {
                                ServiceUtils.showTips(R.string.tips_no_network);
                            } else {
                                webViewContainer.refresh();
                            }

                            break;
                        case 1016: // copy
                            String currentUrl = webViewContainer.getUrl();
                            if (!TextUtils.isEmpty(currentUrl)) {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(currentUrl);
                            }
                            break;
                        case 1013: // open in browser
                            // Without a network a tip is shown, but the browser launch is still
                            // attempted.
                            if (!ServiceUtils.hasInternet()) {
                                ServiceUtils.showTips(R.string.tips_no_network);
                            }

                            String openUrl = webViewContainer.getUrl();
                            if (!TextUtils.isEmpty(openUrl)) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri u = Uri.parse(openUrl);
                                    intent.setData(u);
                                    // The browser activity is kept out of history and reused if it
                                    // is already on top.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            | Intent.FLAG_FROM_BACKGROUND);
                                    startActivity(intent);
                                } catch (Throwable e) {
                                    LogUtils.d(TAG, "showMenuDialog exception.", e);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Showing the dialog can throw if the window is no longer valid; the failure is only
        // logged.
        try {
            menuDialog.show();
        } catch (Throwable e) {
            LogUtils.d(TAG, "showMenuDialog exception.", e);
        }
    }

    private void setFullScreen(boolean enabled) {
        // FLAG_FULLSCREEN is the mask, so passing false clears the flag and true sets it.
        int bits = enabled ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        getWindow().setFlags(bits, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setupOrientation(int orientation) {
        // Portrait needs nothing: no requested orientation change and no listener.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
        }

        setRequestedOrientation(orientation);

        // The first known sensor angle becomes the reference; the angular distance to each later
        // reading wraps at 360. Example: reference 90 and reading 170 give diff 80, above 60, so
        // rotation is released to the full sensor and the listener disables itself. Reference 10
        // and reading 350 give 340, folded to 20, so nothing changes.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int currentOrientation) {
                // Readings flagged unknown, such as a device lying flat, are skipped and never
                // become the reference.
                if (currentOrientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (AdWVWebViewActivity.this.orientation == -2) {
                    recordOrientation(currentOrientation);
                }

                int diff = Math.abs(AdWVWebViewActivity.this.orientation - currentOrientation);
                if (diff > 180) {
                    diff = 360 - diff;
                }

                int threshold = 60;
                if (diff > threshold) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    disable();
                }
            }
        };
        // The listener is enabled only after 2000 ms; the null check covers an onDestroy that
        // cleared it before the delay ran.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOrientationListener != null) {
                    mOrientationListener.enable();
                }
            }
        }, 2000);
    }

    /**
     * Sets the reference angle that later readings are compared against; it is written only once,
     * while the field still holds -2.
     */
    private void recordOrientation(int currentOrientation) {
        orientation = currentOrientation;
    }
}
