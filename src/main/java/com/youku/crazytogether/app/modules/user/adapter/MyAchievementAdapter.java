/*
 * Binds a list of MyAchievementHistory records to a ListView as rows that alternate between left
 * and right layouts, with a separate layout for the final row. getItemViewType picks one of four
 * row types from the position's parity and whether the position is last. getView inflates or
 * reuses the matching layout and takes its view holder, then looks up the achievement's name and
 * icon through MissionConfig by achId. Each row shows the icon through ImageLoader, a time string
 * that ReleaseTimeStrategy derives from finishT, and a two-colour name line built by
 * setTextColorSpan.
 */
package com.youku.crazytogether.app.modules.user.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.user.model.MyAchievementHistory;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.core.R;

import java.util.List;
import java.util.Locale;

public class MyAchievementAdapter extends BaseAdapter {

	/**
	 * Row type ids. The ListView hands back only recycled views of the same type, so every id must
	 * stay within 0 to TYPE_MAX_COUNT - 1.
	 */
	private static final int ITEM_TYPE_LEFT_SHOW = 0;
	private static final int ITEM_TYPE_RIGHT_SHOW = 1;
	private static final int ITEM_TYPE_RIGHT_SHOW_LAST = 2;
	private static final int ITEM_TYPE_LEFT_SHOW_LAST = 3;

	/**
	 * Returned by getViewTypeCount and equal to the largest type id plus one, so a new row type
	 * must become the new highest id here.
	 */
	private static final int TYPE_MAX_COUNT = ITEM_TYPE_LEFT_SHOW_LAST + 1;

	private List<MyAchievementHistory> mList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	/**
	 * Holders of the row currently being bound, one field per type. getView assigns the holder for
	 * the current type and then reads it in the same call, so these fields carry no meaning
	 * between calls.
	 */
	private LeftItemViewHolder leftItemViewHolder;
	private RightItemViewHolder rightItemViewHolder;
	private LastLeftItemViewHolder lastLeftItemViewHolder;
	private LastRightItemViewHolder lastRightItemViewHolder;

