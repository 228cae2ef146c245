/*
 * Shows a grid of device images from the media store, lets the user switch albums through a popup,
 * and shows how many photos the shared selection manager holds. Each time the activity starts, the
 * album list is loaded through PhotoScanHelper; onPhotosLoaded stores it and passes the last saved
 * album's index to the popup. Picking an album saves it, restarts the cursor loader filtered by
 * that album's id, and the loader's cursor is swapped into the grid adapter. Selection changes
 * arrive as EventBus events that re-check one visible cell or redraw the grid, then refresh the
 * counter and the Preview and Done buttons. Tapping a cell or Preview opens PhotoViewerActivity;
 * Done may open the picture publishing screen and always closes this one.
 */
package com.youku.crazytogether.app.modules.ugc.photoUpload.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.ugc.event.PhotoEvents;
import com.youku.crazytogether.app.modules.ugc.activity.UGCPubPictureActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.adapter.PhotoAdapter;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager.PhotoSelectionManager;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.media.PhotoMediaColumns;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.media.PhotoCursorLoader;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoBucket;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.scan.PhotoScanHelper;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets.BucketPopupWindow;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets.PhotoItemLayout;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserPhotosActivity extends FragmentActivity implements PhotoScanHelper.PhotoScanListener,
        AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
        BucketPopupWindow.BucketPopupListener {
    private static final String TAG = "UserPhotosActivity";

    private LinearLayout mSpinnerLayout;
    private TextView mBucketNameView;
    private TextView mUserChoicedNumberView;

    private BucketPopupWindow mBucketsWindow;
    private GridView mPhotoGrid;
    private TextView mPreviewView;
    private TextView mCompletedView;
    /**
     * Kept in the same order as the list handed to the popup, so an index found here in
     * setSelectedBucketFromPrefs is also the popup's position for that album.
     */
    private final ArrayList<PhotoBucket> mBuckets = new ArrayList<PhotoBucket>();

    private PhotoAdapter mPhotoAdapter;

    /**
     * Loader id; the loader callbacks switch on it and ignore any other id.
     */
    static final int LOADER_USER_PHOTOS_EXTERNAL = 1;
    /**
     * Bundle key for the album id; when it is absent the loader applies no filter and returns
     * every image.
     */
    static final String LOADER_PHOTOS_BUCKETS_PARAM = "bucket_id";

    private PhotoSelectionManager mPhotoSelectionController;

    private SharedPreferences mPrefs;

    /**
     * Replaced in onCreate by the launching intent's flags, so the default only matters in field
     * initialisation; Done checks it for the value 1.
     */
    private int mFlag = 1; // 1代表从选照片处进来的
    private String anchorId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_user_photos);
        // Shared manager whose selected count drives setUserChoicedNumber.
        mPhotoSelectionController = PhotoSelectionManager.getInstance();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mFlag = getIntent().getFlags();
        anchorId = getIntent().getStringExtra("anchorId");
        InitActionBar();
        initViews();
        // Registers the onEvent methods below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void InitActionBar() {
        View viewTitleBar = getLayoutInflater().inflate(R.layout.lf_layout_actionbar_fanwall_blue, null);
        // The custom title bar spans the full screen width and is 80dp high, converted to pixels.
        getActionBar().setCustomView(
                viewTitleBar,
                new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, Utils.DpToPx(80)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);

        mSpinnerLayout = (LinearLayout) viewTitleBar.findViewById(R.id.user_photos_spinner_layout);
        mSpinnerLayout.setOnClickListener(this);
        mBucketNameView = (TextView) viewTitleBar.findViewById(R.id.user_photos_spinner_selection_bucket_name);

    }

    private void initViews() {
        mBucketsWindow = new BucketPopupWindow(this);
        mBucketsWindow.setBucketPopupListener(this);
        mPhotoGrid = (GridView) findViewById(R.id.gv_photos);
        // Starts with no cursor; one is supplied later by onLoadFinished. A quarter of the screen
        // width is passed to the adapter.
        mPhotoAdapter = new PhotoAdapter(this, null, true, getResources().getDisplayMetrics().widthPixels / 4);
        mPhotoGrid.setAdapter(mPhotoAdapter);
        mPhotoGrid.setOnItemClickListener(this);
        mPreviewView = (TextView) findViewById(R.id.user_photo_action_preview);
        mPreviewView.setOnClickListener(this);
        mUserChoicedNumberView = (TextView) findViewById(R.id.user_photo_choice_label);
        mUserChoicedNumberView.setOnClickListener(this);
        mCompletedView = (TextView) findViewById(R.id.user_photo_action_done);
        mCompletedView.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so images added while the activity was hidden show up; the result
        // comes back through onPhotosLoaded.
        PhotoScanHelper.loadBuckets(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refreshes the counter on return, because the selection can change in the viewer while
        // this screen is paused.
        setUserChoicedNumber();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow finish() for the exit animation to replace the default one.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /* MediaStore Buckets Task callback */
    @Override
    public void onPhotosLoaded(List<PhotoBucket> buckets) {
        // Clearing first makes repeated loads from onStart replace the list rather than append
        // duplicates.
        mBuckets.clear();
        mBuckets.addAll(buckets);
        mBucketsWindow.setBuckets(buckets);
        // Done after mBuckets is filled, since the restore scans that list by id.
        setSelectedBucketFromPrefs();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = null;
        // The thumbnail scale-up animation is used only from API 16; below that the bundle stays
        // null and the viewer opens without options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeThumbnailScaleUpAnimation(view,
                    ImageUtils.drawViewOntoBitmap(view), 0, 0);
            bundle = options.toBundle();
        }
        Intent intent = new Intent(this, PhotoViewerActivity.class);
        intent.putExtra("extra_position", position);
        intent.putExtra("extra_mode", PhotoViewerActivity.MODE_ALL_VALUE);
        intent.putExtra("anchorId", anchorId);
        // Passes the current album so the viewer pages through the same images shown in the grid.
        intent.putExtra("extra_bucket_id", mBucketsWindow.getSelectedBucket().getId());
        ActivityCompat.startActivity(this, intent, bundle);

    }

    private void loadBucketId(String id) {
        Bundle bundle = new Bundle();
        // A null id leaves the bundle empty, so onCreateLoader builds an unfiltered query over all
        // images.
        if (id != null) {
            bundle.putString(LOADER_PHOTOS_BUCKETS_PARAM, id);
        }
        try {
            // restartLoader replaces any running loader with this id using the new arguments; an
            // IllegalStateException is only printed, leaving the grid showing the previous album.
            getSupportLoaderManager().restartLoader(LOADER_USER_PHOTOS_EXTERNAL, bundle, this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    // 获取当前选中的bucket对象，如果mBucketsWindow不为空
    public PhotoBucket getSelectedBucket() {
        return (mBucketsWindow != null) ? mBucketsWindow.getSelectedBucket() : null;
    }

    private void saveSelectedBucketToPrefs() {
        PhotoBucket bucket = getSelectedBucket();
        if (bucket != null && mPrefs != null) {
            mPrefs.edit().putString("selected_media_store_bucket", bucket.getId()).apply();
        }
    }

    /**
     * Picks index 0 when there are no prefs, no saved id, or the saved id is not in the current
     * list; for example a saved id matching the third album gives index 2.
     */
    private void setSelectedBucketFromPrefs() {
        if (mBucketsWindow != null) {
            int newSelection = 0;
            if (mPrefs != null) {
                String lastBucketId = mPrefs.getString("selected_media_store_bucket", null);
                if (lastBucketId != null) {
                    for (int i = 0, count = mBuckets.size(); i < count; i++) {
                        if (lastBucketId.equals(mBuckets.get(i).getId())) {
                            newSelection = i;
                            break;
                        }
                    }
                }
            }
            mBucketsWindow.setSelection(newSelection);
        }
    }

    /* CursorLoader Callbacks 初始化加载cursor*/
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> ldr = null;
        switch (id) {
            case LOADER_USER_PHOTOS_EXTERNAL:
                String selection = null;
                String[] selectionArgs = null;
                if (args != null && args.containsKey(LOADER_PHOTOS_BUCKETS_PARAM)) {
                    // The album id is bound as a parameter rather than joined into the SQL text;
                    // results are sorted newest first by DATE_ADDED.
                    selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
                    selectionArgs = new String[] { args.getString(LOADER_PHOTOS_BUCKETS_PARAM) };
                }
                ldr = new PhotoCursorLoader(this, PhotoMediaColumns.CONTENT_URI,
                        PhotoMediaColumns.PROJECTION, selection, selectionArgs,
                        MediaStore.Images.Media.DATE_ADDED + " desc", false);
                break;
        }
        // Returns null for any id other than LOADER_USER_PHOTOS_EXTERNAL.
        return ldr;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        switch (cursorLoader.getId()) {
            case LOADER_USER_PHOTOS_EXTERNAL:
                // Swaps the loader's cursor in; the grid then scrolls back to the top so a new
                // album starts at its first image.
                mPhotoAdapter.swapCursor(cursor);
                mPhotoGrid.setSelection(0);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        switch (cursorLoader.getId()) {
            case LOADER_USER_PHOTOS_EXTERNAL:
                // Drops the adapter's reference to the cursor when the loader resets.
                mPhotoAdapter.swapCursor(null);
                break;
        }
    }

    /**
     * Only cells currently attached to the grid are scanned, and the loop stops at the first cell
     * whose photo equals upload; cells off screen are not touched here.
     */
    private void updateUploadView(PhotoUpload upload, boolean added) { // 传入对应更新的图片
        int count = mPhotoGrid.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mPhotoGrid.getChildAt(i);
            if (view instanceof PhotoItemLayout) {
                PhotoItemLayout viewGroup = (PhotoItemLayout) view;
                if (upload.equals(viewGroup.getPhotoSelection())) {    // 找到对应图片的view就更新选中状态
                    MyLog.d(TAG, "Found View, setChecked");
                    viewGroup.setChecked(added);
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(PhotoEvents.BucketChangedEvent event) {
        // A single-item event marks just that photo's visible cell checked; otherwise the whole
        // grid is redrawn. The counter is refreshed in both cases.
        if (event.isSingleItem()) {
            updateUploadView(event.getPhoto(), true);
        } else { // Full Refresh
            mPhotoAdapter.notifyDataSetChanged();
        }
        setUserChoicedNumber();
    }

    @SuppressWarnings("unused")
    public void onEvent(PhotoEvents.PhotoSelectedEvent event) {
        if (event.isSingleItem()) {
            // Same as above, but the single-item case marks the matching cell unchecked.
            updateUploadView(event.getPhoto(), false);
        } else { // Full Refresh
            mPhotoAdapter.notifyDataSetChanged();
        }
        setUserChoicedNumber();
    }

    @SuppressWarnings("unused")
    public void onEvent(PhotoEvents.PhotoSelectionCompletedEvent event) {
        // Another screen finished the selection, so this picker closes as well.
        finish();
    }

    /**
     * With a count above zero Preview and Done get their active colours and become clickable; with
     * zero both are dimmed and unclickable, so Preview never opens an empty selection.
     */
    private void setUserChoicedNumber() {
        if (mUserChoicedNumberView != null) {
            int mPhotosNumber = mPhotoSelectionController.getSelectedCount();
            mUserChoicedNumberView.setText(String.valueOf(mPhotosNumber));
            if (mPhotosNumber > 0) {
                mPreviewView.setTextColor(getResources().getColor(R.color.lf_color_7F7772));
                mPreviewView.setClickable(true);
                mCompletedView.setTextColor(getResources().getColor(R.color.lf_color_0babd1));
                mCompletedView.setClickable(true);
            } else {
                mPreviewView.setTextColor(getResources().getColor(R.color.lf_color_744F7772));
                mPreviewView.setClickable(false);
                mCompletedView.setTextColor(getResources().getColor(R.color.lf_color_442a9ddd));
                mCompletedView.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; the album bar toggles the popup open or closed below itself.
        if (v.getId() == mSpinnerLayout.getId()) {
            if (mBucketsWindow != null) {
                if (mBucketsWindow.isShowing()) {
                    mBucketsWindow.dismiss();
                } else {
                    mBucketsWindow.showBelow(v);
                }
            }
        } else if (v.getId() == mCompletedView.getId()) {
            if (mFlag == 1) { // 只有从选照片处进来的才能跳转
                UGCPubPictureActivity.launch(UserPhotosActivity.this, anchorId);
            }
            // Closes the picker whether or not the publishing screen was opened.
            this.finish();
        } else if (v.getId() == mPreviewView.getId()) {
            Intent intent = new Intent(this, PhotoViewerActivity.class);
            // Preview mode starts from the first selected photo instead of a grid position.
            intent.putExtra("extra_position", 0);
            intent.putExtra("extra_mode", PhotoViewerActivity.MODE_PREVIEW_SELECTED_VALUE);
            intent.putExtra("anchorId", anchorId);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
        }
    }

    @Override
    public void updateSpinnerArrow() {
    }

    /*
    * 选组合相册
     */
    @Override
    public void onBucketItemClick(AdapterView<?> parent, int position) {
        // The album is read from the popup's adapter at the clicked position; the popup is closed
        // even when that item is null.
        PhotoBucket bucket = (PhotoBucket) parent.getItemAtPosition(position);
        mBucketsWindow.dismiss();
        if (bucket != null) {
            // Stores the popup's current selection so the next onPhotosLoaded can restore it, then
            // reloads the grid and shows the album's name in the title bar.
            saveSelectedBucketToPrefs();
            loadBucketId(bucket.getId());
            mBucketNameView.setText(bucket.getName());
        }
    }
}
