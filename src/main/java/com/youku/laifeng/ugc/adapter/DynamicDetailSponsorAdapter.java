/*
 * Binds a list of sponsor records to list rows: avatar, nickname, relative time, amount text, an
 * optional role icon and an acknowledge button. The button appears only when the viewer is the
 * anchor and the sponsor is someone else. Tapping an unacknowledged button opens the shared popup
 * with the sponsor id and feed id. markAcknowledged then updates the model's status and finds the
 * visible rows through the held ListView by the id tag that getView sets. The list given to the
 * constructor is kept and changed in place by the append, set, insert and clear methods, so it
 * must be mutable and non-null for them.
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
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;
import com.youku.laifeng.ugc.widget.SponsorAcknowledgePopuWindow;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 动态详情-赞助adapter
 */
public class DynamicDetailSponsorAdapter extends BaseAdapter {

	private List<Sponsor> sponsors;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private SponsorAcknowledgePopuWindow sponsorAcknowledgePopuWindow;
	/**
	 * Shared across getView calls; each call reassigns it from a new or recycled row before
	 * reading it.
	 */
	ViewHolder viewHolder = null;
	private ListView mListView;
	private String feedId;
	private String mRoomId;
	/**
	 * 本人是否是主播
	 */
	private boolean isAnchor;
	/**
	 * Read once at construction and compared with each sponsor's uid to tell the viewer's own
	 * sponsorships apart.
	 */
	private String userId;

	public DynamicDetailSponsorAdapter(List<Sponsor> sponsors, Context context,String feedId,ListView listview,boolean isAnchor) {
		this.sponsors = sponsors;
		this.mContext = context;
		this.feedId =feedId;
		this.mLayoutInflater=LayoutInflater.from(this.mContext);
		// One popup serves every row; the click handler checks isShowing so it is never opened
		// twice at once.
		sponsorAcknowledgePopuWindow=new SponsorAcknowledgePopuWindow(mContext,0);
		this.mListView=listview;
		this.isAnchor=isAnchor;
		userId = UserInfo.getInstance().getUserInfo().getId();
	}

	public void setRoomId(String roomId) {
		mRoomId = roomId;
	}

	@Override
	public int getCount() {
		return this.sponsors == null ? 0 : sponsors.size();
	}

