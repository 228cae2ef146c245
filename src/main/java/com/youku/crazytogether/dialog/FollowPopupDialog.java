/*
 * Shows a small screen with an unfollow button for the anchor whose id arrives in the "AnchorId"
 * intent extra. Tapping the button sends an asynchronous unfollow request and closes the screen at
 * once. CancelAttentionCallback later wraps the response body in an HttpResult and posts it as
 * message 22 through mHandler. handleMessage then turns that message into a toast. Back key
 * presses close the screen and menu presses are swallowed.
 */
package com.youku.crazytogether.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.base.BaseActivity;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowPopupDialog extends BaseActivity implements View.OnClickListener {
    private TextView unfollowButton = null;
    /**
     * Empty until onCreate reads the extra; getStringExtra returns null when the extra is absent,
     * so it may end up null.
     */
    private String anchorId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        anchorId = intent.getStringExtra("AnchorId");
        setContentView(R.layout.follow_popup_dialog);
        unfollowButton = (TextView) findViewById(R.id.btn_follow_popup_unfollow);
        unfollowButton.setOnClickListener(this);
    }

    /**
     * Handles message 22 only: it parses the response body as JSON, takes its "response" object
     * and shows that object's "message" string, and a body that is not valid JSON is only logged.
     * The application context is used because onClick has already called finish() before the
     * answer arrives.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 22:
                try {
                    HttpResult rs = (HttpResult) message.obj;
                    JSONObject json = new JSONObject(rs.responseBody);
                    JSONObject obj = json.optJSONObject("response");

                    Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on any other view skip the request but still reach finish().
        if (id == unfollowButton.getId()) {
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            params.put("", anchorId);
            LFHttpClient.getInstance().postAsync(FollowPopupDialog.this, UrlConfig.getInstance().cancelAttentionUrl, params.build(), new CancelAttentionCallback(this));
        }
        // Runs after every click, so the screen closes without waiting for the request; the result
        // reaches the user only as the toast.
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Stays true for the two handled key cases so the event counts as consumed.
        boolean flag = true;
        int keyCode = event.getKeyCode();
        // Only the ACTION_DOWN of back closes the screen; the matching ACTION_UP goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            // menu key press is consumed
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }
    /** The answer of the unfollow request, handed to the screen as message 22. */
    static class CancelAttentionCallback extends HttpCallback<String> {
        private final FollowPopupDialog dialog;

        CancelAttentionCallback(FollowPopupDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Only the raw body is copied into a fresh HttpResult, and message 22 carries it to
         * handleMessage.
         */
        @Override
        public void onSuccess(String response) {
            HttpResult<String> result = new HttpResult<String>();
            result.responseBody = response;
            dialog.mHandler.obtainMessage(22, result).sendToTarget();
        }

        /**
         * A failed request posts nothing, so the user sees no toast.
         */
        @Override
        public void onFailure(int errorNo, String strMsg) {
        }
    }
}
