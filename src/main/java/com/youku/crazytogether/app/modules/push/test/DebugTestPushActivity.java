/*
 * Debug screen that lets a developer fetch a push message from a chosen host and run it through
 * the app's normal push handling. A click on the confirm button validates and saves the host, then
 * posts to the main-thread handler, which starts the HTTP request on a pool thread. The response,
 * or a failure, is posted back through the same WeakHandler so toasts, dispatch and finish run on
 * the main thread. A successful response goes to MsgReceiver and the screen closes; on failure it
 * stays open so the host can be edited.
 */
package com.youku.crazytogether.app.modules.push.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.badoo.mobile.util.WeakHandler;
import com.youku.crazytogether.app.modules.push.MsgReceiver;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;

import java.io.IOException;

public class DebugTestPushActivity extends Activity {
    private static final String TAG = DebugTestPushActivity.class.getSimpleName();

    /**
     * Static entry point, so callers only need a Context to open this screen.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, DebugTestPushActivity.class));
    }

    /**
     * Created with the activity on the main thread, so the runnables posted to it from the pool
     * thread run on the main thread.
     */
    private WeakHandler m_weakHandler = new WeakHandler();

    protected EditText serviceIpEdit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题条
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_layout_activity_testpush);
        InitActionBar();
        initView();
    }

    private void initView() {
        serviceIpEdit = (EditText) findViewById(R.id.lf_edtext_testpush_serviceip);
        // Prefills a default host, which the user can overwrite before confirming.
        serviceIpEdit.setText("push.ci.example");

        findViewById(R.id.lf_btn_testpush_confirm).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                sendTestPush();
            }
        });
    }

    private void InitActionBar() {
        CommonToolBarLayout commonToolBarLayout = (CommonToolBarLayout) findViewById(R.id.id_toolbar);

        commonToolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                finish();
                // Sets the exit animation for this finish.
                overridePendingTransition(R.anim.activity_left_fade_in,
                        R.anim.activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {

            }
        });
    }

    protected void sendTestPush() {
        final String host = serviceIpEdit.getText().toString();
        // An empty field stops here, before anything is saved or requested.
        if(TextUtils.isEmpty(host)) {
            ToastUtil.showToast(DebugTestPushActivity.this, "参数不能为空");
            return;
        }

        // The host is saved before the request runs, so it stays stored even when the request
        // fails.
        AppStateHolder.getInstance().setPushHost(host);
        m_weakHandler.post(new Runnable() {
            @Override
            public void run() {
                postPushRequest(host);
            }
        });
    }

    private void postPushRequest(final String host) {
        final String url =  "http://" + host + ":3322/push";
        // The blocking request runs on the pool thread, not the UI thread.
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                try {
                    final String response = fetchPushResponse(url);
                    m_weakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, response);
                            // The raw response body is handed to MsgReceiver as if it were a
                            // received push message.
                            new MsgReceiver().dispatchMessage(DebugTestPushActivity.this, response);
                            ToastUtil.showToast(DebugTestPushActivity.this, "success");
                            // The screen closes only after a successful dispatch.
                            finish();
                        }
                    });
                } catch (Exception e) {
                    m_weakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception, including a non-success HTTP status turned into
                            // IOException, ends here, and the activity stays open.
                            ToastUtil.showToast(DebugTestPushActivity.this, "failed");
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }


    String fetchPushResponse(String url) throws IOException {
        // getSync blocks until the response arrives, which is why this is only called from the
        // pool thread.
        LFHttpClient.OkHttpResponse response = LFHttpClient.getInstance().getSync(null, url, null, String.class);
        if(response.isSuccess()) {
            return  response.responseBody;
        }
        throw new IOException("Unexpected code " + response);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
