/*
 * Hooks the multi-broadcast activity's lifecycle into Umeng. onResume and onPause feed session
 * tracking, onDestroy releases share resources, and onActivityResult passes share callbacks on to
 * UMShareAPI. The class also counts share clicks and closes any open share dialog when the
 * broadcast ends.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroom.multibroadcast;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.crazytogether.app.components.utils.UMShareUtils;
import com.youku.crazytogether.app.widgets.share.SocialShareFollowManager;
import com.youku.laifeng.lib.diff.service.multibroadcast.IMultiBroadcastActivity;

public class IMultiBroadcastActivityImpl implements IMultiBroadcastActivity {
    @Override
    public void onResume(Context context) {
        //For Umeng statistics.
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        //For Umeng statistics.
        MobclickAgent.onPause(context);
    }

    @Override
    public void onDestroy() {
        //Release Umeng share resources.
        UMShareUtils.release();
    }

    /**
     * Share platforms return their result to the hosting activity, so the request code, result
     * code and data must be forwarded here for the share callback to fire.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent_LIVE_ROOM_SHARE_CLICK(Context context) {
        LFStatistics.onEvent("live_room_share_click");
    }

    @Override
    public void showBroadcastEndView() {
        // 在广播结束之前关闭所有的分享弹框
        if (SocialShareFollowManager.getInstance().isDialogShowing()) {
            // An exception thrown by getDialog or dismiss is swallowed, so the end view path goes
            // on either way.
            try {
                SocialShareFollowManager.getInstance().getDialog().dismiss();
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
