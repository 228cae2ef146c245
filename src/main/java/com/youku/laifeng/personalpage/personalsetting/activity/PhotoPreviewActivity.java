/*
 * Shows a list of network images full screen in a pager, with thumbnails, a row of indicator dots
 * and a menu that can replace or delete the current image. start packs the URL lists and start
 * index into the intent. onCreate builds the adapter and one dot per URL, then restores the
 * position from saved state. mCurrentPosition is shared by the page listener, the dialogs, the
 * return shared-element mapping and every result. Deleting returns "back"="delete" with the
 * position, finishAfterTransition returns "currentItem", and picking camera or phone opens
 * ImageSelectorActivity at the current position and then finishes this screen.
 */
package com.youku.laifeng.personalpage.personalsetting.activity;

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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.ugcattention.IUgcStatistics;
import com.youku.laifeng.personalpage.personalsetting.dialog.ChangeAvatarDialog;
import com.youku.laifeng.personalpage.personalsetting.dialog.PhotoPreviewMoreDialog;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.fragment.ImageDetailFragment;
import com.youku.laifeng.ugc.widget.FansWallViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoPreviewActivity extends AppCompatActivity{

    private FansWallViewPager photoPager;

    private LinearLayout indicatorLayout;

    private ImageView backButton;

    private ImageView moreButton;

    /**
     * Read from the "flag" extra and handed to every page fragment.
     */
    private boolean fromFlag = false;
    /**
     * Set to true only in finishAfterTransition, and it lets the shared-element callback change
     * the return mapping.
     */
    private boolean isReturning;

    /**
     * Stays -1 until onCreate sets it to startPosition, which happens before the page listener is
     * attached.
     */
    private int mCurrentPosition = -1;
    /**
     * Holds one dot per image URL, and each dot's index matches its page index.
     */
    private List<View> dotViews = new ArrayList<View>();

    /**
     * Starts from the "image_index" extra (default 0), and saved state replaces it after
     * recreation.
     */
    private int startPosition;

    private PhotoPreviewMoreDialog moreDialog;
    private ChangeAvatarDialog changeAvatarDialog;

    /**
     * Updated by the adapter's setPrimaryItem to the image view of the page now shown.
     */
    private ImageView sharedImageView;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Moves the highlight from the old page's dot to the new one. For example, going from
            // page 0 to page 2 sets dot 0 to normal, dot 2 to selected and mCurrentPosition to 2.
            dotViews.get(mCurrentPosition).setBackgroundResource(R.drawable.lf_image_pager_dot_normal);
            dotViews.get(position).setBackgroundResource(R.drawable.lf_image_pager_dot_selected);
            mCurrentPosition = position;

            LogUtil.i("ImageDetail","onPageSelected mCurrentPosition = "+mCurrentPosition);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Matches the clicked view by id, so back finishes the screen and more opens a dialog
            // chosen by page.
            if(v.getId() == backButton.getId()){
                finish();
            }else if(v.getId() == moreButton.getId()){
                showDialog();
            }
        }
    };

    @SuppressWarnings("unchecked")
    public static void start(Context context, ArrayList<String> imageUrlList, ArrayList<String> thumbimageUrlList, int position,
                             ActivityOptions options) {
        Intent intent = new Intent();
        // onCreate reads these three keys back: net_image_urls, thumb_image_urls and image_index.
        intent.putExtra("net_image_urls", imageUrlList);
        intent.putExtra("thumb_image_urls", thumbimageUrlList);
        intent.putExtra("image_index", position);
        intent.setClass(context, PhotoPreviewActivity.class);
        // With usable options on API 16+, the activity starts with them, asking for a result
        // under request code 102 when context is an Activity. Otherwise context must be an
        // Activity for the cast, and the result comes back under request code 102.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && options != null
                && options.toBundle() != null) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 102, options.toBundle());
            } else {
                context.startActivity(intent, options.toBundle());
            }
        } else {
            ((Activity) context).startActivityForResult(intent, 102);
        }
    }

    /* (non-Javadoc)
     * @see android.support.v7.app.AppCompatActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 22 the window goes fullscreen; from API 22 the enter transition is postponed
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // requestFeature has to run before setContentView, because the window rejects feature
        // requests once content is added.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(com.youku.laifeng.personalpage.R.layout.lf_person_setting_imagepager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            postponeEnterTransition();
        }

        fromFlag = getIntent().getBooleanExtra("flag", false);

        backButton = (ImageView)findViewById(com.youku.laifeng.personalpage.R.id.setting_back_iv);
        moreButton = (ImageView)findViewById(com.youku.laifeng.personalpage.R.id.setting_title_more);

        photoPager = (FansWallViewPager)findViewById(com.youku.laifeng.personalpage.R.id.photo_pager);
        indicatorLayout = (LinearLayout)findViewById(com.youku.laifeng.personalpage.R.id.photo_pager_indicator);

        backButton.setOnClickListener(onClickListener);
        moreButton.setOnClickListener(onClickListener);

        startPosition = getIntent().getIntExtra("image_index", 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            setEnterSharedElementCallback(new SharedElementCallback() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
                @Override
                public void onMapSharedElements(List<String> names,
                                                Map<String, View> sharedElements) {
                    LogUtil.i("ImageDetail","detail onMapSharedElements mCurrentPosition = "+mCurrentPosition+",startpositon = "+startPosition+",mIsReturning = "+isReturning);
                    // This runs only on return, and only after the user has left the starting
                    // page. Example: opened at 1 and swiped to 3, the names and views are replaced
                    // with page 3's image view, so the return animation uses the image now
                    // visible. On the starting page the default mapping is kept.
                    if (isReturning&&mCurrentPosition!=startPosition) {
                        names.clear();
                        names.add(sharedImageView.getTransitionName());
                        sharedElements.clear();
                        sharedElements.put(sharedImageView.getTransitionName(), sharedImageView);
                    }
                }
            });
        }

        ArrayList<String> imageurls = getIntent().getStringArrayListExtra(
                "net_image_urls");
        ArrayList<String> thumburls = getIntent().getStringArrayListExtra(
                "thumb_image_urls");

        if (savedInstanceState != null) {
            // After recreation the saved pager item, written in onSaveInstanceState, takes the
            // place of the intent index.
            startPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Set before the listener is added, so the first onPageSelected clears the dot at the
        // start position.
        mCurrentPosition = startPosition;

        PhotoPagerAdapter mPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), imageurls, thumburls);

        photoPager.setAdapter(mPagerAdapter);
        photoPager.addOnPageChangeListener(mOnPageChangeListener);

        // The dots follow the full-image list, and getItem reads thumburls at the same index, so
        // thumburls has to be at least as long.
        int dotNum = imageurls.size();
        for(int i=0;i<dotNum;i++){
            View dotView = new View(this);
            // Each dot is a 9dp square with 4.5dp margins on both sides.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.dip2px(9), UIUtil.dip2px(9));
            params.leftMargin = params.rightMargin = Utils.DpToPx(4.5f);
            dotView.setLayoutParams(params);

            if(i==startPosition){
                dotView.setBackgroundResource(com.youku.laifeng.personalpage.R.drawable.lf_image_pager_dot_selected);
            }else{
                dotView.setBackgroundResource(com.youku.laifeng.personalpage.R.drawable.lf_image_pager_dot_normal);
            }

            indicatorLayout.addView(dotView);
            dotViews.add(dotView);
        }
        // A single image hides the indicator. An empty list takes the else branch and leaves an
        // empty row visible.
        if(imageurls.size() == 1){
            UIUtil.setGone(true,indicatorLayout);
        }else{
            UIUtil.setGone(false,indicatorLayout);
        }

        photoPager.setCurrentItem(startPosition);
        // Posts a CommentLayoutDismissEvent(true) on the default EventBus when the preview opens.
        EventBus.getDefault().post(new ViewerLiveEvents.CommentLayoutDismissEvent(true));

        ActionBar ab = getSupportActionBar();
        ab.hide();

        StatusBarUtils.setTranslucent(this, true, false);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
    }

    private void showDialog(){

        // Page 0 gets the change-avatar dialog, whose only action opens the phone picker. Every
        // other page gets the more dialog, with delete, camera and phone.
        if(mCurrentPosition == 0){
            showChangeAvatarDialog();
        }else{
            showMoreDialog();
        }
    }

    private void showMoreDialog(){

        try {
            // The dialog is built on first use and then reused. The isAdded check stops it being
            // shown twice, and any exception is printed and swallowed.
            if (null == moreDialog) {
                moreDialog = PhotoPreviewMoreDialog.newInstance();

                moreDialog.setOnMoreActionListener(new PhotoPreviewMoreDialog.OnMoreActionListener() {
                    @Override
                    public void onDeleteClick() {

                        deleteCurrentImage();

                    }

                    @Override
                    public void onCameraClick() {

                        openImageSelector("camera");

                    }

                    @Override
                    public void onPhoneClick() {

                        openImageSelector("phone");

                    }
                });
            }

            if(!moreDialog.isAdded()) {
                FragmentManager fragmentManager = PhotoPreviewActivity.this.getSupportFragmentManager();
                moreDialog.show(fragmentManager, "PhotoPreviewMoreDialog");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showChangeAvatarDialog(){

        try {
            // Built lazily and reused the same way as the more dialog, and confirming opens the
            // phone picker.
            if (null == changeAvatarDialog) {
                changeAvatarDialog = ChangeAvatarDialog.newInstance();

                changeAvatarDialog.setOnSureListener(new ChangeAvatarDialog.OnSureListener() {
                    @Override
                    public void onSureClick() {

                        openImageSelector("phone");

                    }
                });
            }

            if(!changeAvatarDialog.isAdded()) {
                FragmentManager fragmentManager = PhotoPreviewActivity.this.getSupportFragmentManager();
                changeAvatarDialog.show(fragmentManager, "ChangeAvatarDialog");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void openImageSelector(String mode){

        // Dismisses with state loss allowed, so it does not throw if state has already been saved,
        // because this activity finishes right after.
        if(changeAvatarDialog != null && changeAvatarDialog.isAdded()){
            changeAvatarDialog.dismissAllowingStateLoss();
        }

        if(moreDialog != null && moreDialog.isAdded()){
            moreDialog.dismissAllowingStateLoss();
        }

        // The picker is started for a result by this activity under request code 101, with the
        // current page as its position, and then this preview finishes.
        ImageSelectorActivity.launchAtPosition(PhotoPreviewActivity.this,mode,mCurrentPosition);

        finish();
    }

    private void deleteCurrentImage(){

        Intent intent = new Intent();
        // Tells the caller to delete the image at mCurrentPosition, returned with RESULT_OK.
        intent.putExtra("back", "delete");
        intent.putExtra("position", mCurrentPosition);

        setResult(RESULT_OK, intent);

        finish();
    }

    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pager's current item under STATE_POSITION, and onCreate reads it back as
        // startPosition.
        outState.putInt(STATE_POSITION, photoPager.getCurrentItem());
    }

    @Override
    public void onBackPressed() {
        // Below API 22 this uses the default back handling and then finishes with a zoom-out
        // animation. From API 22 it uses finishAfterTransition, which also returns currentItem.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            super.onBackPressed();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            finishAfterTransition();
            LogUtil.d("ImageDetail","touch fan act finishAfterTransition");
        } else {
            finish();
            LogUtil.d("ImageDetail","touch fan act finish");
            overridePendingTransition(0, R.anim.lf_activity_zoom_out);
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in onCreate.
        photoPager.removeOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The statistics service is told about pause here and resume in onResume.
        ServiceLocator.getService(IUgcStatistics.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceLocator.getService(IUgcStatistics.class).onResume(this);
    }

    @Override
    public void finishAfterTransition() {
        // Set before the superclass call so the shared-element callback sees it while the return
        // mapping is built.
        isReturning = true;
        Intent data = new Intent();
        // The caller gets the page the user ended on under "currentItem".
        data.putExtra("currentItem",mCurrentPosition);
        LogUtil.i("ImageDetail","finishAfterTransition mCurrentPosition = "+mCurrentPosition);
        setResult(RESULT_OK,data);
        super.finishAfterTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Its count is the full-image list size, or 0 when that list is null. Each page is an
     * ImageDetailFragment built from the full URL and thumbnail URL at that position.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> imageUrls;
        public ArrayList<String> thumbUrls;

        public PhotoPagerAdapter(FragmentManager fm, ArrayList<String> urllist,
                                 ArrayList<String> thumburllist) {
            super(fm);
            this.imageUrls = urllist;
            this.thumbUrls = thumburllist;
        }

        @Override
        public int getCount() {
            if (imageUrls == null) {
                return 0;
            } else {
                return imageUrls.size();
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Both branches pass fromFlag's value, because the else branch runs only when it is
            // false.
            if (fromFlag) {
                return ImageDetailFragment.newInstance(imageUrls.get(position), thumbUrls.get(position),fromFlag,position);
            } else {
                return ImageDetailFragment.newInstance(imageUrls.get(position), thumbUrls.get(position),false,position);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // This tracks the view of the page now shown, for the return shared-element mapping.
            // The cast holds because getItem only creates ImageDetailFragment pages.
            sharedImageView = ((ImageDetailFragment)object).netView;

            LogUtil.d("ImageDetail","setPrimaryItem position = "+position);
        }
    }

}
