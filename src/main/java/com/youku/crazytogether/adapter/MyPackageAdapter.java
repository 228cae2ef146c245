/*
 * Lists the user's gift items, each row showing the gift's icon, name, a formatted count and a
 * description. The icon URL comes from the Gifts singleton by the item's id. The URL last
 * requested is kept as the ImageView's tag, so a recycled row that shows the same gift is not
 * reloaded. Only the first row shows the top divider block, and the last row hides its bottom
 * divider.
 */
package com.youku.crazytogether.adapter;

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
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.model.data.Gifts;
import com.youku.laifeng.libcuteroom.model.data.Gifts.BeanRoomGift;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.widget.StrokeTextView;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.util.List;

public class MyPackageAdapter extends BaseAdapter{
	private List<BeanRoomGift> mBeanRoomGifts;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	
	public MyPackageAdapter(List<BeanRoomGift> giftList, Context context){
		mBeanRoomGifts = giftList;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so ListView never calls getView for it.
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
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.item_my_package, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.package_imageview);
			viewHolder.packageTv = (TextView) convertView.findViewById(R.id.package_name_tv);
			viewHolder.strokeTextView = (StrokeTextView) convertView.findViewById(R.id.package_num_tv);
			viewHolder.descTv = (TextView) convertView.findViewById(R.id.package_introduce);
			viewHolder.packageDiverLayout = (LinearLayout) convertView.findViewById(R.id.package_diver_layout);
			viewHolder.packageDiver = (ImageView) convertView.findViewById(R.id.package_diver);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		BeanRoomGift beanRoomGift = mBeanRoomGifts.get(position);
		// The icon URL is looked up in the Gifts catalog by the item's id rather than read from
		// the package item itself.
		String url = Gifts.getInstance().getGiftById(beanRoomGift.getId()).getbIcon();
		// Visibility is set in both branches because a recycled row may come from position 0 or
		// from any other position.
		if(position == 0){
			viewHolder.packageDiverLayout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.packageDiverLayout.setVisibility(View.GONE);
		}
		//对图片进行加载
		if (TextUtils.isEmpty(url)) {
		    // 显示默认图片
			viewHolder.imageView.setImageResource(R.drawable.default_gift);
			// Clearing the tag makes the next non-empty URL count as new, so it triggers a load in
			// this recycled view.
			viewHolder.imageView.setTag(null);
		} else {
			// A load starts only when the URL differs from the one already requested for this
			// view. For example, a row recycled from the same gift keeps its image without a new
			// request.
			if (viewHolder.imageView.getTag() == null
					|| !url.equals(viewHolder.imageView.getTag())) {
				viewHolder.imageView.setTag(url);
				ImageLoader.getInstance().displayImage(url, viewHolder.imageView,  LiveBaseApplication.getInstance().getPackageRoundOption());
			}
		}
		//礼品名字显示
		String name = beanRoomGift.getName();
		if(TextUtils.isEmpty(name)){
			// Empty names are set to "" explicitly so a recycled row does not keep the previous
			// gift's text.
			viewHolder.packageTv.setText("");
		}else{
			viewHolder.packageTv.setText(name);
		}
		//礼品数量显示
		long num = beanRoomGift.getCount();
		// The count is converted to a String first, so the package_num format receives text rather
		// than a number.
		String strCount = String.format(mContext.getString(R.string.package_num), String.valueOf(num));
		viewHolder.strokeTextView.setText(strCount);
		//礼品描述显示
		String desc = beanRoomGift.getDesc();
		if(TextUtils.isEmpty(desc)){
			viewHolder.descTv.setText("");
		}else{
			viewHolder.descTv.setText(desc);
		}
		//最后一个隐藏底部分割线
		if (position == getCount() - 1){
			ViewUtil.setInvisible(viewHolder.packageDiver,true);
		}else{
			ViewUtil.setInvisible(viewHolder.packageDiver,false);
		}
		return convertView;
	}
	
	static class ViewHolder{
		ImageView imageView;
		TextView packageTv;
		StrokeTextView strokeTextView;
		TextView descTv;
		LinearLayout packageDiverLayout;
		ImageView packageDiver;

	}
}
