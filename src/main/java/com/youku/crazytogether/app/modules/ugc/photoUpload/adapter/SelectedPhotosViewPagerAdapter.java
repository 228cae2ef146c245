package com.youku.crazytogether.app.modules.ugc.photoUpload.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.app.modules.ugc.photoUpload.widgets.PhotoViewerItemLayout;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.listener.SingleTapListener;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager.PhotoSelectionManager;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;

import java.util.List;

/**
 * The selected photos, one page each, in the order they were picked. A photo taken out of the
 * selection loses its page on the next refresh.
 */
public class SelectedPhotosViewPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final SingleTapListener mTapListener;
    private List<PhotoUpload> mPhotos;

    public SelectedPhotosViewPagerAdapter(Context context, SingleTapListener tapListener) {
        mContext = context;
        mTapListener = tapListener;
        mPhotos = PhotoSelectionManager.getInstance().getSelectedPhotos();
    }

    @Override
    public void notifyDataSetChanged() {
        mPhotos = PhotoSelectionManager.getInstance().getSelectedPhotos();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoViewerItemLayout view = new PhotoViewerItemLayout(mContext, mTapListener);
        view.setPhotoSelection(mPhotos.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are built again after a change, so each keeps the position of its photo
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
