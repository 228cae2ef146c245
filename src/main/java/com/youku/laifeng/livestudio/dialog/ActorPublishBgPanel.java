/*
 * Shows a bottom-sheet grid where a streamer picks a live-room background: an "empty" cell, a
 * "pick from album" cell, up to ten custom images stored on external storage, and a list of actor
 * backgrounds loaded from URLs. Three adapters are chained into one merged adapter in that order,
 * and the click handler subtracts section sizes from the grid position to find the tapped item.
 * Selection is shared state (selectedType, selectedIndex, selectedPath) that every adapter reads
 * when binding to draw the highlight. Choices are reported through BgSelectListener. Custom images
 * are re-read from a per-actor directory whenever setActorId or a delete runs.
 */
package com.youku.laifeng.livestudio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.commonwidget.ugc.adapter.PhotoPlaceholderAdapter;
import com.youku.laifeng.baselib.commonwidget.ugc.widget.PhotoListAdapterWrapper;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.image.ImageDecodeUtil;
import com.youku.laifeng.baselib.utils.image.ImageFileUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.ImageLoader;
import com.youku.laifeng.livestudio.model.ActorBgModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Call setActorBgModels and setActorId before the dialog is shown, or the grid first renders with
 * empty actor and custom sections.
 */
public class ActorPublishBgPanel extends BottomSheetDialogFragment {
    /**
     * The same list instance is handed to ActorBgAdapter, so it must be refilled in place rather
     * than reassigned for the adapter to see changes.
     */
    private List<ActorBgModel> actorBgModels = new ArrayList<>();
    /**
     * Shared by reference with CustomizeBgAdapter; newest image sits at index 0, and at most ten
     * entries are allowed by addCustomBg.
     */
    private List<String> customizeBgPaths = new ArrayList<>();
    public ActorPublishBgPanel.BgSelectListener selectListener;
    /**
     * Index within the section named by selectedType, not a grid position; 0 with type 0 means the
     * "empty" cell is highlighted.
     */
    private int selectedIndex = 0;
    /**
     * 0 means no background, 2 an actor background, 3 a custom background; adapters compare
     * against these values when binding.
     */
    private int selectedType = 0;
    /**
     * Path or URL of the current choice, "" when nothing is chosen; tapping an item whose path
     * equals this one deselects it.
     */
    private String selectedPath = "";

