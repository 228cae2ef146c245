/*
 * Shows one group of four mic seats as a grid whose cells are VoiceMicItemView instances built by
 * the nested adapter. initMicPosition must run first: it records the group and creates the
 * adapter, and until then updateView, both notifyDataSetChanged overloads and getDatas do nothing
 * or return null. updateView takes a slice of a full seat array, and the adapter copies it into
 * its own fixed array before rebinding the cells.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;

/**
 *  每组4个麦位，第1组为1~4号，其余为5~8号
 */
public class VoiceMicGroupView extends GridView {

    private final static String TAG = "VoiceMicGroupView";

    private VoiceMicGroupAdapter mAdapter;

    /**
     * Seats per group; also the fixed grid cell count and the length of every slice copied.
     */
    public static final int MAX_GROUP_COUNT = 4;

    /**
     * Group 1 selects seats 1 to 4, and any other value selects seats 5 to 8, both in updateView
     * and in the adapter's item ids.
     */
    private int mGroup = 0;

    public VoiceMicGroupView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceMicGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceMicGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundResource(R.drawable.lfcontainer_voice_group);
        setPadding(0, UIUtil.dip2px(6), 0, 0);
    }

    public void initMicPosition(int mode, VoiceMicItemView.OnMicClickListener listener) {
        mGroup = mode;
        mAdapter = new VoiceMicGroupAdapter(getContext(), mode, listener);
        setAdapter(mAdapter);
    }

    public void updateView(VoiceMicRoleModel[] data) {
        VoiceMicRoleModel[] datas = new VoiceMicRoleModel[MAX_GROUP_COUNT];
        // Group 1 copies data[1..4] and the other group copies data[5..8], so data needs at least
        // 9 entries for the second group or arraycopy throws.
        if (mGroup == 1) {
            System.arraycopy(data, 1, datas, 0, MAX_GROUP_COUNT);
        } else {
            System.arraycopy(data, 5, datas, 0, MAX_GROUP_COUNT);
        }
        if (mAdapter != null) {
            mAdapter.updateDatas(datas);
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds one cell in place rather than the whole grid; an index outside the visible range is
     * ignored.
     */
    public void notifyDataSetChanged(int userIndex) {
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        if (userIndex >= firstVisiblePosition && userIndex <= lastVisiblePosition) {
            // Visible children are indexed from the first visible position, so the adapter
            // position is shifted to a child index.
            View view = getChildAt(userIndex - firstVisiblePosition);
            if (mAdapter != null) {
                // Passing the existing child as convertView makes getView update that view, and
                // the returned view is not needed.
                mAdapter.getView(userIndex, view, this);
                LogUtil.i(TAG, "devCap notifyDataSetChanged: " + userIndex);
            }
        }
    }

    public VoiceMicRoleModel[] getDatas() {
        if (mAdapter != null) {
            // Returns the adapter's own array, so changes made by the caller show up in later
            // binds.
            return mAdapter.datas;
        }
        return null;
    }

    public static class VoiceMicGroupAdapter extends BaseAdapter {
        private Context mContext;

        private VoiceMicRoleModel[] datas = new VoiceMicRoleModel[MAX_GROUP_COUNT];

        private int group;

        private VoiceMicItemView.OnMicClickListener onMicClickListener;

        VoiceMicGroupAdapter(Context context, int group, VoiceMicItemView.OnMicClickListener onMicClickListener) {
            mContext = context;
            this.group = group;
            this.onMicClickListener = onMicClickListener;
            // Fills every slot so getItem never yields null before the first updateDatas.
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
            if (datas != null) {
                return datas[position];
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (group == 1) {
                return (position + 1);
            } else {
                return (position + 1 + MAX_GROUP_COUNT);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VoiceMicItemView view;
            // Reuses only views of the expected type and inflates a new one otherwise; the seat
            // number, data and listener are set again on every bind.
            if (convertView != null && convertView instanceof VoiceMicItemView) {
                view = (VoiceMicItemView) convertView;
            } else {
                view = new VoiceMicItemView(mContext);
            }

            view.initMicPosition((int) getItemId(position));
            view.updateView((VoiceMicRoleModel) getItem(position));
            view.setOnMicClickListener(onMicClickListener);
            return view;
        }

        VoiceMicRoleModel[] getDatas() {
            return datas;
        }

        void updateDatas(VoiceMicRoleModel[] datas) {
            // Copies exactly four entries into the existing array, so the source must hold at
            // least four, and the array reference stays the same.
            System.arraycopy(datas, 0, this.datas, 0, this.datas.length);
            notifyDataSetChanged();
        }
    }

}
