/*
 * Lays out eight mic seats in a GridView whose adapter keeps a fixed eight-slot array of
 * VoiceMicRoleModel. initMicPosition must run first to create the adapter; until then updateView
 * and both notifyDataSetChanged methods do nothing and getDatas returns null. updateView copies
 * incoming seat data into the adapter's array and redraws every cell, while
 * notifyDataSetChanged(int) rebinds a single visible cell in place.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.voicemic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;

public class VoiceMicGroupEightView extends GridView {
    public static final int MAX_GROUP_COUNT = 8;
    private static final String TAG = "VoiceMicGroupEightView";
    private VoiceMicGroupAdapter mAdapter;

    public VoiceMicGroupEightView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceMicGroupEightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceMicGroupEightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Adds 6dp of top padding, converted to pixels by UIUtil.dip2px, above the grid.
        setPadding(0, UIUtil.dip2px(6), 0, 0);
    }

    /**
     * 初始化麦序的位置
     */
    public void initMicPosition(VoiceMicItemView.OnMicClickListener onMicClickListener) {
        // Each call replaces the adapter, which starts with eight placeholder models built with
        // indexes 0 to 7.
        mAdapter = new VoiceMicGroupAdapter(getContext(), onMicClickListener);
        setAdapter(mAdapter);
    }

    public void updateView(VoiceMicRoleModel[] iMicRoleData) {
        VoiceMicRoleModel[] data = new VoiceMicRoleModel[MAX_GROUP_COUNT];
        // Only the first eight entries are taken: a shorter array makes arraycopy throw
        // IndexOutOfBoundsException and a null one throws NullPointerException. Models are copied
        // by reference, not duplicated.
        System.arraycopy(iMicRoleData, 0, data, 0, MAX_GROUP_COUNT);
        if (null != mAdapter) {
            mAdapter.updateDatas(data);
        }
    }

    public void notifyDataSetChanged() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes one seat without rebinding the whole grid. Example: with positions 0 to 7 all
     * visible, updatePos 5 maps to child index 5 - 0 = 5, which getView receives as convertView
     * and rebinds in place. Positions outside the visible range are ignored.
     */
    public void notifyDataSetChanged(int updatePos) {
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        if (updatePos >= firstVisiblePosition && updatePos <= lastVisiblePosition) {
            View child = getChildAt(updatePos - firstVisiblePosition);
            if (null == mAdapter) {
                return;
            }

            mAdapter.getView(updatePos, child, VoiceMicGroupEightView.this);
            LogUtil.i(TAG, "jiangzCap notifyDataSetChanged: " + updatePos);
        }
    }

    public VoiceMicRoleModel[] getDatas() {
        if (null != mAdapter) {
            return mAdapter.getDatas();
        }
        return null;
    }

    public static class VoiceMicGroupAdapter extends BaseAdapter {
        /**
         * Fixed at eight slots; getCount always reports eight, so positions 0 to 7 are the only
         * valid indexes.
         */
        private VoiceMicRoleModel[] datas = new VoiceMicRoleModel[MAX_GROUP_COUNT];
        private Context mContext;
        private VoiceMicItemView.OnMicClickListener onMicClickListener;

        VoiceMicGroupAdapter(Context context, VoiceMicItemView.OnMicClickListener onMicClickListener) {
            this.mContext = context;
            this.onMicClickListener = onMicClickListener;
            for (int i = 0; i < MAX_GROUP_COUNT; i++) {
                datas[i] = new VoiceMicRoleModel(i);
            }
        }

        @Override
        public int getCount() {
            return MAX_GROUP_COUNT;
        }

        @Override
        public Object getItem(int position) {
            if (null != datas) {
                return datas[position];
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VoiceMicItemView pkItemView;
            // Reuses the recycled cell only when it is a VoiceMicItemView; otherwise a new cell is
            // built.
            if (null != convertView && convertView instanceof VoiceMicItemView) {
                pkItemView = (VoiceMicItemView) convertView;
            } else {
                pkItemView = new VoiceMicItemView(mContext);
            }
            // getItemId returns the position itself, so each cell is told its seat index 0 to 7.
            pkItemView.initMicPosition((int) getItemId(position));
            VoiceMicRoleModel roleData = (VoiceMicRoleModel) getItem(position);
            pkItemView.updateView(roleData);
            // The model is also stored as the view's tag, so code that holds only the view can
            // find its seat data.
            pkItemView.setTag(roleData);
            pkItemView.setOnMicClickListener(onMicClickListener);
            return pkItemView;
        }

        VoiceMicRoleModel[] getDatas() {
            return datas;
        }

        void updateDatas(VoiceMicRoleModel[] data) {
            // Copies into the existing array, so the reference returned by getDatas stays valid,
            // then redraws every cell.
            System.arraycopy(data, 0, datas, 0, datas.length);
            notifyDataSetChanged();
        }
    }
}
