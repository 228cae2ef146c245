/*
 * Shows eight mic seats in a grid, backed by an adapter that always reports eight items.
 * initMicPosition must create the adapter before any data flows; until then, updates and refreshes
 * do nothing and getDatas returns null. updateView drops index 0 of a full seat array, copies
 * entries 1 to 8 into the adapter's own array and refreshes everything. notifyDataSetChanged(int)
 * instead rebinds a single visible cell in place.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;

public class VoiceMicGroupEightView extends GridView {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "VoiceMicGroupEightView";
    /**
     * The fixed seat count, used by getCount, by the adapter array and by the slice updateView
     * takes.
     */
    public static final int MAX_GROUP_COUNT = 8;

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
        if (AndroidInstantRuntime.support($ipChange, "42136")) {
            $ipChange.ipc$dispatch("42136", new Object[]{this, context});
            return;
        }
        // Adds a 6 dp top inset, converted to pixels by UIUtil.dip2px.
        setPadding(0, UIUtil.dip2px(6), 0, 0);
    }

    /**
     * Creates a fresh adapter with placeholder models and the given listener; calling it again
     * discards the previous adapter and its data.
     */
    public void initMicPosition(VoiceMicItemView.OnMicClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "42139")) {
            $ipChange.ipc$dispatch("42139", new Object[]{this, listener});
            return;
        }
        mAdapter = new VoiceMicGroupAdapter(getContext(), listener);
        setAdapter(mAdapter);
    }

    /**
     * models must be non-null with at least nine entries, since System.arraycopy reads indices 1
     * to 8 and throws otherwise. Example: a nine-entry array puts models[1] through models[8] into
     * grid cells 0 to 7.
     */
    public void updateView(VoiceMicRoleModel[] models) {
        if (AndroidInstantRuntime.support($ipChange, "42142")) {
            $ipChange.ipc$dispatch("42142", new Object[]{this, models});
            return;
        }
        VoiceMicRoleModel[] temps = new VoiceMicRoleModel[MAX_GROUP_COUNT];
        System.arraycopy(models, 1, temps, 0, MAX_GROUP_COUNT);
        if (mAdapter != null) {
            mAdapter.updateDatas(temps);
        }
    }

    public void notifyDataSetChanged() {
        if (AndroidInstantRuntime.support($ipChange, "42144")) {
            $ipChange.ipc$dispatch("42144", new Object[]{this});
            return;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged(int position) {
        if (AndroidInstantRuntime.support($ipChange, "42147")) {
            $ipChange.ipc$dispatch("42147", new Object[]{this, position});
            return;
        }
        // Example: with cells 2 to 5 visible, position 4 maps to child index 2.
        int firstPosition = getFirstVisiblePosition();
        int lastPosition = getLastVisiblePosition();
        if (position < firstPosition || position > lastPosition) {
            // 不可见,什么都不做
            return;
        }
        View view = getChildAt(position - firstPosition);
        if (mAdapter != null) {
            // Passing the current child as convertView makes getView rebind that cell in place,
            // with no full adapter refresh.
            mAdapter.getView(position, view, VoiceMicGroupEightView.this);
            LogUtil.i(TAG, "devTrace notifyDataSetChanged: "+position);
        }
    }

    /**
     * Returns the adapter's own array, not a copy, so a caller's writes change what each cell
     * shows the next time it is bound.
     */
    public VoiceMicRoleModel[] getDatas() {
        if (AndroidInstantRuntime.support($ipChange, "42150")) {
            return (VoiceMicRoleModel[]) $ipChange.ipc$dispatch("42150", new Object[]{this});
        }
        if (mAdapter != null) {
            return mAdapter.datas;
        }
        return null;
    }

    public static class VoiceMicGroupAdapter extends BaseAdapter {
        private static transient /* synthetic */ IpChange $ipChange;
        private Context mContext;
        /**
         * The array object is only assigned here; updateDatas overwrites its references in place.
         */
        private VoiceMicRoleModel[] datas = new VoiceMicRoleModel[MAX_GROUP_COUNT];
        private VoiceMicItemView.OnMicClickListener onMicClickListener;

        VoiceMicGroupAdapter(Context context, VoiceMicItemView.OnMicClickListener listener) {
            mContext = context;
            onMicClickListener = listener;
            for (int i = 0; i < MAX_GROUP_COUNT; i++) {
                // Each slot starts with a placeholder built from its index 0 to 7, so getItem does
                // not return null before the first update.
                datas[i] = new VoiceMicRoleModel(i);
            }
        }

        @Override
        public int getCount() {
            if (AndroidInstantRuntime.support($ipChange, "42105")) {
                return (int) $ipChange.ipc$dispatch("42105", new Object[]{this});
            }
            return MAX_GROUP_COUNT;
        }

        @Override
        public Object getItem(int position) {
            if (AndroidInstantRuntime.support($ipChange, "42108")) {
                return $ipChange.ipc$dispatch("42108", new Object[]{this, position});
            }
            if (datas != null) {
                return datas[position];
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (AndroidInstantRuntime.support($ipChange, "42112")) {
                return (long) $ipChange.ipc$dispatch("42112", new Object[]{this, position});
            }
            // Ids run from 1 to 8, and getView reuses them as mic positions, so grid cell 0
            // becomes mic position 1.
            return position + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (AndroidInstantRuntime.support($ipChange, "42115")) {
                return (View) $ipChange.ipc$dispatch("42115", new Object[]{this, position, convertView, parent});
            }
            VoiceMicItemView view = null;
            // A recycled view is reused only if it is a VoiceMicItemView. Every bind resets its
            // position, model and listener, so a recycled cell takes on the new slot's values.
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
            if (AndroidInstantRuntime.support($ipChange, "42117")) {
                return (VoiceMicRoleModel[]) $ipChange.ipc$dispatch("42117", new Object[]{this});
            }
            return datas;
        }

        void updateDatas(VoiceMicRoleModel[] rolemodels) {
            if (AndroidInstantRuntime.support($ipChange, "42119")) {
                $ipChange.ipc$dispatch("42119", new Object[]{this, rolemodels});
                return;
            }
            // Copies exactly eight references: a shorter source array throws, and extra entries
            // are ignored.
            System.arraycopy(rolemodels, 0, this.datas, 0, this.datas.length);

            notifyDataSetChanged();
        }
    }
}
