/*
 * Binds a list of CommentInfo objects to rows built from the like-item layout, which adds a
 * content line. Each row shows an avatar loaded with ImageLoader, the nickname, a time from
 * ReleaseTimeStrategy, an optional role icon, and the comment text with an optional reply prefix.
 * The post's bid, type, anchorId and key are passed in as separate values and copied into the
 * reply event on click, as in the other comment adapter. The list is the caller's own object, kept
 * by reference, so changes made through the mutators are seen by the caller and the other way
 * round. The comment's ul value decides which expression conversion and token set is applied to
 * the text.
 */
package com.youku.crazytogether.adapter;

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
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.ReleaseTimeStrategy;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleAndAuthorityUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.ShowOperateCommantDialog;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.data.ExpressionDict;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.sword.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DynamicDetailCommentAdapterV2 extends BaseAdapter {
	/**
	 * Held as a field, but set again at the start of each getView, so it is only valid for the row
	 * being bound.
	 */
	ViewHolder viewHolder = null;

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * May be null; getCount and getItem treat null as empty, but the mutators call it directly and
	 * need a non-null list.
	 */
	private List<CommentInfo> commentInfos;
	private int bid;
	private int type;
	private String anchorId;
	private String key;
	private int right;
	/**
	 * The caller's list is assigned directly, not copied.
	 */
	public DynamicDetailCommentAdapterV2(List<CommentInfo> datas, int bid, int type, String anchorId, String key, int right, Context context) {
		commentInfos = datas;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.bid = bid;
		this.type = type;
		this.anchorId = anchorId;
		this.key = key;
		this.right=right;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
		if (null == convertView) {
			// Uses the same layout as the like list; content_tv holds the comment text here.
			convertView = mLayoutInflater.inflate(R.layout.item_dynamic_detail_like,null);
			viewHolder = new ViewHolder();
			viewHolder.dynamic_like_photo_iv = (ImageView) convertView.findViewById(R.id.dynamic_like_photo_iv);
			viewHolder.dynamic_like_name_tv = (TextView) convertView.findViewById(R.id.dynamic_like_name_tv);
			viewHolder.dynamic_like_role_iv = (ImageView) convertView.findViewById(R.id.dynamic_like_role_iv);
			viewHolder.dynamic_like_time_tv = (TextView) convertView.findViewById(R.id.dynamic_like_time_tv);
			viewHolder.dynamic_detail_like_item_diver = convertView.findViewById(R.id.dynamic_detail_like_item_diver);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommentInfo commentInfo = (CommentInfo) getItem(position);
		String furl = commentInfo.furl;
		// The ImageView tag holds the URL it last loaded, so a recycled row that already shows
		// this avatar is not reloaded. furl must be non-null, because equals is called on it.
		if (viewHolder.dynamic_like_photo_iv.getTag() == null || !furl.equals(viewHolder.dynamic_like_photo_iv.getTag())) {
			//设置头像
			viewHolder.dynamic_like_photo_iv.setTag(furl);
			ImageLoader.getInstance().displayImage(furl,viewHolder.dynamic_like_photo_iv, LiveBaseApplication.getInstance().getRoundOptionForAnchorIcon(), null);
		}
			
		String nn = commentInfo.nn;
		if(TextUtils.isEmpty(nn)){
			viewHolder.dynamic_like_name_tv.setText("");
		}else{
			viewHolder.dynamic_like_name_tv.setText(nn);
		}
		// tt is formatted by ReleaseTimeStrategy.getThumbnailRule.
		viewHolder.dynamic_like_time_tv.setText(ReleaseTimeStrategy.getThumbnailRule(commentInfo.tt));
		// Builds the reply prefix and content into content_tv; ul chooses the conversion rules.
		setSpan(viewHolder.content_tv, commentInfo.tnn, commentInfo.getContent(),commentInfo.ul);
		//根据身份选择显示哪个图标
		int role = commentInfo.role;
		int ul = commentInfo.ul;
		// A result above -1 is used as a drawable resource id; any other result hides the role
		// icon.
		if (RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role) > -1) {
			Drawable d = mContext.getResources().getDrawable(RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role));
			ViewUtil.setGone(viewHolder.dynamic_like_role_iv, false);
			viewHolder.dynamic_like_role_iv.setImageDrawable(d);
		} else {
			ViewUtil.setGone(viewHolder.dynamic_like_role_iv, true);
		}
		
		// Reset on every bind so the listener refers to this row's comment. Another user's comment
		// posts a reply event with the constructor's bid, type, key and anchorId; the user's own
		// comment opens the delete dialog.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeanUserInfo userinfo = UserInfo.getInstance().getUserInfo();
				if (!userinfo.getId().equals(commentInfo.uID)) {
					DynamicDetailCommentEventObj commentEventBusObj = new DynamicDetailCommentEventObj();
					commentEventBusObj.bid = bid;
					commentEventBusObj.key = key;
					commentEventBusObj.type = type;
					commentEventBusObj.toUserId = commentInfo.uID;
					commentEventBusObj.toUserName = commentInfo.nn;
					commentEventBusObj.anchorId = anchorId;
					EventBus.getDefault().post(commentEventBusObj);
				}else{
					new ShowOperateCommantDialog(mContext, commentInfo,anchorId,key).showDelDialog();
				}
			}
		});
		convertView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, commentInfo,anchorId,key,right));
		return convertView;
	}

	/**
	 * @desc 显示内容是否有@字样
	 */
	private void setSpan(TextView tv, String tnn,String sayContent,int ul) {
		// Cleared because all parts are appended, and a recycled TextView still holds the previous
		// row's text.
		tv.setText("");
		String content_separator=" : ";
		// With a reply target the text reads: reply label, then "tnn : ", then the content;
		// without one only the content is shown.
		if(!TextUtils.isEmpty(tnn)){
			String replayStr = mContext.getString(R.string.fans_wall_replay);
			SpannableStringBuilder atSb = new SpannableStringBuilder(replayStr);
			atSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2d2d2d)), 0, replayStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(atSb);
			
			SpannableStringBuilder toNameSb = new SpannableStringBuilder(tnn + content_separator);
			// Only tnn gets this color; the " : " separator keeps the default color.
			toNameSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_8282828)), 0, tnn.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(toNameSb);
		}
		SpannableString contentSb;
		// ul above 9 uses the real-name conversion and matches both f and g tokens (f000 to f107,
		// g000 to g107); otherwise the low-level conversion is used and only f tokens are matched.
		// For example, ul 10 takes the first branch and ul 9 the second.
		if(ul>9){
			contentSb=RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealName(sayContent),"f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]",null);
		}else{
			contentSb=RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealNameLowLv(sayContent),"f0[0-9]{2}|f10[0-7]",null);
		}
		//添加颜色
		contentSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2d2d2d)), 0, contentSb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(contentSb);
	}

	/**
	 * Appends to the caller's list; duplicates are not checked.
	 */
	public void addItems(List<CommentInfo> list) {
		commentInfos.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Empties the shared list and refills it with the given items.
	 */
	public void clearAddItems(List<CommentInfo> list) {
		commentInfos.clear();
		commentInfos.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * position must be between 0 and the current size, or List.add throws
	 * IndexOutOfBoundsException.
	 */
	public void addItemByPos(CommentInfo commentInfo, int position) {
		commentInfos.add(position, commentInfo);
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the shared list, so the caller's list is emptied too.
	 */
	public void clearAllData(){
		commentInfos.clear();
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first comment with a matching ID; with no match nothing changes and no
	 * redraw is requested.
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

	static class ViewHolder {
		ImageView dynamic_like_photo_iv;
		TextView dynamic_like_name_tv;
		ImageView dynamic_like_role_iv;
		TextView dynamic_like_time_tv;
		View dynamic_detail_like_item_diver;
		TextView content_tv;
	}
}
