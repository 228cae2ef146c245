/*
 * Full-screen pager for browsing photos and editing the shared selection held by
 * PhotoSelectionManager. In the all mode, which is used when no mode extra is sent, a cursor
 * loader fills a UserPhotosViewPagerAdapter from the media store, optionally filtered to one
 * bucket. In that mode an action-bar check toggles each photo in or out of the selection, capped
 * at 9. In the selected mode a SelectedPhotosViewPagerAdapter pages over the chosen photos, shows
 * an index/total counter and offers delete through a confirm dialog. Selection changes arrive as
 * EventBus events that re-sync the check mark and counters; the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.youku.crazytogether.app.modules.ugc.photoUpload.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.ugc.event.PhotoEvents;
import com.youku.crazytogether.app.modules.ugc.activity.UGCPubPictureActivity;
import com.youku.crazytogether.app.modules.ugc.photoUpload.adapter.CursorPagerAdapter;
import com.youku.crazytogether.app.modules.ugc.photoUpload.adapter.SelectedPhotosViewPagerAdapter;
import com.youku.crazytogether.app.modules.ugc.photoUpload.adapter.UserPhotosViewPagerAdapter;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager.PhotoSelectionManager;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.media.PhotoMediaColumns;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.media.PhotoCursorLoader;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.listener.SingleTapListener;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;
import com.youku.laifeng.fanswall.photoUpload.widget.CheckableImageView;
import com.youku.crazytogether.app.modules.ugc.photoUpload.widgets.PhotoViewerItemLayout;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

/**
 * 图片查看activity
 * 1、显示所有图片，支持预览、勾选
 * 2、显示已选中的图片进行预览、删除
 */
public class PhotoViewerActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, SingleTapListener, LoaderManager.LoaderCallbacks, View.OnClickListener {

