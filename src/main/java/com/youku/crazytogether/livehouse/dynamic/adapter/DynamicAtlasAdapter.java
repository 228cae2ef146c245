/*
 * Backs a grid of atlas pictures: it keeps its own list of DynamicPicBean, builds one recycled
 * item view per entry and hands each picture URL to the shared ImageLoader with the application's
 * background display options. Callers fill it through setPictures or addPictures, each of which
 * then notifies the attached view.
 */
package com.youku.crazytogether.livehouse.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.dynamic.bean.DynamicPicBean;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集Adapter
 */
public class DynamicAtlasAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private List<DynamicPicBean> pictures = new ArrayList<DynamicPicBean>();

	public DynamicAtlasAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = LiveBaseApplication.getInstance().getBackgroundOptions();
	}

	public int getCount() {
        return pictures.size();
    }

	public Object getItem(int position) {
        return pictures.get(position);
    }

	/**
	 * Ids are plain positions, so an item's id changes when setPictures replaces the list.
	 */
	public long getItemId(int position) {
        return position;
    }

	/**
	 * Position must be within the current list, since the bean is read before anything else;
	 * recycled views reuse the ViewHolder kept in their tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicPicBean picBean = pictures.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dynamicatlas_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// The image view's tag remembers the URL it last loaded, so a recycled view already
		// showing this URL skips a reload; picUrl must not be null, or equals throws.
		if (holder.imageView.getTag() == null || !picBean.picUrl.equals(holder.imageView.getTag())) {
			holder.imageView.setTag(picBean.picUrl);
			imageLoader.displayImage(picBean.picUrl, holder.imageView, displayOptions, null);
		}

		return convertView;
	}

	/**
	 * Entries are copied into the adapter's own list, so later changes to the caller's list are
	 * not seen.
	 */
	public void addPictures(List<DynamicPicBean> pictures) {
		this.pictures.addAll(pictures);
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the whole list; an empty list clears the grid.
	 */
	public void setPictures(List<DynamicPicBean> pictures) {
		this.pictures.clear();
		this.pictures.addAll(pictures);
		notifyDataSetChanged();
	}
}
