/*
 * Provides a debug screen that edits the push server IP and triggers a push request to it.
 * onCreate binds the views, builds the custom action bar and fills the field with the IP stored in
 * DanmuSettings. A confirm click saves the entered IP back to DanmuSettings and hands a
 * SendPushTask to requestClient.a. sendPush builds the request URL and runs a PushRequestRunnable
 * on a new thread. fetchBody performs a blocking OkHttp GET and returns the body text.
 */
package com.youku.crazytogether.pushtest.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.util.DanmuSettings;

import java.io.IOException;

/**
 * pushTest
 */
public class DebugTestPushActivity extends Activity {

    static final String TAG = DebugTestPushActivity.class.getSimpleName();

    @Bind(R.id.lf_edtext_testpush_serviceip)
    protected EditText m_editTextIP;

    com.badoo.mobile.util.WeakHandler requestClient = new com.badoo.mobile.util.WeakHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_layout_activity_testpush);
        // This must run after setContentView so ButterKnife can find m_editTextIP in the inflated
        // layout, and loadServiceIp relies on that field.
        ButterKnife.bind(this);
        initActionBar();
        loadServiceIp();
    }

    private void loadServiceIp() {
        String ip = DanmuSettings.getInstance().getPushServerIp();
        m_editTextIP.setText(ip);
    }


    private void initActionBar() {
        View actionBar = getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
        // The custom bar spans the full screen width and is 80dp tall, converted to pixels by
        // DensityUtil.
        getActionBar().setCustomView(actionBar, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, DensityUtil.dip2px(80.0F)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);
        TextView title = (TextView) actionBar.findViewById(R.id.title);
        title.setText("Push测试配置页面");
        final ImageView back = (ImageView) actionBar
                .findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener(this));
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DebugTestPushActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.lf_btn_testpush_confirm)
    protected void OnConfirmBtnClick() {
        String ip = m_editTextIP.getText().toString();
        // An empty field shows a toast and returns before anything is saved or sent.
        if (TextUtils.isEmpty(ip)) {
            Toast.makeText(this, "参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        DanmuSettings.getInstance().setPushServerIp(ip);
        requestClient.a(new SendPushTask(this, ip));
    }

    final void sendPush(String ip) {
        final String url = "http://" + ip + ":3322/push";
        new Thread(new PushRequestRunnable(this, url)).start();
    }

    String fetchBody(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        // A non-2xx status closes the body to release the connection and then throws with the
        // response in the message. On success the whole body is read into a String, which also
        // closes it.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
        return response.body().string();
    }
}
