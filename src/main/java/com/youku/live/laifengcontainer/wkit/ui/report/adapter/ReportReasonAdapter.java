/*
 * Backs a list of report-reason tags, binding each ReportReasonBean to a TagView and keeping the
 * bean's checked flag in step with the tag on every click. Beans arrive through addAndClear,
 * getView binds their text and checked state, and the click listener changes the selection and
 * hands the listener a fresh list of checked beans built by getSelectedAllItem. The adapter writes
 * checked into the very bean objects it was given, so the caller's beans carry the selection too.
 * Each method first asks AndroidInstantRuntime whether its id is supported and, if so, returns
 * what ipc$dispatch gives instead of running its own body.
 */
package com.youku.live.laifengcontainer.wkit.ui.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.report.bean.ReportReasonBean;
import com.youku.live.laifengcontainer.wkit.ui.report.widget.TagView;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonAdapter extends BaseAdapter {

    private static transient IpChange $ipChange;
    private Context mContext;
    private List<ReportReasonBean> mData = new ArrayList<>();
    /**
     * Mode 0 is single selection; any other value, including the default 1, is treated as
     * multi-selection. The constructor always replaces the default.
     */
    private int mSelectMode = 1;
    /**
     * Null until setOnTagSelectedListener is called; every click checks for null before notifying.
     */
    private OnTagChangeListener onTagChangeListener;

    public ReportReasonAdapter(Context context, int selectMode) {
        this.mContext = context;
        mSelectMode = selectMode;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41841")) {
            return this.mData.size();
        }
        return ((Integer) ipChange.ipc$dispatch("41841", new Object[]{this})).intValue();
    }

    @Override
    public Object getItem(int position) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41846")) {
            // List.get throws IndexOutOfBoundsException for a position outside 0..size-1.
            return this.mData.get(position);
        }
        return ipChange.ipc$dispatch("41846", new Object[]{this, Integer.valueOf(position)});
    }

    @Override
    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41854")) {
            // Ids are just positions, so they do not follow an item across addAndClear.
            return (long) position;
        }
        return ((Long) ipChange.ipc$dispatch("41854", new Object[]{this, Integer.valueOf(position)})).longValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41855")) {
            return (View) ipChange.ipc$dispatch("41855", new Object[]{this, Integer.valueOf(position), convertView, parent});
        } else {
            ReportReasonBean reportReasonBean = this.mData.get(position);
            ViewHolder viewHolder = null;
            // Rows are recycled: a layout is inflated only when there is no view to reuse, and the
            // holder kept in the tag saves a findViewById on later binds.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.lfcontainer_report_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tagView.setText(reportReasonBean.content);
            // The checked state is set from the bean on every bind because a recycled row may
            // still show the previous item's state.
            if (reportReasonBean.checked) {
                viewHolder.tagView.setChecked(true);
            } else {
                viewHolder.tagView.setChecked(false);
            }
            final ViewHolder finalViewHolder = viewHolder;
            final ReportReasonBean finalReasonBean = reportReasonBean;
            // A new listener is set on every bind, so a recycled row always acts on the bean it
            // currently shows.
            viewHolder.tagView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41934")) {
                        ipChange.ipc$dispatch("41934", new Object[]{this, v});
                    } else if (ReportReasonAdapter.this.mSelectMode == 0) {
                        // single selection: only an unchecked tag reacts, and it clears all others first
                        if (!finalViewHolder.tagView.isChecked()) {
                            // Example: A is checked and the user taps B. reSet clears A's bean and
                            // redraws, B's tag toggles to checked, B's bean becomes true, and the
                            // listener receives [B]. Tapping B again does nothing.
                            ReportReasonAdapter.this.reSet();
                            finalViewHolder.tagView.toggle();
                            // The bean copies the tag so later binds and getSelectedAllItem agree
                            // with what the user sees.
                            finalReasonBean.checked = finalViewHolder.tagView.isChecked();
                            if (ReportReasonAdapter.this.onTagChangeListener != null) {
                                ReportReasonAdapter.this.onTagChangeListener.change(ReportReasonAdapter.this.getSelectedAllItem());
                            }
                        }
                    } else {
                        // In multi-selection a checked tag can be unchecked, so the listener may
                        // receive an empty list.
                        finalViewHolder.tagView.toggle();
                        finalReasonBean.checked = finalViewHolder.tagView.isChecked();
                        if (ReportReasonAdapter.this.onTagChangeListener != null) {
                            ReportReasonAdapter.this.onTagChangeListener.change(ReportReasonAdapter.this.getSelectedAllItem());
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Clears only the beans; notifyDataSetChanged makes the visible rows rebind and redraw
     * unchecked.
     */
    private void reSet() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41869")) {
            for (int i = 0; i < this.mData.size(); i++) {
                this.mData.get(i).checked = false;
            }
            notifyDataSetChanged();
            return;
        }
        ipChange.ipc$dispatch("41869", new Object[]{this});
    }

    /**
     * Clears before adding, so a null argument leaves the adapter empty and then throws
     * NullPointerException from addAll. Beans keep whatever checked flag they already carry.
     */
    public void addAndClear(List<ReportReasonBean> reportReasonBeans) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41877")) {
            this.mData.clear();
            this.mData.addAll(reportReasonBeans);
            notifyDataSetChanged();
            return;
        }
        ipChange.ipc$dispatch("41877", new Object[]{this, reportReasonBeans});
    }

    /**
     * Builds a new list on each call, in data order, holding the same bean objects; empty when
     * nothing is checked.
     */
    private ArrayList<ReportReasonBean> getSelectedAllItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41882")) {
            return (ArrayList) ipChange.ipc$dispatch("41882", new Object[]{this});
        } else {
            ArrayList<ReportReasonBean> selectedItem = new ArrayList<>();
            for (int i = 0; i < this.mData.size(); i++) {
                if (this.mData.get(i).checked) {
                    selectedItem.add(this.mData.get(i));
                }
            }
            return selectedItem;
        }
    }

    private static final class ViewHolder {
        private TagView tagView;

        public ViewHolder(View convertView) {
            this.tagView = (TagView) convertView.findViewById(R.id.lf_rw_t_reportReasonAdapter);
        }
    }

    /**
     * Receives the whole current selection, not only the tag that changed.
     */
    public interface OnTagChangeListener {
        void change(ArrayList<ReportReasonBean> reasonBeans);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnTagSelectedListener(OnTagChangeListener onTagChangeListener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41889")) {
            this.onTagChangeListener = onTagChangeListener;
        } else {
            ipChange.ipc$dispatch("41889", new Object[]{this, onTagChangeListener});
        }
    }
}
