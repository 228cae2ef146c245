/*
 * Adapts a list of LocalInfo rows, each showing up to two same-city anchors side by side. getView
 * inflates or recycles a row and stores its holder in the shared viewHolder field. It then calls
 * bindFirstCity for element 0 of the row's mCityWideDatas, and bindSecondCity for element 1 when
 * that exists. Both bind methods read viewHolder instead of taking it as a parameter, so they are
 * only valid right after getView has set it. Each slot gets a category label colored by a lookup
 * on its category id, an image loaded once per URL, a name, a click target and an optional online
 * count.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.db.dao.CategoryDao;
import com.youku.laifeng.catogory.model.CatogoryInfo;
import com.youku.crazytogether.app.modules.lobby.model.CityWideData;
import com.youku.crazytogether.app.modules.lobby.recommend.model.LocalInfo;
import com.youku.crazytogether.app.widgets.RatioImageView;
import com.youku.laifeng.sword.utils.ViewUtils;

import java.sql.SQLException;
import java.util.List;

public class CityWideFragmentAdapter extends BaseListAdapter {
	Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row currently being bound, and every getView call overwrites it.
	 */
	private CityWideFragmentAdapter.CityWideViewHolder viewHolder;

	public CityWideFragmentAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalInfo localInfo = (LocalInfo) getItem(position);
		CityWideFragmentAdapter.CityWideViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false gives the root proper layout params
			// without adding it to the list.
			convertView = inflater.inflate(R.layout.fragment_common_item, parent, false);
			holder = new CityWideViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CityWideViewHolder) convertView.getTag();
		}
		viewHolder = holder;
		List<CityWideData> mCityWideDatas = localInfo.mCityWideDatas;
		// 同城的第一个主播的数据
		CityWideData mcityWideOneData = mCityWideDatas.get(0);
		bindFirstCity(mcityWideOneData);
		if (mCityWideDatas.size() == 1) {
			ViewUtils.setInvisible(viewHolder.cityWidetwo, true);
		} else {
			// A recycled row may have had its second slot hidden, so the slot is shown again
			// before a second anchor is bound.
			ViewUtils.setGone(viewHolder.cityWidetwo, false);
			CityWideData mcityWidetwoData = mCityWideDatas.get(1);
			bindSecondCity(mcityWidetwoData);
		}
		return convertView;
	}

	private void bindFirstCity(CityWideData mcityWideOneData) {
		String label = mcityWideOneData.cname;
		if (TextUtils.isEmpty(label)) {
			ViewUtils.setGone(viewHolder.localLabelTvOne, true);
		} else {
			ViewUtils.setGone(viewHolder.localLabelTvOne, false);
			viewHolder.localLabelTvOne.setText(label);
			// 同城主播的背景颜色的获取
			int cid = mcityWideOneData.cid;
			CatogoryInfo.CatogoryItem catogoryItem = null;
			try {
				// If the lookup throws SQLException or finds no item, the label keeps the
				// background it already had, which on a recycled row is the previous item's color.
				// Color.parseColor throws IllegalArgumentException for a color string it cannot
				// parse, and only SQLException is caught here.
				catogoryItem = CategoryDao.getInstance().getItemById(cid);
				if (catogoryItem != null) {
					viewHolder.localLabelTvOne.setBackgroundColor(Color.parseColor(catogoryItem.getColor()));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		String imageUrl = mcityWideOneData.cl;
		final String link = mcityWideOneData.link;
		// The URL is stored as the image view's tag, and the load is skipped when the tag already
		// matches, so rebinding the same row does not reload the image. Once a tag is set, cl must
		// be non-null because equals is called on it.
		if (viewHolder.cityWideAnchorOne.getTag() == null || !imageUrl.equals(viewHolder.cityWideAnchorOne.getTag())) {
			viewHolder.cityWideAnchorOne.setTag(imageUrl);
			ImageLoader.getInstance().displayImage(imageUrl, viewHolder.cityWideAnchorOne,
					LiveBaseApplication.getInstance().getDisplayImageOptions());
		}
		// A new listener is attached on every bind so that a recycled row opens the current item's
		// link rather than the old one.
		viewHolder.cityWideOne.setOnClickListener(new CityWideOneClickListener(this, link));
		String anchorName = mcityWideOneData.nn;
		ViewUtils.setText(viewHolder.localAnchorNameOne, anchorName);
		// The count shows only for type 0 with online above 0. For example, type 0 with online 0
		// hides it, and so does type 1 with online 50.
		if (mcityWideOneData.type == 0) {
			int onlineNum = mcityWideOneData.online;
			if (onlineNum > 0) {
				ViewUtils.setGone(viewHolder.localPeopleNumOne, false);
				viewHolder.localPeopleNumOne.setText(String.format(
						context.getString(R.string.online_num),
						onlineNum));
			} else {
				ViewUtils.setGone(viewHolder.localPeopleNumOne, true);
			}
		} else {
			ViewUtils.setGone(viewHolder.localPeopleNumOne, true);
		}
	}

	// 第二个主播数据数据的绑定
	private void bindSecondCity(CityWideData mcityWidetwoData) {
		String labelTwo = mcityWidetwoData.cname;
		if (TextUtils.isEmpty(labelTwo)) {
			ViewUtils.setGone(viewHolder.localLabelTvTwo, true);
		} else {
			ViewUtils.setGone(viewHolder.localLabelTvTwo, false);
			viewHolder.localLabelTvTwo.setText(labelTwo);
			// 同城主播的背景颜色的获取
			int cid = mcityWidetwoData.cid;
			CatogoryInfo.CatogoryItem catogoryItem = null;
			try {
				catogoryItem = CategoryDao.getInstance().getItemById(cid);
				if (catogoryItem != null) {
					viewHolder.localLabelTvTwo.setBackgroundColor(Color.parseColor(catogoryItem.getColor()));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		String imageUrl = mcityWidetwoData.cl;
		final String link = mcityWidetwoData.link;
		if (viewHolder.cityWideAnchorTwo.getTag() == null || !imageUrl.equals(viewHolder.cityWideAnchorTwo.getTag())) {
			viewHolder.cityWideAnchorTwo.setTag(imageUrl);
			ImageLoader.getInstance().displayImage(imageUrl, viewHolder.cityWideAnchorTwo,
					LiveBaseApplication.getInstance().getDisplayImageOptions());
		}

		String anchorName = mcityWidetwoData.nn;
		ViewUtils.setText(viewHolder.localAnchorNameTwo, anchorName);
		viewHolder.cityWidetwo.setOnClickListener(new CityWideTwoClickListener(this, link));
		if (mcityWidetwoData.type == 0) {
			int onlineNum = mcityWidetwoData.online;
			if (onlineNum > 0) {
				ViewUtils.setGone(viewHolder.localpeopleNumTwo, false);
				viewHolder.localpeopleNumTwo.setText(String.format(
						context.getString(R.string.online_num),
						onlineNum));
			} else {
				ViewUtils.setGone(viewHolder.localpeopleNumTwo, true);
			}
		} else {
			ViewUtils.setGone(viewHolder.localpeopleNumTwo, true);
		}
	}

	/**
	 * Fields are filled by ButterKnife.bind in the constructor, which needs a view containing
	 * every bound id.
	 */
	static class CityWideViewHolder {

		@Bind(R.id.local_label_tv_one)
		TextView localLabelTvOne;

		@Bind(R.id.local_label_tv_two)
		TextView localLabelTvTwo;

		@Bind(R.id.local_anchor_layout_two)
		FrameLayout localAnchoeLayoutTwo;

		@Bind(R.id.local_anchor_layout_one)
		FrameLayout localAnchoeLayoutone;

		@Bind(R.id.city_wide_one)
		LinearLayout cityWideOne;

		@Bind(R.id.city_wide_two)
		LinearLayout cityWidetwo;

		@Bind(R.id.local_anchor_iv_one)
		RatioImageView cityWideAnchorOne;

		@Bind(R.id.local_anchor_iv_two)
		RatioImageView cityWideAnchorTwo;

		@Bind(R.id.local_peopleNumId_one)
		TextView localPeopleNumOne;

		@Bind(R.id.local_peopleNumId_two)
		TextView localpeopleNumTwo;

		@Bind(R.id.local_anchorNameId_one)
		TextView localAnchorNameOne;

		@Bind(R.id.local_anchorNameId_two)
		TextView localAnchorNameTwo;

		public CityWideViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
