/*
 * Shows a list of PraiseInfo records in the same row layout the comment list uses: avatar,
 * nickname, role badge and relative time. Rows are recycled through a ViewHolder kept in each
 * row's tag. Tapping the avatar or name, once setRoomId has supplied an all-digit id, posts an
 * AppProtocolEvent for that row's user page on the default EventBus. addItems, setItems,
 * insertItem and clearAll edit the caller's list in place and then refresh the view.
 */
package com.youku.laifeng.ugc.adapter;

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
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.ugc.model.PraiseInfo;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PraiseAdapter extends BaseAdapter {

	/**
	 * Caller's list, edited in place by the mutators; getCount and getItem treat null as empty,
	 * but the mutators need it non-null.
	 */
	private List<PraiseInfo> praiseInfos;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * Reassigned to the holder of whichever row getView is binding, so it only means something
	 * within one call.
	 */
	ViewHolder viewHolder = null;
	

	public PraiseAdapter(List<PraiseInfo> beanRoomGifts,
			Context context) {
		this.praiseInfos = beanRoomGifts;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Gates the taps only: it must be set, non-empty and all digits before a user-page event is
	 * posted.
	 */
	private String mRoomId;
	public void setRoomId(String roomId) {
		mRoomId = roomId;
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
		// Inflation and view lookup happen only for a fresh row; a recycled row takes its holder
		// from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.lf_item_dynamic_detail_like, null);
			viewHolder = new ViewHolder();
			viewHolder.dynamic_like_photo_iv = (ImageView) convertView
					.findViewById(R.id.dynamic_like_photo_iv);
			viewHolder.dynamic_like_name_tv = (TextView) convertView
					.findViewById(R.id.dynamic_like_name_tv);
			viewHolder.dynamic_like_role_iv = (ImageView) convertView
					.findViewById(R.id.dynamic_like_role_iv);
			viewHolder.dynamic_like_time_tv = (TextView) convertView
					.findViewById(R.id.dynamic_like_time_tv);
			viewHolder.dynamic_detail_like_item_diver = convertView
					.findViewById(R.id.dynamic_detail_like_item_diver);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PraiseInfo praiseInfo = (PraiseInfo) getItem(position);

		String furl = praiseInfo.furl;
		// The avatar's tag holds the URL last loaded into it, so the same URL on a recycled row
		// skips another load.
		if (viewHolder.dynamic_like_photo_iv.getTag() == null
				|| !furl.equals(viewHolder.dynamic_like_photo_iv.getTag())) {
			viewHolder.dynamic_like_photo_iv.setTag(furl);
			ImageLoader
					.getInstance()
					.displayImage(
							furl,
							viewHolder.dynamic_like_photo_iv,
							LFImageLoaderTools.getInstance()
									.getRoundOptionForAnchorIcon(), null);
		}
		String nn = praiseInfo.nn;
		// An empty or null name is written as an empty string so a recycled row drops the previous
		// name.
		if (TextUtils.isEmpty(nn)) {
			viewHolder.dynamic_like_name_tv.setText("");
		} else {
			viewHolder.dynamic_like_name_tv.setText(nn);
		}
		viewHolder.dynamic_like_time_tv.setText(ReleaseTimeStrategy
				.getThumbnailRule(praiseInfo.tt));

		int role = praiseInfo.role;
		int ul = praiseInfo.ul;
		// A value above -1 is used as the badge's drawable id; otherwise the badge view is hidden
		// on this bind.
		if (RoleAndAuthorityUtil.getMaxRoleDrawable(role) > -1) {
			Drawable d = mContext.getResources().getDrawable(
					RoleAndAuthorityUtil.getMaxRoleDrawable(role));
			UIUtil.setGone(viewHolder.dynamic_like_role_iv, false);
			viewHolder.dynamic_like_role_iv.setImageDrawable(d);
		} else {
			UIUtil.setGone(viewHolder.dynamic_like_role_iv, true);
		}
		
		// Set again on each bind so the listener refers to this row's praiseInfo, not one from the
		// row's earlier use.
		viewHolder.dynamic_like_photo_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mRoomId) && TextUtils.isDigitsOnly(mRoomId)) {
					launchUserCard(mRoomId,praiseInfo.uID);
				}
			}
		});
		viewHolder.dynamic_like_name_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mRoomId) && TextUtils.isDigitsOnly(mRoomId)) {
					launchUserCard(mRoomId,praiseInfo.uID);
				}
			}
		});
		
		return convertView;
	}
	
	public void addItems(List<PraiseInfo> list) {
		praiseInfos.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Clears and refills the same list object, keeping the caller's reference in step with the
	 * view.
	 */
	public void setItems(List<PraiseInfo> list) {
		praiseInfos.clear();
		praiseInfos.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * position must be in 0..size or List.add throws; 0 places the item first.
	 */
	public void insertItem(PraiseInfo praiseInfo,int position) {
		praiseInfos.add(position,praiseInfo);
		notifyDataSetChanged();
	}

	public void clearAll() {
		praiseInfos.clear();
		notifyDataSetChanged();
	}
	
	
	/**
	 * Builds the user-page protocol from userId and posts it as an event, leaving the navigation
	 * to whichever subscriber handles AppProtocolEvent.
	 */
	private void launchUserCard(String roomId,String userId){
		EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(userId)));
	}

	/**
	 * Per-row cache of child views, stored as the row view's tag.
	 */
	static class ViewHolder {
		ImageView dynamic_like_photo_iv;
		TextView dynamic_like_name_tv;
		ImageView dynamic_like_role_iv;
		TextView dynamic_like_time_tv;
		View dynamic_detail_like_item_diver;
	}

}
