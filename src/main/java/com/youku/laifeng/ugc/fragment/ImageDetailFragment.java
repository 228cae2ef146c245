/*
 * Shows one image as a zoomable page, drawing a thumbnail first and then swapping in the full
 * image once it loads. newInstance packs the two URLs, a save-only flag and a pager position into
 * arguments, which onCreate unpacks. onActivityCreated starts the thumbnail load, and its
 * completion or failure leads into loadNetImage. Both photo views share a tap handler that closes
 * the activity and a long-press handler that opens a bottom menu, whose item clicks reach onClick.
 * The bitmap and finalUrl fields hold whichever image finished loading last, and saveImage writes
 * that bitmap after the write permission is confirmed.
 */
package com.youku.laifeng.ugc.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.adapter.OperateAdapter;
import com.youku.laifeng.ugc.model.OperateItem;
import com.youku.laifeng.ugc.util.ImageSaver;

import java.io.File;
import java.util.ArrayList;

public class ImageDetailFragment extends Fragment {

    /**
     * Requested together so that onRequestPermissionsResult can check both results at indices 0
     * and 1.
     */
    private static final String[] STORAGE_PERMISSIONS = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Full-size image; made visible and given its transition name only when the full load
     * completes.
     */
    public PhotoView netView;
    /**
     * Thumbnail image, hidden once the full image has loaded.
     */
    public PhotoView thumbView;
    private ProgressBar loadingView;

    private String netUrl;
    private String thumbUrl;

    /**
     * Position in the surrounding pager, turned into netView's transition name, e.g. position 3
     * gives the name "3".
     */
    private int viewPagerPos;

    /**
     * Rebuilt on every long press; the cancel button and onClick dismiss whichever dialog was
     * created last.
     */
    private AlertDialog operateDialog;
    // When set, the long-press menu offers saving only, without reporting
    private boolean showSaveOnly = false;

    private View mRootView;

    private Activity activity;

    /**
     * Last image loaded by either loader; saveImage writes nothing while it is null, so saving
     * before any load completes has no effect.
     */
    private Bitmap bitmap;
    /**
     * URI that produced bitmap, passed to ImageSaver alongside it.
     */
    private String finalUrl;

