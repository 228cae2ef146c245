/*
 * Pages through the rows of a photo cursor. CursorPagerAdapter moves the cursor to a page's row
 * and adds the view, and newPage builds a zoomable photo page for that row. All pages share one
 * tap listener.
 */
package com.youku.crazytogether.app.modules.ugc.photoUpload.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.app.modules.ugc.photoUpload.widgets.PhotoViewerItemLayout;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.listener.SingleTapListener;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.media.PhotoMediaColumns;

/**
 * The photos of an album (a media store cursor), one page each.
 */
public class UserPhotosViewPagerAdapter extends CursorPagerAdapter {

    private final Context mContext;
    private final SingleTapListener mTapListener;

    public UserPhotosViewPagerAdapter(Context context, SingleTapListener tapListener) {
        mContext = context;
        mTapListener = tapListener;
    }

    @Override
    protected View newPage(ViewGroup container, Cursor cursor, int position) {
        PhotoViewerItemLayout view = new PhotoViewerItemLayout(mContext, mTapListener);
        // fromCursor reads the row the base class has just moved to, so the cursor must not be
        // moved before this call.
        view.setPhotoSelection(PhotoMediaColumns.fromCursor(PhotoMediaColumns.CONTENT_URI, cursor), position);
        return view;
    }
}
