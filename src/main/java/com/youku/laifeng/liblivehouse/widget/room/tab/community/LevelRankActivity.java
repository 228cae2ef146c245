/*
 * Shows two ranking lists, spending and activity, as the pages of a ViewPager inside a panel whose
 * height comes from the launching Intent. onCreate sizes the panel, sets the content view, builds
 * both pages and sends one HTTP request per list with the ACTOR_ID as the anchor parameter.
 * Tapping a tab title switches the page, and tapping the space view or pressing back closes the
 * screen through the overridden finish.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.dz;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.common.widget.recyclerview.LayoutManagerFactory;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.AnimIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.adapter.ViewPagerAdapter;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 等级排行榜界面
 * 
 */
public class LevelRankActivity extends Activity
        implements View.OnClickListener {

    private ViewPager viewPager = null;
    private TextView costTab = null;
    private TextView activeTab = null;
    ImageView focusImage = null;
    private View rootView = null;
    private List<View> pages = null;
    RecyclerView costRecycler;
    RecyclerView activeRecycler;
    ViewFlipper costFlipper;
    ViewFlipper activeFlipper;

    private String actorId = "";

    int pageHeight;

    /**
     * One callback instance serves both rank requests, so it receives the responses to both.
     */
    private HttpCallback<String> httpCallback = new LevelRankHttpCallback(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, LayoutIds.view_tab_community_level_layout, null);

        LinearLayout content = (LinearLayout) rootView.findViewById(IdRes.content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // The panel height is the ViewPagerHeight extra, or 376dp when the extra is absent, plus
        // 46dp. For example, an extra of 600px where 46dp converts to 92px gives a 692px panel.
        params.height = getIntent().getIntExtra("ViewPagerHeight", DensityUtil.dp2px(376.0F)) + DensityUtil.dp2px(46.0F);
        if (params.height == 0) {
            //避免高度为0
            params.height = DensityUtil.dp2px(376.0F);
        }
        content.setLayoutParams(params);

        // This must come before initViews, which looks up the ViewPager through the activity's
        // findViewById rather than through rootView.
        setContentView(rootView);

        // getStringExtra returns null when the extra is missing, and then null is what both
        // requests put as the anchor.
        actorId = getIntent().getStringExtra("ACTOR_ID");
        Logger.debug("LevelRankActivity", "onCreate[[]>>>>>>>actor id = " + actorId);

        initViews();

        LibAppApplication.addActivity(this);

        requestActiveRank();

        requestCostRank();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pages was created in initViews during onCreate, so it can be cleared here.
        pages.clear();
        activeRecycler = null;
        costRecycler = null;
        costFlipper = null;
        activeFlipper = null;
    }

    private void initViews(){
        costTab = (TextView)rootView.findViewById(IdRes.tab_community_level_cost_title);
        costTab.setOnClickListener(this);

        activeTab = (TextView)rootView.findViewById(IdRes.tab_community_level_active_title);
        activeTab.setOnClickListener(this);

        focusImage = (ImageView)rootView.findViewById(IdRes.level_rank_top_focus_image);
        ViewGroup.LayoutParams focusLp = focusImage.getLayoutParams();
        // The focus bar is half the screen wide, one half for each of the two tab titles.
        focusLp.width = DensityUtil.getScreenWidth(getWindowManager().getDefaultDisplay())/2;
        focusImage.setLayoutParams(focusLp);

        // Page order matters: the cost page is index 0 and the active page is index 1, matching
        // the indexes onClick passes to setCurrentItem.
        pages = new ArrayList<>();
        costFlipper = (ViewFlipper) View.inflate(this,
                LayoutIds.view_tab_community_cost_level_layout, null);
        costRecycler = (RecyclerView) costFlipper.findViewById(IdRes.cost_level_recycler_view);
        costRecycler.setLayoutManager(LayoutManagerFactory.create(this));
        pages.add(costFlipper);

        activeFlipper = (ViewFlipper) View.inflate(this,
                LayoutIds.view_tab_community_active_level_layout, null);
        activeRecycler = (RecyclerView) activeFlipper.findViewById(IdRes.active_level_recycler_view);
        activeRecycler.setLayoutManager(LayoutManagerFactory.create(this));
        pages.add(activeFlipper);

        viewPager = (ViewPager)findViewById(IdRes.level_rank_viewpager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(viewPagerAdapter);
        // pageChangeListener is already set here even though it is declared lower down, because
        // field initialisers run during construction, before onCreate.
        viewPager.a(pageChangeListener);

        spaceView = rootView.findViewById(IdRes.space);
        spaceView.setOnClickListener(this);
    }

    /**
     * 请求活跃度排行榜
     */
    private void requestActiveRank() {
        // Any exception here is printed and swallowed, so onCreate still goes on to send the cost
        // request.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("anchor", actorId);
            LFHttpClient.getInstance().sendRequest(LevelRankActivity.this,
                    UrlConfig.getInstance().activeRankUrl,
                    params, httpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求消费排行榜
     */
    private void requestCostRank() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("anchor", actorId);
            LFHttpClient.getInstance().sendRequest(LevelRankActivity.this,
                    UrlConfig.getInstance().costRankUrl,
                    params, httpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Matches on view ids, so the two tab titles and the space view need distinct ids.
        if (v.getId() == costTab.getId()) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == activeTab.getId()) {
            viewPager.setCurrentItem(1);
        } else if(v.getId() == spaceView.getId()){
            finish();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // A back-key press and a menu-key press are consumed on ACTION_DOWN and return true; back
        // finishes the activity and menu does nothing. Every other event, including the key-up
        // halves of those keys, goes to the default dispatch.
        boolean ret = true;

        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN){
            // menu key is consumed
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to Umeng analytics, paired with the onPause call below;
        // AppStatisticsUtil is notified only on resume.
        MobclickAgent.onResume(this);
        AppStatisticsUtil.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, whether from a tap, a key or back, plays no enter animation and the given
        // exit animation for this screen.
        overridePendingTransition(0,AnimIds.umeng_socialize_slide_out_from_bottom);
    }

    com.badoo.mobile.util.WeakHandler countdownScheduler = new com.badoo.mobile.util.WeakHandler(new LevelRankHandlerCallback(this));



    private dz pageChangeListener = new LevelRankPageChangeListener(this);

    private View spaceView;
}
