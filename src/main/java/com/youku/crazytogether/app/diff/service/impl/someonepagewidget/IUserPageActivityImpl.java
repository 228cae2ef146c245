/*
 * Serves a screen: resume and pause go to MobclickAgent, destroy releases UMShareUtils, two tap
 * events go to LFStatistics, and relation updates pass to the RongCloud proxy. Activity results
 * are accepted and ignored.
 */
package com.youku.crazytogether.app.diff.service.impl.someonepagewidget;

import android.content.Context;
import android.content.Intent;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.crazytogether.app.components.utils.UMShareUtils;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IUserPageActivity;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;

public class IUserPageActivityImpl implements IUserPageActivity {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * The share helper is released when this screen is destroyed.
     */
    @Override
    public void onDestroy() {
        UMShareUtils.release();
    }

    /**
     * Any result is dropped whatever its codes, and nothing in data is read.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onEvent_ME_PAGE_ATTENTION(Context context) {
        // The context is unused; both event methods send only a fixed id string.
        LFStatistics.onEvent("me_page_attention");
    }

    @Override
    public void onEvent_USER_PAGE_SWITCH_MULTI_PIC(Context context) {
        LFStatistics.onEvent("user_page_switch_multi_pic");
    }

    @Override
    public void rongCloudAPI_updateRelationIMExtra(String id, int type) {
        // id and type pass through unchanged, and the proxy is fetched on each call rather than
        // held here.
        RongCloudProxy.getProxy().updateRelationIMExtra(id, type);
    }
}
