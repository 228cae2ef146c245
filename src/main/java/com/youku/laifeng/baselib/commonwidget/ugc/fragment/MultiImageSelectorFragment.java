/*
 * Shows the device's photos in a grid with a leading camera cell, lets the user browse them by
 * album, and either hands one picked image to the host (mode 0) or builds a multi-selection that a
 * confirm button sends on (mode 1). onStart asks PhotoScanHelper for the album list, which comes
 * back in onPhotosLoaded; that method fills the album popup and restores the last chosen album,
 * and choosing an album restarts loader 1, whose cursor feeds PhotoAdapter. Selection state lives
 * in the shared PhotoSelectionManager, and its EventBus events refresh checkmarks and the count
 * label. onStop clears both the selection and the saved album id. Camera capture goes through a
 * permission check and writes to cameraPhotoFile, which survives recreation through the saved
 * state; onActivityResult then handles the finished capture.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.ugc.adapter.PhotoPlaceholderAdapter;
import com.youku.laifeng.baselib.commonwidget.ugc.event.PhotoEvents;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.adapter.PhotoAdapter;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager.PhotoSelectionManager;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.media.PhotoCursorLoader;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.media.PhotoMediaColumns;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoBucket;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.scan.PhotoScanHelper;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets.BucketPopupWindow;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets.PhotoItemLayout;
import com.youku.laifeng.baselib.commonwidget.ugc.widget.PhotoListAdapterWrapper;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.permission.FileProviderHelper;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.executor.BackgroundExecutor;
import com.youku.laifeng.baselib.utils.image.ImageDecodeUtil;
import com.youku.laifeng.baselib.utils.image.ImageFileUtil;
import com.youku.laifeng.baseutil.utils.ImageUtil3;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi image selector Fragment
 */
