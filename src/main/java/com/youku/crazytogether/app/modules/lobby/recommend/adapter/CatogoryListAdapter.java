/*
 * Supplies category tiles for a list or grid. Each tile shows an icon loaded from the item's tab
 * URL and the item's name. A tap on a tile with a non-empty link records an analytics event and
 * opens that link through AppProtocolManager, passing along the full category list given at
 * construction. Rows are recycled through a view holder stored in each row view's tag.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.catogory.model.CatogoryInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;

import java.util.List;

public class CatogoryListAdapter extends BaseAdapter {

	private List<CatogoryInfo.CatogoryItem> mDataList;
	/**
	 * Not shown by the adapter itself. It is only handed to AppProtocolManager when a tile is
	 * tapped.
	 */
	private List<CatogoryInfo.CatogoryItem> mAllCatogoryList;
	private Context mContext;
	private int mDataT;
	
	public CatogoryListAdapter(Context context, List<CatogoryInfo.CatogoryItem> datas, List<CatogoryInfo.CatogoryItem> allCatogoryList) {
		mContext = context;
		mDataList = datas;
		mAllCatogoryList = allCatogoryList;
		
	}
	
	@Override
	public int getCount() {
		// A null data list counts as empty, so the adapter shows no rows instead of throwing.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or position is past its end.
		return mDataList != null && position < mDataList.size() ? 
				mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;
		// Inflates and caches the three child views only for a new row. A recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.lf_layout_recommend_channel_catogory_item, null);
			holder = new MyViewHolder();
			holder.labelContainer = convertView.findViewById(R.id.catogory_container);
			holder.labelIcon = (ImageView) convertView.findViewById(R.id.imageView_label);
			holder.labelText = (TextView) convertView.findViewById(R.id.textView_label);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		final CatogoryInfo.CatogoryItem item = mDataList.get(position);
		String url = item.getTabUrl();
		String title = item.getName();
		// Null and empty URLs both become "", so the equals check below can run and the icon's tag
		// is set to a non-null value.
		if (TextUtils.isEmpty(url)) {
			url = "";
		}
		// The icon's tag remembers the URL last requested. For example, a recycled row whose tag
		// is "a.png", now bound to another item with "a.png", skips a second load.
		if (holder.labelIcon.getTag() == null || !url.equals(holder.labelIcon.getTag())) {
			holder.labelIcon.setTag(url);
			ImageLoader.getInstance().displayImage(url, holder.labelIcon,
					LFImageLoaderTools.getInstance().getClassIficationRoundOption());
		}
		holder.labelText.setText(title);
		// A new listener is set on every bind so a recycled row opens its current item, not the
		// one it showed before.
		holder.labelContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String protocolValue = null;
				if (item != null) {
					protocolValue = item.getLink();
				}
				// Tiles with no link ignore taps.
				if (!TextUtils.isEmpty(protocolValue)) {
					//友盟统计
					MobclickAgent.onEvent(mContext, "");
					
					AppProtocolManager.jumpActivityByProtocol(mContext, protocolValue, 0, mAllCatogoryList, protocolValue);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the container, icon and label found at inflation so getView avoids repeated
	 * findViewById calls.
	 */
	static class MyViewHolder {
		View labelContainer;
		ImageView labelIcon;
		TextView labelText;
	}
}
