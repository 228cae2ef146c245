/*
 * Shows a one-screen sponsor guide and records in shared preferences that it has been shown when
 * the user closes it. launch starts the guide with a plain intent. onClickClose(View) writes the
 * shown mark, finishes, and then fades out. Pause and resume are reported to the statistics
 * service found through ServiceLocator.
 */
package com.youku.laifeng.ugc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.lib.diff.service.ugcattention.IUgcStatistics;
import com.youku.laifeng.ugc.R;

public class SponsorGuideActivity extends Activity {
    /**
     * No pending-transition override is used, so the opening animation is the platform default.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SponsorGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsor_guide_layout);
        // The status bar gets the same colour as the image pager, with an alpha argument of 40
        // when StatusBarLightMode returns 0 and 0 otherwise.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            //该颜色表示状态栏的颜色
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg),
                    40);
        }else{
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg),
                    0);
        }
    }

    public void onClickClose(View view) {
        // The guide is marked as shown before finishing, so it counts as closed even while the
        // exit animation runs.
        SharedPreferencesUtil.getInstance().setSponsorGuideHasGuided();
        finish();
        // Only an exit fade is given; the entering screen has no animation.
        overridePendingTransition(0, R.anim.lf_alpha_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume report below.
        ServiceLocator.getService(IUgcStatistics.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceLocator.getService(IUgcStatistics.class).onResume(this);
    }
}