public class MultiImageSelectorFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, BucketPopupWindow.BucketPopupListener,
        PhotoScanHelper.PhotoScanListener, MediaScannerConnection.OnScanCompletedListener {


    /**
     * Each method first asks AndroidInstantRuntime.support whether this field handles the method's
     * key; if so, the arguments go to ipc$dispatch and its result is returned in place of running
     * the body below.
     */
    private static transient IpChange $ipChange;
    /**
     * Sent as the extra_mode value when a grid photo is opened in the photo viewer in multi-select
     * mode.
     */
    public static int MODE_ALL_VALUE = 100;
    private FragmentActivity activity;
    private GridView photoGrid;
    /**
     * Taken from PhotoSelectionManager.getInstance in onCreate; its selected count drives the
     * count label and the camera cell's 9-photo limit, and onStop clears it.
     */
    private PhotoSelectionManager selectionManager;
    private PhotoAdapter photoAdapter;

    /**
     * showSelectTip and tipText come from the arguments and decide whether the tip view is shown
     * and with what text.
     */
    private boolean showSelectTip = false;
    private String tipText = "";
    private BucketPopupWindow bucketPopup;
    /**
     * Default shared preferences; they hold the last chosen album id under
     * selected_media_store_bucket, which saveSelectedBucket writes, restoreSelectedBucket reads
     * and onStop resets to null.
     */
    private SharedPreferences preferences;
    private LinearLayout bucketSpinnerLayout;
    private TextView bucketNameText;
    private ImageView bucketArrowImage;

    private LinearLayout sureLayout;
    private LinearLayout closeLayout;
    private TextView selectCountText;
    private RelativeLayout titleBar;
    private ImageView mCloseImageView;
    /**
     * Holds at most one camera-permission explanation dialog; requestCameraPermission dismisses
     * the old one before it shows a new one.
     */
    private Dialog permissionDialog;

    /**
     * The albums from the latest scan, kept so that restoreSelectedBucket can turn the saved album
     * id into a popup index; it is final and refilled in place.
     */
    private final ArrayList<PhotoBucket> bucketList = new ArrayList<>();

    /**
     * REQUEST_CAMERA tags the capture intent in openCamera and is matched in onActivityResult;
     * REQUEST_CAMERA_PERMISSION tags the runtime camera-permission request.
     */
    private final static int REQUEST_CAMERA = 101;
    private final static int REQUEST_CAMERA_PERMISSION = 103;

    /**
     * Read from select_count_mode. In mode 1 the confirm button and count label are shown and the
     * adapter is checkable. In mode 0 a tapped photo or a capture goes to the Callback. Any
     * non-zero value takes the camera-route branch in onActivityResult.
     */
    private int mSelectMode = 1;

    /**
     * Callback for host activity
     */
    public interface Callback {
        /**
         * Called only in mode 0 after a capture returned RESULT_OK, with the file path and its
         * FileProvider URI.
         */
        void onCameraPhotoCaptured(String filePath, Uri imageUri);

        /**
         * Called only in mode 0 when a tapped photo exists on disk and passes both checkCoverSize
         * and checkFileSize.
         */
        void onImageSelected(String filePath, Uri imageUri);
    }

    /**
     * Photo file
     */
    private File cameraPhotoFile;
    /**
     * Set from the host in onAttach; a host that does not implement Callback fails attachment with
     * a ClassCastException.
     */
    private Callback callback;
    /**
     * From select_enter_mode; the value camera makes onViewCreated start the camera permission
     * flow right after the views are built.
     */
    private String enterMode = "phone";

    /**
     * Create a MultiImageSelectorFragment
     */
    public static MultiImageSelectorFragment newInstance(Bundle params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8651")) {
            return (MultiImageSelectorFragment) ipChange.ipc$dispatch("8651", new Object[]{params});
        }
        // onViewCreated reads its settings from these arguments with getArguments(), so the Bundle
        // passed here must not be null.
        MultiImageSelectorFragment instance = new MultiImageSelectorFragment();
        instance.setArguments(params);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8654")) {
            ipChange.ipc$dispatch("8654", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        // The Context overload below assigns the same two fields, so this overload only assigns
        // them below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (FragmentActivity) activity;
            try {
                callback = (Callback) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
            }
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8656")) {
            ipChange.ipc$dispatch("8656", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        try {
            // A host that is not a FragmentActivity or not a Callback ends up with the same
            // ClassCastException message.
            this.activity = (FragmentActivity) context;
            callback = (Callback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8658")) {
            ipChange.ipc$dispatch("8658", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        selectionManager = PhotoSelectionManager.getInstance();
        // Uses the activity that onAttach stored, so this depends on onAttach running before
        // onCreate, which the fragment lifecycle ensures.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Registers for the BucketChangedEvent and PhotoSelectedEvent handlers below; the matching
        // unregister is in onStop.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8662")) {
            return (View) ipChange.ipc$dispatch("8662", new Object[]{this, inflater, container, savedInstanceState});
        }
        return inflater.inflate(R.layout.lf_fragment_ugc_multi_image_sel, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8666")) {
            ipChange.ipc$dispatch("8666", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Defaults when a key is missing: multi-select mode 1, enter mode phone, no tip and an
        // empty tip text.
        mSelectMode = getArguments().getInt("select_count_mode", 1);
        enterMode = getArguments().getString("select_enter_mode", "phone");
        showSelectTip = getArguments().getBoolean("need_show_select_tip", false);
        tipText = getArguments().getString("show_tip_text", "");
        initViews(view);
        // Views are built first because the camera flow can show dialogs and needs the fields set
        // in initViews.
        if ("camera".equals(enterMode)) {
            checkCameraPermission();
        }
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8671")) {
            ipChange.ipc$dispatch("8671", new Object[]{this});
            return;
        }
        super.onStart();
        // The album list is reloaded on every start; the result arrives asynchronously in
        // onPhotosLoaded.
        PhotoScanHelper.loadBuckets(activity, this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8673")) {
            ipChange.ipc$dispatch("8673", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // Rebuilds the pending capture file after recreation, so that a camera result delivered
        // afterwards still finds the file.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("camera_photo_uri")) {
                cameraPhotoFile = new File(savedInstanceState.getString("camera_photo_uri"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8675")) {
            ipChange.ipc$dispatch("8675", new Object[]{this, outState});
            return;
        }
        // Saved only while a capture is pending; onActivityResult and onScanCompleted set the
        // field back to null once it has been handled.
        if (cameraPhotoFile != null) {
            outState.putString("camera_photo_uri", cameraPhotoFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8679")) {
            ipChange.ipc$dispatch("8679", new Object[]{this});
            return;
        }
        super.onResume();
        // In multi-select mode the count label is refreshed each time the fragment comes back to
        // the foreground.
        if (mSelectMode == 1) {
            updateSelectCount();
        }
    }

    /**
     * init view
     */
    private void initViews(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8682")) {
            ipChange.ipc$dispatch("8682", new Object[]{this, view});
            return;
        }
        bucketPopup = new BucketPopupWindow(activity);
        bucketPopup.setBucketPopupListener(this);
        photoGrid = (GridView) view.findViewById(R.id.gv_photos);
        // A quarter of the screen width after 6dp is taken off. Example: 1080px wide at density 3
        // gives 6dp = 18px and (1080 - 18) / 4 = 265 after integer division.
        int columnWidth = (UIUtil.getScreenWidth(activity) - UIUtil.dip2px(6)) / 4;
        // The wrapper lists the placeholder adapter first and the photo adapter second, so grid
        // position 0 is the camera cell and photo positions are shifted by one, which onItemClick
        // undoes with position - 1.
        PhotoListAdapterWrapper wrapper = new PhotoListAdapterWrapper();
        PhotoPlaceholderAdapter mPlaceholderAdapter = new PhotoPlaceholderAdapter(activity, columnWidth);
        wrapper.addAdapter(mPlaceholderAdapter);
        // Starts with a null cursor until loader 1 delivers one in onLoadFinished; the third
        // argument makes items checkable only in multi-select mode.
        photoAdapter = new PhotoAdapter(activity, null, mSelectMode == 1, columnWidth);
        wrapper.addAdapter(photoAdapter);
        photoGrid.setAdapter(wrapper);
        photoGrid.setOnItemClickListener(this);

        titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
        bucketSpinnerLayout = (LinearLayout) view.findViewById(R.id.user_photos_spinner_layout);
        bucketSpinnerLayout.setOnClickListener(this);

        bucketArrowImage = (ImageView) view.findViewById(R.id.lf_base_imageView_user_photos_spinner_selection_bucket_arrow);
        bucketNameText = (TextView) view.findViewById(R.id.lf_base_text_user_photos_spinner_selection_bucket_name);
        sureLayout = (LinearLayout) view.findViewById(R.id.lf_base_layout_sure);
        selectCountText = (TextView) view.findViewById(R.id.lf_base_textview_select_count);
        sureLayout.setOnClickListener(this);

        closeLayout = (LinearLayout) view.findViewById(R.id.lf_base_layout_close);
        mCloseImageView = (ImageView) view.findViewById(R.id.id_iv_back);
        closeLayout.setOnClickListener(this);

        // The confirm button exists only in multi-select mode, and updateSelectCount then enables
        // or disables it.
        sureLayout.setVisibility(mSelectMode == 1 ? View.VISIBLE : View.GONE);

        TextView tipTv = (TextView) view.findViewById(R.id.tv_select_tip);
        if (showSelectTip) {
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(tipText);
        } else {
            tipTv.setVisibility(View.GONE);
        }
        // SDK mode swaps in the alternative title bar, arrow and back-button look;
        // updateSpinnerArrow and onClick pick arrow drawables by the same flag.
        if (AppContext.isSdkMode) {
            applyCustomTheme();
        }
    }

    /**
     * apply custom theme
     */
    private void applyCustomTheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8683")) {
            ipChange.ipc$dispatch("8683", new Object[]{this});
            return;
        }
        bucketArrowImage.setImageResource(R.drawable.album_choose_sdk_arr_down);
        // Sets a fixed starting album label; onBucketItemClick replaces it with the name of the
        // chosen album.
        bucketNameText.setText("相机胶卷");
        bucketNameText.setTextColor(Color.WHITE);
        bucketSpinnerLayout.setBackgroundColor(Color.TRANSPARENT);
        closeLayout.setBackgroundColor(Color.TRANSPARENT);
        titleBar.setBackgroundResource(R.drawable.titlebar_sdk_bg);
        mCloseImageView.setImageResource(R.drawable.btn_back_sdk_sel);
        // The cast requires the back image's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCloseImageView.getLayoutParams();
        layoutParams.width = UIUtil.dip2px(27);
        layoutParams.height = UIUtil.dip2px(27);
        mCloseImageView.setLayoutParams(layoutParams);

        photoGrid.setBackgroundColor(Color.WHITE);
    }

    public void onEventMainThread(PhotoEvents.BucketChangedEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8684")) {
            ipChange.ipc$dispatch("8684", new Object[]{this, event});
            return;
        }
        // This event marks the single photo as checked in place; an event covering the whole set
        // redraws every cell through notifyDataSetChanged instead.
        if (event.isSingleItem()) {
            setPhotoChecked(event.getPhoto(), true);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
        updateSelectCount();
    }

    public void onEventMainThread(PhotoEvents.PhotoSelectedEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8685")) {
            ipChange.ipc$dispatch("8685", new Object[]{this, event});
            return;
        }
        // Mirrors the BucketChangedEvent handler, except that a single photo is marked as
        // unchecked.
        if (event.isSingleItem()) {
            setPhotoChecked(event.getPhoto(), false);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
        updateSelectCount();
    }

    /**
     * Updates the checked state of the visible grid item showing the photo.
     */
    private void setPhotoChecked(PhotoUpload photo, boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8687")) {
            ipChange.ipc$dispatch("8687", new Object[]{this, photo, checked});
            return;
        }
        // Only views currently on screen are scanned, and the loop stops at the first cell whose
        // photo equals the event's photo; if none matches, nothing changes.
        int childCount = photoGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = photoGrid.getChildAt(i);
            if (childView instanceof PhotoItemLayout) {
                PhotoItemLayout item = (PhotoItemLayout) childView;
                if (photo.equals(item.getPhotoSelection())) {
                    item.setChecked(checked);
                    return;
                }
            }
        }
    }

    /**
     * update select count
     */
    private void updateSelectCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8690")) {
            ipChange.ipc$dispatch("8690", new Object[]{this});
            return;
        }
        // Example: 3 selected photos give the label formatted with 3 in the highlight color and an
        // enabled confirm button; 0 gives the label with 0 in the muted color and a disabled
        // button.
        int count = selectionManager.getSelectedCount();
        if (count > 0) {
            selectCountText.setText(String.format(getResources().getString(R.string.lf_multi_pic_select_count), count));
            selectCountText.setTextColor(getResources().getColor(R.color.lf_color_ffa000));
            sureLayout.setEnabled(true);
        } else {
            selectCountText.setText(String.format(getResources().getString(R.string.lf_multi_pic_select_count), 0));
            selectCountText.setTextColor(getResources().getColor(R.color.lf_color_9d9e9f));
            sureLayout.setEnabled(false);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8692")) {
            ipChange.ipc$dispatch("8692", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // A null file means no capture is pending, so the result is ignored.
                if (cameraPhotoFile != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // Any non-zero mode opens the camera route for the captured path with
                        // request code 102 and forgets the file; mode 0 with a callback hands over
                        // the path and its FileProvider URI instead.
                        if (mSelectMode != 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lf://camera/"));
                            intent.putExtra("mPhotoPath", cameraPhotoFile.getAbsolutePath());
                            activity.startActivityForResult(intent, 102, null);
                            activity.overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
                            cameraPhotoFile = null;
                        } else if (callback != null) {
                            callback.onCameraPhotoCaptured(cameraPhotoFile.getAbsolutePath(), FileProviderHelper.getUriForFile(getContext(), cameraPhotoFile));
                            cameraPhotoFile = null;
                        }
                    } else {
                        // A cancelled or failed capture deletes the file prepared in openCamera,
                        // so no empty image is left behind.
                        cameraPhotoFile.delete();
                        cameraPhotoFile = null;
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8700")) {
            ipChange.ipc$dispatch("8700", new Object[]{this});
            return;
        }
        super.onStop();
        // The saved album id and the selection are cleared here, so the next visit starts on album
        // index 0 with nothing selected.
        if (preferences != null) {
            preferences.edit().putString("selected_media_store_bucket", null).apply();
        }
        if (selectionManager != null) {
            selectionManager.clearSelection();
            selectionManager.setText("");
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Creates the cursor loader for the photos, limited to a bucket when one is given.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8702")) {
            return (Loader<Cursor>) ipChange.ipc$dispatch("8702", new Object[]{this, id, args});
        }
        Loader<Cursor> cursorLoader = null;

        // Only loader id 1 is known; any other id returns null.
        switch (id) {
            case 1:
                String selection = null;
                String[] selectionArgs = null;
                if (args != null) {
                    // With a bucket_id the query is limited to that album; without one it returns
                    // all photos. Either way the newest date_added comes first.
                    if (args.containsKey("bucket_id")) {
                        selection = "bucket_id = ?";
                        selectionArgs = new String[]{
                                args.getString("bucket_id")
                        };
                    }
                }
                cursorLoader = new PhotoCursorLoader(activity, PhotoMediaColumns.CONTENT_URI,
                        PhotoMediaColumns.PROJECTION, selection, selectionArgs, "date_added desc", false);
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8705")) {
            ipChange.ipc$dispatch("8705", new Object[]{this, loader, data});
            return;
        }
        switch (loader.getId()) {
            case 1:
                // The new cursor replaces the old one and the grid scrolls back to the top, so
                // switching albums always starts at the newest photo.
                photoAdapter.swapCursor(data);
                photoGrid.setSelection(0);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8709")) {
            ipChange.ipc$dispatch("8709", new Object[]{this, loader});
            return;
        }
        switch (loader.getId()) {
            case 1:
                // Drops the adapter's cursor when the loader resets so the grid stops using it.
                photoAdapter.swapCursor(null);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8713")) {
            ipChange.ipc$dispatch("8713", new Object[]{this, adapterView, view, position, l});
            return;
        }
        // The camera cell refuses new captures once 9 or more photos are selected and shows an
        // alert with one dismiss button.
        if (view.getId() == R.id.lf_base_layout_camera) {
            if (selectionManager.getSelectedCount() >= 9) {
                PegasusAlertDialog.ShowAlertDialog(getContext(), "你最多只能选择9张图片", "我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "8614")) {
                            ipChange.ipc$dispatch("8614", new Object[]{this, dialog, which});
                            return;
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                checkCameraPermission();
            }
        } else {
            if (mSelectMode == 0) {
                // Subtracts the leading camera cell: grid position 5 is photo adapter item 4.
                Cursor cursor = (Cursor) photoAdapter.getItem(position - 1);
                if (cursor != null) {
                    PhotoUpload photoInfo = PhotoMediaColumns.fromCursor(PhotoMediaColumns.CONTENT_URI,
                            cursor);
                    if (callback != null) {
                        // The file path is read from the _data column of the row the cursor is
                        // positioned on.
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        File mFile = new File(filePath);
                        try {
                            if (mFile.exists()) {
                                // The && stops at the first failing check, so an image that is too
                                // small shows only the dimension dialog and its file size is not
                                // checked; both checks must pass before onImageSelected runs.
                                if (checkCoverSize(mFile) && checkFileSize(mFile)) {
                                    callback.onImageSelected(mFile.getAbsolutePath(), photoInfo.getmFullUri());
                                }
                            } else {
                                ToastUtil.showToast(AppContext.getApplicationContext(), "文件不存在");
                            }
                        } catch (Exception e) {
                            // An exception from the file checks is printed and swallowed, and no
                            // image is handed over.
                            e.printStackTrace();
                        }

                    }
                }
                // The cursor is closed only below Ice Cream Sandwich; on later versions it stays
                // open for the adapter.
                if (cursor != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            } else {
                Bundle optionBundle = null;
                // The scale-up animation bundle is built only on Jelly Bean and later; below that
                // the viewer route gets a null bundle and so no album id, position or mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    optionBundle = ActivityOptionsCompat.makeThumbnailScaleUpAnimation(view, ImageUtil3.getViewBitmap(view),
                            0, 0).toBundle();
                }
                PhotoBucket photoBucket = bucketPopup.getSelectedBucket();
                if (optionBundle != null) {
                    if (photoBucket != null) {
                        // The viewer receives the current album id when one is selected, the photo
                        // index with the camera cell removed, and MODE_ALL_VALUE.
                        optionBundle.putString("extra_bucket_id",
                                photoBucket.getId());
                    }
                    optionBundle.putInt("extra_position",
                            position - 1);
                    optionBundle.putInt("extra_mode", MODE_ALL_VALUE);
                }
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://photoviewer/",
                        optionBundle));

            }
        }
    }


    private boolean checkFileSize(File mFile) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8722")) {
            return (boolean) ipChange.ipc$dispatch("8722", new Object[]{this, mFile});
        }
        // Decisions rest on the text that getFileSizeText returns: 0B is rejected with no dialog,
        // the over-20M text is rejected with a dialog, and any other text is accepted.
        String imageSize = ImageFileUtil.getFileSizeText(mFile);
        if (imageSize.equals("0B")) {
            return false;
        } else if (imageSize.equals("大于20M")) {
            //弹出提示窗口
            LFDialog mLFDialog = new LFDialog("",
                    "封面大小不能超过20M\n请选择合适尺寸图片", "", "知道啦", getActivity(), R.style.ActorDialogStyle,
                    new LFDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "8844")) {
                                ipChange.ipc$dispatch("8844", new Object[]{this});
                            }
                        }
                    });
            mLFDialog.show();
            // The dialog shows only its confirm button, and that button's listener does nothing
            // beyond the dispatch check.
            mLFDialog.setCancelBtnVisible(View.GONE);
            return false;
        } else {
            return true;
        }
    }

    private boolean checkCoverSize(File mFile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8725")) {
            return (boolean) ipChange.ipc$dispatch("8725", new Object[]{this, mFile});
        }
        boolean isOk = false;
        // Both dimensions must be at least 600px: 600x600 passes, while 800x500 shows the dialog
        // and returns false.
        int minOkSize = 600;
        int[] imageSize = ImageDecodeUtil.getImageSize(mFile.getAbsolutePath());
        // an undecodable image is rejected without a dialog
        if (imageSize[0] != 0 && imageSize[1] != 0) {
            if (imageSize[0] >= minOkSize && imageSize[1] >= minOkSize) {
                isOk = true;
            } else {
                //弹窗提示
                LFDialog mLFDialog = new LFDialog("",
                        "封面尺寸不足" + minOkSize + "*" + minOkSize + "\n请选择合适尺寸图片", "", "知道啦", getActivity(),
                        R.style.ActorDialogStyle, new LFDialog.OnClickListener() {
                    @Override
                    public void onClick() {

                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "8882")) {
                            ipChange.ipc$dispatch("8882", new Object[]{this});
                        }
                    }
                });
                mLFDialog.show();
                mLFDialog.setCancelBtnVisible(View.GONE);
            }
        }
        return isOk;
    }


    /**
     * Reloads the photo grid with the photos of the given bucket, or all photos for null.
     */
    private void loadImagesForBucket(String bucketId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8727")) {
            ipChange.ipc$dispatch("8727", new Object[]{this, bucketId});
            return;
        }
        final Bundle loaderBundle;
        // The bundle is always created; when bucketId is null it holds no bucket_id key, and
        // onCreateLoader then queries all photos.
        loaderBundle = new Bundle();
        if (bucketId != null) {
            loaderBundle.putString("bucket_id", bucketId);
        }
        // The loader restarts only when both storage permissions are held; otherwise the grid
        // keeps its current cursor.
        if (PermissionChecker2.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            try {
                // Loader 1 is restarted on the host activity's loader manager with this fragment
                // as the callbacks; an IllegalStateException is printed and the grid is left
                // unchanged.
                activity.getSupportLoaderManager().restartLoader(1, loaderBundle, this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBucketItemClick(AdapterView<?> parent, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8734")) {
            ipChange.ipc$dispatch("8734", new Object[]{this, parent, position});
            return;
        }
        // The popup is dismissed before the null check, so even a null item closes it.
        // saveSelectedBucket stores whatever the popup reports as selected, while the clicked
        // bucket's id drives the reload and the label.
        PhotoBucket bucket = (PhotoBucket) parent.getItemAtPosition(position);
        bucketPopup.dismiss();
        if (bucket != null) {
            saveSelectedBucket();
            loadImagesForBucket(bucket.getId());
            bucketNameText.setText(bucket.getName());
        }
    }

    @Override
    public void updateSpinnerArrow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8740")) {
            ipChange.ipc$dispatch("8740", new Object[]{this});
            return;
        }
        // Puts back the down arrow in the same theme onClick used for the up arrow.
        if (AppContext.isSdkMode) {
            bucketArrowImage.setImageResource(R.drawable.album_choose_sdk_arr_down);
        } else {
            bucketArrowImage.setImageResource(R.drawable.lf_multi_arr_down);
        }
    }

    public PhotoBucket getCurrentBucket() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8750")) {
            return (PhotoBucket) ipChange.ipc$dispatch("8750", new Object[]{this});
        }
        // Returns null before initViews has created the popup.
        return bucketPopup != null ? bucketPopup.getSelectedBucket() : null;
    }

    private void saveSelectedBucket() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8754")) {
            ipChange.ipc$dispatch("8754", new Object[]{this});
            return;
        }
        // Nothing is written when there is no selected album or no preferences yet.
        PhotoBucket bucket = getCurrentBucket();
        if (bucket != null && preferences != null) {
            preferences.edit().putString("selected_media_store_bucket", bucket.getId()).apply();
        }
    }


    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8756")) {
            ipChange.ipc$dispatch("8756", new Object[]{this, v});
            return;
        }
        // Tapping the album title toggles the popup and shows the up arrow while it is open;
        // updateSpinnerArrow puts back the down arrow.
        if (v.getId() == bucketSpinnerLayout.getId()) {
            if (bucketPopup != null) {
                if (bucketPopup.isShowing()) {
                    bucketPopup.dismiss();
                } else {
                    bucketPopup.showBelow(v);
                    if (AppContext.isSdkMode) {
                        bucketArrowImage.setImageResource(R.drawable.album_choose_sdk_arr_up);
                    } else {
                        bucketArrowImage.setImageResource(R.drawable.lf_multi_arr_up);
                    }
                }
            }
        } else if (v.getId() == sureLayout.getId()) {
            // Confirm posts the publish route through EventBus; the selection itself stays in
            // PhotoSelectionManager.
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://ugcpub/"));
        } else if (v.getId() == closeLayout.getId()) {
            // Close finishes the whole host activity, not just this fragment.
            activity.finish();
        }
    }

    /**
     * 相册列表加载完毕
     *
     * @param buckets
     */
    @Override
    public void onPhotosLoaded(List<PhotoBucket> buckets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8760")) {
            ipChange.ipc$dispatch("8760", new Object[]{this, buckets});
            return;
        }
        // The list is refilled before restoreSelectedBucket runs, so the saved id is matched
        // against the new albums.
        bucketList.clear();
        bucketList.addAll(buckets);
        bucketPopup.setBuckets(buckets);
        restoreSelectedBucket();
    }

    private void restoreSelectedBucket() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8768")) {
            ipChange.ipc$dispatch("8768", new Object[]{this});
            return;
        }
        if (bucketPopup != null) {
            // Index 0 is used when no id is saved or the saved id is not in the list; a saved id
            // that matches the third album gives index 2.
            int selectionIndex = 0;
            if (preferences != null) {
                String selectBucketId = preferences.getString("selected_media_store_bucket", null);
                if (selectBucketId != null) {
                    final int listSize = bucketList.size();
                    for (int i = 0; i < listSize; i++) {
                        if (selectBucketId.equals(bucketList.get(i).getId())) {
                            selectionIndex = i;
                            break;
                        }
                    }
                }
            }
            bucketPopup.setSelection(selectionIndex);
        }
    }

    private void openCamera() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8788")) {
            ipChange.ipc$dispatch("8788", new Object[]{this});
            return;
        }
        //检查是否存在手机相机权限
        boolean hasCameraPermission = PermissionChecker2.hasPermissions(getContext(), Manifest.permission.CAMERA);
        // Without the camera permission this only shows a toast; checkCameraPermission is the path
        // that asks for it.
        if (!hasCameraPermission) {
            ToastUtil.showToast(getContext(), "没有系统相机权限");
            return;
        }
        // A capture that is already pending blocks a second one.
        if (cameraPhotoFile == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no app handles the capture intent, a toast is shown and no file is created.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                // The output file is created first so that its FileProvider URI can go into
                // EXTRA_OUTPUT, and grantUriPermissions lets the camera app write to it.
                cameraPhotoFile = Utils.getCameraPhotoFile();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderHelper.getUriForFile(getContext(), cameraPhotoFile));
                FileProviderHelper.grantUriPermissions(intent);
                // The request is started on the host activity, so this fragment's onActivityResult
                // sees REQUEST_CAMERA only if the host passes it on.
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Toast.makeText(activity, "没有系统相机", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8794")) {
            ipChange.ipc$dispatch("8794", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result of the camera request is checked; a denial or an empty
        // result does nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    private void requestCameraPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8802")) {
            ipChange.ipc$dispatch("8802", new Object[]{this});
            return;
        }
        // The activity stored in onAttach is needed to show the dialog.
        if (activity == null) {
            return;
        }
        // Dismisses any earlier explanation dialog so only one is on screen.
        if (permissionDialog != null) {
            DialogUtil.dismissDialog(permissionDialog);
            permissionDialog = null;
        }

        permissionDialog = PermissionDialogHelper.showCameraPermissionDialog(activity, new LFCommonPermissionDialog.ClickListener() {
            @Override
            public void onClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8864")) {
                    ipChange.ipc$dispatch("8864", new Object[]{this});
                    return;
                }
                if (activity != null) {
                    // Requested on the fragment, so the answer comes back to this fragment's
                    // onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                }
            }
        });
    }

    /**
     * 检查是否存在手机相机权限
     */
    private void checkCameraPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8807")) {
            ipChange.ipc$dispatch("8807", new Object[]{this});
            return;
        }
        // With the permission granted the camera opens at once. Otherwise the first attempt shows
        // the explanation dialog, whose button asks the system, and every later attempt shows the
        // denied dialog.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            boolean hasApplied = AppStateHolder.getInstance().getBoolean("sp_multi_image_select_camera_permission_is_apply", false);
            if (hasApplied) {
                if (activity != null) {
                    PermissionDialogHelper.showPermissionDeniedDialog(activity);
                }
            } else {

                // The flag is set before asking, so any later check without the permission goes
                // straight to the denied dialog.
                AppStateHolder.getInstance().putBoolean("sp_multi_image_select_camera_permission_is_apply", true);
                requestCameraPermission();
            }
        } else {
            openCamera();
        }
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8810")) {
            ipChange.ipc$dispatch("8810", new Object[]{this, path, uri});
            return;
        }
        // The scanner can report on a non-main thread, so the grid reload and the route post are
        // moved to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8829")) {
                    ipChange.ipc$dispatch("8829", new Object[]{this});
                    return;
                }
                // Reloads the current album so the scanned file can appear, then opens the camera
                // route with the captured path and forgets the file.
                PhotoBucket bucket = getCurrentBucket();
                if (bucket != null) {
                    loadImagesForBucket(bucket.getId());
                }
                Map<String, String> params = new HashMap<>();
                params.put("mPhotoPath", cameraPhotoFile.getAbsolutePath());
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://camera/", params));
                cameraPhotoFile = null;
            }
        });
    }


    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8814")) {
            ipChange.ipc$dispatch("8814", new Object[]{this});
            return;
        }
        // Clears queued background tasks and releases the executor when the view is destroyed.
        BackgroundExecutor.getTasks().clear();
        BackgroundExecutor.release();
        super.onDestroyView();
    }
}
