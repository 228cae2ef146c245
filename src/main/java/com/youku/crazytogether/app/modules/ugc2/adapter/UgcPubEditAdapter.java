/*
 * Backs the publish screen's picture grid with two cell kinds: type 0 is an add cell, and any
 * other type is a photo cell with a delete button. The owner supplies the full cell list through
 * setItems. A delete tap removes the cell here, re-adds the add cell if the list drops to 8
 * without one, then reports the removed bean and position to the action listener. All cells are
 * squares of one size, computed once from the screen width.
 */
package com.youku.crazytogether.app.modules.ugc2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.ugc2.data.UgcPubEditBean;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.widgets.PhotoupImageView;

import java.util.ArrayList;

public class UgcPubEditAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<UgcPubEditBean> items = new ArrayList<UgcPubEditBean>();
	private int itemSize;
	private OnItemActionListener actionListener;

	/**
	 * Cell size is the screen width minus twice 4dp and twice 12dp, split three ways. Example: on
	 * a 1080 px screen where 4dp is 12 px and 12dp is 36 px, (1080 - 24 - 72) / 3 = 328 px.
	 */
	public UgcPubEditAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);

		// 每行三张图，去掉两侧边距和中间间距
		itemSize = (ViewUtils.getScreenWidth(context) - ViewUtils
				.dp2px(4) * 2 - ViewUtils
				.dp2px(12) * 2) / 3;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Any type other than 0 counts as a photo, and getViewTypeCount must stay 2 to match these
		// two values for recycling.
		return items.get(position).type == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int itemType = getItemViewType(position);
		AddViewHolder addHolder = null;
		PhotoViewHolder holder = null;
		UgcPubEditBean bean = items.get(position);

		if (convertView == null) {
			switch (itemType) {
			case 0:
				convertView = inflater.inflate(
						R.layout.lf_ugc_pub_edit_add_item, parent, false);
				addHolder = new AddViewHolder(convertView);
				convertView.setTag(addHolder);
				break;
			case 1:
				convertView = inflater.inflate(
						R.layout.lf_ugc_pub_edit_normal_item, parent, false);
				holder = new PhotoViewHolder(convertView);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (itemType) {
			case 0:
				addHolder = (AddViewHolder) convertView.getTag();
				break;
			case 1:
				holder = (PhotoViewHolder) convertView.getTag();
				break;
			}
		}

		switch (itemType) {
		case 1:
			if (bean.photoUpload != null) {
				// The image's tag holds the URI already shown, so rebinding the same photo skips a
				// reload and its fade-in.
				if(null == holder.image.getTag() || !bean.photoUpload.getUri().equals(holder.image.getTag())){
					holder.image.setTag(bean.photoUpload.getUri());
					holder.image.setFadeInDrawables(true);
	                holder.image.loadPhoto(bean.photoUpload, false);
				}
			}
			// A new listener is attached on each bind so that it carries this cell's current bean
			// and position.
			holder.deleteButton.setOnClickListener(new DeleteClickListener(bean, position));
			break;
		}

		return convertView;
	}

	// -----------------private methods
	
	private void removeItem(int position){
		items.remove(position);
		
		// Example: a full grid of 9 photos has no add cell; deleting one leaves 8, so the add cell
		// returns at the front.
		if(items.size() == 8 && !hasAddItem()){
			UgcPubEditBean bean = new UgcPubEditBean(0);
			items.add(0, bean);
		}
		
		notifyDataSetChanged();
	}
	
	private boolean hasAddItem(){
		boolean result = false;

		for(int i = 0;i < items.size();i++){
			if(items.get(i).type == 0){
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	// ------------------public

	public void setItems(ArrayList<UgcPubEditBean> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void setActionListener(OnItemActionListener listener) {
		actionListener = listener;
	}

	public interface OnItemActionListener {
		void onItemRemoved(UgcPubEditBean bean, int position);
	}

	private final class PhotoViewHolder {
		private FrameLayout rootLayout;
		private PhotoupImageView image;
		private ImageView deleteButton;

		public PhotoViewHolder(View view) {
			rootLayout = (FrameLayout) view.findViewById(R.id.id_root_layout);
			image = (PhotoupImageView) view.findViewById(R.id.id_iv);
			deleteButton = (ImageView) view.findViewById(R.id.id_iv_del);
			
			// The cast assumes the cell was inflated with the grid as parent, which is what gives
			// it grid layout params.
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) rootLayout.getLayoutParams();
			lp.width = lp.height = itemSize;
			rootLayout.setLayoutParams(lp);
		}
	}

	private final class AddViewHolder {
		private LinearLayout addLayout;

		public AddViewHolder(View view) {
			addLayout = (LinearLayout) view.findViewById(R.id.id_add_layout);
			
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) addLayout.getLayoutParams();
			lp.width = lp.height = itemSize;
			addLayout.setLayoutParams(lp);
		}
	}

	private class DeleteClickListener implements View.OnClickListener{
		private UgcPubEditBean bean;
		private int position;
		
		public DeleteClickListener(UgcPubEditBean bean,int position){
			this.bean = bean;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			removeItem(position);
			if(actionListener != null){
				actionListener.onItemRemoved(bean,position);
			}
		}
	}
}
