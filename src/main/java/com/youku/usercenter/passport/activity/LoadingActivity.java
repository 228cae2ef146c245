/*
 * Shows a spinning loading screen while the LoginHandler picked by the "tl_site" extra runs its
 * login on the AsyncTask thread pool. A result delivered to onActivityResult marks the result as
 * received, is passed to the handler and closes the screen. If the activity is destroyed before
 * any result, for example through the close button, the handler is cancelled. The spinner runs
 * from resume until stop.
 */
package com.youku.usercenter.passport.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.RotateDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.handler.LoginHandler;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.util.ToastUtil2;

public class LoadingActivity extends Activity implements View.OnClickListener {
    private ObjectAnimator loadingAnimator;
    private boolean resultReceived;

    private LoginHandler loadingHandler;
    private ImageView mCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!PassportManager.getInstance().isInitialized()) {
            ToastUtil2.showNotInitializedToast(this);
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            String site = intent.getStringExtra("tl_site");
            // Stays null when there is no intent or no handler for the site; then no login runs
            // and only the close button ends the screen.
            loadingHandler = PassportManager.getInstance().getLoginHandlerManager().getLoginHandler(site);
        }

        setContentView(R.layout.passport_loading_layout);
        mCloseBtn = (ImageView) findViewById(R.id.passport_loading_close);
        mCloseBtn.setOnClickListener(this);

        // PassportManager is told loading started before the animation and login begin.
        PassportManager.getInstance().onLoadingStart();

        // 初始化Loading动画
        TextView progress = (TextView) findViewById(R.id.passport_loading_text);
        // Requires the text view's left compound drawable to be a RotateDrawable, since its level
        // drives the rotation.
        RotateDrawable drawable = (RotateDrawable) progress.getCompoundDrawables()[0];
        // With one value the animator runs from the drawable's current level to 10000, the top of
        // the level range, so each one-second pass is a full sweep restarting forever.
        loadingAnimator = ObjectAnimator.ofInt(drawable, "level", 10000);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);

        startLoadingTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingAnimator != null) {
            loadingAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (loadingAnimator != null) {
            // Ended on stop and started again in onResume, so the spinner does not run while
            // hidden.
            loadingAnimator.end();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadingAnimator != null) {
            loadingAnimator.end();
            loadingAnimator = null;
        }

        // Cancelling only when no result came stops a login that was abandoned, without undoing
        // one that finished.
        if (!resultReceived && loadingHandler != null) {
            loadingHandler.cancel();
        }

        loadingHandler = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before forwarding so the finish below does not lead onDestroy to cancel the handler.
        this.resultReceived = true;
        if (loadingHandler != null) {
            loadingHandler.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (mCloseBtn == v) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the screen disappear without a transition, including after a close
        // click.
        overridePendingTransition(0, 0);
    }

    private void startLoadingTask() {
        // Captured in a local so the runnable keeps its handler even after onDestroy clears the
        // field; login gets this activity while running off the main thread.
        final LoginHandler handler = loadingHandler;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 执行登录环节
                if (handler != null) {
                    handler.login(LoadingActivity.this);
                }
            }
        });
    }
}
