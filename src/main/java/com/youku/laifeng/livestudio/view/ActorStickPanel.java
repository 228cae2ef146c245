/*
 * Shows a bottom sheet with a two-column grid of sticker images and reports the URL of a tapped
 * sticker to a StickSelectListener. The caller should pass the list through setDataList before the
 * dialog is built, because onCreateDialog inflates the layout and calls initView, which runs
 * setData once. The sheet is hideable and skips the collapsed state. onStart and every drag force
 * it back to collapsed. mSelectedUrl holds the last reported URL, so tapping the same sticker
 * again reports nothing until clearSelection resets it.
 */
package com.youku.laifeng.livestudio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.model.ActorStickerModel;

import java.util.ArrayList;
import java.util.List;

public class ActorStickPanel extends BottomSheetDialogFragment {

    /**
     * Caches the tile's image view in the cell's tag, so a recycled cell skips the findViewById
     * lookup.
     */
    public static class StickViewHolder {
        ImageView imageView;
    }

    private StickSelectListener mListener;
    private GridView mStickGrid;
    /**
     * Shared by reference with StickAdapter, so setDataList changes what the grid shows. The grid
     * is not told of the change here.
     */
    private List<ActorStickerModel> mDataList = new ArrayList<>();
    /**
     * Empty means nothing is selected. The click handler ignores empty URLs, so any real URL
     * counts as a new selection.
     */
    private String mSelectedUrl = "";
    private BottomSheetDialog mDialog;
    private View mRootView;
    private BottomSheetBehavior<View> mBehavior;
    private StickAdapter mStickAdapter;

    public void setOnStickSelectListener(StickSelectListener listener) {
        this.mListener = listener;
    }

    public static ActorStickPanel newInstance() {

        return new ActorStickPanel();
    }

    /**
     * Clears the list and refills it rather than replacing it, so an adapter that already holds
     * this list sees the new items.
     */
    public void setDataList(List<ActorStickerModel> list) {
        if (mDataList != null) {
            mDataList.clear();
        }
        mDataList.addAll(list);
    }

    /**
     * After this call, tapping the sticker that was selected last reports it again.
     */
    public void clearSelection() {
        mSelectedUrl = "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the panel's own dialog theme to the sheet this fragment builds.
        setStyle(STYLE_NORMAL, R.style.LF_ActorCategoryStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mRootView = View.inflate(getContext(), R.layout.lf_ls_dialog_actor_stick, null);
        // Puts the root view into the sheet's container. initView needs this first, because it
        // reads mRootView.getParent() to find the sheet behavior.
        mDialog.setContentView(mRootView);
        initView(mRootView);
        return mDialog;
    }

    public void initView(View rootView) {
        mStickGrid = (GridView) rootView.findViewById(R.id.actor_stick_list);
        // The parent is the bottom sheet container that setContentView placed the root into. Its
        // behavior controls the sheet's states.
        mBehavior = BottomSheetBehavior.from((View) mRootView.getParent());
        mBehavior.setHideable(true);
        mBehavior.setSkipCollapsed(true);
        if (mDialog != null) {
            // Fixes the sheet content to 267 dp high, whatever the grid holds.
            mDialog.findViewById(R.id.stickRootView).getLayoutParams().height = UIUtil.dip2px(267);
        }
        mBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        setData();
    }

    @Override
    public void onStart() {
        super.onStart();
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Builds the adapter only when there is data. With an empty list the grid gets no adapter and
     * no click listener.
     */
    private void setData() {
        if (mDataList != null && !mDataList.isEmpty()) {
            // Leaves three 15 dp gaps (both sides and the middle) and splits the rest over two
            // columns. For example, with a 1080 px screen where 15 dp is 45 px, the width is (1080
            // - 135) / 2 = 472 px.
            int itemWidth = (UIUtil.getScreenWidth(getContext()) - 3 * UIUtil.dip2px(15)) / 2;
            mStickAdapter = new StickAdapter(getContext(), mDataList, itemWidth);
            mStickGrid.setAdapter(mStickAdapter);
            mStickGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Bounds and null checks keep a tap from reaching past the list, for example
                    // after setDataList has shrunk it.
                    if (mListener!=null && mDataList != null && mDataList.size() > position && mDataList.get(position) != null) {
                        String url = mDataList.get(position).url;
                        // An empty URL is never reported. A repeated URL is also dropped, so the
                        // listener fires only when the selection changes.
                        if (TextUtils.isEmpty(url) || url.equals(mSelectedUrl)) {
                            return;
                        }
                        mSelectedUrl = url;
                        mSelectedUrl = mDataList.get(position).url;
                        mListener.onStickSelected(mSelectedUrl);
                    }
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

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
        // Takes the inflated root out of the sheet's container when the fragment is destroyed.
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    public interface StickSelectListener {
        void onStickSelected(String url);
    }

    /**
     * Draws each sticker as a fixed-size tile and loads its image from the model's URL.
     */
    public static class StickAdapter extends BaseAdapter {
        private Context mContext;
        private List<ActorStickerModel> mStickers;
        private int mItemWidth;
        public StickAdapter(Context context, List<ActorStickerModel> stickerList, int ItemWidth) {
            this.mContext = context;
            this.mStickers = stickerList;
            this.mItemWidth = ItemWidth;
        }

        @Override
        public int getCount() {
            return mStickers.size();
        }

        @Override
        public Object getItem(int position) {
            return mStickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids follow list order and are not tied to a sticker.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StickViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.lf_ls_item_stick_actor, null);
                viewHolder = new StickViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_stick_bg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (StickViewHolder) convertView.getTag();
            }
            // Sets the size again on every bind, recycled cells included: the width from setData
            // and a height of 72 dp.
            convertView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, UIUtil.dip2px(72)));
            // Phenix fetches the image and puts it into the holder's view, so a recycled cell gets
            // the image for its new position.
            Phenix.instance().load(mStickers.get(position).url).into(viewHolder.imageView);
            return convertView;
        }
    }
}
