/*
 * Opens the fans wall screen for one anchor, whose id is given directly or read from the numeric
 * last path segment of a protocol URI. enterFansWall sends an async GET to ENTER_FANS_WALL with
 * the id as "aid". mRequestListener forwards matching results to mHandler as messages. On success
 * mHandler reads the "right" value from the response data and checks the enter authority. If that
 * passes, it starts FanWallActivity with the raw response body. The error paths that return early,
 * fail the request or hit a JSON error close the shared WaitingProgressDialog.
 */
package com.youku.laifeng.fanswall.fansWallShow.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.fansWallShow.activity.FanWallActivity;
import com.youku.laifeng.fanswall.fansWallShow.javabean.GuideInfoObject;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.liblivehouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterFansWallUtil {

    /**
     * Used for the refusal toast, the analytics event and starting the activity; when it is an
     * Activity, the slide transition is also applied.
     */
    private Context context;
    //主播ID
    private String anchorId;

    public EnterFansWallUtil(Context context) {
        this.context = context;
    }
    private static final String TAG = "EnterFansWallUtil";

    /**
     * The protocol must contain GARBETO_PROTOCOL_FANSWALL. ContentUris.parseId reads the last path
     * segment of the URI as a long, and that number becomes the anchor id.
     */
    public void enterFansWallFromProtocol(String protocol) {

        // A null protocol throws a NullPointerException here before any check runs.
        if (!protocol.contains(GarbetoProtocol.GARBETO_PROTOCOL_FANSWALL)) {
            Log.e(TAG, "enterFansWallFromProtocol error. protocol:" + protocol);
            WaitingProgressDialog.close();
            return;
        }
        Uri uri = Uri.parse(protocol);
        String anchorId;
        try {
            // For a URI ending in "/123" this yields "123"; a non-numeric last segment throws the
            // NumberFormatException caught below.
            anchorId = String.valueOf(ContentUris.parseId(uri));
        } catch (NumberFormatException e) {
            Log.e(TAG, "enterFansWallFromProtocol error. protocol:" + protocol);
            WaitingProgressDialog.close();
            return;
        }
        enterFansWall(anchorId);
    }

    public void enterFansWall(String anchorId) {

        // A null id throws a NullPointerException here; only the empty string is rejected
        // gracefully.
        if (anchorId.equals("")) {
            Log.e(TAG, "enterFansWall error. anchorId:" + anchorId);
            WaitingProgressDialog.close();
            return;
        }
        this.anchorId = anchorId;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("aid", anchorId);
            // The request URL is what the listener later matches against ENTER_FANS_WALL, so both
            // must be the same constant.
            LFHttpClient.getInstance().getAsync(
                    null,
                    RestAPI.getInstance().ENTER_FANS_WALL,
                    params,
                    mRequestListener);
        } catch (Exception e) {
            // Any exception raised while starting the request is only printed, and the waiting
            // dialog is closed.
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    /**
     * The handler's first case matches on the literal 1, so this constant and that case must stay
     * equal.
     */
    private final int REQUEST_OK = 1;
    private final int REQUEST_FAILED = 2;

    /**
     * Neither callback touches the UI itself; both hand the response to mHandler, so parsing and
     * screen changes run on the handler's thread.
     */
    LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {

            // Responses for any other URL are ignored here and leave the waiting dialog open.
            if (response.url.equals(RestAPI.getInstance().ENTER_FANS_WALL)) {
                Message msg = mHandler.obtainMessage();
                msg.what = REQUEST_OK;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {

            // Only a failure for this URL is forwarded, with the HTTP code in arg1 and the message
            // in obj.
            if (error.url.equals(RestAPI.getInstance().ENTER_FANS_WALL)) {
                Message msg = mHandler.obtainMessage();
                msg.what = REQUEST_FAILED;
                msg.arg1 = error.code;
                msg.obj = error.responseMessage;
                mHandler.sendMessage(msg);
            }
            // The dialog is closed here for any failed URL, and the REQUEST_FAILED case closes it
            // again.
            WaitingProgressDialog.close();
        }
    };

    /**
     * A Handler made with no Looper argument binds to the Looper of the thread that creates this
     * object, so the object must be built on a thread that has a Looper.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Success path: the body must be JSON with a "response" object whose "code" is
                // "SUCCESS".
                case 1:
                    try {
                        LFHttpClient.OkHttpResponse response = (LFHttpClient.OkHttpResponse) msg.obj;
                        JSONObject jsonResponse = new JSONObject(response.responseBody);
                        JSONObject jsonResponseContent = (JSONObject) jsonResponse.get("response");
                        if (jsonResponseContent != null) {
                            if (jsonResponseContent.getString("code").equals("SUCCESS")) {
                                // The permission value is read from responseData, which is parsed
                                // separately from the body; optInt yields 0 when "right" is
                                // absent.
                                JSONObject privilegeDataJson = new JSONObject(response.responseData);
                                int right = privilegeDataJson.optInt("right");
                                //判断能不能进最新动态墙
                                if (!RoleAndAuthorityUtil.getInstance().haveAuthority(right, RoleAndAuthorityUtil.authority_enter)) {
                                    WaitingProgressDialog.close();
                                    Toast.makeText(context, "管理员拒绝了您对本动态墙的访问", Toast.LENGTH_SHORT).show();
                                    // This break leaves the switch, so no activity is started
                                    // after a refusal.
                                    break;
                                }
                                MobclickAgent.onEvent(context, "fanswall_enter");
                                // 启动最新动态墙Activity
                                Intent intent = new Intent(context, FanWallActivity.class);
                                // Needed because the context may not be an Activity, and starting
                                // an activity from a non-Activity context requires a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The whole response body is passed on unparsed for the new screen
                                // to read.
                                intent.putExtra("intent.data.fans.wall", response.responseBody);
                                GuideInfoObject guideInfoObject = new GuideInfoObject();
                                intent.putExtra("intent.data.fans.wall.guide", guideInfoObject);
                                context.startActivity(intent);
                                // The transition can only be overridden on an Activity, so other
                                // contexts open with the default animation.
                                if (context instanceof Activity) {
                                    ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                                }
                            } else {
                                WaitingProgressDialog.close();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        WaitingProgressDialog.close();
                    }
                    break;
                case REQUEST_FAILED: {
                    WaitingProgressDialog.close();
                    break;
                }

                // Any other message code just closes the waiting dialog.
                default:
                    WaitingProgressDialog.close();
                    break;
            }
        }
    };
}
