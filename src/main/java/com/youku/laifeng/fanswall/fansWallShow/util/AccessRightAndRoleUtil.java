/*
 * Asks the server for the user's role and right on a wall post's anchor, then reacts through a
 * listener. checkAccessWithComment stores the post, role and optional comment on the instance,
 * calls onStart and fires an async GET. The response callback parses the reply into
 * handleResponse, which hands role and right to onResult, and then ends with onFinish. Without a
 * caller's listener, the default one opens the post's detail screen with the returned values. Two
 * static helpers build that detail intent directly.
 */
package com.youku.laifeng.fanswall.fansWallShow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.liblivehouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccessRightAndRoleUtil {
    /**
     * Starts at -1 when no role is given and is overwritten by every check.
     */
    int role = -1;
    int defaultRight = 2;

    Context context;
    /**
     * graphicObject and commentEvent keep the last checked post so the default listener can read
     * them when the reply arrives. A second check before then replaces them.
     */
    FansWallGraphicObject graphicObject;

    DynamicDetailCommentEventObj commentEvent;

    AccessRightListener listener;

    /**
     * One callback object serves every request and reaches the listener through this instance.
     */
    HttpCallback<String> responseCallback = new AccessRightResponseCallback(this);

    public AccessRightAndRoleUtil(Context context) {
        this(context, -1);
    }

    public AccessRightAndRoleUtil(Context context, AccessRightListener listener) {
        this(context, -1, listener);
    }

    /**
     * This constructor installs the default listener, so a reply opens the detail screen. The
     * four-argument one stores the given listener, and null there means no callbacks at all.
     */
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
        // When offline, no request is made and no listener method runs; the login flow starts
        // instead.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            LoginRegisterUtils.login();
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
            // The post's anchor id is the only request parameter.
            map.put("", graphicObject.anchorId);
            LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().dynamicRightUrl, map, responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(0);
                listener.onFinish();
            }
        }

    }

    final void handleResponse(JSONObject obj) {
        // Missing keys give 0 for both values. This local role shadows the field, which is not
        // updated.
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
        // Launches the detail screen by action string with FLAG_ACTIVITY_NEW_TASK, which lets a
        // non-Activity context start it. The post and comment go in as Parcelables.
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
        // The slide transition is applied only when the context is an Activity, since only an
        // Activity can override its transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
        }
    }

    public static void startDetailActivityWithRoom(Context context, int roles, int rights,
                                                   int dynamicMessageType, FansWallGraphicObject obj,
                                                   DynamicDetailCommentEventObj commentInfo,
                                                   int comeFromLiveRoomDetail) {
        // Puts the same extras as startDetailActivity, except that no roomId is added.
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

    /** Hears the check of the user's role and right on a post's wall (written from the util's calls). */
    public interface AccessRightListener {
        void onStart();

        void onResult(int role, int right);

        void onError(int code);

        void onFinish();
    }

    /** Without a listener of the caller's, the post's detail page opens with the role and right asked. */
    static class DefaultAccessRightListener implements AccessRightListener {
        private final AccessRightAndRoleUtil util;

        DefaultAccessRightListener(AccessRightAndRoleUtil util) {
            this.util = util;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResult(int role, int right) {
            // Passes -1 as message type, 2 as the come-from value and no room id. The post and
            // comment are those stored by the last check.
            startDetailActivity(util.context, role, right, -1, util.graphicObject, util.commentEvent, 2, null);
        }

        @Override
        public void onError(int code) {
        }

        @Override
        public void onFinish() {
        }
    }

    /** The answer of the role and right request: its data goes to handleResponse, a failure to the listener. */
    static class AccessRightResponseCallback extends HttpCallback<String> {
        private final AccessRightAndRoleUtil util;

        AccessRightResponseCallback(AccessRightAndRoleUtil util) {
            this.util = util;
        }

        @Override
        public void onSuccess(String response) {
            try {
                // Malformed JSON reports error 0 instead of a result. In either case onFinish
                // follows.
                util.handleResponse(new JSONObject(response));
            } catch (org.json.JSONException e) {
                if (util.listener != null) {
                    util.listener.onError(0);
                }
            }
            if (util.listener != null) {
                util.listener.onFinish();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A network failure forwards the client's error number and then finishes.
            if (util.listener != null) {
                util.listener.onError(errorNo);
                util.listener.onFinish();
            }
        }
    }
}
