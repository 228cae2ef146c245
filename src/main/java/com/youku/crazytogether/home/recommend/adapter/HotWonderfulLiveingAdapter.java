/*
 * Shows a list of live rooms, one cell per HomeInfo in the list given to the constructor. getView
 * reuses a recycled cell and its holder when it can. It then fills the cover image, anchor name,
 * audience line and category label from the item. The label's color comes from the local category
 * database by the item's category id, and each bind attaches a click listener carrying the row's
 * position.
 */
package com.youku.crazytogether.home.recommend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.db.CategoryDatabase;
import com.youku.laifeng.catogory.model.CatogoryInfo;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;

import java.sql.SQLException;
import java.util.List;

/**首页适配器*/
public class HotWonderfulLiveingAdapter extends BaseAdapter{

	public HotWonderfulLiveingAdapter(List<HomeInfo> mHomeInfoList,
			Context context) {
		super();
		this.homeInfos = mHomeInfoList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Holds the caller's list itself, so getCount and getItem always read its current contents.
	 */
	List<HomeInfo> homeInfos;
	Context context;
	LayoutInflater inflater;


	@Override
	public int getCount() {
		return homeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return homeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		HotWonderfulLiveingAdapter$ViewHolder holder = null;

		// A new cell gets a holder stored as its tag; a recycled cell hands back that holder, so
		// no view lookups repeat.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.category_hot_wonderful_live_cell, null);
			holder = new HotWonderfulLiveingAdapter$ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (HotWonderfulLiveingAdapter$ViewHolder) convertView.getTag();
		}

		HomeInfo homeInfo = (HomeInfo) getItem(position);
		final String anchorName = homeInfo.nn;
		final int peopleNum = homeInfo.online;

		// Takes cl when non-empty, else scl, else an empty string: cl "" with scl null gives "",
		// and cl "" with scl set gives scl.
		final String coverPicUrl = !TextUtils.isEmpty(homeInfo.cl) ? homeInfo.cl : homeInfo.scl == null ? "" : homeInfo.scl;

		final String categoryName = homeInfo.cname;

		final int categoryId = homeInfo.cid;

		// The image view's tag holds the last URL asked for it, so a recycled cell showing the
		// same cover does not start the load again.
		if (holder.mAnchorIvOne.getTag() == null || ! coverPicUrl.equals(holder.mAnchorIvOne.getTag())) {
			holder.mAnchorIvOne.setTag(coverPicUrl);
			ImageLoader.getInstance().displayImage(coverPicUrl,
					holder.mAnchorIvOne,
			LiveBaseApplication.getInstance().getModuleBackgroundOptions());
		}

		final int type = homeInfo.roomType;

		if (! TextUtils.isEmpty(anchorName)) {
			holder.mAnchorNameIdOne.setText(anchorName);
		} else {
			holder.mAnchorNameIdOne.setText("");
		}

		// A recycled cell may keep the other branch's drawable, so the else branch clears compound
		// drawables and sets the view visible before writing the count text.
		if (type == 3 ) {
			holder.mPeopleNumIdOne.setText("livehouse");
			ViewUtils.setTextDrawable(holder.mPeopleNumIdOne, R.drawable.icon_livehouse, 2);
		} else {
			holder.mPeopleNumIdOne.setVisibility(View.VISIBLE);
			holder.mPeopleNumIdOne.setCompoundDrawables(null, null, null, null);
			String onlineTxt = String.format(context.getString(R.string.online_num),peopleNum);
			holder.mPeopleNumIdOne.setText(onlineTxt);
		}

		// The label is set only when the category lookup returns an item. When the lookup returns
		// null or throws SQLException, the label is left empty with a transparent background.
		holder.mLabelTvOne.setText("");
		holder.mLabelTvOne.setBackgroundColor(Color.TRANSPARENT);
		try {
			CatogoryInfo.CatogoryItem itemById = CategoryDatabase.getInstance().getCategoryById(categoryId);
			if (itemById != null) {
				holder.mLabelTvOne.setBackgroundColor(Color.parseColor(itemById.getColor()));
				holder.mLabelTvOne.setText(categoryName);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// A fresh listener each bind, because the recycled layout may have served another
		// position.
		holder.mAnchorLayoutOne.setOnClickListener(new AnchorClickListener(this, position));
		return convertView;
	}
}
