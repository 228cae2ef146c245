/*
 * A transient screen shown after a screenshot that previews the captured image and offers a
 * feedback entry. It closes on its own after about five seconds, on any touch that reaches its
 * root view, or after it opens the feedback page with the image path as an extra. If the user is
 * not logged in, tapping feedback starts login, and a local login-success broadcast received later
 * opens the feedback page. ScreenshotManager's isFloatShowing flag is set while this activity
 * lives and is cleared in onDestroy, which also stops the auto-hide loop.
 */
package com.youku.crazytogether.app.screenshot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.youku.crazytogether.app.screenshot.support.ScreenshotSupport;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.core.R;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.nav.GarbetoNavUri;
import com.youku.laifeng.lib.diff.service.common.ILogin;

public class GarbetoScreenFloatActivity extends Activity {

    /**
     * Set to null by releaseHandler, so the auto-hide loop cannot be restarted after a feedback
     * tap or timeout.
     */
    private Handler mHandler;
    private String mImagePath;
    private long mStartTime = 0;
    private View feedbackView;
    private Runnable hideTask;

    /**
     * Stops the auto-hide first so the screen stays open while login or navigation happens.
     */
    private View.OnClickListener feedbackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            releaseHandler();
            if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                ServiceLocator.getService(ILogin.class).login(GarbetoScreenFloatActivity.this);
            } else {
                openFeedback(mImagePath, GarbetoScreenFloatActivity.this);
            }
        }
    };

    /**
     * Only reacts to the login-success action, and rechecks the login state before opening
     * feedback.
     */
    private BroadcastReceiver screenshotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (!intent.getAction().equals(BroadCastConst.BROADCAST_LOGIN_SUCCESS)) {
                return;
            }
            if (ServiceLocator.getService(ILogin.class).isLogin()) {
                openFeedback(mImagePath, GarbetoScreenFloatActivity.this);
            }
        }
    };

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadCastConst.BROADCAST_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(this).registerReceiver(screenshotReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(screenshotReceiver);
    }


    /**
     * finish runs only if navigation does not throw; on failure the screen stays open.
     */
    private void openFeedback(String imagePath, Activity activity) {
        Bundle extras = new Bundle();
        // Passed on under the same key the activity received it with.
        extras.putSerializable("screen_shot_patch", imagePath);
        try {
            GarbetoInvoker.nav()
                    .from(activity)
                    .withExtras(extras)
                    .toUri(GarbetoNavUri.page("user_feedback"));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_screen_shot);
        // Created before the intent check so the handler exists whenever scheduleAutoHide runs.
        mHandler = new Handler();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // When screenshot support is disabled, mImagePath stays null and initView shows the
        // default image instead of the capture.
        if (ScreenshotSupport.isEnabled()) {
            mImagePath = intent.getStringExtra("screen_shot_patch");
        }

        initView();
        registerLoginReceiver();

        // Read by the auto-hide task on every tick; it stays true until onDestroy clears it.
        ScreenshotManager.getInstance().isFloatShowing = true;
    }

    public void initView() {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setLightStatusBar(true, this);
        if (!TextUtils.isEmpty(mImagePath)) {
            ImageView imageView = (ImageView) findViewById(R.id.iv_feeback_img);
            Phenix.instance().load(SchemeInfo.wrapFile(mImagePath)).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.iv_feeback_default_img);
            imageView.setVisibility(View.VISIBLE);
        }

        feedbackView = findViewById(R.id.ll_feedback);
        feedbackView.setOnClickListener(feedbackClickListener);

        // Returning true consumes the touch, and the screen closes on the first touch event the
        // root view handles.
        findViewById(R.id.root_rl).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return true;
            }
        });

        // Elapsed-realtime is used so the five-second window is unaffected by wall-clock changes.
        mStartTime = SystemClock.elapsedRealtime();
        scheduleAutoHide();
    }

    // Checks every second while the float is showing and closes it after five seconds
    private void scheduleAutoHide() {
        // Each tick builds a new Runnable and stores it in hideTask, so releaseHandler always
        // removes the most recently posted one.
        hideTask = new Runnable() {
            @Override
            public void run() {
                // Stops the loop without rescheduling once onDestroy has cleared the flag.
                if (!ScreenshotManager.getInstance().isFloatShowing) {
                    return;
                }
                // With ticks about 1000 ms apart, checks happen near 1 s, 2 s, 3 s and 4 s, and
                // the one near 5 s (elapsed at least 5000) closes the screen.
                if (SystemClock.elapsedRealtime() - mStartTime >= 5 * 1000) {
                    releaseHandler();
                    finish();
                } else {
                    scheduleAutoHide();
                }
            }
        };
        mHandler.postDelayed(hideTask, 1000);
    }

    /**
     * Safe to call more than once: after the first call mHandler is null and the rest is skipped.
     */
    private void releaseHandler() {
        if (mHandler != null) {
            if (hideTask != null) {
                mHandler.removeCallbacks(hideTask);
            }
            mHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag here also makes any pending auto-hide tick return immediately.
        ScreenshotManager.getInstance().isFloatShowing = false;
        unregisterLoginReceiver();
    }

}
