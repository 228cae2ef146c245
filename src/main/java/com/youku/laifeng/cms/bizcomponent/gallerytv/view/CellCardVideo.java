package com.youku.laifeng.cms.bizcomponent.gallerytv.view;

import android.content.Context;
import android.view.View;

import com.youku.arch.v2.ItemValueHolder;

/**
 * The card of a gallery page: its views, the item it shows and the live state of that item's room
 * (-1 while unknown); it is told when its video starts and stops.
 */
public abstract class CellCardVideo {

    protected final Context mContext;
    protected final View itemView;
    public int liveStatus = -1;
    public long liveId = -1;

    public CellCardVideo(Context context, View convertView) {
        mContext = context;
        itemView = convertView;
    }

    public abstract void initView();

    public abstract void bindData(ItemValueHolder item);

    public void onStartPlay() {
    }

    public void onStopPlay() {
    }
}
