/*
 * Fetches role and right values for a fan-wall post's anchor and opens a detail screen chosen by
 * the post's type. checkAccessWithComment saves the post, the comment and the message type, shows
 * loading and starts an asynchronous GET through a callback built with this instance.
 * handleRoleResponse forwards the two integers to the listener, which by default routes types 13
 * and 15 to ActivityDetailActivity and every other type to a screen named by an action string. The
 * static openDynamicDetail and openDynamicDetailFromReplay do the same routing without any network
 * step, and add a room id and a replay flag.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.laifeng.ugc.activity.ActivityDetailActivity;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccessRightAndRoleUtilNew {
    private Context context;
    private FansWallGraphicObject graphicObject;
    private DynamicDetailCommentEventObj commentInfo;
    /**
     * The one-argument constructor passes -1, and each checkAccessWithComment call that passes the
     * network check replaces it.
     */
    private int dynamicMessageType = -1;
    /**
     * Never reassigned, so every listener-launched intent carries 2 here.
     */
    private int comeFromLiveRoomDetail = 2;
    /**
     * Only the int constructor sets this, always to DefaultListener; no constructor in this class
     * takes a caller's Listener.
     */
    Listener listener;

    public interface Listener {
        void showLoading();
        void hideLoading();
        void onError(int errorCode);
        void onRoleRightLoaded(int role, int right);
    }

    /**
     * One callback instance, holding this utility, serves every request.
     */
    LFHttpClient.ResponseCallback<String> responseCallback = new NewRoleResponseCallback(this);

    /**
     * 外部未实现Listener回调则使用内部实现打开
     */
    final class DefaultListener implements Listener {
        @Override
        public void showLoading() {
            WaitingProgressDialog.show(context, "", true, true);
        }

        @Override
        public void hideLoading() {
            WaitingProgressDialog.close();
        }

        @Override
        public void onError(int errorCode) {
            
        }

        @Override
        public void onRoleRightLoaded(int roles, int rights) {
            Intent intent;
            // Example: a post of type 15 opens ActivityDetailActivity by class, and type 12 falls
            // to the action string. graphicObject must be non-null, so this relies on
            // checkAccessWithComment having stored it.
            if (graphicObject.getType() == 13 || graphicObject.getType() == 15) {
                //类型13、15进入ActivityDetailActivity
                intent = new Intent(context, ActivityDetailActivity.class);
            } else {
                intent = new Intent("com.youku.crazytogether.app.modules.ugc.activity.DynamicWallDetailV2ActivityNew");
            }
            // The flag and the extras below apply to both intent kinds, so both screens receive
            // the same keys.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putParcelable("obj", graphicObject);
            bundle.putInt("roles", roles);
            bundle.putInt("rights", rights);
            bundle.putInt("dynamic_message_type", dynamicMessageType);
            bundle.putParcelable("commentInfo", commentInfo);
            bundle.putInt("comeFromLiveRoomDetail", comeFromLiveRoomDetail);
            intent.putExtras(bundle);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in,R.anim.activity_right_fade_out);
            }
        }
    }

    public AccessRightAndRoleUtilNew(Context context) {
        // Chains to the int constructor with -1, so DefaultListener is installed.
        this(context, -1);
    }

    /**
     * 使用该构造函数，默认open到DynamicWallDetailV2ActivityNew或ActivityDetailActivity
     */
    public AccessRightAndRoleUtilNew(Context context, int dynamicMessageType) {
        this.context = context;
        this.dynamicMessageType = dynamicMessageType;
        this.listener = new DefaultListener();
    }

    public void checkAccess(FansWallGraphicObject graphicObject, int dynamicMessageType) {
        checkAccessWithComment(graphicObject, dynamicMessageType, null);
    }

    public void checkAccessWithComment(FansWallGraphicObject graphicObject, int dynamicMessageType, DynamicDetailCommentEventObj commentInfo) {
        // Returns before touching state, so offline calls keep the earlier post and comment and
        // show no loading.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            AppNotifier.showToast(context, "");
            return;
        }
        // Stored ahead of the request because DefaultListener reads them when the reply is
        // handled; overlapping calls overwrite each other's values.
        this.commentInfo = commentInfo;
        this.graphicObject = graphicObject;
        this.dynamicMessageType = dynamicMessageType;
        if (listener != null) {
            listener.showLoading();
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            // A null graphicObject throws here and lands in the catch below as onError(0) followed
            // by hideLoading.
            params.put("", this.graphicObject.anchorId);
            LFHttpClient.getInstance().getAsync(null, ApiUrls.getInstance().roleRightUrl, params, responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(0);
                listener.hideLoading();
            }
        }
    }

    final void handleRoleResponse(JSONObject root) {
        // Missing or non-numeric keys give 0 through optInt, and the listener is still called.
        int roles = root.optInt("role");
        int rights = root.optInt("right");
        if (listener != null) {
            listener.onRoleRightLoaded(roles, rights);
        }
    }

    public static void openDynamicDetail(Context context, int roles, int rights, int dynamicMessageType, FansWallGraphicObject graphicObject, DynamicDetailCommentEventObj commentInfo, int comeFromLiveRoomDetail, String roomId) {
        // Always passes false, so these extras carry "fromReplay" set to false.
        openDynamicDetailFromReplay(context, roles, rights, dynamicMessageType, graphicObject, commentInfo, comeFromLiveRoomDetail, roomId, false);
    }

    public static void openDynamicDetailFromReplay(Context context, int roles, int rights, int dynamicMessageType, FansWallGraphicObject graphicObject, DynamicDetailCommentEventObj commentInfo, int comeFromLiveRoomDetail, String roomId, boolean enterFromReplay) {
        Intent intent;
        // Same type routing as DefaultListener, with types 13 and 15 going to
        // ActivityDetailActivity and all others going to the action-string screen.
        if (graphicObject.getType() == 13 || graphicObject.getType() == 15) {
            //类型13、15进入ActivityDetailActivity
            intent = new Intent(context, ActivityDetailActivity.class);
        } else {
            intent = new Intent("com.youku.crazytogether.app.modules.ugc.activity.DynamicWallDetailV2ActivityNew");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("obj", graphicObject);
        bundle.putInt("roles", roles);
        bundle.putInt("rights", rights);
        bundle.putInt("dynamic_message_type", dynamicMessageType);
        bundle.putParcelable("commentInfo", commentInfo);
        bundle.putInt("comeFromLiveRoomDetail", comeFromLiveRoomDetail);
        bundle.putString("roomId", roomId);
        // Only the static paths add "roomId" and "fromReplay"; the listener path sets neither.
        bundle.putBoolean("fromReplay", enterFromReplay);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(R.anim.activity_right_fade_in,R.anim.activity_right_fade_out);
        }
    }
}
