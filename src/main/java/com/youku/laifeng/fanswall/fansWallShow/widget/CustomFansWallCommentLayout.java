/*
 * Builds a vertical list of a post's comments under a small pointer triangle. setComments rebuilds
 * everything: a triangle row is added to this layout, then a tagged container holds one styled
 * TextView per comment, up to the post's UI_show_cn, with a tagged divider between neighbouring
 * comments. Each comment line is assembled from spans: an optional role icon, the author's name,
 * an optional reply marker and target name, then the content with emoji codes converted. Each
 * comment gets a click listener and a long-click listener built from the comment and the post.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.util.CommentLongClickListener;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleIconUtil;
import com.youku.laifeng.libcuteroom.model.data.EmojiDataManager;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.TextSpanUtil;
import com.youku.laifeng.liblivehouse.ColorIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.StringIds;

import java.util.List;

public class CustomFansWallCommentLayout extends LinearLayout {

	Context context;
	private LayoutInflater inflater;

	public CustomFansWallCommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	public CustomFansWallCommentLayout(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	/**
	 * The 5dp bottom padding and vertical orientation are set once here, and removeAllViews in
	 * setComments does not undo them.
	 */
	private void init(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(context);
		this.setPadding(0,  0,  0, DensityUtil.dipToPx(5.0F));
	}
	
	//添加三角图片
	private void addTrigon(int index) {
		//创建trigon图片
		RelativeLayout relativeLayout = new RelativeLayout(context);
		// A full-width row holds the triangle so it can be pinned to the right edge.
		relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		RelativeLayout.LayoutParams trigonParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		ImageView trigonView = new ImageView(context);
		// The 18x9dp triangle sits 21dp in from the right edge.
		trigonParam.width = DensityUtil.dipToPx(18.0F);
		trigonParam.height = DensityUtil.dipToPx(9.0F);
		trigonParam.rightMargin = DensityUtil.dipToPx(21.0F);
		trigonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		trigonView.setLayoutParams(trigonParam);
		trigonView.setImageResource(DrawableIds.fans_comment_trigon);
		relativeLayout.addView(trigonView);
		// A negative index appends; zero or more inserts at that position among this layout's
		// children.
		if (index > -1) {
			this.addView(relativeLayout, index);
		}
		else {
			this.addView(relativeLayout);			
		}
		
	}

	//添加评论分割线
	private void addDivider(LinearLayout commentDetailView, int index, String tag) {
		// The grey row with 5dp side padding frames a 2dp line centred inside it.
		RelativeLayout relativeLayoutOfLayout = new RelativeLayout(context);
		relativeLayoutOfLayout.setPadding(DensityUtil.dipToPx(5.0F),  0, DensityUtil.dipToPx(5.0F), 0);
		relativeLayoutOfLayout.setBackgroundColor(Color.parseColor("#e6e6e6"));
		relativeLayoutOfLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams layoutParamsOfLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);

		layoutParamsOfLayout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParamsOfLayout.height = DensityUtil.dipToPx(2.0F);

		layoutParamsOfLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv.setLayoutParams(layoutParamsOfLayout);

			// The cast requires this drawable resource to be a bitmap; repeating it along X tiles
			// it across the full width instead of stretching it.
			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(DrawableIds.vote_item_divider_background);
			bd.setTileModeX(Shader.TileMode.REPEAT);
			iv.setBackgroundDrawable(bd);

		relativeLayoutOfLayout.addView(iv);
    	
		
		// Tags the divider so it can be found by its comment, as ID plus "diver".
		relativeLayoutOfLayout.setTag(tag);//设置评论id为tag
		// A negative index appends the divider after the last child; otherwise it is inserted at
		// that index.
		if (index < 0) {
			commentDetailView.addView(relativeLayoutOfLayout);				
		}
		else {
			commentDetailView.addView(relativeLayoutOfLayout, index);		
		}
	}

	public void setComments(List<CommentInfo> comments, FansWallGraphicObject fansWallGraphicObject) {
		// Each call starts over, so the triangle, comments and dividers are never added twice.
		this.removeAllViews();

		final LinearLayout commentDetailView = new LinearLayout(context);
		// Tags the container so it can be found later by the "comment" tag.
		commentDetailView.setTag("comment");
		commentDetailView.setPadding(DensityUtil.dipToPx(5.0F),  0, DensityUtil.dipToPx(5.0F), 0);
		commentDetailView.setBackgroundResource(DrawableIds.fanswall_comment_total_one);
		commentDetailView.setOrientation(LinearLayout.VERTICAL);
		commentDetailView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		int size = 0;
		// A null or empty list adds no triangle and leaves only the empty container.
		if (null != comments && comments.size() > 0) {
			size = comments.size();
			
			addTrigon(-1);
			
			//评论显示条数不超过UI_show_cn
			if (size > fansWallGraphicObject.UI_show_cn) {
				size = fansWallGraphicObject.UI_show_cn;
			}
			
			CommentInfo commentDetailInfo;
			TextView textView = null;
			for(int i = 0; i < size; i++) {
				textView = new TextView(context);
				textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				textView.setTextColor(context.getResources().getColor(ColorIds.color_828282));
				textView.setPadding(0,  DensityUtil.dipToPx(5.0F), 0, DensityUtil.dipToPx(5.0F));
				textView.setClickable(true);
				textView.setBackgroundResource(DrawableIds.background_fans_wall_comment_item_bg);
				commentDetailInfo = comments.get(i);
				// A null entry is skipped along with its divider, and the TextView made for it is
				// discarded.
				if (null == commentDetailInfo) {
					continue;
				}
				appendCommentText(textView, commentDetailInfo);
				// The comment ID as a string tags each line, matching the ID prefix of the divider
				// that follows it.
				textView.setTag(String.valueOf(commentDetailInfo.ID));
				textView.setOnClickListener(new CommentClickListener2(this, commentDetailInfo, fansWallGraphicObject));//评论item点击监听器
				textView.setOnLongClickListener(new CommentLongClickListener(context, commentDetailInfo, fansWallGraphicObject.anchorId, fansWallGraphicObject.getUniqueKey()));//评论item长按监听器
				commentDetailView.addView(textView);
				// Dividers go only between shown comments. Example: size 3 adds dividers after
				// items 0 and 1, but not after item 2.
				if (i < size - 1) {//在评论之间添加分割线
					addDivider( commentDetailView, -1, commentDetailInfo.ID + "diver");
				}
			}
		}

		this.addView(commentDetailView);
	}

	/**
	 * Appends in a fixed order: role icon, name, optional reply part, then content. For nn "A", no
	 * tnn and content "hi", the result is " A : hi".
	 */
	private void appendCommentText(TextView textView, CommentInfo commentDetailInfo) {
		int role = commentDetailInfo.role;
		int roleIconId = RoleIconUtil.getRoleIcon(role);
		if(roleIconId != -1){
			//角色
			appendRoleIcon(textView, role);
		}
		String nn = commentDetailInfo.nn;
		String tnn = commentDetailInfo.tnn;
		String content = commentDetailInfo.getContent();
	
		String nnAddColon = "";
			// With a reply target the colon moves after the target's name, so the author's name
			// gets none.
			if (TextUtils.isEmpty(tnn)) {
				//添加冒号
				nnAddColon = " " + nn + " : ";
			}
			else {
				 nnAddColon = " " + nn ;
			}
		
			SpannableStringBuilder ssb = new SpannableStringBuilder(nnAddColon);
			ForegroundColorSpan spanNN = new ForegroundColorSpan(context.getResources().getColor(ColorIds.color_828282));
			ssb.setSpan(spanNN, 0, nnAddColon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.append(ssb);
			
			//回复
			if (!TextUtils.isEmpty(tnn)) {
				String replay = context.getString(StringIds.fans_wall_replay);
				ssb = new SpannableStringBuilder(replay);
				ForegroundColorSpan spanTNN = new ForegroundColorSpan(context.getResources().getColor(ColorIds.color_0babd1));
				ssb.setSpan(spanTNN, 0, replay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.append(ssb);
				
				//对名字成颜色为浅灰色并添加冒号
				String tnnAddColon = tnn + " : " ;
				ssb = new SpannableStringBuilder(tnnAddColon);
				ForegroundColorSpan spantnnAddColon = new ForegroundColorSpan(context.getResources().getColor(ColorIds.color_828282));
				// Only the target name is colored; the " : " after it keeps the TextView's own
				// color, which is the same grey.
				ssb.setSpan(spantnnAddColon, 0, tnn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.append(ssb);
			}
			
			//对评论内容处理后并显示至控件
			SpannableString commentContentSpan;
			// Authors with ul above 9 get codes from both the f and g ranges turned into spans,
			// together with convertEmoji; others get only the f range and convertEmojiOnly.
			if(commentDetailInfo.ul > 9){
				String contentString = EmojiDataManager.getInstance().convertEmoji(content);
				String regx = "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]";
				commentContentSpan = TextSpanUtil.buildSpannable(contentString, regx, null);
			}
			else
			{
				String contentString = EmojiDataManager.getInstance().convertEmojiOnly(content);
				String regx = "f0[0-9]{2}|f10[0-7]";
				commentContentSpan = TextSpanUtil.buildSpannable(contentString, regx, null);
			} 
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(ColorIds.color_414141));
			// The content color spans the whole content, after the emoji spans have been built.
			commentContentSpan.setSpan(span, 0, commentContentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.append(commentContentSpan);

	}
	
	//添加角色图标
	private void appendRoleIcon(TextView textView, int roleIconDrawable) {
		// The parameter holds the role, not a drawable ID; it is mapped to an icon again here. One
		// space carries a 17dp square image, aligned to the text's bottom.
		SpannableString roleIconSpan = new SpannableString(" ");
		Drawable roleIcon = context.getResources().getDrawable(RoleIconUtil.getRoleIcon(roleIconDrawable));
		roleIcon.setBounds(0, 0, DensityUtil.dipToPx(17.0F), DensityUtil.dipToPx(17.0F));
		ImageSpan span = new ImageSpan(roleIcon, ImageSpan.ALIGN_BOTTOM);
		roleIconSpan.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.append(roleIconSpan);
	}
	
}
