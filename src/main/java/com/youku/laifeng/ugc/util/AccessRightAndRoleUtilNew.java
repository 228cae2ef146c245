package com.youku.laifeng.ugc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.activity.ActivityDetailActivity;
import com.youku.laifeng.ugc.activity.DynamicWallDetailV2ActivityNew;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a post's detail screen with the current user's role and right for the post's anchor: either
 * given (launchDynamicDetailActivity) or asked for first (getRolesAndRights).
 */
public class AccessRightAndRoleUtilNew {

    private Context context;
    private FansWallGraphicObject graphicObject;
    private int dynamicMessageType = -1;

    public AccessRightAndRoleUtilNew(Context context) {
        this(context, -1);
    }

    public AccessRightAndRoleUtilNew(Context context, int dynamicMessageType) {
        this.context = context;
        this.dynamicMessageType = dynamicMessageType;
    }

    /**
     * Asks for the role and right for the post's anchor, then opens the post. Without a network
     * nothing is asked and the error toast shows.
     */
    public void getRolesAndRights(FansWallGraphicObject graphicObject, int dynamicMessageType) {
        if (UgcCommonUtil.showNetError(context)) {
            return;
        }
        this.graphicObject = graphicObject;
        this.dynamicMessageType = dynamicMessageType;
        try {
            WaitingProgressDialog.show(context, "", true, true);
            Map<String, String> params = new HashMap<>();
            params.put("aid", graphicObject.anchorId);
            LFHttpClient.getInstance().get(null, RestAPI.getInstance().LF_MY_ROLES_AND_RIGHTS, params, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            if (!"SUCCESS".equals(response.responseCode)) {
                return;
            }
            try {
                JSONObject data = new JSONObject(response.responseData);
                int role = data.optInt("role", 0);
                int right = data.optInt("right", 0);
                SaveRoleAndRightUtil.getInstance().setRole(role);
                SaveRoleAndRightUtil.getInstance().setRight(right);
                launchDynamicDetailActivity(context, role, right, dynamicMessageType, graphicObject, null, 2, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
        }
    };

    public static void launchDynamicDetailActivity(Context context, int roles, int rights, int dynamicMessageType, FansWallGraphicObject graphicObject, DynamicDetailCommentEventObj commentInfo, int comeFromLiveRoomDetail, String roomId) {
        launchDynamicDetailActivity(context, roles, rights, dynamicMessageType, graphicObject, commentInfo, comeFromLiveRoomDetail, roomId, false);
    }

    /**
     * Posts of type 13 and 15 (activities) open ActivityDetailActivity, all others the post detail
     * screen.
     */
    public static void launchDynamicDetailActivity(Context context, int roles, int rights, int dynamicMessageType, FansWallGraphicObject graphicObject, DynamicDetailCommentEventObj commentInfo, int comeFromLiveRoomDetail, String roomId, boolean fromReplay) {
        Intent intent;
        if (graphicObject.getType() == 13 || graphicObject.getType() == 15) {
            intent = new Intent(context, ActivityDetailActivity.class);
        } else {
            intent = new Intent(context, DynamicWallDetailV2ActivityNew.class);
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
        bundle.putBoolean("fromReplay", fromReplay);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
        }
    }
}
