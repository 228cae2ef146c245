/*
 * Shows a bottom-sheet grid for picking a live-room background and reports each choice to a
 * PanelListener. One grid adapter (PhotoListAdapterWrapper) joins three adapters in a fixed order:
 * two fixed camera tiles, then the actor's custom images from external storage, then the supplied
 * ActorBgModel backgrounds. A tapped grid position is mapped back to its adapter by subtracting
 * the counts of the adapters before it. selectedBg holds the current choice, so tapping the same
 * entry again clears it. Custom images are capped at ten, reloaded from disk in reverse file
 * order, and not decoded while the grid is scrolling.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.ugc.adapter.PhotoPlaceholderAdapter;
import com.youku.laifeng.baselib.commonwidget.ugc.widget.PhotoListAdapterWrapper;
import com.youku.laifeng.baselib.support.image.ImageLoader;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.image.ImageDecodeUtil;
import com.youku.laifeng.baselib.utils.image.ImageFileUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.ActorBgModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActorPublishBgPanel extends BottomSheetDialogFragment {
    private BottomSheetDialog mDialog;
    private View mRootView;
    public ActorPublishBgPanel.PanelListener listener;
    /**
     * This list object is handed to BgModelAdapter, so setBgModels fills it in place rather than
     * replacing it, and the adapter sees the new entries.
     */
    private List<ActorBgModel> bgModels = new ArrayList<>();
    private GridView gridView;
    private PhotoListAdapterWrapper concatAdapter;
    private ActorPublishBgPanel.CameraAdapter cameraAdapter;
    private ActorPublishBgPanel.BgModelAdapter bgAdapter;
    private CustomBgAdapter customAdapter;
    private long mActorId;
    // 展示的自定义图片的内容,主要用于刷新适配器页面
    private List<String> customBgPaths = new ArrayList<>();
    /**
     * Path or URL of the current choice; an empty string means no background, and a tap that
     * matches it clears the choice instead of selecting again.
     */
    private String selectedBg = "";
    public void setPanelListener(ActorPublishBgPanel.PanelListener l){
        listener = l;
    }

    public static ActorPublishBgPanel newInstance(){
        ActorPublishBgPanel fragment = new ActorPublishBgPanel();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Clears and refills the shared list but does not notify the adapter, so a grid already on
     * screen changes only on its next refresh.
     */
    public void setBgModels(List<ActorBgModel> models){
        if(bgModels != null)
        bgModels.clear();
        bgModels.addAll(models);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.ActorCategoryStyle);
    }


    /**
     * Called from onCreateDialog after setContentView, so the root view already has a parent for
     * BottomSheetBehavior.from and mDialog is set for the gridRootView lookup.
     */
    private void initView(View view){
        gridView = (GridView) view.findViewById(R.id.actor_bg_list);
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.F(true);
        mBehavior.E(true);
        if (mDialog != null) {
            View gridRootView = mDialog.findViewById(R.id.gridRootView);
            if (gridRootView.getLayoutParams() != null) {
                // Fixes the grid container at 267dp, which is converted to pixels for the screen
                // density.
                gridRootView.getLayoutParams().height = UIUtil.dip2px(267);
            }
        }
        // Registers the callback below, which sends a drag back to the collapsed state.
        mBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        initData();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // mDialog must be set before initView runs, because initView looks up gridRootView through
        // it.
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mRootView = View.inflate(getContext(), R.layout.lf_dialog_actor_bg, null);
        mDialog.setContentView(mRootView);
        initView(mRootView);
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Depends on mBehavior, which onCreateDialog sets earlier in the fragment's lifecycle.
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }



    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    // 初始化底部菜单各选项的适配器与点击事件
    private void initData() {
        // Subtracts three 15dp gaps and two 21dp margins from the screen width and divides the
        // rest into four equal widths; e.g. at 1080px and density 3: (1080 - 135 - 126) / 4 =
        // 204px after integer division.
        int itemWidth = (UIUtil.getScreenWidth(getContext()) - UIUtil.dip2px(15) * 3 - UIUtil.dip2px(21) * 2) / 4;
        Log.i("ActorPublishBgPanel","itemWidth: " + itemWidth);
        // Adapters are added in order (camera, custom, models), and the click handler's index
        // arithmetic depends on this order.
        concatAdapter = new PhotoListAdapterWrapper();

        // setCameraAdapter
        cameraAdapter = new CameraAdapter(getContext(),itemWidth);
        // Type 1 gives the camera tiles the same itemWidth by 92dp size as the other tiles, with
        // their label shown.
        cameraAdapter.setType(1);
        concatAdapter.addAdapter(cameraAdapter);


        // CustomAdapter
        customAdapter = new CustomBgAdapter(getContext(),customBgPaths, itemWidth,
                new OnBgItemClickListener(){

            @Override
            public void onClick(View view) {
                // The delete button's tag is the tile's position in customBgPaths, set in
                // CustomBgAdapter.getView; it is checked against the list size before deleting.
                if(customBgPaths.size() > (int)view.getTag()){
                    deleteCustomBg((Integer) view.getTag());
                }

            }
        });
        concatAdapter.addAdapter(customAdapter);

        // OtherBgAdapter
        bgAdapter = new BgModelAdapter(getContext(),bgModels,itemWidth);
        concatAdapter.addAdapter(bgAdapter);

        // set listener
        gridView.setAdapter(concatAdapter);
        gridView.setOnScrollListener(scrollListener);
        // Picks the branch from the id of the tapped item's root view, so each item layout's root
        // must carry the id tested here.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int cameraCount = 0;
                if (cameraAdapter != null)
                    cameraCount = cameraAdapter.getCount();
                // Position 0 of the camera tiles clears the background and position 1 asks the
                // listener to open the album.
                if(view.getId() == R.id.lf_base_layout_camera){
                    // Camera Adapter
                    if(listener != null){
                        if(i == 0)
                        {
                            listener.onBgCleared();
                            selectedBg = "";
                        }
                        else if(i == 1){
                            // 上传自定义背景
                            listener.onCameraSelected();
                        }

                    }
                }
                else if(view.getId() == R.id.customizeLayout){
                    // Custom tiles follow the camera tiles, so e.g. grid position 3 with two
                    // camera tiles gives custom index 1.
                    int index = i - cameraCount;
                    String path = null;
                    if(customBgPaths != null && customBgPaths.size() > index)
                        path = customBgPaths.get(index);
                    // Tapping the tile that is already selected clears the background and returns
                    // early, skipping release().
                    if(selectedBg.equals(path)){
                        if(listener != null)
                            listener.onBgCleared();
                        selectedBg = "";
                        return ;
                    }
                    selectedBg = path;
                    if(listener != null)
                        listener.onCustomBgSelected(path);
                }
                else{
                    // bg adapter
                    int index = i - cameraCount - customBgPaths.size();
                    // Index skips camera and custom tiles; e.g. with 2 camera and 3 custom tiles,
                    // grid position 6 maps to bgModels[1].
                    String bgUrl = null;
                    if(bgModels != null && bgModels.size() > index)
                        bgUrl = bgModels.get(index).url;
                    if(selectedBg.equals(bgUrl)){
                        if(listener != null)
                            listener.onBgCleared();
                        selectedBg = "";
                        return ;
                    }
                    selectedBg = bgUrl;
                    if(listener != null)
                        listener.onBgSelected(bgUrl);
                }
                // Resets the scrolling flag after a camera or new selection.
                release();

            }
        });
        if (concatAdapter != null)
            concatAdapter.notifyDataSetChanged();
    }

    /**
     * Switches the custom list to this actor's folder and redraws the grid.
     */
    public void setActorId(long id){
        mActorId = id;
        reloadCustomBgs();
        if (concatAdapter != null)
            concatAdapter.notifyDataSetChanged();

    }

    // 从文件系统获取自定义图片
    public List<String> getCustomBgPaths(){
        // The directory is external storage /GARBETO/ActorBg/<actorId>, so setActorId must be
        // called before this gives the right actor's files.
        List<String> paths = ImageFileUtil.listFilePaths(Environment.getExternalStorageDirectory().toString() + File.separator + "GARBETO" + File.separator + "ActorBg" + File.separator + String.valueOf(mActorId ));
        return paths;
    }

    // 删除自定义背景图片
    private void deleteCustomBg(int index){
        // The index comes from the delete button's tag, which matches the position in
        // customBgPaths.
        String selected = customBgPaths.get(index);
        if (customBgPaths.size() <= index){
            ToastUtil.showCenterToast(getContext(), "删除失败!");
            return ;
        }
        String bgPath = customBgPaths.get(index);
        if(!TextUtils.isEmpty(selected)&& selected.equals(bgPath)){
            File file = new File(bgPath);
            // Removes the MediaStore row whose DATA column equals this path, so the gallery index
            // drops the image along with the file.
            getContext().getContentResolver()
                    .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?", new String[]{bgPath});
            if(file.exists())
                file.delete();
            customBgPaths.remove(index);
        }
        // Rebuilds the list from disk after the in-memory removal, so the grid matches what is
        // stored.
        reloadCustomBgs();
    }

    /**
     * Same cap of ten that addCustomBg enforces, for checking before the album is opened.
     */
    public boolean canAddCustomBg(){
        return customBgPaths.size() < 10;
    }

    /**
     * Decodes the picked image, saves a copy under a time-stamped name, and puts it first in the
     * list, matching the newest-first order of reloadCustomBgs.
     */
    public void addCustomBg(String path, long actorId){
        if (customBgPaths == null || customBgPaths.size() >= 10){
            ToastUtil.showCenterToast(getContext(), "最多只能自定义10张背景图哦");
            return ;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        String customPath = ImageFileUtil.saveBitmap(
                bitmap, "actor-bg-" + System.currentTimeMillis(), "actorBg", actorId);
        customBgPaths.add(0, customPath);
        concatAdapter.notifyDataSetChanged();
        // selectedBg records the saved copy's path, so tapping that tile later clears the choice.
        selectedBg = customPath;
        if(listener != null){
            listener.onCustomBgSelected(path);
        }
    }

    /**
     * Mutates the list that CustomBgAdapter reads, so the adapter follows without being rebuilt.
     */
    private void reloadCustomBgs(){
        if (customBgPaths != null){
            customBgPaths.clear();
            // 将文件系统中的自定义图片倒序加入列表
            List<String> publishBgs = getCustomBgPaths();
            if(publishBgs != null && publishBgs.size() >0){
                // Inserting each file at index 0 reverses the order; files [a, b, c] become [c, b,
                // a].
                for(int i = 0;i < publishBgs.size();i++){
                    customBgPaths.add(0,publishBgs.get(i));
                }
            }
        }

        if(concatAdapter != null)
            concatAdapter.notifyDataSetChanged();
    }

    /**
     * onCustomBgSelected and onBgSelected both carry the chosen image; onBgCleared means no
     * background.
     */
    public interface PanelListener{
        void onCameraSelected();
        void onCustomBgSelected(String url);
        void onBgSelected(String url);
        void onBgCleared();
    }

    /**
     * Set in initView and used by onStart and the drag callback, so both need onCreateDialog to
     * have run first.
     */
    private BottomSheetBehavior<View> mBehavior;
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback
            = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Sends any drag straight back to collapsed, so the user cannot move the sheet by
            // dragging it.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Read by CustomBgAdapter.getView to defer bitmap decoding while the grid moves.
     */
    public Boolean isScrolling = false;
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                isScrolling = false;
                // When scrolling stops, a full refresh decodes the custom tiles whose drawing was
                // skipped during the scroll.
                concatAdapter.notifyDataSetChanged();
            } else {
                isScrolling = true;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        }
    };

    // 重置滚动状态
    public void release(){
        // Also called from onDismiss, so a sheet dismissed mid-scroll does not reopen with
        // decoding still paused.
        isScrolling = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        release();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the inflated root from its container once the fragment is destroyed.
        if (mRootView.getParent() != null)
            ((ViewGroup)mRootView.getParent()).removeView(mRootView);

    }

    /**
     * Two fixed tiles: position 0 clears the background and position 1 opens the album.
     */
    public static class CameraAdapter extends PhotoPlaceholderAdapter{

        /**
         * Fixed at two; the click handler subtracts this count to reach the custom and model
         * tiles.
         */
        private int itemCount = 2;

        public CameraAdapter(Context context, int itemWidth) {
            super(context, itemWidth);
        }

        @Override
        public int getCount(){
            return itemCount;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhotoPlaceholderAdapter.ViewHolder holder = null;
            if (convertView == null) {
                // AppContext.isSdk selects which camera tile layout is inflated.
                if (AppContext.isSdk) {
                    convertView = mLayoutInflater.inflate(R.layout.lf_item_grid_multi_image_sel_camera_sdk, parent, false);
                } else {
                    convertView = mLayoutInflater.inflate(R.layout.lf_item_grid_multi_image_sel_camera, parent, false);
                }
                holder = new PhotoPlaceholderAdapter.ViewHolder();
                holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.lf_base_layout_camera);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_choose);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_icon);

                convertView.setTag(holder);
            } else {
                holder = (PhotoPlaceholderAdapter.ViewHolder) convertView.getTag();
            }
            // Label and icon are set on every call, because a recycled view may come from the
            // other position.
            if(holder != null){
                // 动态设置 holder
                if(position == 0){
                    holder.textView.setText("关闭背景");
                    holder.imageView.setBackgroundResource(R.drawable.lf_atcor_bg_cancel);
                }
                else if(position == 1){
                    holder.textView.setText("相册挑选");
                    holder.imageView.setBackgroundResource(R.drawable.lf_atcor_bg_camera);
                }
            }

            // The cast requires the GridView to have already given the tile GridView layout
            // params.
            GridView.LayoutParams params = (GridView.LayoutParams) holder.linearLayout.getLayoutParams();
            // Type 1 gives a tile itemWidth wide by 92dp with its label; any other type gives a
            // square itemWidth tile with the label hidden.
            if (type == 1) {
                params.width = itemWidth;
                params.height = UIUtil.dip2px(92);
                holder.textView.setVisibility(View.VISIBLE);
                holder.linearLayout.setLayoutParams(params);
            } else {
                params.height = params.width = itemWidth;
                holder.textView.setVisibility(View.GONE);
                holder.linearLayout.setLayoutParams(params);
            }

            return convertView;
        }
    }

    /**
     * Holds the image, delete button and label of a custom tile, kept as the row view's tag.
     */
    public static class CustomBgViewHolder{
        ImageView bgImage;
        ImageView cancelButton;
        TextView mTextView;
    }

    public static class BgViewHolder{
        ImageView imageView;
        TextView textView;
    }

    // bg model adapter
    public static class BgModelAdapter extends BaseAdapter{

        /**
         * Reads the fragment's bgModels list directly, so changes to that list show here after a
         * refresh.
         */
        private Context mContext;
        private List<ActorBgModel> bgModels;
        private int itemWidth;

        public BgModelAdapter(Context mContext, List<ActorBgModel> bgModels, int itemWidth){
            this.mContext = mContext;
            this.bgModels = bgModels;
            this.itemWidth = itemWidth;
        }

        @Override
        public int getCount() {return bgModels.size();}

        @Override
        public Object getItem(int i) {
            return bgModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ActorBgModel model = bgModels.get(i);
            BgViewHolder holder;
            if (view == null) {
                view = View.inflate(mContext, R.layout.lf_item_bg_actor, null);
                holder = new BgViewHolder();
                holder.textView = (TextView) view.findViewById(R.id.tv_bg_item);
                holder.imageView = (ImageView) view.findViewById(R.id.iv_bg_item);
                view.setTag(holder);
            } else {
                holder = (BgViewHolder)view.getTag();
            }

            // Every tile is sized itemWidth by 92dp, matching the camera and custom tiles.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth,UIUtil.dip2px(92));
            view.setLayoutParams(params);
            // ImageLoader fetches the model's URL into the tile, and the model's name is shown
            // below it.
            ImageLoader.loadImage(model.url,holder.imageView,null);
            holder.textView.setText(model.name);
            return view;
        }
    }

    // custom bg adapter
    public class CustomBgAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Inner rather than static so getView can read the fragment's isScrolling flag.
         */
        private Context mContext;
        private List<String> paths;
        private int itemWidth;
        private OnBgItemClickListener clickListener;
        public CustomBgAdapter(Context mContext, List<String> paths, int itemWidth,OnBgItemClickListener clickListener1){
            this.mContext = mContext;
            this.paths = paths;
            this.itemWidth = itemWidth;
            this.clickListener = clickListener1;
        }

        @Override
        public int getCount() {return paths.size();}

        @Override
        public Object getItem(int i) {
            return paths.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            String path = paths.get(i);
            CustomBgViewHolder holder = null;
            if (view == null) {
                view = View.inflate(mContext, R.layout.lf_item_customize_bg_actor, null);
                holder = new CustomBgViewHolder();
                holder.bgImage = (ImageView) view.findViewById(R.id.iv_bg_item);
                holder.cancelButton = (ImageView)view.findViewById(R.id.iv_bg_cancel);
                holder.mTextView = (TextView) view.findViewById(R.id.tv_bg_item);
                view.setTag(holder);
            } else {
                holder = (CustomBgViewHolder)view.getTag();
            }

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth,UIUtil.dip2px(92));
            view.setLayoutParams(params);
            // While scrolling, a recycled view keeps its old image, label and tag until the idle
            // refresh redraws it.
            if (!isScrolling) {

                // Decodes the local file scaled down for an itemWidth by itemWidth target instead
                // of loading it at full size.
                Bitmap bitmap = ImageDecodeUtil.decodeSampledBitmap(path,itemWidth,itemWidth);
                if (bitmap != null)
                    Log.i("ActorPublishBgPanel","scaleW: " + bitmap.getWidth()+ "scaleH："+ bitmap.getHeight());
                holder.bgImage.setImageBitmap(bitmap);
                // Labels count from one, so position 0 shows "自定义1".
                holder.mTextView.setText( "自定义" + String.valueOf(i + 1));
                // The position tag is how the fragment's listener finds which path to delete.
                holder.cancelButton.setTag(i);
                holder.cancelButton.setOnClickListener(this);

               if (bitmap != null)
                   Log.i("ActorPublishBgPanel","memory" + bitmap.getByteCount());
            }
            return view;
        }

        @Override
        public void onClick(View view) {
            // Hands the delete button's click to the listener given to the constructor.
            clickListener.onClick(view);
        }
    }

    /**
     * Receives the tapped delete button, whose tag is the custom tile's position.
     */
    public interface OnBgItemClickListener{
        void onClick(View view);
    }
}
