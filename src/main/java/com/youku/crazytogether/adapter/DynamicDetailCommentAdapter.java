/*
 * Binds a list of CommentInfo objects to comment rows of a dynamic's detail page, one row per
 * comment, in list order. Each row shows an optional role icon, a colored name line ("nn : ", or
 * "nn" plus a reply label and "tnn : "), the comment text with expression tokens converted, and a
 * divider on every row but the last. A click posts a DynamicDetailCommentEventObj on the default
 * EventBus to reply to someone else's comment, or opens a delete dialog for the user's own
 * comment. The adapter owns its list, and every mutator ends with notifyDataSetChanged so the
 * ListView redraws.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

import com.youku.crazytogether.R;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleAndAuthorityUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.ShowOperateCommantDialog;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.data.ExpressionDict;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 用户说话的布局
 *
 */
public class DynamicDetailCommentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Created empty and owned by the adapter, so getCount is 0 until addItems or clearAddItems is
	 * called.
	 */
	private List<CommentInfo> commentInfos =new ArrayList<CommentInfo>();
	private FansWallGraphicObject fansWallGraphicObject;
	/**
	 * Taken from the post once at construction and passed unchanged to the reply event, the delete
	 * dialog and the long-click handler.
	 */
	private String anchorId;
	private String key;
	/**
	 * Not read here except to pass it to FansWallSignalViewLongClickUtil for each row.
	 */
	private int right;
	/**
	 * The post must be non-null, because its aID and unique key are read here and it is kept for
	 * the bid and type used on click.
	 */
	public DynamicDetailCommentAdapter(Context context,FansWallGraphicObject fansWallGraphicObject,int right) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.fansWallGraphicObject = fansWallGraphicObject;
		this.anchorId = fansWallGraphicObject.aID;
		this.key = fansWallGraphicObject.getUniqueKey();
		this.right = right;
	}

	@Override
	public int getCount() {
		return commentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return commentInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after addItemByPos or removeItemByComId.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final CommentInfo commentInfo = commentInfos.get(position); 
		// Inflates and looks up child views only when no recycled row is offered; recycled rows
		// reuse the holder stored in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.dynamic_detail_comment_item, null);
			viewHolder.commentRoleIv = (ImageView) convertView.findViewById(R.id.comment_role_iv);
			viewHolder.commentNameTv = (TextView) convertView.findViewById(R.id.comemnt_name_tv);
			viewHolder.CommentContentTv = (TextView) convertView.findViewById(R.id.comment_content_tv);
			viewHolder.commentDiverIv = (ImageView) convertView.findViewById(R.id.fans_wall_detail_diver);

			// The divider background is set once per inflated row, since recycled rows keep it.
			BitmapDrawable Repeatdrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.vote_item_divider_background);//获取要重复填充的背景图片
			viewHolder.commentDiverIv.setBackgroundDrawable(Repeatdrawable);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String nn = commentInfo.nn;
		String tnn = commentInfo.tnn;
		String sayContent = commentInfo.getContent();
		String content_separator=" : ";
		List<String> contents = new ArrayList<String>();
		// 添加角色图标
		addRoleSpan(viewHolder.commentRoleIv,commentInfo.role);
		String show_nn;
		// The " : " separator goes after the last name shown. With nn "A" and no tnn the name line
		// is " A : "; with tnn "B" it is " A", then the reply label, then "B : ".
		if (TextUtils.isEmpty(tnn)) {
			show_nn = " " + nn + content_separator;
		} else {
			show_nn = " " + nn;
		}
		contents.add(show_nn);

		// contents holds only show_nn, so the buffer text equals show_nn.
		StringBuffer contentBuffer = new StringBuffer();
		for (int i = 0; i < contents.size(); i++) {
			contentBuffer.append(contents.get(i));
		}
		int[] colors = { R.color.fan_wall_name_text_color, R.color.color_0babd1, R.color.fan_wall_comment_text_color };
		SpannableStringBuilder nameSb = new SpannableStringBuilder(contentBuffer.toString());
		// Cleared first because the parts below are appended, and a recycled row would otherwise
		// keep the previous row's text.
		viewHolder.commentNameTv.setText("");

		// The name color spans the whole of show_nn, separator included.
		nameSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colors[0])), 0, show_nn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.commentNameTv.append(nameSb);
		// 回复@的名称
		if (!TextUtils.isEmpty(tnn)) {
			String replayStr = mContext.getString(R.string.fans_wall_replay);
			SpannableStringBuilder atSb = new SpannableStringBuilder(replayStr);
			atSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colors[1])), 0, replayStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.commentNameTv.append(atSb);
			
			SpannableStringBuilder toNameSb = new SpannableStringBuilder(tnn + content_separator);
			// Only the tnn part is colored; the trailing separator keeps the default text color.
			toNameSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colors[0])), 0, tnn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.commentNameTv.append(toNameSb);
		}
		// 点亮表情
		SpannableString commentSb = RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealName(sayContent),"f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]",null);
		viewHolder.CommentContentTv.setText(commentSb);
		// Listeners are set again on every bind so they capture this row's commentInfo rather than
		// the one the recycled view last showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeanUserInfo userinfo = UserInfo.getInstance().getUserInfo();
				// The current user must have a non-null id. Another user's comment starts a reply
				// addressed to its author; the user's own comment opens the delete dialog.
				if (!userinfo.getId().equals(commentInfo.uID)) {
					DynamicDetailCommentEventObj commentEventBusObj = new DynamicDetailCommentEventObj();
					commentEventBusObj.bid = fansWallGraphicObject.getBid();
					commentEventBusObj.key = key;
					commentEventBusObj.type = fansWallGraphicObject.getType();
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
		// Both branches are needed because views are recycled: a row that was last and is now in
		// the middle must show its divider again.
		if (position!=getCount()-1) {
			viewHolder.commentDiverIv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.commentDiverIv.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Appends to the end; duplicates are not checked.
	 */
	public void addItems(List<CommentInfo> list) {
		commentInfos.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the whole list with the given items.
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
	public void addItemByPos(CommentInfo commentInfo,int position){
		commentInfos.add(position, commentInfo);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView commentRoleIv;
		TextView commentNameTv;
		TextView CommentContentTv;
		ImageView commentDiverIv;
	}
	
	/**
	 * Removes only the first comment whose ID matches; the break also stops the loop after removal
	 * shifts later indices. With no match nothing changes and no redraw is requested.
	 */
	public void removeItemByComId(long comId){
		for (int i = 0; i < commentInfos.size(); i++) {
			CommentInfo c = commentInfos.get(i);
			if (comId==c.ID) {
				commentInfos.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * @desc 根据角色显示图标，没有对应图标时隐藏
	 */
	private void addRoleSpan(ImageView imageView,int role) {
		// A result above -1 is used as a drawable resource id; any other result hides the icon.
		if (RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role) > -1) {
			Drawable d = mContext.getResources().getDrawable(RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role));
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(d);
		}else{
			imageView.setVisibility(View.GONE);
		}
	}
}
