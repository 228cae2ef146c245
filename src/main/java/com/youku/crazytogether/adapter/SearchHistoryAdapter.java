/*
 * Keeps a most-recent-first list of up to seven search terms and shows each as a row with a delete
 * icon. After every change the list is saved as one comma-joined string through FileUtils. The
 * constructor loads the saved list through the inner History helper. addItem, removeItem and clear
 * change the list in memory and then write it back. All row clicks go through one shared listener:
 * the delete icon removes its term and reports when the list becomes empty, and the title is
 * handed to the listener the caller supplied.
 */
package com.youku.crazytogether.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.FileUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	private History history = new History();
	private List<String> list;
	
	private View.OnClickListener al;
	private OnClearListener clearListener;

	public SearchHistoryAdapter(OnClearListener l, View.OnClickListener al) {
		this.clearListener = l;
		this.al = al;
		list = history.getHistory();
	}

	public interface OnClearListener {
		void clear();
	}

	private class Holder {
		TextView title;
		ImageView cancel;
		TextView diver;
	}

	/**
	 * A repeated term is moved to the front instead of being added twice, so [a, b, c] plus b
	 * gives [b, a, c]. A new term at size seven first drops the last entry, so the list never
	 * grows past seven. This method does not call notifyDataSetChanged.
	 */
	public void addItem(String title) {
		if (Utils.isNull(title))
			return;
		for (int i = 0; i < list.size(); i++) {
			if (title.equals(list.get(i))) {
				list.remove(i);
				list.add(0, title);
				history.update(list);
				return;
			}
		}
		if (list.size() >= 7) {
			list.remove(list.size() - 1);
		}
		list.add(0, title);
		history.update(list);
	}

	/**
	 * Only the first matching entry is removed. An unknown title leaves the list and the saved
	 * string unchanged.
	 */
	public void removeItem(String title) {
		for (int i = 0; i < list.size(); i++) {
			if (title.equals(list.get(i))) {
				list.remove(i);
				history.update(list);
				return;
			}
		}

	}

	public void clear() {
		list.clear();
		history.update(list);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(LibAppApplication.getInstance(),
					R.layout.found_search_history_item, null);
			holder = new Holder();
			holder.title = (TextView) convertView
					.findViewById(R.id.found_search_item_title);
			holder.cancel = (ImageView) convertView
					.findViewById(R.id.found_search_item_cancel);
			holder.diver = (TextView) convertView.findViewById(R.id.search_his_diver);
			
			// Listeners are attached once, when a row is created. The term each click acts on
			// comes from the tags set on every bind, so recycled rows act on their current term.
			holder.cancel.setOnClickListener(listener);
			holder.title.setOnClickListener(listener);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.title.setText(list.get(position));
		holder.title.setTag(list.get(position));
		holder.cancel.setTag(list.get(position));
		
		// The divider is hidden only on the last row.
		if (position == getCount() - 1) {
			ViewUtil.setInvisible(holder.diver, true);
		} else {
			ViewUtil.setInvisible(holder.diver, false);
		}
		
		return convertView;

	}

	private class History {

		public void update(List<String> list) {
			// Items are joined with a trailing comma, which is then cut off. An empty list writes
			// an empty string.
			String result = "";
			for(String item: list){
				result = result + item +",";
			}
			if(result.length() >0){
				FileUtils.updateHistory(result.substring(0,result.length() -1));
			}else {
				FileUtils.updateHistory("");
			}
		}

		public List<String> getHistory() {
			List<String> result = new ArrayList<String>();
			String tmp = FileUtils.getHistory();
			if(!Utils.isNull(tmp)){
				// Splitting on commas undoes the join done in update.
				String[] src = tmp.split(",");
				for(int i=0;i<src.length;i++){
					result.add(src[i]);
				}
			}
			return result;
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The delete icon is the ImageView and the title is a TextView. A removal refreshes
			// the view here and calls clearListener once the list is empty.
			if (v instanceof ImageView) {
				String title = (String) v.getTag();
				removeItem(title);
				notifyDataSetChanged();
				if (list.size() == 0) {
					clearListener.clear();
				}
			} else if (v instanceof TextView) {
				al.onClick(v);
			}
		}
	};

}
