/*
 * Shows two web pages, built from the consume URL and the pop URL, as tabs in a swipeable pager,
 * along with a back button and a grade button. start passes a Bundle of URLs and flags through the
 * Intent extras. onCreate binds views and then reads those extras before building the pager. The
 * grade button opens myLevUrl and is hidden for actors.
 */
package com.youku.crazytogether.app.modules.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.viewer.show.WebViewFragment;
import com.youku.crazytogether.app.widgets.PagerSlidingTabStrip;
import com.youku.crazytogether.app.widgets.TabViewPager;

import java.util.ArrayList;

public class PopConsumeActivity extends FragmentActivity {

    @Bind(R.id.pagerTabStrip)
    PagerSlidingTabStrip mPagerTabStrip;
    @Bind(R.id.interactViewpager)
    TabViewPager mInteractViewpager;
    @Bind(R.id.id_iv_back)
    ImageView mImgback;
    ArrayList<WebViewFragment> fragments = new ArrayList<WebViewFragment>();
    @Bind(R.id.id_grade)
    ImageView mImgGrade;

    private String consumeUrl, popUrl, myLevUrl;
    private boolean isActor;


    /**
     * context must be an Activity, because it is cast to one to apply the slide transition; args
     * supply "consumeUrl", "popUrl", "myLevUrl" and "isActor".
     */
    public static void start(Context context, Bundle args) {
        Intent intent = new Intent();
        intent.putExtras(args);
        intent.setClass(context, PopConsumeActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_layout_pop_consume);
        // Binding must come before setupViews, which uses every bound field.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        consumeUrl = bundle.getString("consumeUrl");
        popUrl = bundle.getString("popUrl");
        myLevUrl = bundle.getString("myLevUrl");
        // When "isActor" is absent it counts as true, so the grade button stays hidden.
        isActor = bundle.getBoolean("isActor", true);
        setupViews();

    }

    private void setupViews() {
        // The guard adds the two fragments only once, in the order consume then pop.
        if (fragments.isEmpty()) {
            fragments.add(WebViewFragment.newInstance(consumeUrl));
            fragments.add(WebViewFragment.newInstance(popUrl));
        }
        mInteractViewpager.setAdapter(new ConsumePagerAdapter(this, getSupportFragmentManager()));
        mPagerTabStrip.setViewPager(mInteractViewpager);
        // Only viewers see the grade button; for actors it is GONE and takes no space.
        mImgGrade.setVisibility(isActor ? View.GONE : View.VISIBLE);
        mInteractViewpager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated binder's unbind.
        ButterKnife.unbind(this);
    }


    @OnClick(R.id.id_iv_back)
    public void goback() {
        finish();
    }

    @OnClick(R.id.id_grade)
    public void gograde() {
        // Opens the level page, then applies the same right-fade transition that start uses.
        WebViewActivity.start(this, myLevUrl);
        overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

}
