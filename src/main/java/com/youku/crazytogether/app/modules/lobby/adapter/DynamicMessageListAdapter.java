/*
 * Renders DynamicMessageBean rows from its own list, which setMessages replaces and addMessages
 * extends, each followed by notifyDataSetChanged. getView fills a recycled ViewHolder with the
 * avatar, nickname and formatted time, then picks the body by status and btype. It shows a source
 * line for btype 10 and fills the right-hand area by template: either text from a JSON frame or an
 * image from the frame URL. Image loads are skipped when the view's tag already holds the same
 * URL, so a recycled row does not reload its picture.
 */
package com.youku.crazytogether.app.modules.lobby.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.db.message.model.DynamicMessageBean;
import com.youku.crazytogether.app.modules.lobby.util.DynamicIconsRexgexUtils;
import com.youku.crazytogether.app.modules.ugc.utils.TimeFormatUtil;
import com.youku.laifeng.libcuteroom.model.data.EmojiCodeParser;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.EmojiSpanUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DynamicMessageListAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter's own list: setMessages and addMessages copy elements into it, so later changes
	 * to the caller's list do not reach the adapter.
	 */
	private List<DynamicMessageBean> messages = new ArrayList<DynamicMessageBean>();
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions frameOptions;
	private DynamicIconsRexgexUtils iconsUtils;
	
	public DynamicMessageListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoader = ImageLoader.getInstance();
		this.avatarOptions = LiveBaseApplication.getInstance().getAvatarOptions();
		this.frameOptions = LiveBaseApplication.getInstance().getFrameOptions();
		this.iconsUtils = new DynamicIconsRexgexUtils(this.context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, not message ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicMessageBean bean = messages.get(position);
		
		ViewHolder holder = null;
		// Inflates and tags a holder only for new rows; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.lf_dynamic_item_layout2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 设置头像
		 */
		if ((holder.userIcon.getTag() == null) || ((bean.content.furl!= null) && (!bean.content.furl.equals(holder.userIcon.getTag())))){
			holder.userIcon.setTag(bean.content.furl);
			imageLoader.displayImage(bean.content.furl, holder.userIcon, avatarOptions, null);
		}
		
		/**
		 * 设置昵称
		 */
		holder.nameView.setText(bean.content.nn == null ? "" : (bean.content.nn));
		/**
		 * 设置时间
		 */
		holder.timeView.setText(TimeFormatUtil.format(bean.content.tt));
		
		/**
		 * 设置正文显示
		 */
		
		/**
		 * 被删除
		 */
		if (bean.status == 0){
			// A status of 0 marks a deleted message: the deleted view replaces the normal body and
			// shows the server body if present, otherwise the default deleted string.
			holder.bodyDeletedView.setVisibility(View.VISIBLE);
			holder.bodyNormalView.setVisibility(View.GONE);
			
			if (TextUtils.isEmpty(bean.content.body)){
				holder.bodyDeletedView.setText(context.getResources().getString(R.string.lf_dynamic_messagelist_deleted));
			}else{
				holder.bodyDeletedView.setText(bean.content.body);
			}
		}else{
			/**
			 * 未被删除
			 */
			switch (bean.btype) {
			// For btype 9 the view and a span builder are handed to replaceIcons with sizes of
			// 17dp and 22dp; this branch does not set the text itself when the body is non-empty.
			case 9:
				holder.bodyDeletedView.setVisibility(View.GONE);
				holder.bodyNormalView.setVisibility(View.VISIBLE);
				if (bean.content.body!=null && bean.content.body.length()!=0){
					SpannableStringBuilder sb = new SpannableStringBuilder(bean.content.body);
					sb.clearSpans();
					iconsUtils.replaceIcons(holder.bodyNormalView, bean.content.body, sb, DensityUtils.dpToPx(17), DensityUtils.dpToPx(22));
				}else{
					holder.bodyNormalView.setText("");
				}
				
				break;

			default:
				holder.bodyDeletedView.setVisibility(View.GONE);
				holder.bodyNormalView.setVisibility(View.VISIBLE);
				String body = bean.content.body;
				
				if (body!=null && body.length()>0){
					// Other types turn emoji codes in the body into spans before display.
					SpannableString spanUrls = EmojiSpanUtil.toSpannable(EmojiCodeParser.getInstance().parse(body), "", null);
					holder.bodyNormalView.setText(spanUrls);
				}else{
					holder.bodyNormalView.setText("");
				}
				
				break;
			}
		}
		
		
		/**
		 * 设置动态小图标
		 */
		if (bean.btype == 10) {
			// 搞个图标
			holder.comeFromRetZhanView.setVisibility(View.VISIBLE);
			holder.comeFromNormalView.setVisibility(View.GONE);
			if (bean.content.exp!=null && bean.content.exp.length()!=0){
				SpannableStringBuilder sb = new SpannableStringBuilder(bean.content.exp);
				sb.clearSpans();
				iconsUtils.replaceIcons(holder.comeFromRetZhanView, bean.content.exp, sb, DensityUtils.dpToPx(12), DensityUtils.dpToPx(16));
			}else{
				holder.comeFromRetZhanView.setText("");
			}
		}else{
			holder.comeFromRetZhanView.setVisibility(View.GONE);
			holder.comeFromNormalView.setVisibility(View.GONE);
			holder.comeFromNormalView.setText((bean.content.exp == null ? "" : (bean.content.exp)));
		}

		/**
		 * 设置右边动态
		 */
		if ((bean.template == 1) || (bean.template == 3)){
			holder.bodySwitcher.setDisplayedChild(0);
			try {
				JSONObject object = new JSONObject(bean.content.frame);
				String desc = object.optString("desc", "");
				if (desc!=null && desc.length()>0){
					SpannableString spanUrls = EmojiSpanUtil.toSpannable(EmojiCodeParser.getInstance().parse(desc), "", null);
					holder.rightContentView.setText(spanUrls);
				}else{
					holder.rightContentView.setText("");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			holder.bodySwitcher.setDisplayedChild(1);
			if ((holder.rightImageView.getTag() == null) || ((bean.content.frame!= null) && (!bean.content.frame.equals(holder.rightImageView.getTag())))) {
				holder.rightImageView.setTag(bean.content.frame);
				imageLoader.displayImage(bean.content.frame, holder.rightImageView, frameOptions, null);
			}
		}
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.separatorView.getLayoutParams();
		// The last row's separator runs the full width; every other separator starts 54dp in.
		if (position == (messages.size()-1)){
			lp.leftMargin = 0;
		}else{
			lp.leftMargin = DensityUtils.dpToPx(54);
		}
		holder.separatorView.setLayoutParams(lp);
		
		return convertView;
	}

	/**
	 * Clears first, so a repeated first page replaces the rows rather than duplicating them.
	 */
	public void setMessages(List<DynamicMessageBean> messages) {
		this.messages.clear();
		this.messages.addAll(messages);
		notifyDataSetChanged();
	}

	public void addMessages(List<DynamicMessageBean> messages) {
		this.messages.addAll(messages);
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the views looked up once per inflated row and kept in the row's tag for reuse.
	 */
	private static final class ViewHolder {

		// 发送消息人的头像
		private ImageView userIcon;
		// 发送消息人的昵称
		private TextView nameView;
		// 收到消息的时间
		private TextView timeView;
		// 发送的动态
		private TextView bodyNormalView;
		// 已删除的正文
		private TextView bodyDeletedView;
		// 动态来源(秀)
		private TextView comeFromRetZhanView;
		// 动态来源
		private TextView comeFromNormalView;
		// 右侧图
		private ViewSwitcher bodySwitcher;
		private TextView rightContentView;
		private ImageView rightImageView;
		
		//分割线
		private View separatorView;

		public ViewHolder(View view) {

			userIcon = (ImageView) view.findViewById(R.id.user_icon_id);
			nameView = (TextView) view.findViewById(R.id.textViewName_id);
			timeView = (TextView) view.findViewById(R.id.textViewTime_id);
			bodyNormalView = (TextView) view.findViewById(R.id.body_normal_id);
			bodyDeletedView = (TextView) view.findViewById(R.id.body_del_id);
			comeFromRetZhanView = (TextView) view.findViewById(R.id.textViewComeFromRetZhan_id);
			comeFromNormalView = (TextView) view.findViewById(R.id.come_from_normal_id);
			bodySwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcherRight_id);
			rightContentView = (TextView) view.findViewById(R.id.textViewRightContent_id);
			rightImageView = (ImageView) view.findViewById(R.id.imageViewRightContent_id);
			separatorView = view.findViewById(R.id.viewSeparator_id);
		}
	}

}
