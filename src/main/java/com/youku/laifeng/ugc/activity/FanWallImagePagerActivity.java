/*
 * Shows a list of network images in a full-screen pager, with one ImageDetailFragment per page and
 * a row of dots that marks the page in front. Callers use one of the static launchers, which put
 * the image URL list, the thumbnail URL list and either a flag or a start index into the intent.
 * onCreate reads those extras, builds the adapter and the dots, and then the page-change listener
 * keeps mCurrentPosition and the lit dot in step with the pager. On API 22 and up, leaving goes
 * through finishAfterTransition, which returns the current index as the result. On the way out,
 * the shared-element callback swaps in the image view that setPrimaryItem last recorded.
 */
package com.youku.laifeng.ugc.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.ugcattention.IUgcStatistics;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.fragment.ImageDetailFragment;
import com.youku.laifeng.ugc.widget.FansWallViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Detail of some photo.
 */
public class FanWallImagePagerActivity extends AppCompatActivity {
    private FansWallViewPager viewPager;
    private LinearLayout indicatorLayout;
    private TextView avatarLawText;
    /**
     * Index of the page opened first: the "image_index" extra, or the saved pager index after
     * recreation; the return callback compares it with mCurrentPosition.
     */
    private int startPosition;
    /**
     * Image view of the page in front, set by the adapter's setPrimaryItem and read by the
     * shared-element callback.
     */
    private ImageView currentImageView;
    /**
     * Set only in finishAfterTransition, so the shared-element callback changes the mapping only
     * while exiting.
     */
    private boolean isReturning;
    private boolean showFlag = false;
    /**
     * Read from the "show_avatar_law" extra, which none of the launchers here put, so it is false
     * unless a caller adds it.
     */
    private boolean showAvatarLaw = false;
    /**
     * Stays -1 until onCreate sets it to startPosition; after that it is the index of the lit dot
     * and the index returned on exit.
     */
    private int mCurrentPosition = -1;

    //使用集合保存显示的圆点图标控件
    private List<View> dotViews = new ArrayList<>();

