/*
 * Binds a list of PraiseInfo objects, the users who liked a dynamic, to rows showing an avatar,
 * nickname, time and optional role icon. The avatar is loaded with ImageLoader and skipped when
 * the row's ImageView already shows the same URL. Rows have no click handlers. The list is the
 * caller's own object, kept by reference, and each mutator changes it and then calls
 * notifyDataSetChanged.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PraiseInfo;
import com.youku.laifeng.fanswall.fansWallShow.util.ReleaseTimeStrategy;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleAndAuthorityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.util.List;

public class DynamicDetailLikeAdapter extends BaseAdapter {
	/**
	 * Set again at the start of each getView, so it only refers to the row being bound.
	 */
	ViewHolder viewHolder = null;
	/**
	 * May be null; getCount and getItem treat null as empty, but the mutators need a non-null
	 * list.
	 */
	private List<PraiseInfo> praiseInfos;

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public DynamicDetailLikeAdapter(List<PraiseInfo> beanRoomGifts, Context context) {
		this.praiseInfos = beanRoomGifts;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return praiseInfos == null ? 0 : praiseInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return praiseInfos == null ? null : praiseInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Shares its layout with the comment adapter that shows a content line; here only the
			// avatar, name, role and time views are bound.
			convertView = mLayoutInflater.inflate(R.layout.item_dynamic_detail_like,null);
			viewHolder = new ViewHolder();
			viewHolder.dynamic_like_photo_iv = (ImageView) convertView.findViewById(R.id.dynamic_like_photo_iv);
			viewHolder.dynamic_like_name_tv = (TextView) convertView.findViewById(R.id.dynamic_like_name_tv);
			viewHolder.dynamic_like_role_iv = (ImageView) convertView.findViewById(R.id.dynamic_like_role_iv);
			viewHolder.dynamic_like_time_tv = (TextView) convertView.findViewById(R.id.dynamic_like_time_tv);
			viewHolder.dynamic_detail_like_item_diver = convertView.findViewById(R.id.dynamic_detail_like_item_diver);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PraiseInfo praiseInfo = (PraiseInfo) getItem(position);
		String furl = praiseInfo.furl;
		// The tag caches the last loaded URL, so recycled rows with the same avatar skip
		// reloading. furl must be non-null for equals.
		if (viewHolder.dynamic_like_photo_iv.getTag() == null || !furl.equals(viewHolder.dynamic_like_photo_iv.getTag())) {
			//设置头像
			viewHolder.dynamic_like_photo_iv.setTag(furl);
			ImageLoader.getInstance().displayImage(furl,viewHolder.dynamic_like_photo_iv, LiveBaseApplication.getInstance().getRoundOptionForAnchorIcon(), null);
		}
			
		String nn = praiseInfo.nn;
		// An empty or null name clears the text instead of leaving a recycled row's name in place.
		if(TextUtils.isEmpty(nn)){
			viewHolder.dynamic_like_name_tv.setText("");
		}else{
			viewHolder.dynamic_like_name_tv.setText(nn);
		}
		viewHolder.dynamic_like_time_tv.setText(ReleaseTimeStrategy.getThumbnailRule(praiseInfo.tt));
		//根据身份选择显示哪个图标
		int role = praiseInfo.role;
		int ul = praiseInfo.ul;
		// A result above -1 is used as a drawable resource id; any other result hides the icon.
		if (RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role) > -1) {
			Drawable d = mContext.getResources().getDrawable(RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role));
			ViewUtil.setGone(viewHolder.dynamic_like_role_iv, false);
			viewHolder.dynamic_like_role_iv.setImageDrawable(d);
		} else {
			ViewUtil.setGone(viewHolder.dynamic_like_role_iv, true);
		}
		return convertView;
	}

	public void addItems(List<PraiseInfo> list) {
		praiseInfos.addAll(list);
		notifyDataSetChanged();
	}

	public void clearAddItems(List<PraiseInfo> list) {
		praiseInfos.clear();
		praiseInfos.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * position must be between 0 and the current size, or List.add throws
	 * IndexOutOfBoundsException.
	 */
	public void addItemByPos(PraiseInfo praiseInfo, int position) {
		praiseInfos.add(position, praiseInfo);
		notifyDataSetChanged();
	}

	/**
	 * Empties the caller's list as well, since it is the same object.
	 */
	public void clearAll() {
		praiseInfos.clear();
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView dynamic_like_photo_iv;
		TextView dynamic_like_name_tv;
		ImageView dynamic_like_role_iv;
		TextView dynamic_like_time_tv;
		View dynamic_detail_like_item_diver;
	}
}
