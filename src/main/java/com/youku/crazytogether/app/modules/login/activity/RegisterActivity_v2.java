/*
 * Shows a registration screen: a toolbar, a two-tab header whose underline slides between the two
 * halves of the screen, and a TabViewPager that holds the phone registration fragment. launch
 * starts the screen for a result and passes on a room id, which addFragments puts into the
 * fragment's arguments. onCreate runs initView before addFragments because the pager field is set
 * in initView. A tab click changes the pager page, and the page listener then moves the underline
 * and recolours the labels, using current_index to know the previous page. Closing goes through
 * finish, which hides the soft keyboard first.
 */
package com.youku.crazytogether.app.modules.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.login.adapter.RegisterFragmentPagerAdapter;
import com.youku.crazytogether.fragment.PhoneRegisterFragmentV2;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.widget.TabViewPager;

import java.util.ArrayList;

/**
 * 注册账号
 */
public class RegisterActivity_v2 extends FragmentActivity implements View.OnClickListener{

    /**手机注册*/
    private RelativeLayout mRelativeLayoutLeft;
    private RelativeLayout mRelativeLayoutRight;

    private TabViewPager mViewPager;
    private ImageView mImageViewLine;
    private RelativeLayout mRelativeLayoutTop;

    /**
     * Tab chosen by the last click, 0 for the left layout and 1 for the right; only onClick writes
     * it.
     */
    private int index = 0;// 页面表示标记
    /**
     * Page selected before the current onPageSelected call; it picks where the underline animation
     * starts and is then overwritten.
     */
    private int current_index = 0;//当前 页面标记
    /**
     * Start x of the underline under the first tab; with the line half the screen wide it works
     * out to 0.
     */
    private int offset = 0; // mImageViewLine的初始位置
    /**
     * X of the underline under the second tab, half the screen width, e.g. 540 on a display 1080
     * pixels wide.
     */
    private int position_one = 0;// 每滑动一个的位置

    /**
     * The context is cast to Activity, so it must be one; the caller gets the result with request
     * code 101.
     */
    public static void launch(Context context,String room_id){
        Intent intent = new Intent(context, RegisterActivity_v2.class);
        intent.putExtra("intent.room.id",room_id);
        ((Activity) context).startActivityForResult(intent, 101);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in,R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_layout_activity_register_v2);
        initView();
        addFragments();
    }

    private void initView(){

        initActionBar();
        mRelativeLayoutTop = (RelativeLayout)findViewById(R.id.top_layout_id);
        // The tab header is GONE, so the tabs and underline are not shown.
        mRelativeLayoutTop.setVisibility(View.GONE);
        mRelativeLayoutLeft = (RelativeLayout)findViewById(R.id.left_layout_id);
        mRelativeLayoutRight = (RelativeLayout)findViewById(R.id.right_layout_id);
        mTextView1 = (TextView)findViewById(R.id.textView1_id);
        mTextView2 = (TextView)findViewById(R.id.textView2_id);
        mRelativeLayoutLeft.setOnClickListener(this);
        mRelativeLayoutRight.setOnClickListener(this);
        mViewPager = (TabViewPager)findViewById(R.id.viewPager_id);
        mViewPager.setOnPageChangeListener(new MyListener());
        mImageViewLine = (ImageView)findViewById(R.id.imageViewLine_id);
        // The first label starts highlighted because page 0 is the default page.
        mTextView1.setTextColor(getResources().getColor(R.color.lf_color_25b0a8));

        initLen();
    }

    /**
     * Fragments backing the pager, in tab order.
     */
    private ArrayList<Fragment> list = new ArrayList<>();

    private void addFragments(){
        Bundle bundle = new Bundle();
        // The room id extra is copied as is and is null if launch was not given one.
        bundle.putString("intent.room.id",getIntent().getStringExtra("intent.room.id"));
        list.add(PhoneRegisterFragmentV2.newInstance(bundle));

        mViewPager.setAdapter(new RegisterFragmentPagerAdapter(getSupportFragmentManager(),list));
        // The opening page comes from the "Flag" extra and defaults to 0.
        mViewPager.setCurrentItem(getIntent().getIntExtra("Flag",0));
    }

    private void initActionBar() {
        CommonToolBarLayout commonToolBarLayout = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        // The left toolbar button closes the screen with the left-fade transition; the right
        // button does nothing.
        commonToolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Both the default back handling and the explicit call reach the overridden finish, so the
        // keyboard is hidden before the left-fade transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in,R.anim.activity_left_fade_out);
    }

    private void initLen(){

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)mImageViewLine.getLayoutParams();
        // The underline is one tab wide (half the screen) and 6 dp tall.
        lp.width = dm.widthPixels/2;
        lp.height = Utils.DpToPx(6.0f);
        mImageViewLine.setLayoutParams(lp);

        int bottomLineWidth = mImageViewLine.getLayoutParams().width;
        // Centres the line in its half: (1080 / 2.0 - 540) / 2 = 0.
        offset = (int) ((dm.widthPixels / 2.0 - bottomLineWidth) / 2);
        position_one = (int) (dm.widthPixels / 2.0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // widthPixels changes on rotation, so the underline size and target positions are computed
        // again.
        initLen();
    }

    private TextView mTextView1,mTextView2;

    private class MyListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Nothing Here
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Nothing Here
        }

        /**
         * Going from page 1 to 0 slides the line from position_one to 0, and going from 0 to 1
         * slides it from offset to position_one; the new label turns the accent colour and the old
         * one grey.
         */
        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            if (position == 0) {

                switch (current_index) {
                    case 1:
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        mTextView2.setTextColor(getResources().getColor(R.color.lf_color_828282));
                        break;
                }
                mTextView1.setTextColor(getResources().getColor(R.color.lf_color_25b0a8));
            }

            else if (position == 1) {
                switch (current_index) {
                    case 0:
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                        mTextView1.setTextColor(getResources().getColor(R.color.lf_color_828282));
                        break;
                }
                mTextView2.setTextColor(getResources().getColor(R.color.lf_color_25b0a8));
            }

            // Stored before the animation starts, so the next selection knows where the underline
            // is.
            current_index = position;
            // The view keeps its layout position, so fill-after is what holds the line at its end
            // x after the 200 ms.
            animation.setFillAfter(true);
            animation.setDuration(200);
            mImageViewLine.startAnimation(animation);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so MobclickAgent can measure how long this screen is in
        // front.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout_id:
                index = 0;
                break;
            case R.id.right_layout_id:
                index = 1;
                break;
        }
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void finish() {
        // Tells the window to keep the soft keyboard hidden; the call below closes one that is
        // already open.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        View decorView = getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        if (decorView != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(),0);
        }
        super.finish();
    }

}
