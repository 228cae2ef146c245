/*
 * Shows a follow prompt for one anchor and, when it is confirmed, posts a follow request. After a
 * successful follow or unfollow it refetches the user's role and right for that anchor and hands
 * them to the Listener. All three requests share one response handler that tells them apart by
 * URL. Each request opens a waiting dialog, which the response or an exception closes.
 */
package com.youku.laifeng.fanswall.fansWallShow.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.baselib.constant.ErrorContants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AttentionDialogAndGetNewRoleRightUtil {
    private Context context;
    private String anchor_id;
    private Listener listener;

    /**
     * Null until show() runs; the response handler checks for null because requestAtt and
     * requestCancelAtt can be called without the prompt ever being shown.
     */
    private AlertDialog dialog;

    /**
     * If show() is used, the context must be an Activity, since show() casts it to reach the
     * window manager.
     */
    public AttentionDialogAndGetNewRoleRightUtil(Context context, String anchor_id, Listener listener) {
        this.context = context;
        this.anchor_id = anchor_id;
        this.listener = listener;
    }

    /** The live post page's call: the same follow dialog (the flag is its publish entry's). */
    public AttentionDialogAndGetNewRoleRightUtil(Context context, String anchor_id, Listener listener, boolean fromPublish) {
        this(context, anchor_id, listener);
    }


    /**
     * Builds and shows the follow prompt. It stays open after the confirm tap and closes only on
     * cancel, back, an outside touch or a successful follow response.
     */
    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // The window is sized after show() to the screen width less 72dp; for example, if
        // DpToPx(72) returns 216, a 1080-pixel display gives an 864-pixel dialog.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() - Utils.DpToPx(72.0F);
        dialog.getWindow().setAttributes(lp);
        // The title, message and both buttons are looked up in this layout, so it must contain
        // those four ids or the setText calls below throw.
        dialog.setContentView(R.layout.channel_managment_dialog_layout);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView dialog_msg = (TextView) dialog.findViewById(R.id.dialog_message);
        dialog_title.setText("关注");
        dialog_msg.setText("需要先关注才可以与其互动");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_ok.setText("关注");
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking here shows the error without entering requestAtt, which repeats the
                // same check.
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    ErrorContants.showerror(context, "网络连接失败，请稍后重试");
                } else {
                    requestAtt();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts a follow for anchor_id, with the result going to mRequestListener. Any exception while
     * sending closes the waiting dialog so it is not left on screen.
     */
    public void requestAtt() {
        try {
            if (!NetWorkUtil.isNetworkConnected(context)) {
                ErrorContants.showerror(context, "网络连接失败，请稍后重试");
            } else {
                WaitingProgressDialog.show(context, "关注中...", true, true);
                Map<String, String> params = new HashMap<>();
                params.put("id", anchor_id);
                LFHttpClient.getInstance().post(null, RestAPI.getInstance().ATTENTION_ATT_POST, params, mRequestListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    /**
     * Same flow as requestAtt but against the unfollow endpoint; success also refetches role and
     * right, though it sends no attention-page broadcast.
     */
    public void requestCancelAtt() {
        try {
            if (!NetWorkUtil.isNetworkConnected(context)) {
                ErrorContants.showerror(context, "网络连接失败，请稍后重试");
            } else {
                WaitingProgressDialog.show(context, "取消关注中...", true, true);
                Map<String, String> params = new HashMap<>();
                params.put("id", anchor_id);
                LFHttpClient.getInstance().post(null, RestAPI.getInstance().ATTENTION_CANCEL_POST, params, mRequestListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    /**
     * Fetches role and right for the anchor, which is sent as aid rather than id. Unlike the
     * follow calls, it does not check the network first and leaves failures to onException.
     */
    public void requestRoleRight() {
        try {
            WaitingProgressDialog.show(context, "获取最新权限中...", true, true);
            Map<String, String> params = new HashMap<>();
            params.put("aid", anchor_id);
            LFHttpClient.getInstance().get(null, RestAPI.getInstance().LF_MY_ROLES_AND_RIGHTS, params, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }


    /**
     * One handler for all three requests; the response URL picks the branch, and a URL matching
     * none does nothing beyond closing the waiting dialog.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // Closed first in every case, because a follow or unfollow success opens a new waiting
            // dialog right away through requestRoleRight.
            WaitingProgressDialog.close();
            if (response.url.equals(RestAPI.getInstance().ATTENTION_ATT_POST)) {
                try {
                    // A response code other than SUCCESS falls through with no toast, no dismissal
                    // and no listener callback; only a thrown exception reaches failed().
                    if (response.responseCode.equals("SUCCESS")) {
                        Toast.makeText(context, "" + response.responseMessage, Toast.LENGTH_SHORT).show();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        //刷新关注页面的关注列表
                        BroadCastConst.sendAttentionPageBroadCast(context);
                        //再次获取身份权限
                        requestRoleRight();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.failed();
                    }
                }
            } else if (response.url.equals(RestAPI.getInstance().ATTENTION_CANCEL_POST)) {
                try {
                    if (response.responseCode.equals("SUCCESS")) {
                        Toast.makeText(context, "" + response.responseMessage, Toast.LENGTH_SHORT).show();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        //再次获取身份权限
                        requestRoleRight();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.failed();
                    }
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_MY_ROLES_AND_RIGHTS)) {
                try {
                    if (response.responseCode.equals("SUCCESS")) {
                        // Missing fields default to 0, so data {"role":2} yields
                        // getRoleRightSuccessed(2, 0). Malformed JSON throws and is reported
                        // through failed().
                        JSONObject data = new JSONObject(response.responseData);
                        int role = data.optInt("role", 0);
                        int right = data.optInt("right", 0);
                        if (listener != null) {
                            listener.getRoleRightSuccessed(role, right);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.failed();
                    }
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            if (listener != null) {
                listener.failed();
            }
        }
    };

    /**
     * Results of the role-and-right fetch; failed() also reports exceptions thrown while handling
     * follow and unfollow responses.
     */
    public interface Listener {
        public void getRoleRightSuccessed(int role, int right);

        public void failed();
    }

}
