/*
 * A vertical block that inflates its own layout and fills a NoScrollListView with recommended live
 * rooms. Each row shows an avatar, a nickname, a category label coloured from the local category
 * database, a topic and an online count. Data comes in through setRecommendFollowData, which
 * replaces the adapter's copy. A tap on a row with a non-empty link records an analytics event and
 * opens the room through RoomLauncher.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.db.CategoryDatabase;
import com.youku.laifeng.catogory.model.CatogoryInfo;
import com.youku.util.data.LiveFollowRecommendInfo;
import com.youku.crazytogether.app.widgets.NoScrollListView;
import com.youku.laifeng.sword.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ViewLiveFollowRecommend extends LinearLayout implements AdapterView.OnItemClickListener  {

	/**
	 * Kept for inflating rows, logging events and launching rooms.
	 */
	private Context context = null;
	private NoScrollListView listView = null;
	private RecommendAdapter adapter = null;
	
	public ViewLiveFollowRecommend(Context context){
		super(context);
		init(context);
	}
	
	public ViewLiveFollowRecommend(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	

	private void init(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_live_follow_recommend, this, true);
		// During construction the view has no parent yet, so getRootView() returns this view,
		// where the list was just inflated.
		listView = (NoScrollListView) getRootView().findViewById(R.id.live_follow_recommend_list_view);
		listView.setOnItemClickListener(this);
		
		adapter = new RecommendAdapter();
		listView.setAdapter(adapter);
	}
	
	public void setRecommendFollowData(List<LiveFollowRecommendInfo> items){
		// An empty list is ignored and the rows already shown stay; items must not be null.
		if(items.size() > 0){
			adapter.setItems(items);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LiveFollowRecommendInfo itemInfo = (LiveFollowRecommendInfo) adapter.getItem(position);
		// Position indexes the adapter's list directly. A row without a link does nothing when
		// tapped.
		if (!TextUtils.isEmpty(itemInfo.getLink())) {
			// 友盟统计
			MobclickAgent.onEvent(context, "");

			RoomLauncher.launch(context, itemInfo.getLink(), 0);
		}
		
	}
	
	private class RecommendAdapter extends BaseAdapter {
		
		private List<LiveFollowRecommendInfo> items = new ArrayList<LiveFollowRecommendInfo>();

		private void setItems(List<LiveFollowRecommendInfo> infos){
			// Copies into the adapter's own list, so later changes to the caller's list do not
			// show until the next call.
			items.clear();
			items.addAll(infos);
			
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecommendViewHolder holder;
			
			// Each row view is inflated once and its child views are cached in a holder on its
			// tag; recycled rows reuse the holder.
			if(convertView == null){
				holder = new RecommendViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_live_follow_recommend_layout, null);
				
				holder.avatarView = (ImageView) convertView.findViewById(R.id.item_recommend_avatar);
				holder.nicknameView = (TextView) convertView.findViewById(R.id.item_recommend_actor_nickname);
				holder.styleView = (TextView) convertView.findViewById(R.id.item_recommend_actor_style);
				holder.topicView = (TextView) convertView.findViewById(R.id.item_recommend_topic);
				holder.onlineView = (TextView) convertView.findViewById(R.id.item_recommend_actor_online_number);
				holder.dividerView = convertView.findViewById(R.id.item_recommend_divider);
				
				convertView.setTag(holder);
			}else{
				holder = (RecommendViewHolder) convertView.getTag();
			}
			
			LiveFollowRecommendInfo item = (LiveFollowRecommendInfo) getItem(position);

			//avatar
			String avatarUrl = item.getScl();
			// The tag holds the URL last requested for this recycled view, so the same avatar is
			// not reloaded. A null URL is always passed on to the loader.
			if (holder.avatarView.getTag() == null || avatarUrl == null || !avatarUrl.equals(holder.avatarView.getTag())) {
				holder.avatarView.setTag(avatarUrl);
				ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView, LiveBaseApplication.getInstance().getDisplayImageOptions());
			}
			
			//nickname
			holder.nicknameView.setText(item.getNn());
			
			//style
			try {
				// The colour comes from the local database by the item's id cast to int. A missing
				// category leaves the background the recycled row already had, and an SQLException
				// is printed while the label text is still set.
				CatogoryInfo.CatogoryItem catogoryItem = CategoryDatabase.getInstance().getCategoryById((int) item.getCid());
				if(catogoryItem != null)
					holder.styleView.setBackgroundColor(Color.parseColor(catogoryItem.getColor()));
				
			} catch (SQLException e) {
				e.printStackTrace();
			}
			holder.styleView.setText(item.getCname());
			
			//topic
			if (StringUtils.isEmpty(item.getTopNotify())) {
				// An empty topic falls back to the nickname followed by a fixed channel suffix.
				holder.topicView.setText(item.getNn() + "的直播频道"); 
			}else{
				holder.topicView.setText(item.getTopNotify());
			}
			
			
			//divider
			if((position + 1) == this.getCount())
				holder.dividerView.setVisibility(View.INVISIBLE);
			else
				holder.dividerView.setVisibility(View.VISIBLE);

			//type
			if(item.getType() == 3){
				// Type 3 rows get a fixed label instead of an online count.
				holder.onlineView.setText("来疯现场");
			}else{
				// Other rows show the count only while isShowing() is true; otherwise the text is
				// cleared so a recycled row drops its old count.
				if(item.isShowing()){
					holder.onlineView.setText(item.getOnline() + "在线");
				}else{
					holder.onlineView.setText("");
				}
			}

			return convertView;
		}
		
	}
	
	/**
	 * Child views of one row, found once and kept on the row's tag.
	 */
	private class RecommendViewHolder{
		private ImageView avatarView;
		private TextView nicknameView;
		private TextView styleView;
		private TextView topicView;
		private TextView onlineView;
		private View dividerView;
	}

}
