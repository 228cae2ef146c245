/*
 * Binds each media store row to a square PhotoItemLayout cell sized at itemWidth. Every bind
 * builds the row's PhotoUpload from its _ID and asks the shared PhotoSelectionManager whether it
 * is picked, so a cell shows the current selection each time it is rebound.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager.PhotoSelectionManager;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.media.PhotoMediaColumns;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets.PhotoItemLayout;

/**
 * The photos of a media store cursor as square grid cells, checked when selected.
 */
public class PhotoAdapter extends CursorAdapter {

    private final boolean showCheckbox;
    private final int itemWidth;
    private final PhotoSelectionManager selectionManager = PhotoSelectionManager.getInstance();

    public PhotoAdapter(Context context, Cursor cursor, boolean showCheckbox, int itemWidth) {
        // Flag 0 registers no content observer, so the adapter does not requery by itself; a new
        // cursor must be swapped in.
        super(context, cursor, 0);
        this.showCheckbox = showCheckbox;
        this.itemWidth = itemWidth;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        PhotoItemLayout view = new PhotoItemLayout(context, null);
        // AbsListView params keep the cell square inside the grid.
        view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        view.setShowCheckbox(showCheckbox);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PhotoItemLayout item = (PhotoItemLayout) view;
        // The cursor must hold the _ID column, or fromCursor throws.
        PhotoUpload photo = PhotoMediaColumns.fromCursor(PhotoMediaColumns.CONTENT_URI, cursor);
        item.setPhotoSelection(photo);
        // PhotoUpload compares by URI, so this matches the photo picked earlier from any row.
        item.setChecked(selectionManager.isSelected(photo));
        item.getImageView().showPhoto(photo, false);
    }
}
