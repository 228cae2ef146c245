/*
 * List adapter that shows report reasons as checkable TagViews and keeps each bean's checked flag
 * in step with its tag. A click toggles the tag, writes the new state back to the bean and sends
 * the listener a fresh list of every checked bean. In mode 0 selection is single: clicking a
 * checked tag does nothing, while clicking an unchecked one first clears all beans and refreshes
 * the list. Any other mode lets several tags be checked at once. addAndClear replaces the whole
 * data set.
 */
package com.youku.laifeng.module.roomwidgets.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.report.bean.ReportReasonBean;
import com.youku.laifeng.module.roomwidgets.report.widget.TagView;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonAdapter extends BaseAdapter {
	private Context mContext;
	private List<ReportReasonBean> mData = new ArrayList<>();
	private OnTagChangeListener onTagChangeListener;

	/**
	 * 0 selects single-choice behaviour; any other value, including the default 1, allows multiple
	 * choices.
	 */
	private int mSelectMode = 1;


	public ReportReasonAdapter(Context mContext, int selectMode) {
		this.mContext = mContext;
		this.mSelectMode = selectMode;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final ReportReasonBean reasonBean = mData.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_report_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tagView.setText(reasonBean.content);
		// Checked state is set from the bean on every bind because a recycled view still carries
		// the previous row's state.
		if (reasonBean.checked) {
			holder.tagView.setChecked(true);
		} else {
			holder.tagView.setChecked(false);
		}
		// A new listener is attached on each bind so that it captures this row's holder and bean,
		// not those the view was last bound to.
		holder.tagView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectMode == 0) {
					if (holder.tagView.isChecked()) {
						return;
					}
					else {
						// reSet clears every bean and requests a redraw so other rows lose their
						// checks; the toggle then checks this tag, leaving its bean as the only
						// checked one.
						reSet();
						holder.tagView.toggle();
						reasonBean.checked = holder.tagView.isChecked();
						if (onTagChangeListener != null) {
							onTagChangeListener.change(getSelectedAllItem());
						}
					}
				}
				else {
					holder.tagView.toggle();
					reasonBean.checked = holder.tagView.isChecked();
					if (onTagChangeListener != null) {
						onTagChangeListener.change(getSelectedAllItem());
					}
				}

			}
		});

		return convertView;
	}

	private void reSet() {
		for (int i = 0;i <mData.size(); i++) {
			mData.get(i).checked = false;
		}
		notifyDataSetChanged();
	}

	private static final class ViewHolder {
		private TagView tagView;

		public ViewHolder(View view) {
			tagView = (TagView) view.findViewById(R.id.lf_rw_t_reportReasonAdapter);
		}
	}

	public void addAndClear(List<ReportReasonBean> data) {
		mData.clear();
		mData.addAll(data);
		this.notifyDataSetChanged();
	}

	/**
	 * Builds a new list on each call, in data order, so the list the listener receives does not
	 * gain or lose entries on later clicks.
	 */
	private ArrayList<ReportReasonBean> getSelectedAllItem() {
		ArrayList<ReportReasonBean> sel = new ArrayList<ReportReasonBean>();
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).checked) {
				sel.add(mData.get(i));
			}
		}
		return sel;
	}

	public interface OnTagChangeListener {
		public void change(ArrayList<ReportReasonBean> selectedItems);
	}

	public void setOnTagSelectedListener(OnTagChangeListener changeListener) {
		this.onTagChangeListener = changeListener;
	}
}
