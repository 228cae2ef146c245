/*
 * Shows media-store photos in a grid with a camera tile in front, and lets the user switch albums
 * (buckets) from a popup. In mode 0 a tapped or shot photo goes straight to the host through
 * Callback; in mode 1 picks go through the shared PhotoManager, and EventBus add/deselect events
 * refresh checkmarks and the count. The load path is onStart loading buckets, then onBucketsLoaded
 * restoring the saved bucket, then onBucketSelected restarting the cursor loader, whose cursor
 * reaches the grid in onLoadFinished. A pending camera capture is tracked in cameraPhotoFile
 * across instance-state saves and finished in onActivityResult.
 */
package com.youku.crazytogether.app.modules.ugc2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.MediaUtils;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.ugc2.activity.CameraPhotoPreviewViewerActivity;
import com.youku.crazytogether.app.modules.ugc2.activity.PhotoViewerActivity2;
import com.youku.crazytogether.app.modules.ugc2.activity.UGCPubMultiPictureActivity2;
import com.youku.crazytogether.app.modules.ugc2.adapter.CameraTileAdapter;
import com.youku.crazytogether.app.modules.ugc2.event.PhotoSelectionEvents.PhotoAddedEvent;
import com.youku.crazytogether.app.modules.ugc2.event.PhotoSelectionEvents.PhotoDeselectedEvent;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.adapter.PhotoGridAdapter;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.db.MediaStoreContract;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.db.PhotoCursorLoader;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.loader.PhotoBucketLoader;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.loader.PhotoBucketLoader.MediaLoadListener;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.manager.PhotoManager;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.model.PhotoBucket;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.model.PhotoUploadItem;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.widgets.PhotoBucketsPopupWindowHelper;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.widgets.PhotoItemLayout;
import com.youku.crazytogether.app.modules.ugc2.util.ActivityViewHelper;
import com.youku.laifeng.sword.widget.dialog.AlertDialogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorFragment extends Fragment implements
        MediaScannerConnection.OnScanCompletedListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        MediaLoadListener,
        PhotoBucketsPopupWindowHelper.BucketSelectionListener {


    /**
     * Loader id passed to restartLoader and checked in every loader callback to tell the photo
     * cursor loader apart.
     */
    private static final int LOADER_PHOTO = 1;


    /**
     * Host activity, cast in onAttach; it is used for loaders, intents, preferences and starting
     * the camera for a result.
     */
    FragmentActivity activity;

    /**
     * Default shared preferences holding the last chosen bucket id under
     * "selected_media_store_bucket"; onDestroy writes null there, so the next instance starts at
     * bucket index 0.
     */
    private SharedPreferences preferences;

    /**
     * Shared selection store: its count drives the sure button text and the nine-photo camera
     * limit, and onDestroy clears it.
     */
    private PhotoManager photoManager;
    private PhotoGridAdapter photoAdapter;
    private PhotoBucketsPopupWindowHelper bucketsPopupHelper;

    private TextView bucketNameView;
    private TextView selectCountView;
    private ImageView bucketArrowView;
    private LinearLayout spinnerLayout;
    private LinearLayout sureLayout;
    private LinearLayout closeLayout;


    /**
     * Copy of the last loaded bucket list, searched by restoreSelectedBucket to turn a saved
     * bucket id back into a popup index.
     */
    private final ArrayList<PhotoBucket> buckets = new ArrayList<>();


    /**
     * Output file of the pending camera capture; while it is non-null, openCamera does nothing,
     * and onSaveInstanceState keeps its path so onActivityResult can still use it after the
     * fragment is recreated.
     */
    File cameraPhotoFile;

    //菜单状态，0 表示pb, 1表示多选 默认为多选模式
    private int selectMode = 1;

    private GridView gridView;
    private Callback callback;


    /**
     * Adapter set on the grid; initViews registers the camera tile adapter first and photoAdapter
     * second.
     */
    private com.b.a.a.a adapter;


    /**
     * Optional listener for the start and end of a camera session; it may stay null, so each call
     * checks it first.
     */
    CameraListener cameraListener;

    /**
     * Create a new instance of MultiImageSelectorFragment
     */
    public static MultiImageSelectorFragment newInstance(Bundle bundle) {
        // The bundle must not be null, because onViewCreated calls getInt on getArguments()
        // directly.
        MultiImageSelectorFragment fragment = new MultiImageSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (FragmentActivity) activity;
        // A host that does not implement Callback fails here at attach time, so later calls on
        // callback need no type checks.
        try {
            callback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        photoManager = PhotoManager.getInstance();


        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        //注册eventbus
        EventBus.a().a(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lf_fragment_ugc_multi_image_sel, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //获取模式
        Bundle bundle = getArguments();
        // A missing key falls back to 1 (multi-select); 0 means a single pick returned through
        // Callback.
        selectMode = bundle.getInt("select_count_mode", 1);

        // Runs after selectMode is read, because the photo adapter's checkable flag and the sure
        // button's visibility both depend on it.
        initViews(view);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Reloads the bucket list every time the fragment starts; the result arrives in
        // onBucketsLoaded.
        PhotoBucketLoader.loadBuckets(activity, this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the capture path saved in onSaveInstanceState, so a photo taken while the
        // fragment was recreated is still handled in onActivityResult.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("camera_photo_uri")) {
                String filePath = savedInstanceState.getString("camera_photo_uri");
                cameraPhotoFile = new File(filePath);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The path is saved only while a capture is pending.
        if (cameraPhotoFile != null) {
            outState.putString("camera_photo_uri", cameraPhotoFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count view matters only in multi-select mode; it is refreshed on resume because the
        // selection may have changed while another activity was in front.
        if (selectMode == 1) {
            updateSelectCount();
        }


    }

    private void initViews(View view) {

        // Created before onStart loads buckets, because onBucketsLoaded and restoreSelectedBucket
        // both use this helper.
        bucketsPopupHelper = new PhotoBucketsPopupWindowHelper(activity);
        bucketsPopupHelper.setListener(this);


        gridView = (GridView) view.findViewById(R.id.gv_photos);
        // Four columns with five 4dp gaps (two edges plus three between). For example, on a 1080px
        // screen with 4dp = 12px: (1080 - 60) / 4 = 255px per tile.
        int photoItemSize = (ViewUtils.getScreenWidth(activity) - ViewUtils.dpToPx(4) * 5) / 4;
        adapter = new com.b.a.a.a();
        adapter.a(new CameraTileAdapter(activity, photoItemSize));
        // Starts with no cursor until onLoadFinished swaps one in; the boolean makes tiles
        // checkable only in multi-select mode.
        photoAdapter = new PhotoGridAdapter(activity, null, selectMode == 1, photoItemSize);
        adapter.a(photoAdapter);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        spinnerLayout = (LinearLayout) view.findViewById(R.id.user_photos_spinner_layout);
        spinnerLayout.setOnClickListener(this);

        bucketArrowView = (ImageView) view.findViewById(R.id.user_photos_spinner_selection_bucket_arrow);
        bucketNameView = (TextView) view.findViewById(R.id.user_photos_spinner_selection_bucket_name);

        //确定按钮
        sureLayout = (LinearLayout) view.findViewById(R.id.id_sure_layout);
        selectCountView = (TextView) view.findViewById(R.id.id_btn_select_count);
        sureLayout.setOnClickListener(this);

        closeLayout = (LinearLayout) view.findViewById(R.id.id_layout_close);
        closeLayout.setOnClickListener(this);

        // The confirm button exists only in multi-select mode, matching the count refresh in
        // onResume.
        sureLayout.setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);


    }

    /**
     * If the event concerns one photo, only that visible cell is rechecked; otherwise the whole
     * grid is redrawn. In both cases the count is then refreshed.
     */
    public void onEventMainThread(PhotoAddedEvent event) {
        if (event.isSingleUpdate()) {
            setPhotoChecked(event.getPhotoItem(), true);
        } else {
            photoAdapter.notifyDataSetChanged();
        }

        updateSelectCount();
    }

    public void onEventMainThread(PhotoDeselectedEvent event) {
        if (event.isSingleUpdate()) {
            setPhotoChecked(event.getPhotoItem(), false);
        } else {
            photoAdapter.notifyDataSetChanged();
        }

        updateSelectCount();
    }

    /**
     * Scans only the grid's currently attached child views and stops at the first equal item;
     * off-screen items are not touched and show their state when rebound.
     */
    private void setPhotoChecked(PhotoUploadItem item, boolean isChecked) {
        int size = gridView.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = gridView.getChildAt(i);
            if (child instanceof PhotoItemLayout) {
                PhotoItemLayout photoItemLayout = (PhotoItemLayout) child;
                PhotoUploadItem selection = photoItemLayout.getPhotoSelection();
                if (item.equals(selection)) {
                    photoItemLayout.setChecked(isChecked);
                    break;
                }
            }
        }
    }


    /**
     * Formats the shared selection count into the string resource. For example, with 3 picked the
     * count shows 3 in the highlight colour and the sure button is enabled; with 0 it is greyed
     * out and disabled, so the user cannot confirm an empty selection.
     */
    private void updateSelectCount() {
        int selectCount = photoManager.getSelectedCount();

        if (selectCount > 0) {
            selectCountView.setText(String.format(getResources().getString(R.string.lf_multi_pic_select_count), selectCount));
            selectCountView.setTextColor(getResources().getColor(R.color.color_ffa000));
            sureLayout.setEnabled(true);
        } else {
            selectCountView.setText(String.format(getResources().getString(R.string.lf_multi_pic_select_count), 0));
            selectCountView.setTextColor(getResources().getColor(R.color.color_9d9e9f));
            sureLayout.setEnabled(false);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the camera capture started in openCamera; 102 is the preview screen launched
        // after a capture in multi-select mode.
        switch (requestCode) {
            case 101:
                if (cameraPhotoFile != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // Mode 0 hands the shot directly to the host; mode 1 opens the preview
                        // screen for result code 102. Both clear cameraPhotoFile so a new capture
                        // can start.
                        if (selectMode == 0) {

                            if (callback != null) {
                                callback.onCameraShot(cameraPhotoFile.getAbsolutePath(), Uri.fromFile(cameraPhotoFile));
                                cameraPhotoFile = null;
                            }

                        } else {

                            Intent cameraPreviewIntent = new Intent(activity, CameraPhotoPreviewViewerActivity.class);
                            cameraPreviewIntent.putExtra("mPhotoPath", this.cameraPhotoFile.getAbsolutePath());
                            activity.startActivityForResult(cameraPreviewIntent, 102);
                            activity.overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                            cameraPhotoFile = null;
                        }

                    } else {
                        // On a cancelled or failed capture, the file created before launch is
                        // deleted so no empty file is left, and the camera session is reported as
                        // finished.
                        cameraPhotoFile.delete();
                        cameraPhotoFile = null;
                        if (cameraListener != null) {
                            cameraListener.onCameraFinished();
                        }
                    }
                }
                break;
            // After notifying the listener, control falls through into default, so the superclass
            // also receives this result.
            case 102:
                if (cameraListener != null) {
                    cameraListener.onCameraFinished();
                }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Forgets the saved bucket and empties the shared selection and bucket id, so the next
        // open starts fresh.
        if (preferences != null) {
            preferences.edit().putString("selected_media_store_bucket", null).apply();
        }

        if (photoManager != null) {
            photoManager.clear();
            photoManager.setBucketId("");
        }

        EventBus.a().d(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Loader<Cursor> loader = null;

        switch (id) {
            case LOADER_PHOTO:

                String selection = null;
                String[] selArgs = null;

                // With no bucket_id argument, selection stays null and every image row is queried;
                // otherwise rows are filtered by BUCKET_ID.
                if (args != null) {
                    if (args.containsKey("bucket_id")) {
                        String bucketId = args.getString("bucket_id");
                        selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
                        selArgs = new String[]{bucketId};
                    }
                }

                // Rows are sorted by DATE_ADDED descending, so the newest photos appear right
                // after the camera tile.
                loader = new PhotoCursorLoader(activity,
                        MediaStoreContract.CONTENT_URI,
                        MediaStoreContract.PROJECTION,
                        selection,
                        selArgs,
                        MediaStore.Images.Media.DATE_ADDED + " desc",
                        false
                );
                break;
        }

        return loader;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        switch (loader.getId()) {

            case LOADER_PHOTO:
                // Each new bucket's cursor replaces the old one, and the grid scrolls back to the
                // top.
                photoAdapter.swapCursor(cursor);
                gridView.setSelection(0);
                break;

        }

    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LOADER_PHOTO:
                // Drops the cursor reference when the loader resets, so the adapter never reads a
                // closed cursor.
                photoAdapter.swapCursor(null);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The camera tile is told apart from photo tiles by its root view id, not by position.
        if (view.getId() == R.id.id_camera_layout) {

            // With 9 photos already picked, an alert is shown instead of the camera; for example,
            // at 8 the camera still opens.
            if (photoManager.getSelectedCount() >= 9) {
                AlertDialogUtils.showAlert(getContext(), "你最多只能选择9张图片", "我知道了", new MaxSelectionDialogListener(this));
            } else {
                openCamera();
            }

        } else {

            if (selectMode == 0) {
                // The camera tile adapter is registered first and the grid position is reduced by
                // one before indexing photoAdapter; for example, tapping grid position 5 reads
                // cursor row 4.
                Cursor cursor = (Cursor) photoAdapter.getItem(position - 1);
                if (cursor != null) {

                    PhotoUploadItem item = MediaStoreContract.fromCursor(MediaStoreContract.CONTENT_URI, cursor);

                    if (callback != null) {
                        // Checks the DATA path on disk, because a media-store row can remain after
                        // its file is deleted.
                        File file = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                        if (file.exists()) {
                            callback.onImageSelected(file.getAbsolutePath(), item.getUri());
                        } else {
                            ViewUtils.showToast("文件不存在");
                        }
                    }
                }

            } else {


                ActivityOptionsCompat optionsCompat = null;

                // The thumbnail scale-up animation is built only on API 16 and above; older
                // devices start the viewer with no options bundle.
                if (Build.VERSION.SDK_INT >= 16) {

                    /**
                     * Makes a thumbnail scale in/out animation for activity launch
                     *
                     * @param source   The View that thumbnail should come from
                     * @param srcThumb A screenshot thumbnail from the source. Must not be null.
                     * @param startX   The x coordinate from the source view where the scaling should begin
                     * @param startY   The y coordinate from the source view where the scaling should begin
                     * @return Returns a new ActivityOptions object that you can use to
                     * supply as the options argument to {@link android.content.Context#startActivity(android.content.Intent, android.os.Bundle)
                     * Context.startActivity(Intent, Bundle)} and its variants.
                     */
                    optionsCompat =
                            ActivityOptionsCompat.makeThumbnailScaleUpAnimation(view, MediaUtils.getViewBitmap(view), 0, 0);

                }


                Intent photoViewerIntent = new Intent(activity, PhotoViewerActivity2.class);
                // The viewer gets the cursor-row position (grid position minus the camera tile)
                // and the current bucket id, so it can open the same list at the tapped photo.
                photoViewerIntent.putExtra("extra_position", position - 1);
                photoViewerIntent.putExtra("extra_mode", PhotoViewerActivity2.MODE_BUCKET);
                photoViewerIntent.putExtra("extra_bucket_id", bucketsPopupHelper.getSelectedBucket().getId());
                ActivityCompat.startActivity(activity, photoViewerIntent, null == optionsCompat ? null : optionsCompat.toBundle());

            }
        }
    }

    /**
     * A null id leaves the bundle empty, which loads all photos. restartLoader replaces any
     * running loader so the new selection arguments take effect. An IllegalStateException is only
     * logged, and the grid keeps its previous cursor.
     */
    private void loadBucket(String bucketId) {
        Bundle args = new Bundle();
        if (bucketId != null) {
            args.putString("bucket_id", bucketId);
        }
        //重新加载
        try {
            activity.getSupportLoaderManager().restartLoader(LOADER_PHOTO, args, this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * The chosen bucket is saved before the reload, so restoreSelectedBucket can reselect it the
     * next time buckets load.
     */
    @Override
    public void onBucketSelected(AdapterView<?> parent, int position) {
        PhotoBucket bucket = (PhotoBucket) parent
                .getItemAtPosition(position);
        bucketsPopupHelper.dismiss();
        if (bucket != null) {
            saveSelectedBucket();
            loadBucket(bucket.getId());
            //显示标题
            bucketNameView.setText(bucket.getName());
        }
    }

    /**
     * Resets the arrow to point down whenever the popup closes, including the dismiss in
     * onBucketSelected.
     */
    @Override
    public void onBucketsDismissed() {
        //下拉箭头
        bucketArrowView.setImageResource(R.drawable.lf_multi_arr_down);

    }

    public PhotoBucket getSelectedBucket() {
        return bucketsPopupHelper != null ? bucketsPopupHelper.getSelectedBucket() : null;
    }

    /**
     * Reads the bucket from the popup helper rather than from an argument, so it stores whatever
     * the helper currently marks as selected.
     */
    private void saveSelectedBucket() {
        PhotoBucket bucket = getSelectedBucket();
        if (bucket != null) {
            if (preferences != null) {
                preferences.edit().putString("selected_media_store_bucket", bucket.getId()).apply();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by comparing ids with the stored layouts.
        if (v.getId() == spinnerLayout.getId()) {
            if (bucketsPopupHelper != null) {
                if (bucketsPopupHelper.isShowing()) {
                    bucketsPopupHelper.dismiss();
                } else {
                    bucketsPopupHelper.show(v);
                    //图标
                    bucketArrowView.setImageResource(R.drawable.lf_multi_arr_up);
                }
            }

        } else if (v.getId() == sureLayout.getId()) {
            // The confirm button opens the multi-picture publish screen.
            UGCPubMultiPictureActivity2.start(activity);
        } else if (v.getId() == closeLayout.getId()) {
            activity.finish();
        }
    }

    @Override
    public void onBucketsLoaded(List<PhotoBucket> bucketList) {
        // Replaces the cached list instead of appending, because onStart reloads buckets each time
        // the fragment becomes visible.
        buckets.clear();
        buckets.addAll(bucketList);
        bucketsPopupHelper.setBuckets(bucketList);
        restoreSelectedBucket();
    }

    /**
     * Falls back to index 0 when there is no saved id or it matches no loaded bucket. For example,
     * if the saved id equals the id of the bucket at index 2, selectBucket(2) is called.
     */
    private void restoreSelectedBucket() {
        int index = 0;
        if (bucketsPopupHelper != null) {
            if (preferences != null) {
                String bucketId = preferences.getString("selected_media_store_bucket", null);
                if (bucketId != null) {
                    int size = buckets.size();
                    for (int i = 0; i < size; i++) {
                        PhotoBucket bucket = buckets.get(i);
                        if (bucketId.equals(bucket.getId())) {
                            index = i;
                            break;
                        }
                    }
                }
            }
            bucketsPopupHelper.selectBucket(index);
        }
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public interface CameraListener {
        void onCameraOpen();

        void onCameraFinished();
    }

    /**
     * Taps are ignored while a capture is pending. The listener hears onCameraOpen first, so every
     * path that does not launch the camera must also send onCameraFinished.
     */
    private void openCamera() {
        if (cameraPhotoFile == null) {
            if (cameraListener != null) {
                cameraListener.onCameraOpen();
            }

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Makes sure some app can handle the capture intent before creating the output file.
            if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {

                // The file is created before launch and passed as EXTRA_OUTPUT, so the camera
                // writes the full image there rather than returning a thumbnail.
                cameraPhotoFile = ActivityViewHelper.createCameraPhotoFile();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
                activity.startActivityForResult(cameraIntent, 101);
            } else {
                Toast.makeText(activity, "没有系统相机", Toast.LENGTH_SHORT).show();
                if (cameraListener != null) {
                    cameraListener.onCameraFinished();
                }
            }
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Media scanner callbacks can arrive off the main thread, so the follow-up work is posted
        // with runOnUiThread.
        activity.runOnUiThread(new ScanCompleteRunnable(this));
    }


    /**
     * Must be implemented by the host activity (checked in onAttach); it receives photos in mode
     * 0.
     */
    public interface Callback {

        /**
         * 从相机获取图片
         */
        void onCameraShot(String photoPath, Uri photoUri);

        /**
         * 从本地图片
         */
        void onImageSelected(String photoPath, Uri photoUri);

    }


}
