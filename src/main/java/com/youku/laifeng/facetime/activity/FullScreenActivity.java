/*
 * Plays one video full screen and records which kind of page a play tap came from. launch puts the
 * URL and an owner flag into the intent, and getExtra reads them back out. initView gives the
 * stored URL to a LiteVideoView, starts playback and registers this activity as its play-click
 * listener.
 */
package com.youku.laifeng.facetime.activity;

import android.app.Activity;
import android.content.Intent;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.activity.base.BaseAppCompatActivity;
import com.youku.laifeng.facetime.ui.LiteVideoView;

public class FullScreenActivity extends BaseAppCompatActivity implements LiteVideoView.LiteVideoPlayClickListener {

    private static final String URL = "Url";
    private static final String SELF_FLAG = "selfflag";
    private String url;
    private LiteVideoView liteVideoView;
    /**
     * True only when launch was called with selfFlag set; it falls back to false if the extra is
     * missing.
     */
    private boolean mSelfFlag;


    public static void launch(Activity activity, String url, boolean selfFlag) {
        Intent intent = new Intent();
        intent.putExtra(URL, url);
        intent.putExtra(SELF_FLAG, selfFlag);
        intent.setClass(activity, FullScreenActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void getExtra() {
        Intent intent = getIntent();
        url = intent.getStringExtra(URL);
        mSelfFlag = intent.getBooleanExtra(SELF_FLAG, false);
    }

    @Override
    protected int bindLayout() {
        return R.layout.lf_activity_video_full;
    }

    @Override
    protected void queryData() {

    }

    @Override
    protected void initView() {
        liteVideoView = (LiteVideoView) findViewById(R.id.lf_lite_video);
        liteVideoView.setPlayUrl(url);
        liteVideoView.play();
        liteVideoView.setListener(this);
    }

    @Override
    public void goBack() {

    }


    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public void playClick() {
        // The flag chooses which of the two UTManager tracking events is sent for the tap.
        if (mSelfFlag) {//我的
            UTManager.VIDEO_MYSKILL.page_laifengmyskill_fullscreenpaly();
        } else {//别人的
            UTManager.VIDEO_VISITSKILL.page_laifengvisitskill_fullscreenpaly();
        }
    }
}