    public void setSelectListener(ActorPublishBgPanel.BgSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public static ActorPublishBgPanel newInstance() {
        ActorPublishBgPanel frag = new ActorPublishBgPanel();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Clears and refills rather than replacing the list so the adapter built in initData keeps
     * pointing at the current data.
     */
    public void setActorBgModels(List<ActorBgModel> models) {
        if (actorBgModels != null) {
            actorBgModels.clear();
        }
        actorBgModels.addAll(models);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LF_ActorCategoryStyle);
    }

    private GridView bgGridView;
    private ActorBgAdapter actorBgAdapter;
    private CustomizeBgAdapter customizeAdapter;
    private PhotoListAdapterWrapper mergeAdapter;
    private GalleryGridAdapter galleryAdapter;

    private void initView(View view) {
        bgGridView = (GridView) view.findViewById(R.id.actor_bg_list);
        // The content view's parent is the sheet container, so the behavior must be looked up
        // after setContentView has attached the view.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setHideable(true);
        mBehavior.setSkipCollapsed(true);
        // Pins the grid root to 267dp so the collapsed sheet has a fixed height regardless of how
        // many items the grid holds.
        if (mDialog != null) {
            View parentView = mDialog.findViewById(R.id.gridRootView);
            if (parentView.getLayoutParams() != null) {
                parentView.getLayoutParams().height = UIUtil.dip2px(267);
            }
        }
        // Registered here so the dragging-to-collapsed lock is in place before the sheet is ever
        // shown.
        mBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        initData();
    }

    private View mRootView;
    private BottomSheetBehavior<View> mBehavior;
    private BottomSheetDialog mDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflation and view setup happen in onCreateDialog instead of onCreateView, so mDialog is
        // already set when initView reads it.
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mRootView = View.inflate(getContext(), R.layout.lf_ls_dialog_actor_bg, null);
        mDialog.setContentView(mRootView);
        initView(mRootView);
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forces the collapsed state each time the fragment starts, matching the fixed-height
        // layout set in initView.
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Routes a grid tap by the tapped cell's view id: gallery cells, custom cells (id
     * customizeLayout), or anything else as an actor cell.
     */
    private class GallerySelectListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Number of leading gallery cells, used to turn a merged grid position into an index
            // within the later sections.
            int count = 0;
            if( galleryAdapter != null ){
                count = galleryAdapter.getCount();
            }
            if (view.getId() == R.id.lf_base_layout_camera) {
                if (selectListener != null) {
                    // Position 0 is the "empty" cell: it clears the background and records
                    // selection type 0 at index 0.
                    if (position == 0) {
                        selectListener.onNoBgSelected();
                        selectedPath = "";
                        selectedIndex = position;
                        selectedType = 0;
                    } else if (position == 1) {
                        selectListener.onGallerySelected();
                    }
                }
            }else if (view.getId() == R.id.customizeLayout) {
                // Example: with 2 gallery cells, grid position 4 maps to custom index 2, the third
                // custom image.
                int selectPos = position - count;
                String selectPath = customizeBgPaths != null && customizeBgPaths.size() > selectPos ? customizeBgPaths.get(selectPos) : null;
                // Tapping the already-selected custom image toggles it off and returns early,
                // skipping release below.
                if (selectedPath.equals(selectPath)) {
                    if (selectListener != null) {
                        selectListener.onNoBgSelected();
                        selectedType = 0;
                        selectedIndex = 0;
                    }
                    selectedPath = "";
                    mergeAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // A new custom choice stores type 3 and its section index so
                    // CustomizeBgAdapter highlights that cell on the next bind.
                    selectedType = 3;
                    selectedIndex = selectPos;
                    selectedPath = selectPath;
                    if (selectListener != null) {
                        selectListener.onCustomBgSelected(selectPath);
                    }
                }
            }else{
                // Actor cells follow the gallery and custom sections. Example: 2 gallery cells and
                // 3 customs make grid position 6 actor index 1.
                int selectPos = position - count - customizeBgPaths.size();
                String selectPath = actorBgModels != null && actorBgModels.size() > selectPos ? actorBgModels.get(selectPos).url : null;
                if (selectedPath.equals(selectPath)) {
                    if (selectListener != null) {
                        selectListener.onNoBgSelected();
                        selectedType = 0;
                        selectedIndex = 0;
                    }
                    selectedPath = "";
                    mergeAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // Type 2 with the actor index makes ActorBgAdapter draw this cell as selected.
                    selectedType = 2;
                    selectedIndex = selectPos;
                    selectedPath = selectPath;
                    if (selectListener != null) {
                        selectListener.onActorBgSelected(selectPath);
                    }
                }
            }

            // Clears the scrolling flag so the refresh below decodes custom thumbnails again.
            release();
            mergeAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {

        // Three columns after 72dp of padding and spacing. Example: a 1080px screen where
        // dip2px(72) gives 216 yields (1080 - 216) / 3 = 288px per cell.
        int itemWidth = (UIUtil.getScreenWidth(getContext()) - UIUtil.dip2px(72)) / 3;
        Log.i("ActorPublishBgPanel", "itemWidth: " + itemWidth);
        mergeAdapter = new PhotoListAdapterWrapper();
        galleryAdapter = new GalleryGridAdapter(getContext(), itemWidth);
        // Mode 1 is passed to the placeholder base adapter; the item count is still fixed at two
        // by the override below.
        galleryAdapter.setMode(1);
        mergeAdapter.addAdapter(galleryAdapter);
        // The delete callback reads the position stored on the cancel icon's tag and ignores it if
        // the list has since shrunk below that index.
        customizeAdapter = new CustomizeBgAdapter(getContext(), customizeBgPaths, itemWidth, new OnDeleteClickListener() {
            @Override
            public void onClick(View v) {
                if (customizeBgPaths.size() > (int) v.getTag()) {
                    deleteCustomBg((int) v.getTag());
                }
            }
        });
        mergeAdapter.addAdapter(customizeAdapter);

        // Added last, so actor backgrounds come after the gallery and custom sections, matching
        // the offsets in GallerySelectListener.
        actorBgAdapter = new ActorPublishBgPanel.ActorBgAdapter(getContext(), actorBgModels, itemWidth);
        mergeAdapter.addAdapter(actorBgAdapter);
        bgGridView.setAdapter(mergeAdapter);
        // The scroll listener toggles the scrolling flag that CustomizeBgAdapter checks before
        // decoding bitmaps.
        bgGridView.setOnScrollListener(scrollListener);
        bgGridView.setOnItemClickListener(new GallerySelectListener());

        if (mergeAdapter != null) {
            mergeAdapter.notifyDataSetChanged();
        }
    }

