package com.youku.laifeng.ugc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.activity.ActivityDetailActivity;
import com.youku.laifeng.ugc.activity.DynamicWallDetailV2ActivityNew;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;

/**
 * Opens the detail page of a post with the user's role and right: activities (types 13 and 15) on
 * the activity detail page, every other post on the post detail page, with the tab the message
 * type names, the comment replied to, where it was opened from and its room.
 */
public class AccessRightAndRoleUtilNew {

    private final Context mContext;
    private final int mDynamicMessageType;

    public AccessRightAndRoleUtilNew(Context context) {
        this(context, -1);
    }

    public AccessRightAndRoleUtilNew(Context context, int dynamicMessageType) {
        mContext = context;
        mDynamicMessageType = dynamicMessageType;
    }

    /** Opens the post with the role and right saved for the user (SaveRoleAndRightUtil). */
    public void getRolesAndRights(FansWallGraphicObject graphicObject, int dynamicMessageType) {
        launchDynamicDetailActivity(mContext, SaveRoleAndRightUtil.getInstance().getRole(),
                SaveRoleAndRightUtil.getInstance().getRight(), dynamicMessageType, graphicObject, null, 2, null);
    }

    public static void launchDynamicDetailActivity(Context context, int roles, int rights, int dynamicMessageType,
            FansWallGraphicObject graphicObject, DynamicDetailCommentEventObj commentInfo, int comeFromLiveRoomDetail,
            String roomId) {
        launchDynamicDetailActivity(context, roles, rights, dynamicMessageType, graphicObject, commentInfo,
                comeFromLiveRoomDetail, roomId, false);
    }

    public static void launchDynamicDetailActivity(Context context, int roles, int rights, int dynamicMessageType,
            FansWallGraphicObject graphicObject, DynamicDetailCommentEventObj commentInfo, int comeFromLiveRoomDetail,
            String roomId, boolean fromReplay) {
        Intent intent;
        if (graphicObject.getType() == 13 || graphicObject.getType() == 15) {
            intent = new Intent(context, ActivityDetailActivity.class);
        } else {
            intent = new Intent(context, DynamicWallDetailV2ActivityNew.class);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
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
            ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
        }
    }
}
