package com.youku.crazytogether.app.modules.ugc.photoUpload.adapter;

import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the rows of a cursor; the cursor is swapped in when its loader has loaded it.
 */
public abstract class CursorPagerAdapter extends PagerAdapter {

    protected Cursor mCursor;

    public void swapCursor(Cursor cursor) {
        if (mCursor != cursor) {
            mCursor = cursor;
            notifyDataSetChanged();
        }
    }

    /** The page for the cursor's current row. */
    protected abstract View newPage(ViewGroup container, Cursor cursor, int position);

    @Override
    public int getCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mCursor.moveToPosition(position);
        View view = newPage(container, mCursor, position);
        container.addView(view);
        return view;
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