	/**
	 * Keeps the given list reference; getCount reads its size directly, so the list must not be
	 * null.
	 */
	public MyAchievementAdapter(Context context,
			List<MyAchievementHistory> list) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Even positions go left and odd positions go right, except the last position, which gets the
	 * last variant of its side. With five items, 0 and 2 are left, 1 and 3 are right, and 4 is
	 * left-last. With four items, 3 is right-last. A single item is left-last.
	 */
	@Override
	public int getItemViewType(int position) {
		int result = ITEM_TYPE_LEFT_SHOW;
		if (position == getCount() - 1) {
			if (position % 2 == 0) {
				result = ITEM_TYPE_LEFT_SHOW_LAST;
			} else {
				result = ITEM_TYPE_RIGHT_SHOW_LAST;
			}
		} else {
			if (position % 2 == 0) {
				result = ITEM_TYPE_LEFT_SHOW;
			} else {
				result = ITEM_TYPE_RIGHT_SHOW;
			}
		}
		return result;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is computed once and used both to choose the layout and to cast a recycled
		// view's tag. The cast holds only because the ListView returns views of the same type.
		final int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case ITEM_TYPE_LEFT_SHOW:
				// Inflated with a null parent, so the root's layout attributes in the XML are not
				// resolved against the list.
				convertView = mLayoutInflater.inflate(
						R.layout.lf_layout_my_achievement_left_item, null);
				leftItemViewHolder = new LeftItemViewHolder();
				leftItemViewHolder.myAchIv = (ImageView) convertView
						.findViewById(R.id.my_ach_iv);
				leftItemViewHolder.myAchTimeTv = (TextView) convertView
						.findViewById(R.id.my_ach_time_tv);
				leftItemViewHolder.myAchNameTv = (TextView) convertView
						.findViewById(R.id.my_ach_name_tv);
				leftItemViewHolder.myAchLeftLayout = (LinearLayout) convertView
						.findViewById(R.id.my_achieve_left_layout);
				convertView.setTag(leftItemViewHolder);
				break;
			case ITEM_TYPE_RIGHT_SHOW:
				convertView = mLayoutInflater.inflate(
						R.layout.lf_layout_my_achievement_right_item, null);
				rightItemViewHolder = new RightItemViewHolder();
				rightItemViewHolder.myAchIv = (ImageView) convertView
						.findViewById(R.id.my_ach_iv);
				rightItemViewHolder.myAchTimeTv = (TextView) convertView
						.findViewById(R.id.my_ach_time_tv);
				rightItemViewHolder.myAchNameTv = (TextView) convertView
						.findViewById(R.id.my_ach_name_tv);
				convertView.setTag(rightItemViewHolder);
				break;
			case ITEM_TYPE_RIGHT_SHOW_LAST:
				convertView = mLayoutInflater.inflate(
						R.layout.lf_layout_my_achievement_right_last_item,
						null);
				lastRightItemViewHolder = new LastRightItemViewHolder();
				lastRightItemViewHolder.myAchIv = (ImageView) convertView
						.findViewById(R.id.my_ach_iv);
				lastRightItemViewHolder.myAchTimeTv = (TextView) convertView
						.findViewById(R.id.my_ach_time_tv);
				lastRightItemViewHolder.myAchNameTv = (TextView) convertView
						.findViewById(R.id.my_ach_name_tv);
				convertView.setTag(lastRightItemViewHolder);
				break;
			case ITEM_TYPE_LEFT_SHOW_LAST:
				convertView = mLayoutInflater.inflate(
						R.layout.lf_layout_my_achievement_left_last_item, null);
				lastLeftItemViewHolder = new LastLeftItemViewHolder();
				lastLeftItemViewHolder.myAchIv = (ImageView) convertView
						.findViewById(R.id.my_ach_iv);
				lastLeftItemViewHolder.myAchTimeTv = (TextView) convertView
						.findViewById(R.id.my_ach_time_tv);
				lastLeftItemViewHolder.myAchNameTv = (TextView) convertView
						.findViewById(R.id.my_ach_name_tv);
				lastLeftItemViewHolder.myAchLeftLayout = (LinearLayout) convertView
						.findViewById(R.id.my_achieve_left_layout);
				lastLeftItemViewHolder.myAchieveDiver = (LinearLayout) convertView
						.findViewById(R.id.my_achieve_diver);
				convertView.setTag(lastLeftItemViewHolder);
				break;
			}
		} else {
			switch (type) {
			case ITEM_TYPE_LEFT_SHOW:
				leftItemViewHolder = (LeftItemViewHolder) convertView.getTag();
				break;
			case ITEM_TYPE_RIGHT_SHOW:
				rightItemViewHolder = (RightItemViewHolder) convertView
						.getTag();
				break;
			case ITEM_TYPE_RIGHT_SHOW_LAST:
				lastRightItemViewHolder = (LastRightItemViewHolder) convertView
						.getTag();
				break;
			case ITEM_TYPE_LEFT_SHOW_LAST:
				lastLeftItemViewHolder = (LastLeftItemViewHolder) convertView
						.getTag();
				break;
			}
		}
		// Name and icon come from MissionConfig's achievement table keyed by achId. The history
		// record supplies only that id and the finish time.
		MyAchievementHistory mAchievementHistory = (MyAchievementHistory) getItem(position);
		int achId = mAchievementHistory.achId;
		MissionConfig.BeanAchievement mBeanAchievement = MissionConfig.getInstance()
				.getAchievementById(achId);
		String achName = mBeanAchievement.getN();
		String achIconUrl = mBeanAchievement.getIcon();
		long finishT = mAchievementHistory.finishT;
		switch (type) {
		case ITEM_TYPE_LEFT_SHOW:
			// The top margin is set in both branches because the view may be recycled from another
			// position. Only the first row gets 10dp; every other row gets 0.
			RelativeLayout.LayoutParams leftLayoutParams = (android.widget.RelativeLayout.LayoutParams) leftItemViewHolder.myAchLeftLayout
					.getLayoutParams();
			if (position == 0) {
				leftLayoutParams.topMargin = Utils.DpToPx(10);
			} else {
				leftLayoutParams.topMargin = 0;
			}
			leftItemViewHolder.myAchLeftLayout.setLayoutParams(leftLayoutParams);
			leftItemViewHolder.myAchTimeTv.setText(ReleaseTimeStrategy
					.getThumbnailRule(finishT));
			ImageLoader.getInstance().displayImage(achIconUrl,
					leftItemViewHolder.myAchIv,
					LFImageLoaderTools.getInstance().getMedalOption());
			setTextColorSpan(leftItemViewHolder.myAchNameTv, achName);
			break;
		case ITEM_TYPE_RIGHT_SHOW:
			ImageLoader.getInstance().displayImage(achIconUrl,
					rightItemViewHolder.myAchIv,
					LFImageLoaderTools.getInstance().getMedalOption());
			rightItemViewHolder.myAchTimeTv.setText(ReleaseTimeStrategy
					.getThumbnailRule(finishT));
			setTextColorSpan(rightItemViewHolder.myAchNameTv, achName);
			break;
		case ITEM_TYPE_RIGHT_SHOW_LAST:
			ImageLoader.getInstance().displayImage(achIconUrl,
					lastRightItemViewHolder.myAchIv,
					LFImageLoaderTools.getInstance().getMedalOption());
			lastRightItemViewHolder.myAchTimeTv.setText(ReleaseTimeStrategy
					.getThumbnailRule(finishT));
			setTextColorSpan(lastRightItemViewHolder.myAchNameTv, achName);
			break;
		case ITEM_TYPE_LEFT_SHOW_LAST:
			// A left-last row at position 0 means the list holds one item. In that case the
			// divider is 40dp tall and the content gets a 10dp top margin; otherwise the divider
			// is 30dp and the margin is 0. Both values are reset on every bind because the view
			// may be reused.
			RelativeLayout.LayoutParams diverLayoutParams = (android.widget.RelativeLayout.LayoutParams) lastLeftItemViewHolder.myAchieveDiver
					.getLayoutParams();
			RelativeLayout.LayoutParams leftLastLayoutParams = (android.widget.RelativeLayout.LayoutParams) lastLeftItemViewHolder.myAchLeftLayout
					.getLayoutParams();
			if (position == 0) {
				diverLayoutParams.height = Utils.DpToPx(40);
				leftLastLayoutParams.topMargin = Utils.DpToPx(10);
			} else {
				diverLayoutParams.height = Utils.DpToPx(30);
				leftLastLayoutParams.topMargin = 0;
			}
			lastLeftItemViewHolder.myAchLeftLayout
					.setLayoutParams(leftLastLayoutParams);
			lastLeftItemViewHolder.myAchieveDiver
					.setLayoutParams(diverLayoutParams);
			ImageLoader.getInstance().displayImage(achIconUrl,
					lastLeftItemViewHolder.myAchIv,
					LFImageLoaderTools.getInstance().getMedalOption());
			lastLeftItemViewHolder.myAchTimeTv.setText(ReleaseTimeStrategy
					.getThumbnailRule(finishT));
			setTextColorSpan(lastLeftItemViewHolder.myAchNameTv, achName);
			break;
		}
		return convertView;
	}

	private static class LeftItemViewHolder {
		ImageView myAchIv;
		TextView myAchNameTv;
		TextView myAchTimeTv;
		LinearLayout myAchLeftLayout;
	}

	private static class RightItemViewHolder {
		ImageView myAchIv;
		TextView myAchNameTv;
		TextView myAchTimeTv;
	}

	private static class LastLeftItemViewHolder {
		ImageView myAchIv;
		TextView myAchNameTv;
		TextView myAchTimeTv;
		LinearLayout myAchLeftLayout;
		LinearLayout myAchieveDiver;
	}

	private static class LastRightItemViewHolder {
		ImageView myAchIv;
		TextView myAchNameTv;
		TextView myAchTimeTv;
	}

	/**
	 * Formats the lf_discovery_get_ach resource with the achievement name, using a fixed
	 * Locale.CHINA. It then colours characters 0 to 3 with lf_color_2d2d2d and the rest with
	 * lf_color_0babd1. The formatted text must be at least four characters long, because setSpan
	 * rejects a span that ends past the text length.
	 */
	private void setTextColorSpan(TextView view, String str) {
		String msg = String.format(
				Locale.CHINA,
				mContext.getResources()
						.getString(R.string.lf_discovery_get_ach), str);
		int length = msg.length();
		SpannableString sp = new SpannableString(msg);
		sp.setSpan(
				new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.lf_color_2d2d2d)), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(
				new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.lf_color_0babd1)), 4, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(sp);
	}

}
