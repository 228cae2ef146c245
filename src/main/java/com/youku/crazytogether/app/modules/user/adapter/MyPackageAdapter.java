/*
 * Shows a list of gift entries, each row displaying a gift icon, name, count and description.
 * getView takes the name, count and description from the list entry itself. The icon URL comes
 * instead from the Gifts catalogue, looked up by the entry's id. The row position shows the top
 * divider block on the first row only and hides the bottom divider on the last row.
 */
package com.youku.crazytogether.app.modules.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.lib.gift.show.StrokeTextView;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.baselib.support.gift.model.Gifts;

import java.util.List;

/**
 * 我的背包adapter
 * 
 */
public class MyPackageAdapter extends BaseAdapter {
	private List<Gifts.BeanRoomGift> mBeanRoomGifts;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public MyPackageAdapter(List<Gifts.BeanRoomGift> roomGiftsList, Context context) {
		mBeanRoomGifts = roomGiftsList;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested for it.
		return mBeanRoomGifts == null ? 0 : mBeanRoomGifts.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeanRoomGifts == null ? null : mBeanRoomGifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.lf_item_my_package, null);
			// Inflated with a null parent, so the root's layout attributes in the XML are not
			// resolved against the list.
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.package_imageview);
			viewHolder.packageTv = (TextView) convertView
					.findViewById(R.id.package_name_tv);
			viewHolder.strokeTextView = (StrokeTextView) convertView
					.findViewById(R.id.package_num_tv);
			viewHolder.descTv = (TextView) convertView
					.findViewById(R.id.package_introduce);
			viewHolder.packageDiverLayout = (LinearLayout)convertView.findViewById(R.id.package_diver_layout);
			viewHolder.packageDiver = (ImageView)convertView.findViewById(R.id.package_diver);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly. This is reached only for positions below getCount, which is
		// zero when the list is null.
		Gifts.BeanRoomGift mRoomGift = mBeanRoomGifts.get(position);
		String giftId = mRoomGift.getId();
		String bIcon = Gifts.getInstance().getGiftById(giftId).getbIcon();
		
		// Both branches run because a reused view may come from the first row, and its top divider
		// block must be hidden again.
		if(position == 0)
		{
			viewHolder.packageDiverLayout.setVisibility(View.VISIBLE);
		}else {
			viewHolder.packageDiverLayout.setVisibility(View.GONE);
		}
		
		// The image view's tag holds the URL last requested for it. An empty icon clears the tag
		// and shows default_gift. A non-empty icon starts a load only when it differs from the
		// tag, so rebinding a reused row with the same gift does not restart the load. Clearing
		// the tag ensures the next non-empty URL is always loaded.
		if (TextUtils.isEmpty(bIcon)) {
			viewHolder.imageView.setTag(null);
			viewHolder.imageView.setImageResource(R.drawable.default_gift);
		} else {
			if (viewHolder.imageView.getTag() == null
					|| !bIcon.equals(viewHolder.imageView.getTag())) {
				viewHolder.imageView.setTag(bIcon);
				ImageLoader.getInstance().displayImage(bIcon,
						viewHolder.imageView,
						LFImageLoaderTools.getInstance()
								.getPackageRoundOption());
			}
		}

		String name = mRoomGift.getName();
		// TextUtils.isEmpty also covers null; an empty string is set explicitly so a reused row
		// never keeps the previous gift's name.
		if (TextUtils.isEmpty(name)) {
			viewHolder.packageTv.setText("");
		} else {
			viewHolder.packageTv.setText(name);
		}

		long num = mRoomGift.getCount();
		// The count is turned into a string and substituted into the package_num format resource;
		// for example, a count of 3 is inserted as "3".
		String strCount = String.format(
				mContext.getString(R.string.package_num),
				String.valueOf(num));
		viewHolder.strokeTextView.setText(strCount);

		String desc = mRoomGift.getDesc();
		// Empty or null descriptions are cleared in the same way as the name, for the same reuse
		// reason.
		if (TextUtils.isEmpty(desc)) {
			viewHolder.descTv.setText("");
		} else {
			viewHolder.descTv.setText(desc);
		}
		// The bottom divider is hidden only on the last row. Both branches call
		// UIUtil.setInvisible so that reused rows are reset.
		if (position == getCount() - 1) {
			UIUtil.setInvisible(viewHolder.packageDiver,true);
		} else {
			UIUtil.setInvisible(viewHolder.packageDiver,false);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView packageTv;
		StrokeTextView strokeTextView;
		TextView descTv;
		LinearLayout packageDiverLayout;
		ImageView packageDiver;
	}

}
