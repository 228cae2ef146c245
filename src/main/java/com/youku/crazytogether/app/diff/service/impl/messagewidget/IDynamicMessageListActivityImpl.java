/*
 * Backs the dynamic-message list screen with Umeng session calls on pause and resume, Umeng click
 * events, and navigation for tapped messages. A tapped message arrives either as a link string,
 * which is handed to BusinessLogicEntry, or as JSON text. The JSON is parsed into a
 * FansWallGraphicObject and routed by its type, either straight to the short-video page or through
 * the role-and-rights check. Nothing is stored between calls.
 */
package com.youku.crazytogether.app.diff.service.impl.messagewidget;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.application.manager.BusinessLogicEntry;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.diff.service.messagewidget.IDynamicMessageListActivity;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;

import org.json.JSONException;
import org.json.JSONObject;

public class IDynamicMessageListActivityImpl implements IDynamicMessageListActivity {
    private static final String TAG = "IDynamicMessageListActivityImpl";
    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onEvent_DYNAMICNOTIFY_BACK_CLICK(Context context) {
        MobclickAgent.onEvent(context,"");
    }

    @Override
    public void onEvent_DYNAMICNOTIFY_NEWS_CLICK(Context context) {
        MobclickAgent.onEvent(context,"");
    }

    @Override
    public void onEvent_V30_MESSAGE_CKICK_DY(Context context) {
        MobclickAgent.onEvent(context,"");
    }

    @Override
    public void onBusinessLogicEntry(Context context, String link) {
        MyLog.i(TAG,"onBusinessLogicEntry>>>link=" + link);
        // Null or empty links are logged and then dropped, so no navigation happens for them.
        if(!TextUtils.isEmpty(link)){
            BusinessLogicEntry.enter(context,link);
        }
    }

    @Override
    public void onFansWallGraphicObjectEnter(Context context,int messageType,String result) {
        MyLog.i(TAG,"onFansWallGraphicObjectEnter>>>MessageType=" + messageType + ",result=" + result);
        try {
            // Malformed JSON throws JSONException here; the catch below only prints it, so the tap
            // opens nothing.
            FansWallGraphicObject fansWallGraphicObject = new FansWallGraphicObject(new JSONObject(result));
            if (fansWallGraphicObject.getType() == 16) {//短视频
                LinkInfoModel msg = new LinkInfoModel();
                // The model carries tab 4 and the anchor id into the protocol jump. The target
                // string is the short-video protocol prefix followed by the object's bid, for
                // example the prefix plus "123".
                msg.mTabType = 4;
                // anchorId must be numeric. A NumberFormatException is not caught by the
                // JSONException handler below.
                msg.mAnchorId = Long.parseLong(fansWallGraphicObject.anchorId);
                AppProtocolManager.jumpActivityByProtocol(context, GarbetoProtocol.GARBETO_SHORTVIDEO + fansWallGraphicObject.getBid(), msg, null);
                // Returning here keeps short-video items out of the rights check below.
                return;
            }
            // All other types go through the rights helper, which receives the caller's
            // messageType unchanged.
            AccessRightAndRoleUtilNew accessRightAndRoleUtil = new AccessRightAndRoleUtilNew(context);
            accessRightAndRoleUtil.getRolesAndRights(fansWallGraphicObject, messageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
