/*
 * Full-screen pager for browsing photos and adding them to or removing them from the shared upload
 * selection. The extra_mode value chooses the layout. Bucket mode builds a MediaCursorLoader in
 * onCreateLoader and gives the cursor to the adapter in onLoadFinished, while the other modes use
 * FilePhotoAdapter. Preview mode shows a position counter and a delete button; the other modes
 * show a check box and a bottom bar with the count and a done button. Taps go to
 * PhotoUploadController, and the onEvent handlers for PhotoAddedEvent and PhotoListChangedEvent
 * then refresh the check box, the counts and the fade-out.
 */
package com.youku.laifeng.fanswall.photoUpload;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.photoUpload.adapter.BucketPhotoAdapter;
import com.youku.laifeng.fanswall.photoUpload.adapter.FilePhotoAdapter;
import com.youku.laifeng.fanswall.photoUpload.event.PhotoAddedEvent;
import com.youku.laifeng.fanswall.photoUpload.event.PhotoListChangedEvent;
import com.youku.laifeng.fanswall.photoUpload.event.UploadDoneEvent;
import com.youku.laifeng.fanswall.photoUpload.listener.PhotoPageListener;
import com.youku.laifeng.fanswall.photoUpload.util.MediaCursorLoader;
import com.youku.laifeng.fanswall.photoUpload.util.MediaQuery;
import com.youku.laifeng.fanswall.photoUpload.util.PhotoCursorAdapter;
import com.youku.laifeng.fanswall.photoUpload.model.Photo;
import com.youku.laifeng.fanswall.photoUpload.widget.CheckableImageView;
import com.youku.laifeng.fanswall.photoUpload.widget.PhotoPageView;
import com.youku.laifeng.fanswall.publicMessage.activity.UGCPubPictureActivity;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.liblivehouse.AnimIds;
import com.youku.laifeng.liblivehouse.ColorIds;
import com.youku.laifeng.liblivehouse.DimenIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;

import de.greenrobot.event.EventBus;

public class PhotoViewerActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Object>, ViewPager.OnPageChangeListener, View.OnClickListener, PhotoPageListener {
    /**
     * When the intent has no extra_mode, onCreate falls back to MODE_BUCKET, not to the
     * MODE_PREVIEW initial value of the field.
     */
    public static int MODE_BUCKET = 100;
    public static int MODE_PREVIEW = 101;
    public static int MODE_PICK = 102;

    private int mode = MODE_PREVIEW;
    private String bucketId;
    /**
     * The page asked for by extra_position, or -1 when none is pending; it is applied once in
     * onCreate and again in onLoadFinished, because in bucket mode the adapter gets its cursor
     * only there.
     */
    private int pendingPosition = -1;
    private Animation fadeOutAnimation;
    private RelativeLayout bottomBar;


    private String anchorId = "";
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    PhotoUploadController uploadController;
    private TextView bottomNumberView;
    private TextView bottomDoneView;
    private LinearLayout backView;
    private ImageView deleteView;
    private CheckableImageView checkView;
    private LinearLayout selectedNumberLayout;
    private TextView selectedNumberView;
    private TextView totalNumberView;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(LayoutIds.activity_photo_viewer);

        uploadController = PhotoUploadController.getInstance();
        EventBus.getDefault().a(this);
        Intent intent = getIntent();
        mode = intent.getIntExtra("extra_mode", MODE_BUCKET);
        if (mode == MODE_BUCKET) {
            bucketId = intent.getStringExtra("extra_bucket_id");
        }

        initActionBar();
        initBottomBar();

        viewPager = (ViewPager) findViewById(IdRes.vp_photos);
        // Two offscreen pages per side stay attached, and getCurrentPageView searches only the
        // attached children.
        viewPager.setOffscreenPageLimit(2);
        int pageMargin = getResources().getDimensionPixelSize(DimenIds.viewpager_margin);
        viewPager.setPageMargin(pageMargin);
        viewPager.setOnPageChangeListener(this);

        if (mode == MODE_BUCKET) {
            pagerAdapter = new BucketPhotoAdapter(this, this);
            g().a(0, null, this);
        } else {
            pagerAdapter = new FilePhotoAdapter(this, this);
        }
        // updateCounts reads only the controller, so it can run before the adapter is attached.
        updateCounts();
        viewPager.setAdapter(pagerAdapter);