    // 启动图片浏览页面
    public static void startWithFlag(Context context, ArrayList<String> imageUrls, ArrayList<String> thumbUrls, boolean flag) {
        // No "image_index" is put, so the pager opens at page 0; the context must be an Activity
        // because of the cast below, and (0, 0) turns the switch animation off.
        Intent intent = new Intent();
        intent.putExtra("net_image_urls", imageUrls);
        intent.putExtra("thumb_image_urls", thumbUrls);
        intent.putExtra("flag", flag);
        intent.setClass(context, FanWallImagePagerActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Opens at the given page with the zoom-in animation and no shared-element transition.
     */
    public static void startAtIndex(Context context, ArrayList<String> imageUrls, ArrayList<String> thumbUrls, int index) {
        Intent intent = new Intent();
        intent.putExtra("net_image_urls", imageUrls);
        intent.putExtra("thumb_image_urls", thumbUrls);
        intent.putExtra("image_index", index);
        intent.setClass(context, FanWallImagePagerActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_zoom_in, 0);
    }

    /**
     * Starts with the options bundle so a scene transition can run, and falls back to a plain
     * start when the bundle is null.
     */
    public static void startAtIndexWithOptions(Context context, ArrayList<String> imageUrls, ArrayList<String> thumbUrls, int index, ActivityOptions opt) {
        Intent intent = new Intent();
        intent.putExtra("net_image_urls", imageUrls);
        intent.putExtra("thumb_image_urls", thumbUrls);
        intent.putExtra("image_index", index);
        intent.setClass(context, FanWallImagePagerActivity.class);
        if (android.os.Build.VERSION.SDK_INT >= 16 && opt.toBundle()!=null) {
            context.startActivity(intent, opt.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is used only below API 22; on 22 and up the translucent status bar
        // set at the end of onCreate covers the top instead.
        if (android.os.Build.VERSION.SDK_INT < 22) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Window features must be requested before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.lf_fanwall_imagepager);
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            //该颜色表示状态栏的颜色
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg),
                    40);
        }else{
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg),
                    0);
        }

        if (android.os.Build.VERSION.SDK_INT >= 22) {
            // Holds the enter transition until startPostponedEnterTransition is called, so the
            // shared image is not animated before its page has a view.
            postponeEnterTransition();
        }

        showFlag = getIntent().getBooleanExtra("flag", false);
        showAvatarLaw = getIntent().getBooleanExtra("show_avatar_law", false);

        viewPager = findViewById(R.id.pager);
        indicatorLayout = findViewById(R.id.pager_indicator);
        startPosition = getIntent().getIntExtra("image_index", 0);

        if (android.os.Build.VERSION.SDK_INT >= 22) {
            setEnterSharedElementCallback(new SharedElementCallback() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    LogUtil.i("ImageDetail", "detail onMapSharedElements mCurrentPosition = " + mCurrentPosition + ",startpositon = " + startPosition + ",mIsReturning = " + isReturning);
                    // When returning on another image than the opened one, use the current image as shared element
                    if (isReturning) {
                        if (mCurrentPosition == startPosition) {
                        } else {
                            names.clear();
                            names.add(currentImageView.getTransitionName());
                            sharedElements.clear();
                            sharedElements.put(currentImageView.getTransitionName(), currentImageView);
                        }
                    }
                }
            });
        }

        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("net_image_urls");
        ArrayList<String> thumbImageUrls = getIntent().getStringArrayListExtra("thumb_image_urls");
        // The saved index wins over the extra, so a recreated activity reopens on the page that
        // was in front.
        if (savedInstanceState != null) {
            startPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        // Must be set before the listener can fire, because onPageSelected uses it as the index of
        // the dot to clear.
        mCurrentPosition = startPosition;
        ImageDetailPagerAdapter adapter = new ImageDetailPagerAdapter(
                getSupportFragmentManager(), imageUrls, thumbImageUrls);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(mOnPageChangeListener);

        final int size = imageUrls.size();
        // One 5dp dot per image with 3dp on each side; with 4 images and startPosition 2, dots 0,
        // 1 and 3 get the normal drawable and dot 2 the selected one.
        for (int i = 0; i < size; i++) {
            View view = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    UIUtil.dip2px(5),
                    UIUtil.dip2px(5));
            layoutParams.rightMargin = Utils.DpToPx(3);
            layoutParams.leftMargin = layoutParams.rightMargin;
            view.setLayoutParams(layoutParams);
            if (i == startPosition) {
                view.setBackgroundResource(R.drawable.lf_image_pager_dot_selected);
            } else {
                view.setBackgroundResource(R.drawable.lf_image_pager_dot_normal);
            }

            indicatorLayout.addView(view);
            dotViews.add(view);


        }
        // With a single image the dot row is hidden.
        if (imageUrls.size() == 1) {
            UIUtil.setGone(true, indicatorLayout);
        } else {
            UIUtil.setGone(false, indicatorLayout);

        }

        // mCurrentPosition already equals startPosition, so an onPageSelected fired here clears
        // and relights the same dot.
        viewPager.setCurrentItem(startPosition);
        avatarLawText = findViewById(R.id.lf_user_avtar_law);
        // The notice text is set only when the extra asks for it; otherwise the view is removed
        // from layout.
        if (showAvatarLaw) {
            avatarLawText.setText("\u4e3a\u4e86\u65b9\u4fbf\u60a8\u7684\u7c89\u4e1d\u8bc6\u522b\u60a8\uff0c\u4fdd\u5b58\u60a8\u7684\u5934\u50cf\u5219\u89c6\u4e3a\u540c\u610f\u5c06\u60a8\u7684\u661f\u64ad\u8d26\u6237\u4e0e\u60a8\u540c\u4e00\u624b\u673a\u6ce8\u518c\u7684\u4e91\u5f71\u8d26\u6237\u7ed1\u5b9a\uff0c\u4e14\u540c\u610f\u5c06\u60a8\u7684\u661f\u64ad\u6635\u79f0\u548c\u5934\u50cf\u4e0e\u4e91\u5f71\u6635\u79f0\u548c\u5934\u50cf\u8fdb\u884c\u540c\u6b65\u3002\u5982\u9700\u5176\u4ed6\u4fe1\u606f\u8bf7\u4e0e\u6211\u4eec\u8054\u7cfb\u3002");
            avatarLawText.setVisibility(View.VISIBLE);
        } else {
            avatarLawText.setVisibility(View.GONE);
        }

        // Posts a CommentLayoutDismissEvent(true) to the default EventBus as the viewer opens.
        EventBus.getDefault().post(new ViewerLiveEvents.CommentLayoutDismissEvent(true));

        // Applied last, so the translucent status bar and fitsSystemWindows=false take effect
        // after the layout and colour are set.
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate as startPosition.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    @Override
    public void onBackPressed() {
        // On API 22 and up, the overridden finishAfterTransition sets the result and runs the
        // shared-element exit; below that, the activity just finishes with a zoom-out animation.
        if (android.os.Build.VERSION.SDK_INT >= 22) {
            finishAfterTransition();
            LogUtil.d("ImageDetail","touch fan act finishAfterTransition");
        } else {
            finish();
            LogUtil.d("ImageDetail","touch fan act finish");
            overridePendingTransition(0, R.anim.lf_activity_zoom_out);
        }
    }

    /**
     * Makes one ImageDetailFragment per image URL, and only saved state is kept for pages off
     * screen; thumbUrls needs at least as many entries as imageUrls, because getItem reads the
     * same index from both lists.
     */
    public class ImageDetailPagerAdapter extends FragmentStatePagerAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty pager.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        public ArrayList<String> imageUrls, thumbUrls;

        public ImageDetailPagerAdapter(FragmentManager fm, ArrayList<String> imageUrls, ArrayList<String> thumbUrls) {
            super(fm);
            this.imageUrls = imageUrls;
            this.thumbUrls = thumbUrls;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its URL, the thumbnail at the same index, a flag equal to showFlag
            // and its own position.
            if (showFlag) {
                return ImageDetailFragment.newInstance(imageUrls.get(position), thumbUrls.get(position), showFlag, position);
            } else {
                return ImageDetailFragment.newInstance(imageUrls.get(position), thumbUrls.get(position), false, position);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // When there is no primary page, currentImageView keeps its last value.
            if (object == null) {
                LogUtil.d("FanWallImagePagerActivi", "setPrimaryItem---object == null");
                return;
            }
            // Tracks the image view of the page in front, which the return shared-element callback
            // uses. The cast holds because getItem only returns ImageDetailFragment.
            currentImageView = ((ImageDetailFragment) object).netView;
            LogUtil.d("ImageDetail", "setPrimaryItem position = " + position);
        }

    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Moves the highlight: paging from 1 to 2 resets dot 1 to normal, lights dot 2, and
            // then records 2.
            dotViews.get(mCurrentPosition).setBackgroundResource(R.drawable.lf_image_pager_dot_normal);
            dotViews.get(position).setBackgroundResource(R.drawable.lf_image_pager_dot_selected);
            mCurrentPosition = position;
            LogUtil.i("ImageDetail", "onPageSelected mCurrentPosition = " + mCurrentPosition);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so the pager no longer calls into this activity after destroy.
        viewPager.removeOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported in pairs to the statistics service found through
        // ServiceLocator.
        ServiceLocator.getService(IUgcStatistics.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceLocator.getService(IUgcStatistics.class).onResume(this);
    }

    @Override
    public void finishAfterTransition() {
        // Set before the superclass starts the exit, so the shared-element callback sees the
        // return; the caller gets the final page index under "currentItem" with RESULT_OK.
        isReturning = true;
        Intent data = new Intent();
        data.putExtra("currentItem", mCurrentPosition);
        LogUtil.i("ImageDetail", "finishAfterTransition mCurrentPosition = " + mCurrentPosition);
        setResult(Activity.RESULT_OK, data);
        super.finishAfterTransition();
    }
}