	@Override
	public Object getItem(int position) {
		return this.sponsors == null ? null : sponsors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView=mLayoutInflater.inflate(R.layout.lf_item_dynamic_detail_like, null);
			viewHolder=new ViewHolder();

			viewHolder.dynamic_like_photo_iv=(ImageView) convertView.findViewById(R.id.dynamic_like_photo_iv);
			viewHolder.dynamic_like_name_tv=(TextView) convertView.findViewById(R.id.dynamic_like_name_tv);
			viewHolder.dynamic_like_role_iv=(ImageView) convertView.findViewById(R.id.dynamic_like_role_iv);
			viewHolder.dynamic_like_time_tv=(TextView) convertView.findViewById(R.id.dynamic_like_time_tv);
			viewHolder.dynamic_detail_like_item_diver=convertView.findViewById(R.id.dynamic_detail_like_item_diver);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			viewHolder.acknowledge_tv = (TextView) convertView.findViewById(R.id.acknowledge_tv);
			// 获得Holder
			convertView.setTag(viewHolder);
		}else{
			//获得我们之间存的Holder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Sponsor sponsor = (Sponsor) getItem(position);
		//赞助人头像
		String furl = sponsor.furl;
		// The avatar URL is kept as the view's tag so a recycled row already showing the same URL
		// skips the reload; a new row (tag null) or a different URL triggers displayImage.
		if (viewHolder.dynamic_like_photo_iv.getTag() == null || !viewHolder.dynamic_like_photo_iv.getTag().equals(furl)) {
			viewHolder.dynamic_like_photo_iv.setTag(furl);
			ImageLoader.getInstance().displayImage(furl,
					viewHolder.dynamic_like_photo_iv,
					LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
		}
		//赞助人昵称
		String nn = sponsor.nn;
		if(TextUtils.isEmpty(nn)){
			viewHolder.dynamic_like_name_tv.setText("");
		}else{
			viewHolder.dynamic_like_name_tv.setText(nn);
		}
		//赞助时间刷新
		viewHolder.dynamic_like_time_tv.setText(ReleaseTimeStrategy.getThumbnailRule(sponsor.tt));
		// The cast truncates any fractional part, so a q of 5.9 shows as 5.
		int sponsorNum = (int) sponsor.q;
		UIUtil.setGone(viewHolder.acknowledge_tv, false);
		final int acknowledgeState = sponsor.status;
		String uid = sponsor.uid;
		// A null uid becomes empty so the equals call below cannot throw; an empty uid then counts
		// as not the viewer.
		if (uid == null) {
			uid = "";
		}
		// Example: the anchor viewing a sponsor with uid "12" while their own id is "34" gets the
		// thanks span and the button; viewing their own sponsorship, or any viewer who is not the
		// anchor, gets the plain amount text and no button.
		if (isAnchor && !uid.equals(userId)) {
			UIUtil.setGone(viewHolder.acknowledge_tv, false);
			viewHolder.content_tv.setText(FanWallShowUtil.makeAnchorAckSpan(String.valueOf(sponsorNum),mContext));
			if (acknowledgeState == 1) {
				viewHolder.acknowledge_tv.setText(R.string.lf_dynamic_detail_acknowledged);
				viewHolder.acknowledge_tv.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
				viewHolder.acknowledge_tv.setEnabled(false);
			} else if (acknowledgeState == 0) {
				viewHolder.acknowledge_tv.setText(R.string.lf_dynamic_detail_will_acknowledge);
				viewHolder.acknowledge_tv.setTextColor(mContext.getResources().getColor(R.color.lf_color_0babd1));
				viewHolder.acknowledge_tv.setEnabled(true);
			}
		} else {
			viewHolder.content_tv.setText(FanWallShowUtil.makeDetailSponsorNum(sponsorNum,mContext));
			UIUtil.setGone(viewHolder.acknowledge_tv, true);
		}
		final String sponsorId = sponsor.id;
		// Keyed by the view's own id so markAcknowledged can read the sponsor id back from any
		// visible row.
		viewHolder.acknowledge_tv.setTag(R.id.acknowledge_tv, sponsorId);
		viewHolder.acknowledge_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// acknowledgeState is captured when the row is bound, so after markAcknowledged it
				// is still 0 until the row rebinds; the button is disabled by then, which stops
				// further clicks.
				if (acknowledgeState == 0 && !sponsorAcknowledgePopuWindow.isShowing()) {
					MobclickAgent.onEvent(mContext, "");
					sponsorAcknowledgePopuWindow.show(view, sponsorId, feedId);
				}
			}
		});
		int role = sponsor.role;
		long ul = sponsor.ul;
		// A negative result means the role has no icon, so the icon view is hidden rather than
		// left with a recycled row's drawable.
		if(RoleAndAuthorityUtil.getMaxRoleDrawable(role)>-1){
			Drawable drawable = mContext.getResources().getDrawable(RoleAndAuthorityUtil.getMaxRoleDrawable(role));
			UIUtil.setGone(viewHolder.dynamic_like_role_iv,false);
			viewHolder.dynamic_like_role_iv.setImageDrawable(drawable);
		}else{
			UIUtil.setGone(viewHolder.dynamic_like_role_iv, true);
		}

		viewHolder.dynamic_like_photo_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the raw uid, which may still be null here, unlike the value checked above.
				launchUserCard(mRoomId, sponsor.uid);
			}});
		viewHolder.dynamic_like_name_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchUserCard(mRoomId, sponsor.uid);
			}});

		return convertView;
	}
	public void appendList(List<Sponsor> sponsors) {

		// Adds to the list held since construction, then redraws so getView sees the new rows.
		this.sponsors.addAll(sponsors);

		// 更新数据
		this.notifyDataSetChanged();
	}
	public void setList(List<Sponsor> sponsors) {
		// Clears and refills the same list object rather than replacing the reference.
		this.sponsors.clear();
		this.sponsors.addAll(sponsors);

		// 更新数据
		this.notifyDataSetChanged();
	}
	/**
	 * 在指定位置插入一个人气赞助并刷新
	 * @param sponsor
	 * @param pos
     */
	public void addSponsor(Sponsor sponsor, int pos) {
		// pos must lie between 0 and the current size inclusive, or List.add throws.
		this.sponsors.add(pos,sponsor);
		this.notifyDataSetChanged();
	}
	public void clearAll() {
		this.sponsors.clear();
		this.notifyDataSetChanged();
	}

	static class ViewHolder{
		/**
		 * 赞助人的头像
		 */
		ImageView dynamic_like_photo_iv;
		/**
		 * 赞助人的名称
		 */
		TextView dynamic_like_name_tv;
		/**
		 * 赞助人的角色图标
		 */
		ImageView dynamic_like_role_iv;
		/**
		 * 赞助的时间
		 */
		TextView dynamic_like_time_tv;

		/**
		 * 分割线
		 */
		View dynamic_detail_like_item_diver;

		TextView content_tv;
		TextView acknowledge_tv;
	}

	/**
	 * 将指定赞助标记为已答谢，并刷新可见行的答谢按钮
	 * @param sponsorId
	 */
	public void markAcknowledged(String sponsorId) {
		// Stops at the first sponsor whose id matches, so only one record is changed even if ids
		// repeat.
		for (int i = 0; i < sponsors.size(); i++){
			Sponsor sponsor = sponsors.get(i);
			if (sponsor.id.equals(sponsorId)) {
				sponsor.status = 1;
				break;
			}
		}
		// Only rows currently attached to the ListView are updated directly; rows scrolled off
		// rebind later from the stored status of 1.
		int childCount = mListView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = mListView.getChildAt(i);
			if (childAt != null) {
				TextView ackTextView = (TextView) childAt.findViewById(R.id.acknowledge_tv);
				String sponsorIdFromAck = (String) ackTextView.getTag(R.id.acknowledge_tv);
				if (sponsorIdFromAck != null && sponsorIdFromAck.equals(sponsorId)) {
					ackTextView.setText(R.string.lf_dynamic_detail_acknowledged);
					ackTextView.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
					ackTextView.setEnabled(false);
				}
			}
		}
	}
	private void launchUserCard(String mRoomIdTemp, String userId) {
		// Posts a protocol event for the sponsor's user page on the default EventBus.
		EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(userId)));
	}
}