    /**
     * Any single tap on either photo view closes the hosting activity.
     */
    private OnPhotoTapListener tapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(ImageView view, float v, float v1) {
            // On API 22 and above finishAfterTransition plays the activity's exit transition;
            // older versions finish and play the zoom-out animation instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                activity.finishAfterTransition();
            } else {
                activity.finish();
                activity.overridePendingTransition(0, R.anim.lf_activity_zoom_out);
            }
        }
    };

    /**
     * Builds a fresh bottom dialog on each long press, listing save, plus report unless
     * showSaveOnly is set.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Skips the menu when the fragment is not yet attached or the activity is closing.
            if (activity != null && !activity.isFinishing()) {
                try {
                    View layout = LayoutInflater.from(activity).inflate(R.layout.lf_operate_pupu_layout,
                            null);
                    ListView listView = (ListView) layout.findViewById(R.id.listView_id);
                    TextView cancelAction = (TextView) layout.findViewById(R.id.cancel_action);
                    cancelAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            operateDialog.dismiss();
                        }
                    });
                    ArrayList<OperateItem> listData = new ArrayList<>();
                    if (showSaveOnly) {
                        listData.add(new OperateItem(0, "保存图片"));
                    } else {
                        listData.add(new OperateItem(0, "保存图片"));
                        listData.add(new OperateItem(1, "举报"));
                    }
                    OperateAdapter adapter = new OperateAdapter(activity, itemClickListener);
                    adapter.setData(listData);
                    listView.setAdapter(adapter);

                    operateDialog = new AlertDialog.Builder(activity)
                            .create();

                    // Anchors the dialog to the bottom of the screen and lets back or an outside
                    // touch dismiss it.
                    Window window = operateDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    operateDialog.setCanceledOnTouchOutside(true);
                    operateDialog.setCancelable(true);
                    window.setWindowAnimations(R.style.fans_wall_operate_anim);
                    operateDialog.show();

                    // Stretches the dialog window to the full display width, e.g. 1080 pixels on a
                    // screen 1080 pixels wide.
                    Display d = activity.getWindowManager().getDefaultDisplay();  // 获取屏幕宽、高用
                    WindowManager.LayoutParams p = operateDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
                    p.width = d.getWidth();
                    operateDialog.getWindow().setAttributes(p);     //设置生效

                    // Puts the inflated menu, with its list and cancel button, into the dialog
                    // after it has been shown.
                    operateDialog.setContentView(layout);
                } catch (Exception e) {
                    // Any failure while building the menu is only logged, so the long press then
                    // shows nothing.
                    LogUtil.i("ImageDetail", e.getMessage());
                }
            }
            // Returning false reports the long press as not consumed.
            return false;
        }
    };

    /**
     * Forwards the adapter's row position to onClick; in the list built above that is 0 for save
     * and 1 for report.
     */
    private OperateAdapter.OnItemClickListener itemClickListener = new OperateAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            onClick(position);
        }
    };

    /**
     * Factory method to create a new instance of the fragment.
     *
     * @param netImageUrl The image url to load
     * @param thumbImageUrl The thumbnail url shown while the image loads
     * @return A new instance of ImageDetailFragment
     */
    public static ImageDetailFragment newInstance(String netImageUrl, String thumbImageUrl, boolean flag, int pos) {
        // These keys must match the ones read back in onCreate.
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("net_url", netImageUrl);
        args.putString("thumb_url", thumbImageUrl);
        args.putBoolean("flag", flag);
        args.putInt("position", pos);

        f.setArguments(args);
        return f;
    }

    /**
     * Empty constructor, required as per Fragment docs
     */
    public ImageDetailFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the listeners and toasts, which use it rather than getActivity().
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URLs stay null, the flag false and the position 0.
        netUrl = getArguments() != null ? getArguments().getString("net_url") : null;
        thumbUrl = getArguments() != null ? getArguments().getString("thumb_url") : null;
        showSaveOnly = getArguments() != null ? getArguments().getBoolean("flag") : false;
        viewPagerPos = getArguments() != null ? getArguments().getInt("position") : 0;

        LogUtil.d("ImageDetail", "onCreate = mNetImageUrl = " + netUrl + ",mThumbImageUrl = " + thumbUrl + ",mViewPagerPos = " + viewPagerPos);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.lf_fanwall_image_detail_fragment, container, false);
        loadingView = (ProgressBar)mRootView.findViewById(R.id.lf_loading_imagedetail_ugc);
        thumbView = (PhotoView) mRootView.findViewById(R.id.lf_image_thumb_id_imagedetail_ugc);
        netView = (PhotoView) mRootView.findViewById(R.id.lf_image_net_id_imagedetail_ugc);

        // Both views get the same handlers, so closing and the menu work whether the thumbnail or
        // the full image is showing.
        thumbView.setOnPhotoTapListener(tapListener);
        thumbView.setOnLongClickListener(longClickListener);

        netView.setOnPhotoTapListener(tapListener);
        netView.setOnLongClickListener(longClickListener);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtil.d("ImageDetail", "touch onActivityCreated");

        // Show the thumbnail first, then load the full image
        if (null != thumbUrl && !thumbUrl.equalsIgnoreCase("")
                && !thumbUrl.equalsIgnoreCase(netUrl)) {
            try {
                ImageLoader.getInstance().displayImage(thumbUrl, thumbView, LFImageLoaderTools.getInstance().getRectOption(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // A failed thumbnail still moves on to the full image, so the page
                                // does not stay empty because of the thumbnail.
                                loadNetImage();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Keeping the thumbnail lets a save work while the full image is
                                // still loading; the full load overwrites both fields later.
                                bitmap = loadedImage;
                                finalUrl = imageUri;
                                loadNetImage();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached when the thumbnail URL is null, empty, or equal to the full URL ignoring
            // case, so the same image is not loaded twice.
            loadNetImage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Loads netUrl into netView with the same display options; on success it hides the thumbnail
     * and resumes the postponed enter transition.
     */
    private void loadNetImage() {
        try {
            ImageLoader.getInstance().displayImage(netUrl, netView, LFImageLoaderTools.getInstance().getRectOption(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // The spinner shows only while the full image loads, not during the
                            // thumbnail load.
                            loadingView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Failure leaves the thumbnail in place but still resumes the enter
                            // transition, so the activity does not stay waiting for it.
                            loadingView.setVisibility(View.GONE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && getActivity() != null) {
                                getActivity().startPostponedEnterTransition();
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Skips the swap if the fragment has been detached or the activity is
                            // closing by the time the load completes.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            loadingView.setVisibility(View.GONE);

                            thumbView.setVisibility(View.GONE);
                            netView.setVisibility(View.VISIBLE);
                            ViewCompat.setTransitionName(netView, viewPagerPos + "");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ) {
                                // The postponed enter transition resumes once the full image is
                                // visible; a failed load resumes it in onLoadingFailed.
                                getActivity().startPostponedEnterTransition();
                                LogUtil.d("ImageDetail", "touch onLoadingComplete image fr startPostponedEnterTransition");
                            }

                            // Replaces any thumbnail bitmap so that a later save writes the full
                            // image.
                            bitmap = loadedImage;
                            finalUrl = imageUri;
                            LogUtil.d("ImageDetail", "onLoadingComplete mImageViewNet visable and finalUrl = " + finalUrl);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 saves and closes the menu, 1 shows the report toast unless the menu was
     * save-only, and 2 only closes the menu.
     */
    private void onClick(int position) {
        switch (position) {
            case 0:
                // When the permission is missing, this only requests it; the save then happens
                // later in onRequestPermissionsResult.
                checkPermissionAndSave();
                operateDialog.dismiss();
                break;
            case 1:
                if (showSaveOnly) {
                    operateDialog.dismiss();
                } else {
                    Toast.makeText(activity, "举报已受理", Toast.LENGTH_SHORT).show();
                    operateDialog.dismiss();
                }
                break;
            case 2:
                operateDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d("ImageDetail", "touch onDestroy");

        try {
            // Runs before super.onDestroy; any exception while clearing the views is only printed.
            recycleView(mRootView.findViewById(R.id.lf_rootcontent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // Detaches background callbacks and removes children recursively to release views
    private void recycleView(View view) {
        // Clearing the drawable callback stops the background from keeping a reference back to the
        // view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // Children are cleared before this group removes them all; adapter views are neither
        // descended into nor emptied, since AdapterView rejects removeAllViews.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                recycleView(((ViewGroup)view).getChildAt(i));
            }

            ((ViewGroup)view).removeAllViews();
        }
    }

    private void checkPermissionAndSave() {
        // Only the write permission is checked; if it is missing, both storage permissions are
        // requested under code 107 and saving waits for the result.
        if (ContextCompat.checkSelfPermission(getActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(STORAGE_PERMISSIONS, 107);
        } else {
            saveImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requires at least two results before indexing, and saves only when both read and write
        // were granted; any denial leaves the image unsaved with no message.
        if (requestCode == 107 && grantResults.length >= 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            }
        }
    }

    private void saveImage() {
        // Does nothing when no image has loaded yet.
        if (bitmap != null) {
            // External storage root plus a fixed folder, e.g.
            // /storage/emulated/0/garbeto/FansWall.
            File savePath = new File(Environment.getExternalStorageDirectory() + "/garbeto/FansWall");
            // Success shows a toast naming the folder; otherwise a failure toast is shown.
            boolean isSaveSuccess = ImageSaver.saveBitmap(savePath, bitmap, finalUrl);
            if (isSaveSuccess) {
                Toast.makeText(activity, "图片成功保存到 " + savePath.getAbsolutePath() + "/ 文件夹", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "图片保存失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