        if (intent.hasExtra("extra_position")) {
            pendingPosition = intent.getIntExtra("extra_position", 0);
            viewPager.setCurrentItem(pendingPosition);
        }

        // Passed to UGCPubPictureActivity.launch when done is pressed.
        anchorId = intent.getStringExtra("anchorId");

        fadeOutAnimation = AnimationUtils.loadAnimation(this, AnimIds.photo_viewer_photo_fade_out);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewerGlobalLayoutListener(this));
    }

    private void initActionBar(){
        View actionbar = getLayoutInflater().inflate(LayoutIds.layout_actionbar_fanwall_black, null);
        getActionBar().setCustomView(actionbar, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, DensityUtil.dpToPx(80.0F)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);

        backView = (LinearLayout)actionbar.findViewById(IdRes.actionbar_back_view);
        backView.setOnClickListener(this);

        selectedNumberLayout = (LinearLayout)actionbar.findViewById(IdRes.actionbar_selected_photos_number_layout);
        selectedNumberView = (TextView)actionbar.findViewById(IdRes.actionbar_selected_photos_number_view);
        totalNumberView = (TextView)actionbar.findViewById(IdRes.actionbar_selected_photos_total_number_view);
        deleteView = (ImageView)actionbar.findViewById(IdRes.actionbar_selected_photos_delete_view);
        deleteView.setOnClickListener(this);
        checkView = (CheckableImageView)actionbar.findViewById(IdRes.actionbar_selected_photos_check_view);
        checkView.setOnClickListener(this);

        // Preview keeps the position counter and delete button and drops the check box; the other
        // modes do the reverse.
        if(mode == MODE_PREVIEW){
            checkView.setVisibility(View.GONE);
        }else{
            selectedNumberLayout.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
        }
    }

    private void initBottomBar(){
        bottomBar = (RelativeLayout) findViewById(IdRes.bottom_selected_photos_number_layout);
        bottomNumberView = (TextView) findViewById(IdRes.bottom_selected_photos_number_view);
        bottomDoneView = (TextView) findViewById(IdRes.bottom_selected_photos_done_view);
        bottomDoneView.setOnClickListener(this);
        // The bottom count and done bar exist only outside preview mode.
        if(mode == MODE_PREVIEW){
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == backView.getId()){
            finish();
        }else if(v.getId() == checkView.getId()){
            // The limit is 9. Below it, a tap toggles the box and selects or deselects to match,
            // so with 8 selected an unchecked photo becomes the ninth. At 9, a checked photo can
            // still be deselected; the box is not toggled here and is left to the
            // PhotoListChangedEvent handler. An unchecked photo instead gets the limit toast.
            if(uploadController.getSelectedCount() < 9){
                checkView.toggle();
                if(checkView.isChecked()){
                    uploadController.selectPhoto(getCurrentPhoto());
                }else{
                    uploadController.deselectPhoto(getCurrentPhoto());
                }
            }else {
                if(checkView.isChecked()){
                    uploadController.deselectPhoto(getCurrentPhoto());
                }else{
                    Toast.makeText(getApplicationContext(),"最多选9张",Toast.LENGTH_SHORT).show();
                }
            }

        }else if(v.getId() == deleteView.getId()){
            showDeleteDialog();
        }else if(v.getId() == bottomDoneView.getId()){
            postEvent(new UploadDoneEvent());
            finish();
            UGCPubPictureActivity.launch(this, anchorId);
        }
    }

    private void postEvent(Object event) {
        EventBus.getDefault().e(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().d(this);
    }

    public void onEvent(PhotoListChangedEvent e) {
        // Any list change counts as an uncheck: the box is cleared only when the changed photo is
        // the one on screen, and the fade runs only when the event asks for it.
        updateCheckState(e.getPhoto(), false);
        if (e.shouldAnimate()) {
            animateIfCurrent(e.getPhoto());
        }
        updateCounts();
    }

    public void onEvent(PhotoAddedEvent e) {
        updateCheckState(e.getPhoto(), true);
        updateCounts();
    }

    private void updateCheckState(Photo photo, boolean checked) {
        Photo current = getCurrentPhoto();
        // equals is called on the event's photo, so a null current page simply fails to match and
        // the box stays unchanged.
        if (photo.equals(current)) {
            checkView.setChecked(checked);
        }
    }

    private void animateIfCurrent(Photo selection) {
        // Only preview mode fades the page; the listener on the shared animation is replaced on
        // each call, so it always holds the latest page.
        if (mode == MODE_PREVIEW) {
            final PhotoPageView page = getCurrentPageView();
            if (page != null && selection.equals(page.getPhotoSelection())) {
                fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this, page));
                page.startAnimation(fadeOutAnimation);
            }
        }
    }

    final Photo getCurrentPhoto() {
        PhotoPageView page = getCurrentPageView();
        return page != null ? page.getPhotoSelection() : null;
    }

    private PhotoPageView getCurrentPageView() {
        int position = viewPager.getCurrentItem();
        // Pages are matched by their stored position rather than by child index, because
        // ViewPager's child order need not follow item order; null comes back when no page for the
        // current item is attached.
        for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
            PhotoPageView page = (PhotoPageView) viewPager.getChildAt(i);
            if (page != null && page.getPosition() == position) {
                return page;
            }
        }
        return null;
    }

    private void updateCounts() {
        int count = uploadController.getSelectedCount();
        if(mode == MODE_PREVIEW){
            // In preview the count is the total half of the counter; with 3 selected and the
            // second page showing, the views read 2 and /3.
            totalNumberView.setText("/" + count);
        }else{
            bottomNumberView.setText(String.valueOf(count));
            // With zero selections the done button is dimmed and not clickable; one or more
            // selections restore the active colour and make it clickable.
            if(count > 0){
                bottomDoneView.setTextColor(getResources().getColor(ColorIds.color_0babd1));
                bottomDoneView.setClickable(true);
            }else{
                bottomDoneView.setTextColor(getResources().getColor(ColorIds.color_442a9ddd));
                bottomDoneView.setClickable(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void a(int position) {
        PhotoPageView page = getCurrentPageView();
        if (page != null) {
            Photo current = page.getPhotoSelection();
            if (current != null) {
                checkView.setChecked(uploadController.isSelected(current));
            }
        }
        if (mode == MODE_PREVIEW) {
            selectedNumberView.setText(String.valueOf(position + 1));
        }
    }

    @Override
    public void b(int arg0) {
    }

    @Override
    public boolean onSingleTap() {
        Log.i("PhotoViewerActivity","onSingleTap------------>>");
        return false;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle data) {
        String select = null;
        String[] selectArgs = null;
        // Without a bucket id the query has no filter and returns all images; with one, the id is
        // bound as an argument rather than joined into the SQL. Rows come newest first by
        // date_added.
        if (bucketId != null) {
            select = "bucket_id = ?";
            selectArgs = new String[]{bucketId};
        }
        return new MediaCursorLoader(this, MediaQuery.IMAGES_URI, MediaQuery.PROJECTION, select, selectArgs, "date_added desc", false);
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        // Only a PhotoCursorAdapter receives the cursor; a null result from onLoaderReset is
        // passed through as well.
        if (pagerAdapter instanceof PhotoCursorAdapter) {
            ((PhotoCursorAdapter) pagerAdapter).setCursor((Cursor) result);
        }
        // Applied after the first cursor arrives and then cleared, so later reloads leave the
        // current page alone.
        if (pendingPosition != -1) {
            viewPager.a(pendingPosition, false);
            pendingPosition = -1;
        }
    }

    @Override
    public void onLoaderReset(Loader arg0) {
        // Passes a null cursor to the adapter through the same path as a normal load.
        onLoadFinished(arg0, null);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit through finish(), including back and done, plays the left fade.
        overridePendingTransition(AnimIds.activity_left_fade_in, AnimIds.activity_left_fade_out);
    }

    private void showDeleteDialog() {
        ContextThemeWrapper context;
        // API 11 and later use the Holo light dialog theme; older versions use the plain light
        // theme without a title bar.
        if (Build.VERSION.SDK_INT >= 11){
            context = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        }else{
            context = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(LayoutInflater.from(this).inflate(com.youku.laifeng.liblivehouse.LayoutIds.dialog_fanwall_delete_photo,null))
                .setPositiveButton("确定",new DeleteConfirmListener(this))
                .setNegativeButton("取消", new DeleteCancelListener(this))
                .create();
        dialog.show();
    }
}
