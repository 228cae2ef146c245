/*
 * Inflates a recommendation list, fills it through an adapter, and opens a room when a tapped
 * entry has a link. init builds the list and the adapter once from every constructor.
 * setRecommendFollowData hands items to that adapter, and onItemClick reads the tapped item back
 * from the same adapter.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.laifeng.liblivehouse.widget.NoScrollListView;
import com.youku.util.data.LiveFollowRecommendInfo;

import java.util.List;

public class ViewLiveFollowRecommend extends LinearLayout implements AdapterView.OnItemClickListener{

	public ViewLiveFollowRecommend(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewLiveFollowRecommend(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.view_live_follow_recommend, this, true);

		// getRootView() on a view with no parent yet returns the view itself, so during
		// construction the lookup searches the layout just inflated into this view.
		recommendListView = (NoScrollListView) getRootView()
				.findViewById(R.id.live_follow_recommend_list_view);
		recommendListView.setOnItemClickListener(this);
		adapter = new LiveFollowRecommendAdapter(this);
		recommendListView.setAdapter(adapter);
	}
	
	Context context = null;
	private NoScrollListView recommendListView = null;
	private LiveFollowRecommendAdapter adapter = null;
		
	public void setRecommendFollowData(List<LiveFollowRecommendInfo> followInfos) {
		// An empty list is ignored, so the adapter keeps whatever items it held before.
		if(followInfos.size() > 0){
			adapter.setData(followInfos);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		LiveFollowRecommendInfo info = (LiveFollowRecommendInfo) adapter.getItem(position);
		// Items without a link do nothing; otherwise an analytics event is logged before the room
		// launch.
		if(!TextUtils.isEmpty(info.getLink())){
			MobclickAgent.onEvent(context, "home_livepage_recommendfollow_enterroom");
			RoomLauncher.launch(context, info.getLink(), 0);
		}
	}

}
