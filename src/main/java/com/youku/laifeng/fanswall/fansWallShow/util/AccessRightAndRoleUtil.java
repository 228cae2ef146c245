package com.youku.laifeng.fanswall.fansWallShow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentazo.util.NetworkUtils;
import com.youku.laifeng.login.LoginNavigator;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallGraphicObject;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiConfig;
import com.youku.laifeng.liblivehouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccessRightAndRoleUtil {
    int role = -1;
    int defaultRight = 2;

    Context context;
    FansWallGraphicObject graphicObject;

    DynamicDetailCommentEventObj commentEvent;

    AccessRightListener listener;

    HttpCallback<String> responseCallback = new AccessRightResponseCallback(this);

    public AccessRightAndRoleUtil(Context context) {
        this(context, -1);
    }

    public AccessRightAndRoleUtil(Context context, AccessRightListener listener) {
        this(context, -1, listener);
    }

    public AccessRightAndRoleUtil(Context context, int role) {
        this.context = context;
        this.role = role;
        listener = new DefaultAccessRightListener(this);
    }

    public AccessRightAndRoleUtil(Context context, int role, AccessRightListener listener) {
        this.context = context;
        this.role = role;
        this.listener = listener;
    }

    public void checkAccess(FansWallGraphicObject graphicObject, int role) {
        checkAccessWithComment(graphicObject, role, null);
    }

    public void checkAccessWithComment(FansWallGraphicObject graphicObject, int role, final DynamicDetailCommentEventObj commentEvent) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LoginNavigator.start(context, "");
            return;
        }

        this.commentEvent = commentEvent;
        this.graphicObject = graphicObject;
        this.role = role;
        if (listener != null) {
            listener.onStart();
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("", graphicObject.aID);
            LFHttpClient.getInstance().request(null, ApiConfig.getInstance().dynamicRightUrl, map, responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(0);
                listener.onFinish();
            }
        }

    }

    final void handleResponse(JSONObject obj) {
        int role = obj.optInt("role");
        int right = obj.optInt("right");
        if (listener != null) {
            listener.onResult(role, right);
        }
    }

    /**
     * 去详情页
     */
    public static void startDetailActivity(Context context, int roles, int rights,
                                           int dynamicMessageType, FansWallGraphicObject obj,
                                           DynamicDetailCommentEventObj commentInfo,
                                           int comeFromLiveRoomDetail, String roomId) {
        Intent intent = new Intent("com.youku.crazytogether.activity.DynamicWallDetailV2Activity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("obj", obj);
        bundle.putInt("roles", roles);
        bundle.putInt("rights", rights);
        bundle.putInt("dynamic_message_type", dynamicMessageType);
        bundle.putParcelable("commentInfo", commentInfo);
        bundle.putInt("comeFromLiveRoomDetail", comeFromLiveRoomDetail);
        bundle.putString("roomId", roomId);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
        }
    }

    public static void startDetailActivityWithRoom(Context context, int roles, int rights,
                                                   int dynamicMessageType, FansWallGraphicObject obj,
                                                   DynamicDetailCommentEventObj commentInfo,
                                                   int comeFromLiveRoomDetail) {
        Intent intent = new Intent("com.youku.crazytogether.activity.DynamicWallDetailV2Activity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("obj", obj);
        bundle.putInt("roles", roles);
        bundle.putInt("rights", rights);
        bundle.putInt("dynamic_message_type", dynamicMessageType);
        bundle.putParcelable("commentInfo", commentInfo);
        bundle.putInt("comeFromLiveRoomDetail", comeFromLiveRoomDetail);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
        }
    }
}
