/*
 * Backs a three-column grid of photos being edited before publishing. Each bean in mData is either
 * the "add" cell (function_type 0) or a photo, and each kind has its own layout and view holder.
 * Photo cells load the local file through ImageLoader and skip reloading when the cell already
 * shows the same path. A delete button removes its item, puts the add cell back at the front when
 * eight items remain without one, and then tells the registered listener. addAndClear() replaces
 * the whole list.
 */
package com.youku.laifeng.ugcpub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.pub.image.bean.UgcPubPhotoBean;

import java.util.ArrayList;

public class UgcPubPicEditAdapter extends BaseAdapter {

    private static final int TYPE_ADD = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Must equal the number of distinct values getItemViewType() returns, so that recycled views
     * are only handed back to the matching type.
     */
    private static final int TYPE_MAX_COUNT = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<UgcPubPhotoBean> mData = new ArrayList<>();
    private DisplayImageOptions options;
    /**
     * Cell side in pixels: screen width minus 2×4 dp and 2×12 dp, split three ways. Example: 1080
     * px at density 3 gives (1080 - 24 - 72) / 3 = 328.
     */
    private int itemWidth;
    private onItemDelListener listener;

    public UgcPubPicEditAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        itemWidth = (UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(4) * 2 - UIUtil.dip2px(12) * 2) / 3;
        options = LFImageLoaderTools.getInstance().getRectOptionUgcPublish();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only function_type 0 counts as the add cell; every other value is a photo.
        return mData.get(position).function_type == 0 ? TYPE_ADD : TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderNormal hNormal = null;
        int type = getItemViewType(position);
        UgcPubPhotoBean photoBean = mData.get(position);

        // A recycled convertView always comes from the same view type, so its tag holds the
        // matching holder; add cells never read theirs back.
        if (convertView == null) {
            switch (type) {
                case TYPE_ADD:
                    convertView = mInflater.inflate(R.layout.lf_ugc_publish_photo_edit_add_item, parent, false);
                    ViewHolderAdd hsadd = new ViewHolderAdd(convertView);
                    convertView.setTag(hsadd);
                    break;

                case TYPE_NORMAL:
                    convertView = mInflater.inflate(R.layout.lf_ugc_publish_photo_edit_normal_item, parent, false);
                    hNormal = new ViewHolderNormal(convertView);
                    convertView.setTag(hNormal);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ADD:
                    // The add cell has nothing that depends on position, so no binding is needed.
                    break;

                case TYPE_NORMAL:
                    hNormal = (ViewHolderNormal) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_ADD:
                break;

            case TYPE_NORMAL:
                if (!(photoBean.localMedia == null)) {
                    // The image view's tag records the path it last loaded; a matching tag skips a
                    // reload. A bean without localMedia leaves whatever image the recycled view
                    // already had.
                    if (hNormal.imageView.getTag() == null || !photoBean.localMedia.getSourcePath().equals(hNormal.imageView.getTag())) {
                        hNormal.imageView.setTag(photoBean.localMedia.getSourcePath());
                        String path = photoBean.localMedia.getSourcePath();
                        ImageLoader.getInstance().displayImage("file://" + path, hNormal.imageView, options);
                    }
                }
                // A fresh listener on each bind captures this bean and position, so a recycled
                // view never deletes the item it showed before.
                hNormal.imageViewDel.setOnClickListener(new DelOnClickListener(photoBean, position));
                break;
        }

        return convertView;
    }

    /**
     * Example: nine photos and no add cell; deleting one leaves eight, so an add cell is put at
     * index 0 and nine cells show. If an add cell is already present, none is added.
     */
    private void delItem(int position) {
        mData.remove(position);
        if (mData.size() == 8 && !existAdd()) {//删除后剩8项且没有加号时，在首位补回加号
            UgcPubPhotoBean bean = new UgcPubPhotoBean(0);
            mData.add(0, bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan that stops at the first add cell.
     */
    private boolean existAdd() {
        boolean ret = false;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).function_type == 0) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private final class ViewHolderAdd {
        private LinearLayout linearLayoutAdd;

        public ViewHolderAdd(View convertView) {
            linearLayoutAdd = (LinearLayout) convertView.findViewById(R.id.lf_ugcwidgets_layout_add_photo);
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) linearLayoutAdd.getLayoutParams();
            // The item was inflated with its grid parent, so its layout params are AbsListView
            // ones; width and height both become itemWidth for a square cell.
            layoutParams.height = layoutParams.width = itemWidth;
            linearLayoutAdd.setLayoutParams(layoutParams);
        }
    }

    private final class ViewHolderNormal {
        private FrameLayout rootLayout;
        private ImageView imageView;
        private ImageView imageViewDel;

        public ViewHolderNormal(View convertView) {
            rootLayout = (FrameLayout) convertView.findViewById(R.id.lf_ugcwidgets_layout_root);
            imageView = (ImageView) convertView.findViewById(R.id.lf_ugcwidgets_imageView_photo);
            imageViewDel = (ImageView) convertView.findViewById(R.id.lf_ugcwidgets_imageView_del);

            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.height = layoutParams.width = itemWidth;
            rootLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the live list rather than a copy; changes made through it need
     * notifyDataSetChanged() to show.
     */
    public ArrayList<UgcPubPhotoBean> getmData() {
        return mData;
    }

    /**
     * The argument must not be this adapter's own list: it is cleared first, so nothing would be
     * copied back.
     */
    public void addAndClear(ArrayList<UgcPubPhotoBean> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    private class DelOnClickListener implements View.OnClickListener {

        private UgcPubPhotoBean obj;
        private int position;

        public DelOnClickListener(UgcPubPhotoBean obj, int position) {
            this.obj = obj;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The item is removed before the callback runs, so the listener gets the old position
            // while the list is already shorter and may have a new add cell at the front.
            delItem(position);
            if (listener != null) {
                listener.onItemDel(obj, position);
            }
        }
    }

    public void setOnItemDelListener(onItemDelListener listener) {
        this.listener = listener;
    }

    /**
     * Called after a photo is deleted, with the removed bean and the position it had before
     * removal.
     */
    public interface onItemDelListener {
        public void onItemDel(UgcPubPhotoBean photoBean, int position);
    }
}