    public static final String EXTRA_BUCKET_ID = "extra_bucket_id";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_MODE = "extra_mode";
    private static final String TAG = "PhotoViewerActivity";
    /**
     * onCreate picks the cursor adapter only for the all value and gives any other value the
     * selected-photos adapter. The bars show the selected-mode controls only for the exact
     * selected value.
     */
    public static int MODE_ALL_VALUE = 100;
    public static int MODE_SELECTED_VALUE = 101;
    public static int MODE_PREVIEW_SELECTED_VALUE = 102;
    private String anchorId = "";// 主播id
    private String mBucketId;// 图片专辑id，只有all模式有此值
    private ViewPager mViewPager;
    private Animation mFadeOutAnimation;
    /**
     * Overwritten in onCreate; a missing mode extra yields MODE_ALL_VALUE, not this field default.
     */
    private int mMode = MODE_SELECTED_VALUE; // default
    /**
     * -1 means no pending jump; otherwise it holds the requested page until the loader delivers a
     * cursor.
     */
    private int mRequestedPosition = -1;
    private PagerAdapter mAdapter;
    private PhotoSelectionManager mController;
    private RelativeLayout mBottomPhotosNumberLayout;
    private TextView mActionbarPhotosNumberView;
    private TextView mBottomPhotosNumberView;
    private TextView mBottomPhotosDoneView;
    private LinearLayout mTopPhotosNumberLayout;
    private TextView mActionbarPhotosTotalNumberView;
    private LinearLayout mActionbarBackView;
    private ImageView mActionbarDeleteView;
    private CheckableImageView mCheckableImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        mController = PhotoSelectionManager.getInstance();
        EventBus.getDefault().register(this); // 注册此eventbus事件
        Intent intent = getIntent();
        mMode = intent.getIntExtra(EXTRA_MODE, MODE_ALL_VALUE);
        if (mMode == MODE_ALL_VALUE) {
            mBucketId = intent.getStringExtra(EXTRA_BUCKET_ID); // 所有相册而非用户所选
        }
        initActionbar();
        initView();
        mViewPager = (ViewPager) findViewById(R.id.vp_photos);
        // Keeps two pages on each side alive as pager children, which is where getCurrentView
        // looks for the visible page.
        mViewPager.setOffscreenPageLimit(2);
        int pageMargin = getResources().getDimensionPixelSize(R.dimen.lf_viewpager_margin);
        mViewPager.setPageMargin(pageMargin);
        mViewPager.setOnPageChangeListener(this);
        if (mMode == MODE_ALL_VALUE) {
            // 用户相册预览
            mAdapter = new UserPhotosViewPagerAdapter(this, this);
            getSupportLoaderManager().initLoader(0, null, this); // 启动Loader加载数据
        } else {
            // 用户选择之后
            mAdapter = new SelectedPhotosViewPagerAdapter(this, this);
        }
        // Runs before the adapter is set, so the counters and the done button reflect the existing
        // selection from the start.
        setUserChoicedNumber();
        mViewPager.setAdapter(mAdapter);
        // With the cursor adapter no pages exist yet at this point, so the position is also kept
        // in mRequestedPosition and applied again in onLoadFinished.
        if (intent.hasExtra(EXTRA_POSITION)) {
            mRequestedPosition = intent.getIntExtra(EXTRA_POSITION, 0);
            mViewPager.setCurrentItem(mRequestedPosition);
        }
        anchorId = intent.getStringExtra("anchorId");
        mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_viewer_photo_fade_out);
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once. Calling onPageSelected
                // after the first layout sets the check mark and counter for the opening page,
                // whose view only exists as a pager child once layout has happened.
                mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Trigger the page changed listener after first layout
                onPageSelected(mViewPager.getCurrentItem());
            }
        });
    }

    /**
     * 初始化actionbar
     */
    private void initActionbar() {
        View viewTitleBar = getLayoutInflater().inflate(R.layout.lf_layout_actionbar_fanwall_black, null);
        getActionBar().setCustomView(viewTitleBar,
                new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, Utils.DpToPx(80.0f)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);
        mActionbarBackView = (LinearLayout) viewTitleBar.findViewById(R.id.actionbar_back_view);
        mActionbarBackView.setOnClickListener(this);
        mTopPhotosNumberLayout = (LinearLayout) viewTitleBar.findViewById(R.id.actionbar_selected_photos_number_layout);
        mActionbarPhotosNumberView = (TextView) viewTitleBar.findViewById(R.id.actionbar_selected_photos_number_view);
        mActionbarPhotosTotalNumberView = (TextView) viewTitleBar.findViewById(R.id.actionbar_selected_photos_total_number_view);
        mActionbarDeleteView = (ImageView) viewTitleBar.findViewById(R.id.actionbar_selected_photos_delete_view);
        mActionbarDeleteView.setOnClickListener(this);
        mCheckableImageView = (CheckableImageView) viewTitleBar.findViewById(R.id.actionbar_selected_photos_check_view);
        mCheckableImageView.setOnClickListener(this);
        // Selected mode shows the index/total counter and delete but hides the check; any other
        // mode does the reverse.
        if (mMode == MODE_SELECTED_VALUE) {
            mCheckableImageView.setVisibility(View.GONE);
        } else {
            mTopPhotosNumberLayout.setVisibility(View.GONE);
            mActionbarDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mBottomPhotosNumberLayout = (RelativeLayout) this.findViewById(R.id.bottom_selected_photos_number_layout);
        mBottomPhotosNumberView = (TextView) this.findViewById(R.id.bottom_selected_photos_number_view);
        mBottomPhotosDoneView = (TextView) this.findViewById(R.id.bottom_selected_photos_done_view);
        mBottomPhotosDoneView.setOnClickListener(this);
        // The bottom count-and-done bar is hidden only in selected mode.
        if (mMode == MODE_SELECTED_VALUE) {
            mBottomPhotosNumberLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mActionbarBackView.getId()) {
            finish();
        } else if (v.getId() == mCheckableImageView.getId()) {
            // With fewer than 9 selected, the check toggles freely. At 9 or more, a checked photo
            // can still be removed but an unchecked one is refused with a toast; for example, with
            // 9 selected and the current photo unchecked, only the toast appears and nothing is
            // added.
            if (mController.getSelectedCount() < 9) {
                mCheckableImageView.toggle();
                if (mCheckableImageView.isChecked()) {
                    mController.addSelection(getCurrentUpload());
                } else {
                    mController.removeSelection(getCurrentUpload());
                }
            } else {
                if (mCheckableImageView.isChecked()) {
                    mController.removeSelection(getCurrentUpload());
                } else {
                    Toast.makeText(getApplicationContext(), "最多选9张", Toast.LENGTH_SHORT).show();
                }

            }

        } else if (v.getId() == mActionbarDeleteView.getId()) {
            // Delete removes nothing until the user confirms in the dialog.
            initDialog();
        } else if (v.getId() == mBottomPhotosDoneView.getId()) {
            // Posts the completion event, finishes with the fade transition, then opens the
            // publishing screen with anchorId.
            postEvent(new PhotoEvents.PhotoSelectionCompletedEvent());
            finish();
            UGCPubPictureActivity.launch(this, anchorId);
        }

    }

    /**
     * 提交事件
     */
    private void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventbus事件订阅
     */
    public void onEvent(PhotoEvents.PhotoSelectedEvent event) {
        // EventBus finds this handler by its onEvent name. It clears the check mark if the event's
        // photo is on screen, fades the page out for a single-item event, and refreshes the
        // counts.
        updateUploadView(event.getPhoto(), false);

        if (event.isSingleItem()) {
            animatePhotoUploadOut(event.getPhoto());
        }

        setUserChoicedNumber();
    }

    public void onEvent(PhotoEvents.BucketChangedEvent event) {
        // BucketChangedEvent sets the check mark when its photo is the current page, then
        // refreshes the counts.
        updateUploadView(event.getPhoto(), true);
        setUserChoicedNumber();
    }

    /**
     * 更新checkView
     */
    private void updateUploadView(PhotoUpload upload, boolean added) {
        PhotoViewerItemLayout view = getCurrentView();
        // The check changes only when the event's photo is the visible page; events for other
        // photos only update the counts.
        if (view != null && upload.equals(view.getPhotoSelection())) {
            mCheckableImageView.setChecked(added);
        }
    }

    /**
     * 动画
     */
    private void animatePhotoUploadOut(PhotoUpload upload) {
        // The fade-out runs only in selected mode and only for the page currently shown.
        if (mMode == MODE_SELECTED_VALUE) {
            PhotoViewerItemLayout view = getCurrentView();
            if (view != null && upload.equals(view.getPhotoSelection())) {
                // The shared animation gets a fresh listener each time; that listener detaches
                // itself when the animation ends.
                mFadeOutAnimation.setAnimationListener(new PhotoRemoveAnimListener(view));
                view.startAnimation(mFadeOutAnimation);
            }
        }
    }

    /**
     * 获取当前upload对象
     *
     * @return 当前upload对象
     */
    private PhotoUpload getCurrentUpload() {
        PhotoViewerItemLayout view = getCurrentView();
        return view != null ? view.getPhotoSelection() : null;
    }

    /**
     * 获取当前view
     */
    private PhotoViewerItemLayout getCurrentView() {
        // Child order need not follow page order, so each child's getPosition is matched against
        // the current item. The result is null when no child matches, such as before the first
        // layout.
        int currentPos = mViewPager.getCurrentItem();
        PhotoViewerItemLayout childAt = null;
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; ++i) {
            childAt = (PhotoViewerItemLayout) mViewPager.getChildAt(i);
            if (childAt != null && childAt.getPosition() == currentPos) {
                break;
            }
            childAt = null;
        }
        return childAt;
    }

    /**
     * 设置用户已选数量，面板显示数目或勾选
     */
    private void setUserChoicedNumber() {
        int mPhotosNumber = mController.getSelectedCount();
        if (mMode == MODE_SELECTED_VALUE) {
            // Selected mode writes "/N" after the index set in onPageSelected; for example, page 0
            // with 3 selected reads "1" and "/3".
            mActionbarPhotosTotalNumberView.setText("/" + mPhotosNumber);
        } else {
            mBottomPhotosNumberView.setText(String.valueOf(mPhotosNumber));
            // In other modes the done button is coloured and clickable only when at least one
            // photo is selected; with 0 selected it is dimmed and disabled.
            if (mPhotosNumber > 0) {
                mBottomPhotosDoneView.setTextColor(getResources().getColor(R.color.lf_color_0babd1));
                mBottomPhotosDoneView.setClickable(true);
            } else {
                mBottomPhotosDoneView.setTextColor(getResources().getColor(R.color.lf_color_442a9ddd));
                mBottomPhotosDoneView.setClickable(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        PhotoViewerItemLayout currentView = getCurrentView();
        if (currentView != null) {
            PhotoUpload upload = currentView.getPhotoSelection();
            if (upload != null) {
                // Re-syncs the check mark with the selection state of the newly shown page.
                mCheckableImageView.setChecked(mController.isSelected(upload));
            }
        }
        if (mMode == MODE_SELECTED_VALUE) {
            //已选模式改变当前图片的位置、张数等
            mActionbarPhotosNumberView.setText(String.valueOf(position + 1));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onSingleTap() {
        MyLog.i(TAG, "onSingleTap------------>>");
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        // A bucket id limits the query to that bucket; a null id lists photos from every bucket.
        // Either way the newest are sorted first by date added.
        if (mBucketId != null) {
            selection = "bucket_id = ?";
            selectionArgs = new String[]{mBucketId};
        }

        return new PhotoCursorLoader(this,
                PhotoMediaColumns.CONTENT_URI,
                PhotoMediaColumns.PROJECTION, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_ADDED + " desc", false);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Loader data reaches the adapter only when it is a CursorPagerAdapter.
        if (mAdapter instanceof CursorPagerAdapter) {
            ((CursorPagerAdapter) mAdapter).swapCursor((Cursor) data);
        }
        // Applies the jump requested in onCreate once pages exist, without smooth scrolling.
        // Clearing it afterwards keeps later reloads from moving the user's page.
        if (mRequestedPosition != -1) {
            // 确定当前位置
            mViewPager.setCurrentItem(mRequestedPosition, false);
            mRequestedPosition = -1;
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {
        // A reset forwards null, so the adapter's cursor is swapped for null.
        onLoadFinished(loader, null);
    }

    @Override
    public void finish() {
        // Every finish, including the back button and done paths, plays the left-fade transition.
        super.finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        AlertDialog.Builder builder = null;
        // Honeycomb and later get the Holo light dialog theme; older versions get a light no-title
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
        } else {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar));
        }
        AlertDialog mAlertDialog = null;
        View mView = LayoutInflater.from(this).inflate(R.layout.lf_dialog_fanwall_delete_photo, null);
        mAlertDialog = builder.setView(mView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The current upload is looked up when confirm is pressed. The resulting
                        // selection change comes back through onEvent, which updates the views.
                        mController.removeSelection(getCurrentUpload());
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                }).create();
        mAlertDialog.show();
    }

    /**
     * Completes a page removal after the fade-out: it hides the faded view, then either closes the
     * viewer when nothing is selected or has the adapter rebuild its pages.
     */
    class PhotoRemoveAnimListener implements Animation.AnimationListener {
        private final View mView;

        public PhotoRemoveAnimListener(View view) {
            mView = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mView.setVisibility(View.GONE);
            // mFadeOutAnimation is shared, so clearing the listener keeps a later run from acting
            // on this old view.
            animation.setAnimationListener(null);

            // An empty selection leaves nothing to show, so the viewer closes.
            if (mController.getSelectedCount() == 0) {
                //如果没有数据表是全部删完，退出
                finish();
            } else {
                // Force re-layout the previous and next view
                View view = (View) mView.getParent();
                // Posting to the pager makes notifyDataSetChanged run after this animation
                // callback returns, so the neighbouring pages are laid out again.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
}