    private long mActorId;

    /**
     * Changing the actor switches the custom-image directory, so the list is re-read from that
     * actor's folder.
     */
    public void setActorId(long actorId) {
        this.mActorId = actorId;
        reloadCustomBgs();
        if (mergeAdapter != null) {
            mergeAdapter.notifyDataSetChanged();
        }
    }

    public List<String> loadCachedPaths() {
        // Each actor's custom backgrounds live under GARBETO/ActorBg/<actorId> on external
        // storage. Until setActorId is called, mActorId is 0, so that directory is read.
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "GARBETO" + File.separator + "ActorBg" + File.separator + String.valueOf(mActorId);
        return ImageFileUtil.listFilePaths(path);
    }

    /**
     * Callbacks fire on the thread that handles grid clicks and deletes; none of them receives a
     * grid position.
     */
    public interface BgSelectListener {
        //不要设置背景
        void onNoBgSelected();

        //图集选中
        void onGallerySelected();

        //自定义背景
        void onCustomBgSelected(String path);

        //达人背景
        void onActorBgSelected(String path);
    }

    /**
     * Removes the image from the media store by its file path, deletes the file, and keeps the
     * custom selection pointing at the same image afterwards.
     */
    private void deleteCustomBg(int selectPos) {
        String deletePath = customizeBgPaths.get(selectPos);
        if (customizeBgPaths != null && customizeBgPaths.size() > selectPos) {
            String releasePath = customizeBgPaths.get(selectPos);
            if (!TextUtils.isEmpty(deletePath) && deletePath.equals(releasePath)) {
                File f = new File(releasePath);
                // Deletes the MediaStore row whose DATA column equals the path, so gallery apps
                // stop listing the image as well as the file itself.
                getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{releasePath});
                if (f.exists()) {
                    f.delete();
                }
                customizeBgPaths.remove(selectPos);
                // When the deleted image was the selected one, selection falls back to "empty" and
                // the listener is told.
                if (selectedType == 3 && selectedIndex == selectPos) {
                    selectedType = 0;
                    selectedIndex = 0;
                    selectedPath = "";
                    if (selectListener != null) {
                        selectListener.onNoBgSelected();
                    }
                } else if (selectedType == 3 && selectedIndex > selectPos) {
                    selectedIndex--;
                }
            }
            // Re-reads the directory so the list matches what is left on disk; this also refreshes
            // the grid.
            reloadCustomBgs();
        } else {
            ToastUtil.showCenterToast(getContext(), "删除失败!");
        }
    }

    /**
     * Ten is the same cap that addCustomBg enforces before it saves a file.
     */
    public boolean canAddCustomBg() {
        if (customizeBgPaths.size() < 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves a copy of the picked image under the given actor and selects it; past ten images it
     * only shows a toast.
     */
    public void addCustomBg(String selectPath, long actorId) {
        if (customizeBgPaths != null && customizeBgPaths.size() < 10) {
            Bitmap sourceBitmap = BitmapFactory.decodeFile(selectPath);
            // The name includes the current time in milliseconds, so repeated adds get distinct
            // file names.
            String uploadPath = ImageFileUtil.saveBitmap(sourceBitmap, "actor-bg-" + System.currentTimeMillis(), "actorBg", actorId);
            // Inserted at the head to match the newest-first order that reloadCustomBgs produces,
            // which is why index 0 is selected next.
            customizeBgPaths.add(0, uploadPath);
            mergeAdapter.notifyDataSetChanged();
            selectedType = 3;
            selectedIndex = 0;
            selectedPath = uploadPath;
            if( selectListener != null ){
                selectListener.onCustomBgSelected(selectPath);
            }
        } else {
            ToastUtil.showCenterToast(getContext(), "最多只能自定义10张背景图哦");
        }
    }

    // Cached files are inserted at the head, so the list ends up in reverse order.
    private void reloadCustomBgs() {
        // Clears the shared list in place so CustomizeBgAdapter, which holds the same reference,
        // sees the reloaded paths.
        if (customizeBgPaths != null) {
            customizeBgPaths.clear();
            List<String> cachedPaths = loadCachedPaths();
            if (cachedPaths != null && cachedPaths.size() > 0) {
                for (int i = 0; i < cachedPaths.size(); i++) {
                    customizeBgPaths.add(0, cachedPaths.get(i));
                }
            }
        }
        if (mergeAdapter != null) {
            mergeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds custom images from local paths, decoding a thumbnail sized to the cell on the calling
     * thread; its cancel icon forwards clicks to the delete callback.
     */
    public class CustomizeBgAdapter extends BaseAdapter implements View.OnClickListener {
        public CustomizeBgAdapter(Context mContext, List<String> dataSource, int itemWidth, OnDeleteClickListener deleteListener) {
            this.mContext = mContext;
            this.paths = dataSource;
            this.itemWidth = itemWidth;
            this.deleteListener = deleteListener;
        }

        private int itemWidth;
        private OnDeleteClickListener deleteListener;
        private List<String> paths;
        private Context mContext;

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String bgPath = paths.get(position);
            CustomizeItemHolder itemHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.lf_ls_item_customize_bg_actor, null);
                itemHolder = new CustomizeItemHolder();
                itemHolder.container = (FrameLayout) convertView.findViewById(R.id.fl_image_container);
                itemHolder.bgImage = (ImageView) convertView.findViewById(R.id.iv_bg_item);
                itemHolder.cancelIcon = (ImageView) convertView.findViewById(R.id.iv_bg_cancel);
                itemHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_bg_item);

                convertView.setTag(itemHolder);
            } else {
                itemHolder = (CustomizeItemHolder) convertView.getTag();
            }
            // Decoding is skipped while the grid scrolls; the idle state later triggers a refresh
            // that decodes the visible cells.
            if (!scrolling) {
                Bitmap scaleImage = ImageDecodeUtil.decodeSampledBitmap(bgPath, itemWidth, itemWidth);
                if (scaleImage != null)
                    Log.i("ActorPublishBgPanel", "scaleW: " + scaleImage.getWidth() + "scaleH：" + scaleImage.getHeight());
                itemHolder.bgImage.setImageBitmap(scaleImage);
                itemHolder.mTextView.setText("自定义" + String.valueOf(position + 1));
                // The tag carries the section position that the delete callback reads; it is only
                // updated on non-scrolling binds.
                itemHolder.cancelIcon.setTag(position);
                itemHolder.cancelIcon.setOnClickListener(this);
                if (scaleImage != null)
                    Log.i("ActorPublishBgPanel", "memory" + scaleImage.getByteCount());
            }

            // The highlight comes from the panel's shared selection state, so any change to it
            // needs a notifyDataSetChanged to show up.
            if (selectedType == 3 && selectedIndex == position) {
                itemHolder.container.setBackgroundResource(R.drawable.lf_live_studio_bg_select_bg);
                itemHolder.mTextView.setTextColor(Color.parseColor("#ffe10a"));
            } else {
                itemHolder.container.setBackgroundResource(R.drawable.lf_live_studio_bg_unselect_bg);
                itemHolder.mTextView.setTextColor(Color.parseColor("#ffffff"));
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            deleteListener.onClick(v);
        }
    }

    public interface OnDeleteClickListener {
        public void onClick(View v);
    }

    public static class CustomizeItemHolder {
        FrameLayout container;
        ImageView bgImage;
        ImageView cancelIcon;
        TextView mTextView;
    }

    /**
     * True while the grid is being touched or flung; read by CustomizeBgAdapter and reset by
     * release.
     */
    public Boolean scrolling = false;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Returning to idle redraws every cell so thumbnails skipped during the scroll are
            // decoded now.
            if (scrollState == SCROLL_STATE_IDLE) {
                scrolling = false;
                mergeAdapter.notifyDataSetChanged();
            } else {
                scrolling = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Shows actor backgrounds by name and URL; images are loaded by Phenix into the icon view on
     * each bind.
     */
    public class ActorBgAdapter extends BaseAdapter {
        private int itemWidth;
        private List<ActorBgModel> models;
        private Context mContext;

        public ActorBgAdapter(Context mContext, List<ActorBgModel> dataSource, int itemWidth) {
            this.mContext = mContext;
            this.models = dataSource;
            this.itemWidth = itemWidth;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActorBgModel model = models.get(position);
            GridItemHolder itemHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.lf_ls_item_bg_actor, null);
                itemHolder = new GridItemHolder(convertView);
                itemHolder.container = (FrameLayout) convertView.findViewById(R.id.fl_image_container);
                itemHolder.chooseText = (TextView) convertView.findViewById(R.id.tv_choose);
                itemHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (GridItemHolder) convertView.getTag();
            }

            // Type 2 selection with a matching section index marks this cell.
            if (selectedType == 2 && selectedIndex == position) {
                itemHolder.chooseText.setTextColor(Color.parseColor("#ffe000"));
                itemHolder.container.setBackgroundResource(R.drawable.lf_live_studio_bg_select_bg);
            } else {
                itemHolder.chooseText.setTextColor(Color.parseColor("#ffffff"));
                itemHolder.container.setBackgroundResource(R.drawable.lf_live_studio_bg_unselect_bg);
            }
            // Loading on each bind makes a recycled view get the image of its new position.
            Phenix.instance().load(model.url).into(itemHolder.iconView);
            itemHolder.chooseText.setText(model.name);

            return convertView;
        }
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold the three views; instances are stored as view
     * tags for the BaseAdapter cells.
     */
    public class GridItemHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public TextView chooseText;
        public ImageView iconView;

        public GridItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Provides exactly two fixed cells, "empty" and "pick from album"; the click handler
     * recognises them by the id lf_base_layout_camera.
     */
    public class GalleryGridAdapter extends PhotoPlaceholderAdapter {
        private int itemCount = 2;

        public GalleryGridAdapter(Context context, int itemWidth) {
            super(context, itemWidth);
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            GridItemHolder itemHolder;
            if (convertView == null) {
                // SDK builds use a different cell layout; both layouts are expected to contain the
                // same three view ids.
                if (AppContext.isSdk) {
                    convertView = mLayoutInflater.inflate(
                            R.layout.lf_item_grid_multi_image_sel_camera_sdk, parent, false);
                } else {
                    convertView = mLayoutInflater.inflate(
                            R.layout.lf_live_studio_gallery_bg_layout, parent, false);
                }

                itemHolder = new GridItemHolder(convertView);
                itemHolder.container = (FrameLayout) convertView.findViewById(R.id.fl_image_container);
                itemHolder.chooseText = (TextView) convertView.findViewById(R.id.tv_choose);
                itemHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (GridItemHolder) convertView.getTag();
            }


            if (itemHolder != null) {
                // The "empty" cell is highlighted only when the selection type is 0 and the index
                // is 0, the state restored after any deselection.
                if (position == 0) {
                    //空
                    if (selectedType == 0 && selectedIndex == position) {
                        itemHolder.chooseText.setTextColor(Color.parseColor("#ffe000"));
                        itemHolder.container.setBackgroundResource(R.drawable.lf_live_studio_bg_select_bg);
                    } else {
                        itemHolder.chooseText.setTextColor(Color.parseColor("#ffffff"));
                        itemHolder.container.setBackgroundResource(R.drawable.lf_live_studio_bg_unselect_bg);
                    }

                    itemHolder.chooseText.setText("空");

                    if (selectedType == 0 && selectedIndex == position) {
                        ImageLoader.loadImage(itemHolder.iconView, "lf_live_studio_empty_select_icon");
                    } else {
                        ImageLoader.loadImage(itemHolder.iconView, "lf_live_studio_empty_unselect_icon");
                    }
                } else if (position == 1) {
                    //相册
                    ImageLoader.loadImage(itemHolder.iconView, "lf_live_studio_gallery_unselect_icon");
                    itemHolder.chooseText.setText("从相册挑选");
                }
            }
            return convertView;
        }
    }

    /**
     * Resets the scroll flag so the next refresh decodes thumbnails even if a scroll never
     * reported idle.
     */
    public void release() {
        scrolling = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the flag first means a reopened panel does not start with thumbnail decoding
        // suspended.
        release();
        super.onDismiss(dialog);
    }

    /**
     * Any drag is turned straight back into the collapsed state, so the sheet cannot be dragged
     * open further or dragged away.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the inflated root from its container when the fragment is destroyed.
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }
}
