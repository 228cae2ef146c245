/*
 * Binds a list of CommentInfo records to rows of the shared like-item layout, showing avatar,
 * nickname, role badge, relative time and a styled comment body built by setSpan. A row click
 * sends a logged-out user to login. For someone else's comment it posts a
 * DynamicDetailCommentEventObj on the default EventBus to start a reply; for the user's own
 * comment it opens a delete dialog. Long clicks go to FansWallSignalViewLongClickUtil with the
 * current right value. The bid, type, anchorId and key given to the constructor travel with every
 * reply event and dialog, and avatar or name taps open a user card only after setRoomId has
 * supplied an all-digit room id.
 */
package com.youku.crazytogether.app.modules.ugc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.usercard.util.UserCardUtil;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;
import com.youku.laifeng.ugc.widget.ShowOperateCommantDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DynamicDetailCommentAdapterV2 extends BaseAdapter {

	/**
	 * Caller's list, edited in place by the mutators below, so it must be non-null and modifiable
	 * when they run even though getCount and getItem treat null as empty.
	 */
	private List<CommentInfo> commentInfos;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private int bid;
	private int type;
	private String anchorId;
	private String key;
	
	/**
	 * Read each time a row is bound and handed to that row's long-click handler, so setRight
	 * affects rows bound afterwards while handlers already attached keep the value they got.
	 */
	private int right;

	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it only means
	 * something within one call.
	 */
	ViewHolder viewHolder = null;

	public DynamicDetailCommentAdapterV2(List<CommentInfo> commentInfos,
			int bid, int type, String anchorId, String key,int right, Context context) {
		this.commentInfos = commentInfos;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);

		this.bid = bid;
		this.type = type;
		this.anchorId = anchorId;
		this.key = key;
		
		this.right = right;
	}
	
	/**
	 * Stays null until setRoomId; while it is null, empty or not all digits, avatar and name taps
	 * do nothing.
	 */
	private String mRoomId;
	public void setRoomId(String roomId) {
		mRoomId = roomId;
	}
	
	public void setRight(int right) {
		this.right = right;
	}
	

	@Override
	public int getCount() {
		return commentInfos == null ? 0 : commentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return commentInfos == null ? null : commentInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and has its child views looked up; a recycled row reuses
		// the holder kept in its tag.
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
			viewHolder.content_tv = (TextView) convertView
					.findViewById(R.id.content_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommentInfo commentInfo = (CommentInfo) getItem(position);
		String furl = commentInfo.furl;
		// The avatar's tag remembers the URL it last loaded, so a recycled row with the same URL
		// skips a new ImageLoader request; a different URL replaces the tag before the load
		// starts.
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
		String nn = commentInfo.nn;
		// An empty or null nickname is written as an empty string so a recycled row does not keep
		// the previous name.
		if (TextUtils.isEmpty(nn)) {
			viewHolder.dynamic_like_name_tv.setText("");
		} else {
			viewHolder.dynamic_like_name_tv.setText(nn);
		}
		viewHolder.dynamic_like_time_tv.setText(ReleaseTimeStrategy
				.getThumbnailRule(commentInfo.tt));

		// 内容设置
		setSpan(viewHolder.content_tv, commentInfo.tnn, commentInfo.getContent(), commentInfo.ul);

		int role = commentInfo.role;
		int ul = commentInfo.ul;
		// A value above -1 is used as a drawable resource id for the badge; otherwise the badge
		// view is hidden, and doing one or the other on every bind keeps recycled rows from
		// showing a stale badge.
		if (RoleAndAuthorityUtil.getMaxRoleDrawable(role) > -1) {
			Drawable d = mContext.getResources().getDrawable(
					RoleAndAuthorityUtil.getMaxRoleDrawable(role));
			UIUtil.setGone(viewHolder.dynamic_like_role_iv, false);
			viewHolder.dynamic_like_role_iv.setImageDrawable(d);
		} else {
			UIUtil.setGone(viewHolder.dynamic_like_role_iv, true);
		}

		// Listeners are set again on each bind so they capture this row's commentInfo rather than
		// the one from the row's earlier use.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!LoginRegisterUtils.isLogin()) {
					LoginRegisterUtils.login();
				} else {
					BeanUserInfo userinfo = UserInfo.getInstance()
							.getUserInfo();
					// A different user id means another person's comment, so the event names that
					// person as the reply target along with this adapter's bid, key, type and
					// anchorId.
					if (!userinfo.getId().equals(commentInfo.uID)) {
						DynamicDetailCommentEventObj commentEventBusObj = new DynamicDetailCommentEventObj();
						commentEventBusObj.bid = bid;
						commentEventBusObj.key = key;
						commentEventBusObj.type = type;
						commentEventBusObj.toUserId = commentInfo.uID;
						commentEventBusObj.toUserName = commentInfo.nn;
						commentEventBusObj.anchorId = anchorId;
						
						EventBus.getDefault().post(commentEventBusObj);
					} else {
						// 自己的评论：弹出删除对话框
						new ShowOperateCommantDialog(mContext,commentInfo,anchorId,key).showDelDialog();
					}
				}
			}
		});
		convertView
				.setOnLongClickListener(new FansWallSignalViewLongClickUtil(
						mContext, commentInfo, anchorId, key,right));
		viewHolder.dynamic_like_photo_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The digits-only check matters because launchUserCard turns the room id into an
				// int with Integer.parseInt.
				if (!TextUtils.isEmpty(mRoomId) && TextUtils.isDigitsOnly(mRoomId)) {
					launchUserCard(mRoomId, commentInfo.uID);
				}
			}
		});
		viewHolder.dynamic_like_name_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mRoomId) && TextUtils.isDigitsOnly(mRoomId)) {
					launchUserCard(mRoomId, commentInfo.uID);
				}
			}
		});
		
		
		return convertView;
	}
	
	
	
	/**
	 * Builds the text by appending to the TextView: an optional reply prefix, then the content
	 * with expression codes turned into spans. Example: tnn "nick" and content "hi" give the reply
	 * string in colour 2d2d2d, then "nick : " with only "nick" in 828282, then "hi" in 2d2d2d.
	 */
	private void setSpan(TextView tv,String tnn,String sayContent,int ul){
		// Every piece below is appended, so the view is emptied first; without this a recycled row
		// would keep growing with earlier text.
		tv.setText("");
		
		String content_separator = " : ";//分隔符
		if (!TextUtils.isEmpty(tnn)) {
			String replayStr = mContext.getString(R.string.fans_wall_replay);
			SpannableStringBuilder atSb = new SpannableStringBuilder(replayStr);
			atSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_2d2d2d)), 0, replayStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(atSb);
			
			SpannableStringBuilder toNameSb = new SpannableStringBuilder(tnn + content_separator);
			// The span ends at tnn.length(), so only the name is tinted and the " : " separator
			// keeps the view's default colour.
			toNameSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_828282)), 0, tnn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(toNameSb);
		}
		
		// 用户等级大于 9 时可使用扩展表情
		SpannableString contentSb;
		// Above level 9 the pattern also matches g000 to g107 besides f000 to f107; level 9 and
		// below get the low-level conversion and only the f range.
		if (ul > 9) {
			contentSb = RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealName(sayContent), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
		}else {
			contentSb = RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealNameLowLv(sayContent), "f0[0-9]{2}|f10[0-7]", null);
		}
		// The colour covers the whole content from 0 to its length and is applied after expression
		// parsing.
		contentSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_2d2d2d)), 0, contentSb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(contentSb);
	}

	/**
	 * Appends a page of comments after the current ones, then redraws.
	 */
	public void addItems(List<CommentInfo> list) {
		commentInfos.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Clears and refills the same list object rather than swapping it, so the caller's reference
	 * still matches what is shown.
	 */
	public void clearAddItems(List<CommentInfo> list) {
		commentInfos.clear();
		commentInfos.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * position must lie in 0..size or List.add throws; 0 puts the new comment at the top.
	 */
	public void addItemByPos(CommentInfo commentInfo,int position) {
		commentInfos.add(position,commentInfo);
		notifyDataSetChanged();
	}
	

	public void clearAllData(){
		commentInfos.clear();
		notifyDataSetChanged();
	}

	/**
	 * Linear search by comment ID; only the first match is removed before the loop stops, and no
	 * match leaves the list and view untouched.
	 */
	public void removeItemByComId(long comId) {
		for (int i = 0; i < commentInfos.size(); i++) {
			CommentInfo c = commentInfos.get(i);
			if (comId == c.ID) {
				commentInfos.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
		
	}

	/**
	 * Created on the first user-card launch and reused for later ones.
	 */
	private UserCardUtil mUserCardUtil;
	
	private void launchUserCard(String roomId,String userId){
		if (mUserCardUtil == null) {
			mUserCardUtil = new UserCardUtil(mContext);
		}
		mUserCardUtil.startUserCard(Integer.parseInt(roomId),userId);
	}

	/**
	 * Per-row cache of child views, stored as the row view's tag.
	 */
	static class ViewHolder {
		ImageView dynamic_like_photo_iv;
		TextView dynamic_like_name_tv;
		ImageView dynamic_like_role_iv;
		TextView dynamic_like_time_tv;
		TextView content_tv;
		View dynamic_detail_like_item_diver;
	}

}
